/*
 * Moves a ball of fixed radius diagonally inside a figure region on a board, bouncing it off the
 * figure's edges and off board areas cut away from the figure. Each updatePosition call steps the
 * centre by speed along one of four diagonals plus an optional speed / 4 sideways nudge. It then
 * clamps the centre inside the figure bounds and runs checkCollision, which picks one of three
 * bounce handlers. Each handler flips the horizontal or vertical part of the diagonal and picks a
 * random nudge from three choices. Speed comes from the board width; initSpeed resets it, and
 * setUseHint halves or doubles it.
 */
package com.evmetix.puzzlegame.puzzles.model.cutter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.RegionIterator;

import java.util.Random;

public class CutterBall {
    /**
     * Diagonal headings in screen coordinates, where y grows downward: 45 moves right and up, 135
     * right and down, 225 left and down, 315 left and up.
     */
    private static final int DIRECTION_45 = 0;
    private static final int DIRECTION_135 = 1;
    private static final int DIRECTION_225 = 2;
    private static final int DIRECTION_315 = 3;

    /**
     * Extra nudge added after the diagonal step, speed / 4 pixels along one axis; SUBDIRECTION_0
     * adds nothing. With speed 8 the nudge is 2 pixels, and with speed below 4 it rounds to 0, so
     * no nudge has any effect.
     */
    private static final int SUBDIRECTION_0 = 0;
    private static final int SUBDIRECTION_30 = 1;
    private static final int SUBDIRECTION_60 = 2;
    private static final int SUBDIRECTION_120 = 3;
    private static final int SUBDIRECTION_150 = 4;
    private static final int SUBDIRECTION_210 = 5;
    private static final int SUBDIRECTION_230 = 6;
    private static final int SUBDIRECTION_300 = 7;
    private static final int SUBDIRECTION_330 = 8;

    private int direction = DIRECTION_45;
    private int subDirection = SUBDIRECTION_0;

    /**
     * Square of side 2 * ballRadius around the centre; rebuilt by each updatePosition and read by
     * the collision checks.
     */
    private Rect ballRect;

    private int x;
    private int y;
    /**
     * Position before the latest step, recorded at the start of updatePosition.
     */
    private int prevX;
    private int prevY;
    private int ballRadius;
    /**
     * Pixels moved per step along each axis of the diagonal.
     */
    private int speed;

    /**
     * Area the ball must stay inside. It is held by reference, so changes the caller makes to this
     * Region, or a new one passed to setFigureRegion, take effect on the next step.
     */
    private Region figureRegion;
    /**
     * Private copy of the board region, so later changes to the caller's region do not affect
     * collisions or speed.
     */
    private Region boardRegion;

    /**
     * Scratch rectangle shared by the region iterations. After checkCollision it holds the
     * cut-away rectangle the ball hit, which handleComplexCollide reads; handleSimpleCollide
     * overwrites it with a figure rectangle.
     */
    private Rect tempRect;

    private boolean useHint;

    /**
     * Picks one of three nudges at each bounce, so repeated runs take different paths.
     */
    private Random random;
    private int hintColor;

