/*
 * Draws and runs a swipe-controlled maze: setLevel stores the level, its grid size and listeners,
 * then layoutMaze builds a square board of cells, carves a random maze by depth-first
 * backtracking, places the player at the top-left cell and the finish in a dead end of the
 * lower-right quarter. In tutorial mode the carved walls are replaced by a fixed layout and a
 * queue of swipe hints is shown one at a time. Flings are turned into player moves, and the
 * player's move callback runs checkFinish, which may end the game after a short delay. Drawing
 * reuses a cached bitmap of the walls and repaints at about 60 frames per second only while the
 * player is animating.
 */
package com.evmetix.puzzlegame.puzzles.game.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.game.GameListener;
import com.evmetix.puzzlegame.puzzles.game.MazeGameActivity;
import com.evmetix.puzzlegame.puzzles.model.maze.JsonMazeLevel;
import com.evmetix.puzzlegame.puzzles.model.maze.JsonMazeTutorialLevel;
import com.evmetix.puzzlegame.puzzles.model.maze.MazeFinish;
import com.evmetix.puzzlegame.puzzles.model.maze.MazeGameCell;
import com.evmetix.puzzlegame.puzzles.model.maze.MazePlayer;
import com.puzor.pdom.colbox.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Stack;

public class MazeGameView extends View {

    public interface MoveListener {
        void onMove();
    }

    /**
     * Square board centred in the view; every cell rectangle is offset from its top-left corner.
     */
    private RectF m_BoardRect;
    private int boardSize;
    private int cellSize;
    private int columns = 14;
    private int rows = 14;
    private MazePlayer m_Player;
    private MazeFinish m_Finish;
    /**
     * Indexed [column][row], so the first index is x and the second y; each cell keeps its own
     * rectangle in view coordinates.
     */
    private MazeGameCell[][] m_Cells;
    private Paint paint;
    private Bitmap mouseBitmap;
    private Bitmap cheeseBitmap;
    private Random random;
    private GestureDetectorCompat m_Detector;
    private GameListener finishListener;
    private JsonMazeLevel level;
    /**
     * View-sized bitmap holding only the walls; null means it must be rebuilt on the next draw.
     */
    private Bitmap boardBitmap;
    private boolean tutorial;
    private MazeGameActivity.MazeTutorialListener moveListener;

    private Handler handler = new Handler();
    /**
     * Reposts itself every 16 ms for as long as it stays queued, but only invalidates while the
     * player is moving, so an idle board is not redrawn.
     */
    private Runnable invalidateTask = new Runnable() {
        @Override
        public void run() {
            if (m_Player != null && m_Player.isMoving()) {
                invalidate();
            }
            handler.postDelayed(invalidateTask, 16); // ~60 FPS
        }
    };

    public MazeGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the repaint loop; onDetachedFromWindow removes it so the handler does not keep
        // running for a detached view.
        handler.post(invalidateTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(invalidateTask);
        super.onDetachedFromWindow();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 1080×1920 view gives boardSize = 1080 × 0.9 = 972. Each size change lays the
        // maze out again, which builds a new random maze.
        boardSize = (int) (Math.min(w, h) * 0.9f);
        layoutMaze(w, h);
    }

