/*
 * Grid position, centre and outline are fixed when the cell is built; only state and colour change
 * during play, through their setters. gridX and gridY index the board, while cx and cy hold the
 * centre of the hexagon.
 */
package com.evmetix.puzzlegame.puzzles.model.hex;

import android.graphics.Path;

/**
 * A cell of the hex board: state (-1 unused, 0 empty, 1 filled, 2 blocked, 3 preview), colour
 * index, grid position, centre and hexagon outline.
 */
public class HexCell {

    private int state;
    /**
     * The colour is set independently of the state, so nothing here resets it when a cell goes
     * back to empty.
     */
    private int color;
    private int gridX;
    private int gridY;
    private int cx;
    private int cy;
    private Path hexaPath;

    public HexCell(int state, int color, int gridX, int gridY, int cx, int cy, Path hexaPath) {
        this.state = state;
        this.color = color;
        this.gridX = gridX;
        this.gridY = gridY;
        this.cx = cx;
        this.cy = cy;
        this.hexaPath = hexaPath;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getGridX() {
        return gridX;
    }

    public int getGridY() {
        return gridY;
    }

    public int getCx() {
        return cx;
    }

    public int getCy() {
        return cy;
    }

    public Path getHexaPath() {
        return hexaPath;
    }
}
