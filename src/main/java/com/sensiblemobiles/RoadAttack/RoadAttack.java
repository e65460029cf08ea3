package com.sensiblemobiles.RoadAttack;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;

/**
 * The MIDlet: creates the game screen once and keeps it current.
 */
public class RoadAttack extends MIDlet {
    public static RoadAttack midlet;
    /** Build flag handed to the ad SDK. */
    public static boolean isRFWP = false;
    public int fulladSkipAction;
    private GameCanvas gameCanvas;

    public RoadAttack() {
        midlet = this;
    }

    /** True on the Nokia Asha 501, which has a BACK command in place of the drawn back button. */
    public static boolean isNokiaAsha501() {
        final String platform = System.getProperty("microedition.platform");
        return platform != null && platform.startsWith("Nokia501");
    }

    protected void startApp() {
        if (this.gameCanvas == null) {
            this.gameCanvas = new GameCanvas(this);
            GameSettings.touchEnabled = this.gameCanvas.hasPointerEvents();
        }
        this.callMainCanvas();
    }

    public void callMainCanvas() {
        Display.getDisplay(this).setCurrent(this.gameCanvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(final boolean unconditional) {
    }
}