    /**
     * The centre starts five radii left of the given x, while ballRect is built around the given
     * x, so ballRect only matches the centre after the first updatePosition. Speed starts at board
     * width / 160, e.g. an 800 px wide board gives 5 px per step.
     */
    public CutterBall(int x, int y, int ballRadius, Region boardRegion, Region figureRegion) {
        this.x = x - ballRadius * 5;
        this.y = y;
        this.ballRadius = ballRadius;
        this.boardRegion = new Region(boardRegion);
        this.figureRegion = figureRegion;
        this.ballRect = new Rect(x - ballRadius, y - ballRadius, x + ballRadius, y + ballRadius);
        tempRect = new Rect();
        speed = boardRegion.getBounds().width() / 160;
        this.random = new Random();
        hintColor = Color.parseColor("#FFDB3B");
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setFigureRegion(Region figureRegion) {
        this.figureRegion = figureRegion;
    }

    public Rect getBallRect() {
        return ballRect;
    }

    /**
     * Sets the paint colour as a side effect, so the caller's paint keeps the ball colour
     * afterwards.
     */
    public void draw(Canvas canvas, Paint paint) {
        if (useHint) {
            paint.setColor(hintColor);
        } else {
            paint.setColor(Color.WHITE);
        }
        canvas.drawCircle(x, y, ballRadius, paint);
    }

    public void updatePosition() {
        prevX = x;
        prevY = y;
        // Diagonal step: both axes move by the full speed, with signs chosen by direction.
        switch (direction) {
            case DIRECTION_45:
                x += speed;
                y -= speed;
                break;
            case DIRECTION_135:
                x += speed;
                y += speed;
                break;
            case DIRECTION_225:
                x -= speed;
                y += speed;
                break;
            case DIRECTION_315:
                x -= speed;
                y -= speed;
                break;
        }
        // The nudge bends the path away from 45 degrees, e.g. DIRECTION_45 with SUBDIRECTION_30
        // and speed 8 moves x by +10 and y by -8.
        switch (subDirection) {
            case SUBDIRECTION_0:
                break;
            case SUBDIRECTION_30:
                x += speed / 4;
                break;
            case SUBDIRECTION_60:
                y -= speed / 4;
                break;
            case SUBDIRECTION_120:
                x += speed / 4;
                break;
            case SUBDIRECTION_150:
                y += speed / 4;
                break;
            case SUBDIRECTION_210:
                x -= speed / 4;
                break;
            case SUBDIRECTION_230:
                y += speed / 4;
                break;
            case SUBDIRECTION_300:
                x -= speed / 4;
                break;
            case SUBDIRECTION_330:
                y -= speed / 4;
                break;
        }
        // Clamp the centre so the ball's square stays inside the figure's bounding box. A clamped
        // ball touches that box edge exactly, and checkCollision then treats it as a wall hit.
        if (x > figureRegion.getBounds().right - ballRadius) {
            x = figureRegion.getBounds().right - ballRadius;
        }
        if (x < figureRegion.getBounds().left + ballRadius) {
            x = figureRegion.getBounds().left + ballRadius;
        }
        if (y > figureRegion.getBounds().bottom - ballRadius) {
            y = figureRegion.getBounds().bottom - ballRadius;
        }
        if (y < figureRegion.getBounds().top + ballRadius) {
            y = figureRegion.getBounds().top + ballRadius;
        }
        // ballRect must be refreshed before checkCollision, which tests it rather than x and y.
        ballRect.set(x - ballRadius, y - ballRadius, x + ballRadius, y + ballRadius);
        checkCollision();
    }

    /**
     * Bounces the ball when it overlaps any board area outside the figure or reaches the figure's
     * bounding box, choosing the handler by the figure's shape.
     */
    private void checkCollision() {
        Region r = new Region();
        Rect ballRect = new Rect(this.ballRect);

        // r is the board minus the figure, i.e. the cut-away parts, iterated as rectangles.
        r.set(boardRegion);
        r.op(figureRegion, Region.Op.DIFFERENCE);

        boolean intersected = false;
        RegionIterator it = new RegionIterator(r);
        // Stops at the first rectangle that overlaps the ball, leaving it in tempRect for
        // handleComplexCollide.
        while (it.next(tempRect)) {
            if (tempRect.intersects(ballRect.left, ballRect.top, ballRect.right, ballRect.bottom) ||
                    ballRect.intersects(tempRect.left, tempRect.top, tempRect.right, tempRect.bottom)) {
                intersected = true;
                break;
            }
        }

        Rect bounds = figureRegion.getBounds();
        // Edge tests use <= and >= so that a ball clamped flush to the box edge counts as a hit.
        if (intersected || ballRect.left <= bounds.left
                || ballRect.top <= bounds.top
                || ballRect.right >= bounds.right
                || ballRect.bottom >= bounds.bottom) {
            // A non-complex figure is a single rectangle, so its walls serve for every bounce. A
            // complex figure bounces off the hit cut-away rectangle, or off its bounding box when
            // only the box edge was reached.
            if (!figureRegion.isComplex()) {
                handleSimpleCollide();
            } else {
                if (intersected) {
                    handleComplexCollide(tempRect.left, tempRect.bottom, tempRect.right, tempRect.top);
                } else {
                    handleSimpleInComplexCollide();
                }
            }
        }
    }

    /**
     * Bounces off the figure's bounding box. Walls are tested in the order right, top, left,
     * bottom, and only the first one reached acts, so in a corner the right or top wall wins. Each
     * wall flips only the headings that move into it; a heading already moving away keeps both its
     * direction and its nudge.
     */
    private void handleSimpleInComplexCollide() {
        if (ballRect.right >= figureRegion.getBounds().right) {
            // Right wall: rightward headings 45 and 135 turn leftward to 315 and 225, keeping
            // their vertical sense, and draw a fresh nudge.
            switch (direction) {
                case DIRECTION_45:
                    direction = DIRECTION_315;
                    switch (random.nextInt(3)) {
                        case 0:
                            subDirection = SUBDIRECTION_0;
                            break;
                        case 1:
                            subDirection = SUBDIRECTION_300;
                            break;
                        case 2:
                            subDirection = SUBDIRECTION_330;
                            break;
                    }
                    break;
                case DIRECTION_135:
                    direction = DIRECTION_225;
                    switch (random.nextInt(3)) {
                        case 0:
                            subDirection = SUBDIRECTION_0;
                            break;
                        case 1:
                            subDirection = SUBDIRECTION_210;
                            break;
                        case 2:
                            subDirection = SUBDIRECTION_230;
                            break;
                    }
                    break;
            }
        } else if (ballRect.top <= figureRegion.getBounds().top) {
            if (direction == DIRECTION_45) {
                direction = DIRECTION_135;
                switch (random.nextInt(3)) {
                    case 0:
                        subDirection = SUBDIRECTION_0;
                        break;
                    case 1:
                        subDirection = SUBDIRECTION_120;
                        break;
                    case 2:
                        subDirection = SUBDIRECTION_150;
                        break;
                }
            } else if (direction == DIRECTION_315) {
                direction = DIRECTION_225;
                switch (random.nextInt(3)) {
                    case 0:
                        subDirection = SUBDIRECTION_0;
                        break;
                    case 1:
                        subDirection = SUBDIRECTION_210;
                        break;
                    case 2:
                        subDirection = SUBDIRECTION_230;
                        break;
                }
            }
        } else if (ballRect.left <= figureRegion.getBounds().left) {
            switch (direction) {
                case DIRECTION_225:
                    direction = DIRECTION_135;
                    switch (random.nextInt(3)) {
                        case 0:
                            subDirection = SUBDIRECTION_0;
                            break;
                        case 1:
                            subDirection = SUBDIRECTION_120;
                            break;
                        case 2:
                            subDirection = SUBDIRECTION_150;
                            break;
                    }
                    break;
                case DIRECTION_315:
                    direction = DIRECTION_45;
                    switch (random.nextInt(3)) {
                        case 0:
                            subDirection = SUBDIRECTION_0;
                            break;
                        case 1:
                            subDirection = SUBDIRECTION_30;
                            break;
                        case 2:
                            subDirection = SUBDIRECTION_60;
                            break;
                    }
                    break;
            }
        } else if (ballRect.bottom >= figureRegion.getBounds().bottom) {
            switch (direction) {
                case DIRECTION_135:
                    direction = DIRECTION_45;
                    switch (random.nextInt(3)) {
                        case 0:
                            subDirection = SUBDIRECTION_0;
                            break;
                        case 1:
                            subDirection = SUBDIRECTION_30;
                            break;
                        case 2:
                            subDirection = SUBDIRECTION_60;
                            break;
                    }
                    break;
                case DIRECTION_225:
                    direction = DIRECTION_315;
                    switch (random.nextInt(3)) {
                        case 0:
                            subDirection = SUBDIRECTION_0;
                            break;
                        case 1:
                            subDirection = SUBDIRECTION_300;
                            break;
                        case 2:
                            subDirection = SUBDIRECTION_330;
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Works out which face of the hit cut-away rectangle the ball struck from the angle of the
     * ball's centre around that rectangle's centre, then flips the matching part of the heading.
     * It reads tempRect directly.
     */
    private void handleComplexCollide(int left, int bottom, int right, int top) {
        // With y growing downward, atan2 gives 0 to the right, 90 below, 180 to the left and 270
        // above the centre once negatives are shifted by 360. The int casts truncate to whole
        // degrees.
        int angle = (int) Math.toDegrees(Math.atan2(y - tempRect.centerY(), x - tempRect.centerX()));
        if (angle < 0) {
            angle += 360;
        }
        // Corner angles split the circle into four face sectors. For a square they are bottomRight
        // 45, bottomLeft 135, topLeft 225 and topRight 315; a wider rectangle narrows the left and
        // right sectors.
        int topLeftAngle = (int) Math.toDegrees(Math.atan2(tempRect.top - tempRect.centerY(), tempRect.left - tempRect.centerX()));
        int bottomLeftAngle = (int) Math.toDegrees(Math.atan2(tempRect.bottom - tempRect.centerY(), tempRect.left - tempRect.centerX()));
        int topRightAngle = (int) Math.toDegrees(Math.atan2(tempRect.top - tempRect.centerY(), tempRect.right - tempRect.centerX()));
        int bottomRightAngle = (int) Math.toDegrees(Math.atan2(tempRect.bottom - tempRect.centerY(), tempRect.right - tempRect.centerX()));
        if (topLeftAngle < 0) {
            topLeftAngle += 360;
        }
        if (bottomLeftAngle < 0) {
            bottomLeftAngle += 360;
        }
        if (topRightAngle < 0) {
            topRightAngle += 360;
        }
        if (bottomRightAngle < 0) {
            bottomRightAngle += 360;
        }
        // Ball left of the rectangle, e.g. at angle 180 around a square: rightward headings turn
        // left.
        if (angle >= bottomLeftAngle && angle <= topLeftAngle) {
            switch (direction) {
                case DIRECTION_45:
                    direction = DIRECTION_315;
                    switch (random.nextInt(3)) {
                        case 0:
                            subDirection = SUBDIRECTION_0;
                            break;
                        case 1:
                            subDirection = SUBDIRECTION_300;
                            break;
                        case 2:
                            subDirection = SUBDIRECTION_330;
                            break;
                    }
                    break;
                case DIRECTION_135:
                    direction = DIRECTION_225;
                    switch (random.nextInt(3)) {
                        case 0:
                            subDirection = SUBDIRECTION_0;
                            break;
                        case 1:
                            subDirection = SUBDIRECTION_210;
                            break;
                        case 2:
                            subDirection = SUBDIRECTION_230;
                            break;
                    }
                    break;
            }
        } else if (angle >= bottomRightAngle && angle <= bottomLeftAngle) {
            if (direction == DIRECTION_45) {
                direction = DIRECTION_135;
                switch (random.nextInt(3)) {
                    case 0:
                        subDirection = SUBDIRECTION_0;
                        break;
                    case 1:
                        subDirection = SUBDIRECTION_120;
                        break;
                    case 2:
                        subDirection = SUBDIRECTION_150;
                        break;
                }
            } else if (direction == DIRECTION_315) {
                direction = DIRECTION_225;
                switch (random.nextInt(3)) {
                    case 0:
                        subDirection = SUBDIRECTION_0;
                        break;
                    case 1:
                        subDirection = SUBDIRECTION_210;
                        break;
                    case 2:
                        subDirection = SUBDIRECTION_230;
                        break;
                }
            }
        } else if (angle >= topRightAngle || angle >= 0 && angle <= bottomRightAngle) {
            switch (direction) {
                case DIRECTION_225:
                    direction = DIRECTION_135;
                    switch (random.nextInt(3)) {
                        case 0:
                            subDirection = SUBDIRECTION_0;
                            break;
                        case 1:
                            subDirection = SUBDIRECTION_120;
                            break;
                        case 2:
                            subDirection = SUBDIRECTION_150;
                            break;
                    }
                    break;
                case DIRECTION_315:
                    direction = DIRECTION_45;
                    switch (random.nextInt(3)) {
                        case 0:
                            subDirection = SUBDIRECTION_0;
                            break;
                        case 1:
                            subDirection = SUBDIRECTION_30;
                            break;
                        case 2:
                            subDirection = SUBDIRECTION_60;
                            break;
                    }
                    break;
            }
        } else if (angle >= topLeftAngle && angle <= topRightAngle) {
            switch (direction) {
                case DIRECTION_135:
                    direction = DIRECTION_45;
                    switch (random.nextInt(3)) {
                        case 0:
                            subDirection = SUBDIRECTION_0;
                            break;
                        case 1:
                            subDirection = SUBDIRECTION_30;
                            break;
                        case 2:
                            subDirection = SUBDIRECTION_60;
                            break;
                    }
                    break;
                case DIRECTION_225:
                    direction = DIRECTION_315;
                    switch (random.nextInt(3)) {
                        case 0:
                            subDirection = SUBDIRECTION_0;
                            break;
                        case 1:
                            subDirection = SUBDIRECTION_300;
                            break;
                        case 2:
                            subDirection = SUBDIRECTION_330;
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Finds the figure rectangle that holds the ball's centre, then bounces off its walls with the
     * same right, top, left, bottom order and heading flips as handleSimpleInComplexCollide. It is
     * only called for a non-complex figure, whose region is one rectangle equal to its bounds.
     */
    private void handleSimpleCollide() {
        RegionIterator it = new RegionIterator(figureRegion);
        while (it.next(tempRect)) {
            if (tempRect.contains(ballRect.centerX(), ballRect.centerY())) {
                break;
            }
        }
        // Only the first wall reached acts, so a corner hit resolves to the right or top wall.
        if (ballRect.right >= tempRect.right) {
            switch (direction) {
                case DIRECTION_45:
                    direction = DIRECTION_315;
                    switch (random.nextInt(3)) {
                        case 0:
                            subDirection = SUBDIRECTION_0;
                            break;
                        case 1:
                            subDirection = SUBDIRECTION_300;
                            break;
                        case 2:
                            subDirection = SUBDIRECTION_330;
                            break;
                    }
                    break;
                case DIRECTION_135:
                    direction = DIRECTION_225;
                    switch (random.nextInt(3)) {
                        case 0:
                            subDirection = SUBDIRECTION_0;
                            break;
                        case 1:
                            subDirection = SUBDIRECTION_210;
                            break;
                        case 2:
                            subDirection = SUBDIRECTION_230;
                            break;
                    }
                    break;
            }
        } else if (ballRect.top <= tempRect.top) {
            if (direction == DIRECTION_45) {
                direction = DIRECTION_135;
                switch (random.nextInt(3)) {
                    case 0:
                        subDirection = SUBDIRECTION_0;
                        break;
                    case 1:
                        subDirection = SUBDIRECTION_120;
                        break;
                    case 2:
                        subDirection = SUBDIRECTION_150;
                        break;
                }
            } else if (direction == DIRECTION_315) {
                direction = DIRECTION_225;
                switch (random.nextInt(3)) {
                    case 0:
                        subDirection = SUBDIRECTION_0;
                        break;
                    case 1:
                        subDirection = SUBDIRECTION_210;
                        break;
                    case 2:
                        subDirection = SUBDIRECTION_230;
                        break;
                }
            }
        } else if (ballRect.left <= tempRect.left) {
            switch (direction) {
                case DIRECTION_225:
                    direction = DIRECTION_135;
                    switch (random.nextInt(3)) {
                        case 0:
                            subDirection = SUBDIRECTION_0;
                            break;
                        case 1:
                            subDirection = SUBDIRECTION_120;
                            break;
                        case 2:
                            subDirection = SUBDIRECTION_150;
                            break;
                    }
                    break;
                case DIRECTION_315:
                    direction = DIRECTION_45;
                    switch (random.nextInt(3)) {
                        case 0:
                            subDirection = SUBDIRECTION_0;
                            break;
                        case 1:
                            subDirection = SUBDIRECTION_30;
                            break;
                        case 2:
                            subDirection = SUBDIRECTION_60;
                            break;
                    }
                    break;
            }
        } else if (ballRect.bottom >= tempRect.bottom) {
            switch (direction) {
                case DIRECTION_135:
                    direction = DIRECTION_45;
                    switch (random.nextInt(3)) {
                        case 0:
                            subDirection = SUBDIRECTION_0;
                            break;
                        case 1:
                            subDirection = SUBDIRECTION_30;
                            break;
                        case 2:
                            subDirection = SUBDIRECTION_60;
                            break;
                    }
                    break;
                case DIRECTION_225:
                    direction = DIRECTION_315;
                    switch (random.nextInt(3)) {
                        case 0:
                            subDirection = SUBDIRECTION_0;
                            break;
                        case 1:
                            subDirection = SUBDIRECTION_300;
                            break;
                        case 2:
                            subDirection = SUBDIRECTION_330;
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Sets speed to board width / divider. Levels 1 to 6 use smaller dividers as the level rises,
     * so the ball gets faster, and any other level uses 160 as the constructor does. E.g. an 840
     * px board gives 6 px per step at level 1 and 9 at level 6. Integer division gives 0 for a
     * board narrower than the divider, which stops the ball. It overwrites speed outright,
     * discarding any halving from setUseHint.
     */
    public void initSpeed(int level) {
        int divider;
        switch (level) {
            case 1:
                divider = 140;
                break;
            case 2:
                divider = 120;
                break;
            case 3:
                divider = 110;
                break;
            case 4:
                divider = 105;
                break;
            case 5:
                divider = 100;
                break;
            case 6:
                divider = 90;
                break;
            default:
                divider = 160;
                break;
        }
        speed = boardRegion.getBounds().width() / divider;
    }

    /**
     * Halves speed when turned on and doubles it when turned off without checking the previous
     * value, so calls must alternate; two true calls cut the speed to a quarter. Halving
     * truncates, e.g. speed 7 becomes 3 and then 6 once the hint is turned off. The flag also
     * switches draw to the hint colour.
     */
    public void setUseHint(boolean useHint) {
        this.useHint = useHint;
        if (useHint) {
            speed /= 2;
        } else {
            speed *= 2;
        }
    }

    public boolean isUseHint() {
        return useHint;
    }
}
