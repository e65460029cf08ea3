package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The blast where a bomb hits the player, three frames of 24x24.
 */
public class Explosion {
    private static final Image image = Bullet.loadImage("/res/game/explosion.png");
    public int x;
    public int y;
    public int frame;
    public int frameDelay;
    public Sprite sprite = new Sprite(image, 24, 24);

    public Explosion(final int x, final int y) {
        this.x = x;
        this.y = y;
    }
}
