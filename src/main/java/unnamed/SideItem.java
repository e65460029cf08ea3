package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Scenery passing beside the track; kind 0 shows the first image, kind 1 the second.
 */
public class SideItem {
    public static final Image firstImage = Bullet.loadImage("/res/game/side1.png");
    public static final Image secondImage = Bullet.loadImage("/res/game/side2.png");
    public int x;
    public int y;
    public int kind;

    public SideItem(final int x, final int y, final int kind) {
        this.x = x;
        this.y = y;
        this.kind = kind;
    }
}
