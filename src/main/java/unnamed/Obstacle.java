package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An obstacle riding towards the player, one of five types with two frames of 56x46 each, laid
 * in a 2x2 grid for the reason Player gives.
 */
public class Obstacle {
    private static final Image[] images = { Bullet.loadImage("/res/game/rock1.png"), Bullet.loadImage("/res/game/rock2.png"), Bullet.loadImage("/res/game/rock3.png"), Bullet.loadImage("/res/game/rock4.png"), Bullet.loadImage("/res/game/rock5.png") };
    public int x;
    public int y;
    public int screenWidth;
    public int type;
    public int frame;
    public int animTimer;
    public int idleTimer;
    public boolean moving;
    public Sprite[] sprites = new Sprite[5];

    public Obstacle(final int x, final int y, final int screenWidth, final int type) {
        this.x = x;
        this.y = y;
        this.screenWidth = screenWidth;
        this.type = type;
        // The game draws and tests only the sprite of this obstacle's type.
        this.sprites[type] = new Sprite(images[type], 56, 46);
    }

    public Sprite getSprite() {
        return this.sprites[this.type];
    }
}
