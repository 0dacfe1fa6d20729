/*
 * Carving clears wall flags one at a time through the setters and marks cells through the visited
 * flag. visited and rect are transient, so serialising a cell keeps its position and walls but
 * drops them. rect has no setter, so a restored cell has no rectangle to draw with.
 */
package com.evmetix.puzzlegame.puzzles.model.maze;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * One square of the maze: its column and row, its four walls (all standing at first, the maze is
 * carved by taking them down), the visited flag of the carving and its on-screen rectangle.
 */
public class MazeGameCell {
    private int gridX;
    private int gridY;
    private boolean topWall = true;
    private boolean bottomWall = true;
    private boolean leftWall = true;
    private boolean rightWall = true;
    private transient boolean visited;
    private transient RectF rect;

    public MazeGameCell(int gridX, int gridY, RectF rect) {
        this.gridX = gridX;
        this.gridY = gridY;
        this.rect = rect;
    }

    public int getGridX() {
        return gridX;
    }

    public int getGridY() {
        return gridY;
    }

    public RectF getRect() {
        return rect;
    }

    public boolean isVisited() {
        return visited;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }

    public boolean isTopWall() {
        return topWall;
    }

    public void setTopWall(boolean topWall) {
        this.topWall = topWall;
    }

    public boolean isBottomWall() {
        return bottomWall;
    }

    public void setBottomWall(boolean bottomWall) {
        this.bottomWall = bottomWall;
    }

    public boolean isLeftWall() {
        return leftWall;
    }

    public void setLeftWall(boolean leftWall) {
        this.leftWall = leftWall;
    }

    public boolean isRightWall() {
        return rightWall;
    }

    public void setRightWall(boolean rightWall) {
        this.rightWall = rightWall;
    }

    /**
     * Draws each standing wall along its edge of the rectangle.
     */
    public void draw(Canvas canvas, Paint paint) {
        // Neighbouring cells share an edge and each cell draws its own side of it, so a gap shows
        // only where both cells have taken down their facing walls; a wall standing on both sides
        // is drawn twice along the same line.
        if (topWall) canvas.drawLine(rect.left, rect.top, rect.right, rect.top, paint);
        if (bottomWall) canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, paint);
        if (leftWall) canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom, paint);
        if (rightWall) canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom, paint);
    }
}
