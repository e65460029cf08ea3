/*
 * Stand-in for the ad SDK the game is built with. An ad service is not rebuilt here: this shows no
 * ads. It keeps the band sizes and the state the game sets, paints the visible bands blank (the
 * selected one outlined), and has no full-screen ad, so a transition goes on at once.
 */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class AdManager {
    public static int defaultAction;
    private static final int bandHeight = 50;
    private static AdManager instance;
    private int width;
    private int height;
    private boolean bannerVisible = true;
    private boolean topSelected;
    private boolean bottomSelected;
    private boolean fullAdShowing;

    public static AdManager getInstance(MIDlet midlet, int width, int height, Canvas canvas, GameHost host, boolean rfwp) {
        if (instance == null) {
            instance = new AdManager();
            instance.width = width;
            instance.height = height;
        }
        return instance;
    }

    public int getTopHeight() {
        return bandHeight;
    }

    public int getBottomHeight() {
        return bandHeight;
    }

    public void setBannerVisible(boolean visible) {
        bannerVisible = visible;
    }

    public void setSelection(boolean top, boolean bottom) {
        topSelected = top;
        bottomSelected = bottom;
    }

    public void setFullAdShowing(boolean showing) {
        fullAdShowing = showing;
    }

    public void paintBanners(Graphics g, int x, int y) {
        if (bannerVisible) {
            paintBand(g, x, y, topSelected);
            paintBand(g, x, y + height - bandHeight, bottomSelected);
        }
    }

    private void paintBand(Graphics g, int x, int y, boolean selected) {
        g.setColor(0x202020);
        g.fillRect(x, y, width, bandHeight);
        if (selected) {
            g.setColor(0xFFFF00);
            g.drawRect(x, y, width - 1, bandHeight - 1);
        }
    }

    /** There is no full-screen ad: false, so the game goes on at once. */
    public boolean paintFullAd(Graphics g) {
        return false;
    }

    public void handleKey(int key) {
    }

    public void handlePointer(int x, int y) {
    }
}