    private void initialize() {
        m_Detector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true; // Necessário para iniciar o gesto
            }
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Ignores flings while there is no maze, while an animation is still running, or
                // after the finish has been reached.
                if (m_Player == null || m_Player.isMoving() || !canMove) return true;
                // Remove a dica atual do tutorial
                if (tutorial && hintPairs.size() > 0) {
                    // Hints are stored in reverse order, so the one just followed is the last
                    // element; once none remain the listener is told the tutorial is over.
                    hintPairs.removeLast();
                    if (hintPairs.isEmpty()) {
                        moveListener.onTutorialDismissed();
                    }
                }
                // Determina a direção principal do movimento
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    if (velocityX > 0) {
                        m_Player.moveRight();
                    } else {
                        m_Player.moveLeft();
                    }
                } else {
                    if (velocityY > 0) {
                        m_Player.moveDown();
                    } else {
                        m_Player.moveUp();
                    }
                }
                if (moveListener != null) {
                    moveListener.onPuzzleRestart();
                }
                return true; // Consumimos o gesto
            }
        });

        random = new Random(System.currentTimeMillis());
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#316f7d"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.maze_wall_size));
        mouseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mouse);
        cheeseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cheese);
    }

    /*
     * Método principal da lógica
     */
    private void layoutMaze(int viewWidth, int viewHeight) {
        // Without a level there is nothing to lay out; setLevel calls this again once a level is
        // given.
        if (level == null) {
            return;
        }
        // Dropping the cache makes onDraw redraw the walls of the new maze.
        boardBitmap = null;
        // Calcula o tamanho do tabuleiro e das células
        Stack<MazeGameCell> stack = new Stack<>();
        // The larger of columns and rows sets the cell size so the whole grid fits the square.
        // Example: 972 / 14 = 69 px, leaving 972 − 14 × 69 = 6 px unused at the right and bottom
        // edges.
        cellSize = boardSize / (columns < rows ? rows : columns);
        m_BoardRect = new RectF(
                (viewWidth - boardSize) / 2f,
                (viewHeight - boardSize) / 2f,
                (viewWidth - boardSize) / 2f + boardSize,
                (viewHeight - boardSize) / 2f + boardSize
        );

        m_Cells = new MazeGameCell[columns][rows];
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                RectF cellRect = new RectF(
                        m_BoardRect.left + i * cellSize,
                        m_BoardRect.top + j * cellSize,
                        m_BoardRect.left + i * cellSize + cellSize,
                        m_BoardRect.top + j * cellSize + cellSize
                );
                m_Cells[i][j] = new MazeGameCell(i, j, cellRect);
            }
        }

        // Gera o labirinto usando DFS
        MazeGameCell current = m_Cells[0][0];
        current.setVisited(true);
        // Depth-first backtracking: step to a random unvisited neighbour and knock down the wall
        // between them, or pop back when the current cell has none; the loop stops once the stack
        // empties back at the start.
        do {
            MazeGameCell next = pickUnvisitedNeighbor(current);
            if (next != null) {
                carveWall(current, next);
                stack.push(current);
                current = next;
                current.setVisited(true);
            } else {
                // Dead end reached: return to the previous cell on the path and try its other
                // neighbours.
                current = stack.pop();
            }
        } while (!stack.empty());

        // O jogador começa no canto superior esquerdo
        m_Player = new MazePlayer(m_Cells, new MoveListener() {
            @Override
            public void onMove() {
                checkFinish();
            }
        });
        // The player receives the whole grid, and its move callback runs checkFinish after each
        // move.
        m_Player.setStart(m_Cells[0][0]);

        // O queijo é colocado no final de um beco sem saída
        List<MazeGameCell> deadEnds = new ArrayList<>();
        // Only the lower-right quarter is searched; with 14 columns that is i = 7 to 13, so the
        // finish lands far from the start.
        for (int i = columns / 2; i < columns; i++) {
            for (int j = rows / 2; j < rows; j++) {
                MazeGameCell cell = m_Cells[i][j];
                int wallCount = 0;
                if (cell.isLeftWall()) wallCount++;
                if (cell.isRightWall()) wallCount++;
                if (cell.isTopWall()) wallCount++;
                if (cell.isBottomWall()) wallCount++;
                // Three or four walls means only one way in, which is the dead-end condition.
                if (wallCount > 2) {
                    deadEnds.add(cell);
                }
            }
        }
        if (deadEnds.size() == 0) {
            // With no dead end in that quarter, the whole maze is generated again with fresh
            // randomness.
            layoutMaze(viewWidth, viewHeight);
        } else {
            m_Finish = new MazeFinish(deadEnds.get(new Random().nextInt(deadEnds.size())));
        }

        // The tutorial keeps the carved cells but copies every wall flag from the fixed tutorial
        // grid, which must be at least columns × rows in size.
        if (tutorial) {
            JsonMazeTutorialLevel tutorial = PuzzleRepository.getInstance().loadMazeTutorialLevel();
            for (int column = 0; column < columns; column++) {
                for (int row = 0; row < rows; row++) {
                    MazeGameCell tutCell = m_Cells[column][row];
                    MazeGameCell levelCell = tutorial.getCells()[column][row];
                    tutCell.setBottomWall(levelCell.isBottomWall());
                    tutCell.setTopWall(levelCell.isTopWall());
                    tutCell.setLeftWall(levelCell.isLeftWall());
                    tutCell.setRightWall(levelCell.isRightWall());
                }
            }
            // Fixed tutorial finish; the grid must have at least 9 columns and 7 rows.
            m_Finish.setCell(m_Cells[8][6]);
            // Each pair is (swipe start, swipe end) and they are listed last-to-first: the last
            // entry, (0,0) to (2,0), is shown first.
            hintPairs = new LinkedList<>();
            hintPairs.add(new Pair(m_Cells[0][3].getRect(), m_Cells[3][3].getRect()));
            hintPairs.add(new Pair(m_Cells[0][1].getRect(), m_Cells[0][3].getRect()));
            hintPairs.add(new Pair(m_Cells[2][1].getRect(), m_Cells[0][1].getRect()));
            hintPairs.add(new Pair(m_Cells[2][0].getRect(), m_Cells[2][1].getRect()));
            hintPairs.add(new Pair(m_Cells[0][0].getRect(), m_Cells[2][0].getRect()));
            showTutorialHint();
        }

    }

    private LinkedList<Pair<RectF, RectF>> hintPairs = new LinkedList<>();

    /**
     * Shows the hint at the end of the list, passing the centres of its two cell rectangles as the
     * swipe's start and end points.
     */
    private void showTutorialHint() {
        if (tutorial && !hintPairs.isEmpty() && moveListener != null) {
            Pair<RectF, RectF> hintPair = hintPairs.getLast();
            moveListener.showSwipeHint(
                    hintPair.first.centerX(),
                    hintPair.first.centerY(),
                    hintPair.second.centerX(),
                    hintPair.second.centerY()
            );
        }
    }

    private void checkFinish() {
        // Cells are compared with equals against the finish cell; when they match, canMove blocks
        // further flings.
        if (m_Player.getCurrentCell().equals(m_Finish.getCell()) && finishListener != null) {
            canMove = false;
            // The 800 ms delay lets the final move be seen before the game-ended callback runs.
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishListener.onGameEnded();
                }
            }, 800);

        }
        // Runs after every move, so the next tutorial hint appears once the previous one has been
        // removed in onFling.
        showTutorialHint();
    }

    // Remove a parede entre duas células
    private void carveWall(MazeGameCell cell, MazeGameCell neighbor) {
        // y grows downward, so a neighbour one row up means the wall is opened on this cell's top
        // side and on the neighbour's bottom side.
        if (cell.getGridX() == neighbor.getGridX() && cell.getGridY() == neighbor.getGridY() + 1) {
            cell.setTopWall(false);
            neighbor.setBottomWall(false);
        }
        if (cell.getGridX() == neighbor.getGridX() && cell.getGridY() == neighbor.getGridY() - 1) {
            cell.setBottomWall(false);
            neighbor.setTopWall(false);
        }
        if (cell.getGridX() == neighbor.getGridX() + 1 && cell.getGridY() == neighbor.getGridY()) {
            cell.setLeftWall(false);
            neighbor.setRightWall(false);
        }
        if (cell.getGridX() == neighbor.getGridX() - 1 && cell.getGridY() == neighbor.getGridY()) {
            cell.setRightWall(false);
            neighbor.setLeftWall(false);
        }
    }

    // Método auxiliar para obter um vizinho não visitado aleatório
    private MazeGameCell pickUnvisitedNeighbor(MazeGameCell cell) {
        // Checks left, right, up and down within grid bounds, keeping only cells the carving has
        // not yet reached.
        List<MazeGameCell> neighbors = new ArrayList<>();
        if (cell.getGridX() > 0 && !m_Cells[cell.getGridX() - 1][cell.getGridY()].isVisited()) {
            neighbors.add(m_Cells[cell.getGridX() - 1][cell.getGridY()]);
        }
        if (cell.getGridX() < columns - 1 && !m_Cells[cell.getGridX() + 1][cell.getGridY()].isVisited()) {
            neighbors.add(m_Cells[cell.getGridX() + 1][cell.getGridY()]);
        }
        if (cell.getGridY() > 0 && !m_Cells[cell.getGridX()][cell.getGridY() - 1].isVisited()) {
            neighbors.add(m_Cells[cell.getGridX()][cell.getGridY() - 1]);
        }
        if (cell.getGridY() < rows - 1 && !m_Cells[cell.getGridX()][cell.getGridY() + 1].isVisited()) {
            neighbors.add(m_Cells[cell.getGridX()][cell.getGridY() + 1]);
        }
        if (neighbors.size() > 0) {
            // Uniform random choice among up to four candidates; returning null tells the carving
            // loop to backtrack.
            return neighbors.get(random.nextInt(neighbors.size()));
        }
        return null;
    }

    // --- Desenho e Toque ---

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first layout or level there are no cells, so nothing is drawn.
        if (getWidth() == 0 || getHeight() == 0 || m_Cells == null) return;

        // The walls are cached once per layout at the view size; layoutMaze clears the cache so
        // the next draw rebuilds it for the current board.
        if (boardBitmap == null) {
            createBoardBitmap();
        }
        // Drawn at the origin because the bitmap covers the whole view and the cell rectangles
        // already include the board offset.
        canvas.drawBitmap(boardBitmap, 0, 0, paint);
        m_Finish.draw(canvas, cheeseBitmap, paint);
        m_Player.draw(canvas, mouseBitmap, paint);
    }

    private void createBoardBitmap() {
        // Cria e desenha o bitmap das paredes UMA VEZ
        boardBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas boardCanvas = new Canvas(boardBitmap);
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                m_Cells[i][j].draw(boardCanvas, paint);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the gesture detector; returning true from its onDown lets the rest
        // of the gesture reach onFling.
        return m_Detector.onTouchEvent(event);
    }

    private boolean canMove = true;

    /**
     * Grid size comes from the level and a new maze is laid out at once; if the view has no size
     * yet, onSizeChanged lays it out again.
     */
    public void setLevel(JsonMazeLevel level, GameListener finishListener, boolean tutorial, MazeGameActivity.MazeTutorialListener moveListener) {
        this.level = level;
        this.finishListener = finishListener;
        this.tutorial = tutorial;
        this.moveListener = moveListener;
        columns = level.getColumns();
        rows = level.getRows();
        layoutMaze(getWidth(), getHeight());
        invalidate();
    }
}
