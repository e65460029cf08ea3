/*
 * Stores the screen and track sizes, the visible lane count, the game screen, a blank image and a
 * cell size as given at construction. It also holds a mode that setMode overwrites.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Keeps the track's layout; the game screen sets its mode whenever a track map is loaded.
 */
public class TrackRenderer {
    /**
     * Static, so one value is shared by every instance, whereas setMode changes only an instance's
     * own mode.
     */
    public static int defaultMode;
    private int screenWidth;
    private int screenHeight;
    private int laneLength;
    private int laneCount;
    private int visibleLanes;
    private GameCanvas canvas;
    private Image blankImage;
    private int cellSize;
    private int mode;

    public TrackRenderer(final int screenWidth, final int screenHeight, final int laneLength, final int laneCount, final int visibleLanes, final GameCanvas canvas, final Image blankImage, final int cellSize) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.laneLength = laneLength;
        this.laneCount = laneCount;
        this.visibleLanes = visibleLanes;
        this.canvas = canvas;
        this.blankImage = blankImage;
        this.cellSize = cellSize;
    }

    public void setMode(final int mode) {
        this.mode = mode;
    }
}
