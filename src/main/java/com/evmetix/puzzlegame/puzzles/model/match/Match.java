/*
 * One matchstick slot with a drawing rectangle, a separate touch rectangle and a state code. draw
 * picks a horizontal or vertical bitmap from the rectangle's shape, and uses alpha to hide empty
 * slots unless they are selected.
 */
package com.evmetix.puzzlegame.puzzles.model.match;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class Match {
	
	public static final int STATE_EMPTY = 0;
	public static final int STATE_FILLED = 1;
	public static final int SATET_PREVIEW = 2;

	private RectF rect;
	private RectF touchRect;
	private int state;

	public Match(RectF rect, RectF touchRect, int state) {
		this.rect = rect;
		this.touchRect = touchRect;
		this.state = state;
	}

    public RectF getRect() {
		return rect;
	}

	public void setRect(RectF rect) {
		this.rect = rect;
	}

	public RectF getTouchRect() {
		return touchRect;
	}

	public void setTouchRect(RectF touchRect) {
		this.touchRect = touchRect;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void draw(Canvas canvas, Paint paint, Bitmap bitmap, Bitmap bitmap2, Bitmap bitmapSelected, Bitmap bitmapSelected2,
					 Match selectedMatch, Match selectedMatchEquals) {
		// Any state other than STATE_EMPTY, SATET_PREVIEW included, draws at full alpha. An empty
		// slot is still drawn, but fully transparent.
		if (state == STATE_EMPTY) {
			paint.setAlpha(0);
		} else {
			paint.setAlpha(255);
		}
		// An empty slot that is currently selected is drawn fully visible with the selection bitmaps
		if ((selectedMatch != null && equals(selectedMatch) ||
				(selectedMatchEquals != null && equals(selectedMatchEquals)))
					&& state == STATE_EMPTY) {
			// Match does not override equals, so the selection test is a reference comparison with
			// the two selected slots.
			paint.setAlpha(255);
			// A rect wider than tall gets the first bitmap of each pair. A square rect counts as
			// upright and gets the second.
			if (rect.width() > rect.height()) {
				canvas.drawBitmap(bitmapSelected, null, rect, paint);
			} else {
				canvas.drawBitmap(bitmapSelected2, null, rect, paint);
			}
		} else {
			if (rect.width() > rect.height()) {
				canvas.drawBitmap(bitmap, null, rect, paint);
			} else {
				canvas.drawBitmap(bitmap2, null, rect, paint);
			}
		}
		// Alpha is reset because MatchDigit.draw passes this same Paint to every slot it draws
		// after this one.
		paint.setAlpha(255);
	}

}
