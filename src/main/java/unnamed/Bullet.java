package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A shot from the player, flying left (direction 0) or right (rightDirection). Also holds the
 * image helpers the game screen uses.
 */
public class Bullet {
    private static final Image image = loadImage("/res/game/bullet.png");
    public int x;
    public int y;
    public int speed = 20;
    public int direction;
    public int rightDirection = 1;
    public Sprite sprite = new Sprite(image);

    public Bullet(final int x, final int y, final int direction) {
        this.x = x;
        this.y = y;
        this.direction = direction;
    }

    public static int percent(final int value, final int pct) {
        return value * pct / 100;
    }

    /** A new image of the given size, nearest neighbour, alpha kept. */
    public static Image scaleImage(final Image source, final int width, final int height) {
        final int sourceWidth = source.getWidth();
        final int sourceHeight = source.getHeight();
        final int[] pixels = new int[sourceWidth * sourceHeight];
        source.getRGB(pixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        final int[] scaled = new int[width * height];
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                scaled[y * width + x] = pixels[y * sourceHeight / height * sourceWidth + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(scaled, width, height, true);
    }

    /** Loads an image resource; a missing one is a packaging fault, so it is not checked. */
    static Image loadImage(final String path) {
        try {
            return Image.createImage(path);
        } catch (IOException ex) {
            throw new RuntimeException(ex.toString());
        }
    }
}
