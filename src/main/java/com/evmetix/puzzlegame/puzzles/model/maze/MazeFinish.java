/*
 * Holds the cell that serves as the maze finish and draws a bitmap scaled into that cell's rect.
 */
package com.evmetix.puzzlegame.puzzles.model.maze;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class MazeFinish {
    private MazeGameCell cell;

    public MazeFinish(MazeGameCell cell) {
        this.cell = cell;
    }

    public MazeGameCell getCell() {
        return cell;
    }

    public void setCell(MazeGameCell cell) {
        this.cell = cell;
    }

    public void draw(Canvas canvas, Bitmap bitmap, Paint paint) {
        // A null bitmap draws nothing, but cell must already be set.
        if (bitmap == null) return;
        canvas.drawBitmap(bitmap, null, cell.getRect(), paint);
    }
}
