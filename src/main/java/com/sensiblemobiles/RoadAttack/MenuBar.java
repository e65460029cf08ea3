/*
 * Paints the two soft-key labels at positions and an anchor set beforehand; until the setters run,
 * all of them stay 0.
 */
package com.sensiblemobiles.RoadAttack;

import javax.microedition.lcdui.Graphics;

/**
 * The two soft-key labels: "Select" starts at the left position, "Back" ends at the right one.
 */
public class MenuBar {
    private int leftX;
    private int leftY;
    private int rightX;
    private int rightY;
    private int anchor;

    public void setLeftPosition(final int x, final int y) {
        this.leftX = x;
        this.leftY = y;
    }

    public void setRightPosition(final int x, final int y) {
        this.rightX = x;
        this.rightY = y;
    }

    public void setAnchor(final int anchor) {
        this.anchor = anchor;
    }

    public void paint(final Graphics graphics) {
        graphics.drawString("Select", this.leftX, this.leftY, this.anchor);
        // Subtracting the label's width makes rightX its right edge, given a left anchor such as
        // Anchor.menuAnchor.
        graphics.drawString("Back", this.rightX - graphics.getFont().stringWidth("Back"), this.rightY, this.anchor);
    }
}
