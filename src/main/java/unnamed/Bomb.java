package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A bomb dropped by an obstacle; it flies right, towards the player.
 */
public class Bomb {
    private static final Image image = Bullet.loadImage("/res/game/bomb.png");
    public int x;
    public int y;
    public int speed = 8;
    public Sprite sprite = new Sprite(image);

    public Bomb(final int x, final int y) {
        this.x = x;
        this.y = y;
    }
}
