package com.sensiblemobiles.RoadAttack;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a level file: one line per lane, one digit per column (0 empty, 1 to 5 an obstacle type).
 */
public class LevelParser {
    /** Returns [laneCount][laneLength]; a short line leaves the rest of its lane 0. */
    public int[][] loadLevel(final String path, final int laneLength, final int laneCount) {
        final int[][] map = new int[laneCount][laneLength];
        final InputStream in = this.getClass().getResourceAsStream(path);
        try {
            int lane = 0;
            int column = 0;
            int c;
            while ((c = in.read()) != -1 && lane < laneCount) {
                if (c == '\n') {
                    ++lane;
                    column = 0;
                }
                else if (c >= '0' && c <= '9' && column < laneLength) {
                    map[lane][column++] = c - '0';
                }
            }
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return map;
    }
}
