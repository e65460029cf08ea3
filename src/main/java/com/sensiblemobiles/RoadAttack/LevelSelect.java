/*
 * Shows the level grid and turns key presses or taps into a chosen level. Moving the selection
 * only changes selectedIndex. Starting a level first checks the index against the unlocked level
 * read from the record store. If allowed, it parses the level file into the game screen's track
 * map and sets the game state to 1. getUnlockedLevel and setUnlockedLevel open and close the store
 * on every call, so nothing is cached between reads.
 */
package com.sensiblemobiles.RoadAttack;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.GameCanvas;

/**
 * The level choice: a grid of numbered cells, five to a row. Levels above the unlocked one are
 * locked and drawn grey; the highest unlocked level is kept in a record store so it survives a restart.
 */
public class LevelSelect {
    private static final String storeName = "unlocked";
    private static final int columns = 5;
    /** 0-based index of the chosen level. */
    public int selectedIndex;
    private int screenWidth;
    private int screenHeight;
    private int laneCount;
    private int laneLength;
    private int levelCount;
    private int cellSize;
    private int top;
    private LevelParser levelParser;

    /**
     * GameCanvas.instance must already exist before this runs, because the constructor loads level
     * 1 into it.
     */
    public LevelSelect(final int screenWidth, final int screenHeight, final int laneCount, final int laneLength, final int levelCount) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.laneCount = laneCount;
        this.laneLength = laneLength;
        this.levelCount = levelCount;
        this.cellSize = screenWidth / columns;
        // Centres the grid vertically, with the row count being levelCount divided by columns,
        // rounded up. On a 240x320 screen with 10 levels, cellSize is 48, two rows take 96 px, and
        // top is (320 - 96) / 2 = 112.
        this.top = (screenHeight - this.cellSize * ((levelCount + columns - 1) / columns)) / 2;
        this.levelParser = new LevelParser();
        // Level 1 is the first selection, so a game begun straight from the title has a track.
        this.loadSelected();
    }

    private void loadSelected() {
        // Level files are numbered from 1, so index 0 reads level_1.txt. The map is always
        // laneCount by laneLength, whatever the file holds.
        GameCanvas.instance.setTrackMap(this.levelParser.loadLevel("/res/level/level_" + (this.selectedIndex + 1) + ".txt", this.laneLength, this.laneCount));
    }

    /** Starts the selected level if it is unlocked. */
    private void startSelected() {
        // selectedIndex is 0-based and the unlocked level is 1-based: with 2 unlocked, indexes 0
        // and 1 start and index 2 does nothing.
        if (this.selectedIndex < getUnlockedLevel()) {
            this.loadSelected();
            GameCanvas.gameState = 1;
        }
    }

    public void paint(final Graphics graphics) {
        final int unlocked = getUnlockedLevel();
        graphics.setColor(3355477);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        for (int i = 0; i < this.levelCount; ++i) {
            final int x = i % columns * this.cellSize;
            final int y = this.top + i / columns * this.cellSize;
            // Cells below the unlocked count get the unlocked colour and the rest grey; the fill
            // is inset 2 px and the selection outline sits 1 px outside it.
            graphics.setColor(i < unlocked ? 3050327 : 5592405);
            graphics.fillRect(x + 2, y + 2, this.cellSize - 4, this.cellSize - 4);
            if (i == this.selectedIndex) {
                graphics.setColor(16776960);
                graphics.drawRect(x + 1, y + 1, this.cellSize - 3, this.cellSize - 3);
            }
            graphics.setColor(16777215);
            graphics.drawString("" + (i + 1), x + this.cellSize / 2, y + this.cellSize / 3, Graphics.TOP | Graphics.HCENTER);
        }
    }

    public void handleKey(final int key) {
        if (key == -3 && this.selectedIndex > 0) {
            --this.selectedIndex;
        }
        else if (key == -4 && this.selectedIndex < this.levelCount - 1) {
            ++this.selectedIndex;
        }
        else if (key == -5) {
            this.startSelected();
        }
    }

    public void handlePointer(final int x, final int y) {
        // The row comes from y and the column from x: with top 112 and 48 px cells, a tap at (72,
        // 136) gives row 0, column 1, index 1, which is level 2.
        final int index = (y - this.top) / this.cellSize * columns + x / this.cellSize;
        // Taps above the grid, right of the fifth column or past the last level are ignored; a
        // valid tap both selects and starts the level.
        if (y >= this.top && x < this.cellSize * columns && index < this.levelCount) {
            this.selectedIndex = index;
            this.startSelected();
        }
    }

    /** The highest unlocked level, 1 when nothing is saved. */
    public static int getUnlockedLevel() {
        try {
            final RecordStore store = RecordStore.openRecordStore(storeName, true);
            // The level is the first byte of record 1, the first record ID a store hands out; an
            // empty store means level 1.
            final int level = store.getNumRecords() == 0 ? 1 : store.getRecord(1)[0];
            store.closeRecordStore();
            return level;
        } catch (RecordStoreException ex) {
            return 1;
        }
    }

    public static void setUnlockedLevel(final int level) {
        final byte[] data = { (byte) level };
        try {
            final RecordStore store = RecordStore.openRecordStore(storeName, true);
            // The first save adds the record, which takes ID 1; later saves overwrite record 1 in
            // place.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, 1);
            }
            else {
                store.setRecord(1, data, 0, 1);
            }
            store.closeRecordStore();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }
}
