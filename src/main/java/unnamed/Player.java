package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The player on the train's roof. Frames 1 to 6 run, 6 stands, 8 crouches, 18 and 19 crash. A
 * frame is 48 px tall, so standing 40 px above the roof its feet touch it. The frames lie in a
 * 5x5 grid: MicroEmulator's pixel-level collision finds a frame correctly only when an image has
 * as many rows of frames as columns.
 */
public class Player {
    private static final Image image = Bullet.loadImage("/res/game/player.png");
    private static final int jumpStep = 10;
    private static final int jumpHeight = 40;
    public int x;
    public int y;
    public int frame = 6;
    public int jumpStartY;
    public boolean running;
    public boolean falling;
    public boolean jumping;
    public boolean jumpingUp;
    public Sprite sprite = new Sprite(image, 24, 48);

    public Player(final int x, final int y) {
        this.x = x;
        this.y = y;
    }

    /** One step of a jump: up to jumpHeight above jumpStartY, then back down to it. */
    public void updateJump() {
        if (this.jumpingUp) {
            this.y -= jumpStep;
            if (this.y <= this.jumpStartY - jumpHeight) {
                this.jumpingUp = false;
            }
        }
        else {
            this.y += jumpStep;
            if (this.y >= this.jumpStartY) {
                this.y = this.jumpStartY;
                this.jumping = false;
            }
        }
    }
}
