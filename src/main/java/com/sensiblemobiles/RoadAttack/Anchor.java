package com.sensiblemobiles.RoadAttack;

import javax.microedition.lcdui.Graphics;

/**
 * Graphics anchors shared by the screens.
 */
public class Anchor {
    /** MenuBar draws both labels from their top-left corner. */
    public static final int menuAnchor = Graphics.TOP | Graphics.LEFT;
}
