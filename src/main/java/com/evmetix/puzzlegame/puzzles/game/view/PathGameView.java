/*
 * Runs a grid path puzzle inside an Android view: the player drags from the start cell through
 * orthogonally adjacent level cells, and the walk is kept as a stack of GameCell objects whose
 * state codes drive both the rules and the drawing. setLevel lays out the cells from the view size
 * and marks the path, start, goal and blocked cells. Touch events feed updatePath, which extends
 * or rewinds the stack and rebuilds the line, highlight and arrow geometry that onDraw paints over
 * a cached board bitmap. The level counts as solved when no cell is still FILLED and, on
 * count-finish levels, the walk ends on the goal cell; playSolution trims the walk to its prefix
 * that matches the level path and animates the next quarter of the solution.
 */
package com.evmetix.puzzlegame.puzzles.game.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evmetix.puzzlegame.puzzles.game.GameListener;
import com.evmetix.puzzlegame.puzzles.helpers.SoundManager;
import com.evmetix.puzzlegame.puzzles.model.lines.GameCell;
import com.evmetix.puzzlegame.puzzles.model.path.JsonPathLevel;
import com.puzor.pdom.colbox.R;

import java.util.List;
import java.util.Stack;

public class PathGameView extends View {
  // Values stored as GameCell state
  private static final class CellState {
    /**
     * Cells outside the level path and block list keep this state; isValidStep refuses them and
     * renderBoard leaves them undrawn.
     */
    static final int NONE = -1;
    /**
     * An unwalked path cell; while any cell is FILLED, isLevelComplete returns false.
     */
    static final int FILLED = 0;
    /**
     * A path cell on the current walk; the bitmap paints it like FILLED, and popping it off the
     * stack turns it back to FILLED.
     */
    static final int SELECTED = 1;
    /**
     * The start cell, the first point of the level path, painted with the yellow selected color.
     */
    static final int HEAD = 2;
    /**
     * The last path point, marked only on count-finish levels, where the walk must end on it.
     */
    static final int GOAL = 3;
    /**
     * Applied after the path points in setLevel, so a block on a path point overrides that mark;
     * isValidStep never steps onto it.
     */
    static final int BLOCKED = 4;
  }

  private int columnCount = 4;
  private int rowCount = 4;
  /**
   * Side of the square board area in pixels, 90% of the smaller view side; stays 0 until
   * onSizeChanged runs.
   */
  private int boardSize;
  /**
   * Pixel side of one grid slot: the board size divided by the larger of the column and row
   * counts, so both fit.
   */
  private int cellSize;
  private float cellPadding;
  private RectF boardRect;
  private Paint emptyPaint, selectedPaint, goalPaint, highlightPaint, pathPaint, blockPaint;
  private JsonPathLevel level;
  private GameCell[][] cells;
  /**
   * The current walk, bottom to top from the start cell; updatePath pushes only cells not already
   * held, so it has no duplicates and indexOf gives each cell's position.
   */
  private Stack<GameCell> selectedCells;
  /**
   * Built only while the walk holds two or more cells and null otherwise; onDraw relies on this
   * when it reads the second-to-last cell.
   */
  private Path linePath, arrowPath;
  /**
   * highlightRect spans the last two walked cells; headRect is the narrow glint strip inside it,
   * placed in onDraw.
   */
  private RectF highlightRect, headRect;
  private GameCell startCell, endCell;
  private Bitmap boardBitmap;
  private GameListener listener;
  /**
   * Set while a finger is down; the redraw task invalidates only then.
   */
  private boolean touching;
  private boolean animating;
  private Handler handler;
  private Runnable redrawTask;
  private int cornerRadius;
  private int yellowColor;
  private int pathEndColor;
  private int translucentColor;
  private int transparentColor;
  private int whiteColor;

  public PathGameView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // For example, a 1000 by 1600 view gives a 900 pixel board.
    boardSize = (int) (Math.min(w, h) * 0.9f);
    if (level != null) {
      // The cell rectangles depend on the size, so the level is set again, which also clears the
      // player's walk.
      refresh();
    }
  }

  /**
   * Creates the paints and starts the redraw loop; it runs once, from the constructor.
   */
  private void initView() {
    yellowColor = Color.parseColor("#ffc62a");
    pathEndColor = Color.parseColor("#ff5c29");
    translucentColor = Color.parseColor("#1EFFFFFF");
    transparentColor = Color.parseColor("#00FFFFFF");
    whiteColor = Color.parseColor("#FFFFFF");

    selectedCells = new Stack<>();
    emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    emptyPaint.setColor(ContextCompat.getColor(getContext(), R.color.path_empty_cell_color));
    emptyPaint.setStyle(Paint.Style.FILL);
    selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    selectedPaint.setColor(Color.parseColor("#ffc62a"));
    selectedPaint.setStyle(Paint.Style.FILL);
    goalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    goalPaint.setColor(Color.parseColor("#00D4C1"));
    goalPaint.setStyle(Paint.Style.FILL);
    highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    highlightPaint.setColor(Color.YELLOW);
    highlightPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.stroke));
    highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    blockPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    blockPaint.setColor(Color.parseColor("#B53336"));
    blockPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.stroke));
    blockPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    pathPaint.setStyle(Paint.Style.STROKE);
    cornerRadius = getResources().getDimensionPixelSize(R.dimen.rect_corner_radius);
    // The Handler is bound to the looper of the thread that creates the view.
    handler = new Handler();
    // Redraws continuously while the user is touching the board
    redrawTask = new Runnable() {
      @Override
      public void run() {
        if (touching) {
          invalidate();
        }
        // Reposts itself every 17 ms, about 60 frames a second, for as long as the view stays
        // attached; only onDetachedFromWindow stops it.
        handler.postDelayed(this, 17);
      }
    };
    handler.post(redrawTask);
  }

  private void layoutCells(int w, int h) {
    // Example: a 900 pixel board with 4 columns and 5 rows gives 180 pixel slots and 9 pixel
    // padding.
    cellSize = boardSize / (columnCount < rowCount ? rowCount : columnCount);
    cellPadding = cellSize * 0.05f;
    // A square centred in the view; with a 1000 by 1600 view and a 900 pixel board it spans
    // 50..950 across and 350..1250 down. Integer division drops half a pixel when the gap is odd.
    boardRect = new RectF(
        ((w -  boardSize) / 2),
        ((h -  boardSize) / 2),
        (((w -  boardSize) / 2) +  boardSize),
        (((h -  boardSize) / 2) +  boardSize));
    cells = new GameCell[columnCount][rowCount];
    for (int x = 0; x < columnCount; x++) {
      for (int y = 0; y < rowCount; y++) {
        // Each rect is its slot shrunk by the padding on every side: in the example, slot (1,2)
        // covers 239..401 across and 719..881 down, 162 pixels square.
        cells[x][y] = new GameCell(x, y, new RectF(
            boardRect.left + cellPadding + (cellSize * x),
            boardRect.top + cellPadding + (cellSize * y),
            boardRect.left - cellPadding + (cellSize * x) + cellSize,
            boardRect.top - cellPadding + (cellSize * y) + cellSize));
        // Every cell starts as NONE; setLevel then marks the path and the blocks.
        cells[x][y].setState(CellState.NONE);
      }
    }
    // The thick path stroke matches the visible cell width, 162 pixels in the example.
    pathPaint.setStrokeWidth(cellSize - (cellPadding * 2));
  }

  @SuppressLint("DrawAllocation")
  @Override
  protected void onDraw(final Canvas canvas) {
    super.onDraw(canvas);
    // Skips drawing before layout, since Bitmap.createBitmap rejects a zero width or height.
    if (getWidth() == 0 || getHeight() == 0) {
      return;
    }
    // The board bitmap is rendered once per level and cleared by setLevel, so state changes after
    // the first draw do not repaint cell backgrounds.
    if (boardBitmap == null) {
      renderBoard();
    }
    canvas.drawBitmap(boardBitmap, 0, 0, emptyPaint);
    if (linePath != null) {
      // One paint serves every layer below, so its shader, color, width and style are set again at
      // the start of each pass.
      pathPaint.setShader(null);
      pathPaint.setColor(yellowColor);
      // Restored each frame because the thin overlay below narrows the same paint to a tenth of a
      // cell.
      pathPaint.setStrokeWidth(cellSize - (cellPadding * 2));
      pathPaint.setStyle(Paint.Style.STROKE);
      canvas.drawPath(linePath, pathPaint);
      pathPaint.setStyle(Paint.Style.FILL);
      // linePath is non-null only with at least two walked cells, so both reads find a cell.
      GameCell last = selectedCells.peek();
      GameCell prev = selectedCells.get(selectedCells.size() - 2);
      // The gradient runs from the far outer corner of the last cell, in the orange end color,
      // back toward the previous cell in yellow, so the leading end of the highlight glows orange
      // whichever way the last step went.
      if (last.getGridX() == prev.getGridX()) {
        if (last.getGridY() > prev.getGridY()) {
          pathPaint.setShader(new LinearGradient(last.getRect().left, last.getRect().bottom, prev.getRect().right, prev.getRect().top,
              new int[]{pathEndColor, yellowColor, yellowColor}, null, Shader.TileMode.CLAMP));
        } else {
          pathPaint.setShader(new LinearGradient(last.getRect().left, last.getRect().top, prev.getRect().right, prev.getRect().bottom,
              new int[]{pathEndColor, yellowColor, yellowColor}, null, Shader.TileMode.CLAMP));
        }
      } else {
        if (last.getGridX() > prev.getGridX()) {
          pathPaint.setShader(new LinearGradient(last.getRect().right, last.getRect().bottom, prev.getRect().left, prev.getRect().top,
              new int[]{pathEndColor, yellowColor, yellowColor}, null, Shader.TileMode.CLAMP));

        } else {
          pathPaint.setShader(new LinearGradient(last.getRect().left, last.getRect().top, prev.getRect().right, prev.getRect().bottom,
              new int[]{pathEndColor, yellowColor, yellowColor}, null, Shader.TileMode.CLAMP));
        }
      }
      // Fills the union of the last two cells over the thick stroke, recolouring the newest
      // segment.
      canvas.drawRect(highlightRect, pathPaint);
      pathPaint.setStyle(Paint.Style.STROKE);
      pathPaint.setShader(null);
      // A thin translucent line, a tenth of a cell wide, traced along the same path.
      pathPaint.setStrokeWidth(cellSize * 0.1f);
      pathPaint.setColor(translucentColor);
      canvas.drawPath(linePath, pathPaint);
      // headRect is a strip as wide as that thin line, centred across the highlight and running
      // along the step's axis, trimmed by an eighth at the leading end; for a downward step over a
      // 162 by 342 highlight it stops 42.75 pixels above the bottom.
      if (last.getGridX() == prev.getGridX()) {
        if (last.getGridY() > prev.getGridY()) {
          headRect.set(highlightRect.left + highlightRect.width() / 2 - pathPaint.getStrokeWidth() / 2, highlightRect.top, highlightRect.left + highlightRect.width() / 2 + pathPaint.getStrokeWidth() / 2, highlightRect.bottom - highlightRect.height() / 8);
          pathPaint.setShader(new LinearGradient(last.getRect().left, last.getRect().bottom, prev.getRect().right, prev.getRect().top,
              new int[]{whiteColor, translucentColor, transparentColor}, null, Shader.TileMode.CLAMP));
        } else {
          headRect.set(highlightRect.left + highlightRect.width() / 2 - pathPaint.getStrokeWidth() / 2, highlightRect.top + highlightRect.height() / 8, highlightRect.left + highlightRect.width() / 2 + pathPaint.getStrokeWidth() / 2, highlightRect.bottom);
          pathPaint.setShader(new LinearGradient(last.getRect().left, last.getRect().top, prev.getRect().right, prev.getRect().bottom,
              new int[]{whiteColor, translucentColor, transparentColor}, null, Shader.TileMode.CLAMP));
        }
      } else {
        if (last.getGridX() > prev.getGridX()) {
          headRect.set(highlightRect.left, highlightRect.top + highlightRect.height() / 2 - pathPaint.getStrokeWidth() / 2, highlightRect.right - highlightRect.width() / 8, highlightRect.top + highlightRect.height() / 2 + pathPaint.getStrokeWidth() / 2);
          pathPaint.setShader(new LinearGradient(last.getRect().right, last.getRect().bottom, prev.getRect().left, prev.getRect().top,
              new int[]{whiteColor, translucentColor, transparentColor}, null, Shader.TileMode.CLAMP));

        } else {
          headRect.set(highlightRect.left + highlightRect.width() / 8, highlightRect.top + highlightRect.height() / 2 - pathPaint.getStrokeWidth() / 2, highlightRect.right, highlightRect.top + highlightRect.height() / 2 + pathPaint.getStrokeWidth() / 2);
          pathPaint.setShader(new LinearGradient(last.getRect().left, last.getRect().top, prev.getRect().right, prev.getRect().bottom,
              new int[]{whiteColor, translucentColor, transparentColor}, null, Shader.TileMode.CLAMP));
        }
      }
      // The white color shows only after the shader is cleared, where it fills the arrow at alpha
      // 200 of 255.
      pathPaint.setStyle(Paint.Style.FILL);
      pathPaint.setColor(whiteColor);
      canvas.drawRect(headRect, pathPaint);
      pathPaint.setShader(null);
      pathPaint.setAlpha(200);
      canvas.drawPath(arrowPath, pathPaint);
      // Alpha goes back to opaque because the next frame starts by drawing with this paint.
      pathPaint.setAlpha(255);
    }
  }

  private void renderBoard() {
    // The bitmap covers the whole view, so it is drawn at 0,0; cells in state NONE stay
    // transparent.
    boardBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(boardBitmap);
    for (int x = 0; x < columnCount; x++) {
      for (int y = 0; y < rowCount; y++) {
        // FILLED and SELECTED look alike here; walked progress shows only through the path layers
        // drawn in onDraw.
        switch (cells[x][y].getState()) {
          case CellState.FILLED:
            canvas.drawRoundRect(cells[x][y].getRect(), cornerRadius, cornerRadius, emptyPaint);
            break;
          case CellState.SELECTED:
            canvas.drawRoundRect(cells[x][y].getRect(), cornerRadius, cornerRadius, emptyPaint);
            break;
          case CellState.HEAD:
            canvas.drawRoundRect(cells[x][y].getRect(), cornerRadius, cornerRadius, selectedPaint);
            break;
          case CellState.GOAL:
            // The goal color appears only on count-finish levels.
            if (level.isCountFinish()) {
              canvas.drawRoundRect(cells[x][y].getRect(), cornerRadius, cornerRadius, goalPaint);
            } else {
              canvas.drawRoundRect(cells[x][y].getRect(), cornerRadius, cornerRadius, emptyPaint);
            }
            break;
          case CellState.BLOCKED:
            canvas.drawRoundRect(cells[x][y].getRect(), cornerRadius, cornerRadius, blockPaint);
            break;
        }
      }
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent e) {
    // Null when the touch lies outside every cell, including the padding gaps between cells.
    GameCell cell = cellAt(e.getX(), e.getY());
    switch (e.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_MOVE:
        if (cell != null) {
          // DOWN and MOVE are handled alike, so one drag can both extend and rewind the walk.
          updatePath(cell);
        }
        // Turns on the redraw loop for the whole gesture, even when the touch is off the grid.
        touching = true;
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // Completion is checked when the finger lifts or the gesture is cancelled.
        if (isLevelComplete() && listener != null) {
          listener.onGameEnded();
        }
        touching = false;
        break;
    }
    // Returning true keeps the move and up events of the gesture coming to this view.
    return true;
  }

  /**
   * Scans every cell for FILLED first; only after that does the end-cell rule apply.
   */
  private boolean isLevelComplete() {
    for (int x = 0; x < columnCount; x++) {
      for (int y = 0; y < rowCount; y++) {
        if (cells[x][y].getState() == CellState.FILLED) {
          return false;
        }
      }
    }
    // Without count finish, covering every path cell is enough; with it, the top of the walk must
    // also be the goal cell.
    return !level.isCountFinish() || selectedCells.peek().equals(endCell);
  }

  /**
   * Pushes the cell when it is a legal next step, or rewinds the walk to it when it is already on
   * the walk, then rebuilds linePath, arrowPath and the rectangles from the whole stack.
   */
  private void updatePath(GameCell cell) {
    // Until the first cell is held, touches anywhere but the start cell are ignored.
    if (selectedCells.isEmpty() && !cell.equals(startCell)) {
      return;
    }
    // The first push is the start cell, which isValidStep accepts without further checks.
    if (!selectedCells.contains(cell) && isValidStep(cell)) {
      if (selectedCells.isEmpty() && cell.getState() != CellState.HEAD && cell.getState() != CellState.GOAL) {
        cell.setState(CellState.SELECTED);
      }
      selectedCells.push(cell);
      SoundManager.playSound(SoundManager.SoundEffect.TAP);
    }
    // Also true just after a push, but then the top already equals the cell and nothing is popped.
    // Touching B in the walk S,A,B,C pops C and turns it back to FILLED.
    if (selectedCells.contains(cell)) {
      while (!selectedCells.peek().equals(cell)) {
        GameCell removed = selectedCells.pop();
        if (removed.getState() == CellState.SELECTED) {
          removed.setState(CellState.FILLED);
          SoundManager.playSound(SoundManager.SoundEffect.TAP);
        }
      }
      // With only the start cell left there is no segment, so the drawing objects are dropped.
      if (selectedCells.size() == 1) {
        linePath = null;
        arrowPath = null;
        highlightRect = null;
        headRect = null;
      }
    }
    // New geometry objects are built on each call rather than edited.
    if (selectedCells.size() > 1) {
      linePath = new Path();
      arrowPath = new Path();
      highlightRect = new RectF();
      headRect = new RectF();
      // The stack iterates bottom to top, starting from the start cell.
      for (GameCell gameCell : selectedCells) {
        RectF r = gameCell.getRect();
        // The line begins on the start cell's edge opposite its neighbour, so it runs through the
        // whole cell; if the second cell lies above, it starts at the midpoint of the bottom edge.
        if (selectedCells.indexOf(gameCell) == 0) {
          GameCell prev = selectedCells.get(1);
          if (gameCell.getGridX() == prev.getGridX()) {
            if (gameCell.getGridY() > prev.getGridY()) {
              linePath.moveTo(r.left + (r.width() / 2), r.bottom);
            } else {
              linePath.moveTo(r.left + (r.width() / 2), r.top);
            }
          } else {
            if (gameCell.getGridX() > prev.getGridX()) {
              linePath.moveTo(r.right, r.top + (r.height() / 2));
            } else {
              linePath.moveTo(r.left, r.top + (r.height() / 2));
            }
          }
        } else if (selectedCells.indexOf(gameCell) != 0 && selectedCells.indexOf(gameCell) == selectedCells.size() - 1) {
          // The line stops a fifth of the cell short of the far edge in the direction of the last
          // step, leaving room for the arrow.
          GameCell prev = selectedCells.get(selectedCells.indexOf(gameCell) - 1);
          if (gameCell.getGridX() == prev.getGridX()) {
            if (gameCell.getGridY() > prev.getGridY()) {
              linePath.lineTo(r.left + (r.width() / 2), r.bottom - (r.height() / 5));
            } else {
              linePath.lineTo(r.left + (r.width() / 2), r.top + (r.height() / 5));
            }
          } else {
            if (gameCell.getGridX() > prev.getGridX()) {
              linePath.lineTo(r.right - (r.width() / 5), r.top + (r.height() / 2));
            } else {
              linePath.lineTo(r.left + (r.width() / 5), r.top + (r.height() / 2));
            }
          }
        } else {
          // Middle cells are joined through their centres.
          linePath.lineTo(r.left + r.width() / 2, r.top + r.height() / 2);
        }
        // Once the last cell is reached, every walked cell except the start and goal is marked
        // SELECTED, including a newly pushed one.
        if (selectedCells.indexOf(gameCell) != 0 && selectedCells.indexOf(gameCell) == selectedCells.size() - 1) {
          for (GameCell selected : selectedCells) {
            if (!selected.equals(startCell) && !selected.equals(endCell)) {
              selected.setState(CellState.SELECTED);
            }
          }
        }
      }
      GameCell last = selectedCells.peek();
      GameCell prev = selectedCells.get(selectedCells.size() - 2);
      // The union of the last two cells, including the padding gap between them.
      highlightRect.set(last.getRect());
      highlightRect.union(prev.getRect());
      // The arrow is a notched chevron with its tip on the last cell's far edge: wings at 0.3 and
      // 0.7 across and a third of the cell deep, notch at 1/3.5 of the cell. For a 162 pixel cell
      // stepping down, the wings sit 54 pixels above the bottom and the notch about 46.
      if (last.getGridX() == prev.getGridX()) {
        if (last.getGridY() > prev.getGridY()) {
          arrowPath.moveTo(last.getRect().left + last.getRect().width() / 2, last.getRect().bottom);
          arrowPath.lineTo(last.getRect().left + (last.getRect().width() * 0.3f), last.getRect().bottom - last.getRect().height() / 3);
          arrowPath.lineTo(last.getRect().left + last.getRect().width() / 2, last.getRect().bottom - last.getRect().height() / 3.5f);
          arrowPath.lineTo(last.getRect().left + (last.getRect().width() * 0.7f), last.getRect().bottom - last.getRect().height() / 3);
          arrowPath.close();
        } else {
          arrowPath.moveTo(last.getRect().left + last.getRect().width() / 2, last.getRect().top);
          arrowPath.lineTo(last.getRect().left + (last.getRect().width() * 0.3f), last.getRect().top + last.getRect().height() / 3);
          arrowPath.lineTo(last.getRect().left + last.getRect().width() / 2, last.getRect().top + last.getRect().height() / 3.5f);
          arrowPath.lineTo(last.getRect().left + (last.getRect().width() * 0.7f), last.getRect().top + last.getRect().height() / 3);
          arrowPath.close();
        }
      } else {
        if (last.getGridX() > prev.getGridX()) {
          arrowPath.moveTo(last.getRect().right, last.getRect().top + last.getRect().height() / 2);
          arrowPath.lineTo(last.getRect().right - last.getRect().width() / 3, last.getRect().top + (last.getRect().height() * 0.3f));
          arrowPath.lineTo(last.getRect().right - last.getRect().width() / 3.5f, last.getRect().top + last.getRect().height() / 2);
          arrowPath.lineTo(last.getRect().right - last.getRect().width() / 3, last.getRect().top + (last.getRect().height() * 0.7f));
          arrowPath.close();
        } else {
          arrowPath.moveTo(last.getRect().left, last.getRect().top + last.getRect().height() / 2);
          arrowPath.lineTo(last.getRect().left + last.getRect().width() / 3, last.getRect().top + (last.getRect().height() * 0.3f));
          arrowPath.lineTo(last.getRect().left + last.getRect().width() / 3.5f, last.getRect().top + last.getRect().height() / 2);
          arrowPath.lineTo(last.getRect().left + last.getRect().width() / 3, last.getRect().top + (last.getRect().height() * 0.7f));
          arrowPath.close();
        }
      }
    }
    invalidate();
  }

  /**
   * Decides whether a cell can be pushed next: not BLOCKED, not NONE, not already walked, and one
   * row or one column away from the top of the stack.
   */
  private boolean isValidStep(GameCell cell) {
    if (selectedCells.isEmpty()) {
      // There is nothing to be adjacent to yet; updatePath lets only the start cell reach this
      // point.
      return true;
    }
    if (cell.getState() == CellState.BLOCKED || selectedCells.contains(cell) || cell.getState() == CellState.NONE) {
      return false;
    }
    GameCell last = selectedCells.peek();
    // Exactly one of x or y differs by one, so diagonal moves and jumps over a cell fail; a fast
    // drag past a cell is refused until the finger reaches a neighbour of the walk's end.
    return (last.getGridX() + 1 == cell.getGridX()
        && last.getGridY() == cell.getGridY())
        || (last.getGridX() - 1 == cell.getGridX()
        && last.getGridY() == cell.getGridY())
        || (last.getGridY() + 1 == cell.getGridY()
        && last.getGridX() == cell.getGridX())
        || (last.getGridY() - 1 == cell.getGridY()
        && last.getGridX() == cell.getGridX());
  }

  /**
   * A linear scan of all cells; points on the padding between cells match none.
   */
  private GameCell cellAt(float x, float y) {
    for (int gridX = 0; gridX < columnCount; gridX++) {
      for (int gridY = 0; gridY < rowCount; gridY++) {
        if (cells[gridX][gridY].getRect().contains(x, y)) {
          return cells[gridX][gridY];
        }
      }
    }
    return null;
  }

  /**
   * Resets the walk, the drawing objects and the cached bitmap, rebuilds the grid from the level's
   * size, and marks the path and block cells. refresh and onSizeChanged call it again.
   */
  public void setLevel(JsonPathLevel level, GameListener listener) {
    columnCount = level.getColumnCount();
    rowCount = level.getRowCount();
    this.level = level;
    this.listener = listener;
    selectedCells = new Stack<>();
    linePath = null;
    arrowPath = null;
    highlightRect = null;
    headRect = null;
    boardBitmap = null;
    // Before the first layout the view size and board size are 0, so every rect is empty until
    // onSizeChanged calls refresh.
    layoutCells(getWidth(), getHeight());
    for (Point pt : level.getPath()) {
      cells[pt.x][pt.y].setState(CellState.FILLED);
      // indexOf compares points by value and returns the first match, so a point listed twice is
      // judged by its first position.
      if (level.getPath().indexOf(pt) == 0) {
        startCell = cells[pt.x][pt.y];
        startCell.setState(CellState.HEAD);
      }
      // The goal is marked only on count-finish levels; otherwise endCell keeps its previous
      // value.
      if (level.getPath().indexOf(pt) == level.getPath().size() - 1 && level.isCountFinish()) {
        endCell = cells[pt.x][pt.y];
        endCell.setState(CellState.GOAL);
      }
    }
    for (Point pt : level.getBlocks()) {
      cells[pt.x][pt.y].setState(CellState.BLOCKED);
    }
    invalidate();
  }

  /**
   * Rebuilds the board at the current size, dropping the player's walk.
   */
  public void refresh() {
    setLevel(level, listener);
  }

  /**
   * Shows a hint: keeps the walked prefix that agrees with the solution, adds about a quarter of
   * the solution's cells one every 400 ms, and then checks for completion.
   */
  public void playSolution() {
    animating = true;
    // Rounds a quarter of the path length: 10 points give 3 steps, 9 give 2.
    int index = (int) ((level.getPath().size() * 0.25f) + 0.5f);
    int i = 0;
    int n = 0;
    boolean isMatch = false;
    // Keep only the part of the drawn path that follows the solution
    if (selectedCells.size() > 0) {
      // Stack cells and path points are compared position by position; n ends as the length of the
      // matching prefix, and when the whole walk matches nothing is trimmed.
      while (i < selectedCells.size()) {
        GameCell cell = selectedCells.get(i);
        if (level.getPath().get(i).x == cell.getGridX()
            && level.getPath().get(i).y == cell.getGridY()) {
          i++;
        } else {
          isMatch = true;
          break;
        }
        n = i;
      }
      // Only a mismatch trims the stack. Cut-off cells become FILLED again, to be walked anew.
      if (isMatch) {
        // Walked cells past the prefix go back to FILLED; the start and goal cells were never
        // SELECTED and keep their marks.
        for (GameCell cut : selectedCells.subList(n, selectedCells.size())) {
          if (cut.getState() == CellState.SELECTED) {
            cut.setState(CellState.FILLED);
          }
        }
        // The prefix is copied into a fresh stack before the old one is dropped, since subList is
        // only a view of it.
        List<GameCell> sub = selectedCells.subList(0, n);
        selectedCells = new Stack<>();
        selectedCells.addAll(sub);
      }
    }
    // Reselecting the top rebuilds the geometry for the trimmed walk; on an empty walk the start
    // cell is pushed instead.
    if (selectedCells.size() > 0) {
      updatePath(cells[selectedCells.peek().getGridX()][selectedCells.peek().getGridY()]);
    } else {
      updatePath(cells[level.getPath().get(0).x][level.getPath().get(0).y]);
    }
    invalidate();
    // Animated steps run from path index n up to, but not including, index. Example: 10 points
    // with 4 matched give index 7 and steps 4, 5 and 6 at 250, 650 and 1050 ms.
    index += n;
    if (index > level.getPath().size()) {
      index = level.getPath().size();
    }
    long delay = 250;
    // The anonymous class needs an effectively final copy of k. Each step goes through updatePath,
    // so it is pushed only if it is still a legal step when it runs.
    for (int k = n; k < index; k++) {
      int step = k;
      postDelayed(new Runnable() {
        @Override
        public void run() {
          updatePath(cells[level.getPath().get(step).x][level.getPath().get(step).y]);
          invalidate();
        }
      }, delay);
      delay += 400;
    }
    // Runs 250 ms after the last step, at 1700 ms in the example; the listener hears of the end
    // only if these steps completed the level.
    postDelayed(new Runnable() {
      @Override
      public void run() {
        animating = false;
        invalidate();
        if (isLevelComplete() && listener != null) {
          listener.onGameEnded();
        }
      }
    }, delay + 250);
  }

  @Override
  protected void onDetachedFromWindow() {
    // Stops the redraw loop; the delayed solution steps are posted on the view itself, not on this
    // handler.
    if (handler != null) {
      handler.removeCallbacks(redrawTask);
    }
    super.onDetachedFromWindow();
  }
}
