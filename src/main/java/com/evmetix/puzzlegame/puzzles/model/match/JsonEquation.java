/*
 * Holds the layout of one equation: a start Point for each of five parts (first operand, second
 * operand, result, operator and equals sign) and an integer operator type. Each part except the
 * equals sign also has a map from Integer to a list of Points. There is no logic here. The
 * constructor and setters store the given references as they are, and the getters return those
 * same objects.
 */
package com.evmetix.puzzlegame.puzzles.model.match;

import android.graphics.Point;

import java.util.List;
import java.util.Map;

public class JsonEquation {

    /**
     * android.graphics.Point has public, mutable int fields, so a caller that changes a returned
     * start point changes it here too.
     */
    private Point firstStartCell;
    private Point secondStartCell;
    private Point resultStartCell;
    private Point operatorStartCell;
    /**
     * The equals sign has a start point but no state map, unlike the other four parts.
     */
    private Point equalsStartCell;
    /**
     * Nothing here gives meaning to the Integer keys or the Point lists; the code that builds the
     * equation decides what they hold.
     */
    private Map<Integer, List<Point>> firstState;
    private Map<Integer, List<Point>> secondState;
    private Map<Integer, List<Point>> resultState;
    private Map<Integer, List<Point>> operatorState;
    private int operatorType;

    /**
     * Leaves every reference null and operatorType 0, so the fields must be set before a map or
     * point is read.
     */
    public JsonEquation() {

    }

    /**
     * Takes the ten values in field order and keeps the caller's maps, so later edits by the
     * caller show through the getters.
     */
    public JsonEquation(Point firstStartCell, Point secondStartCell, Point resultStartCell,
                        Point operatorStartCell, Point equalsStartCell, Map<Integer, List<Point>> firstState,
                        Map<Integer, List<Point>> secondState, Map<Integer, List<Point>> resultState,
                        Map<Integer, List<Point>> operatorState, int operatorType) {
        this.firstStartCell = firstStartCell;
        this.secondStartCell = secondStartCell;
        this.resultStartCell = resultStartCell;
        this.operatorStartCell = operatorStartCell;
        this.equalsStartCell = equalsStartCell;
        this.firstState = firstState;
        this.secondState = secondState;
        this.resultState = resultState;
        this.operatorState = operatorState;
        this.operatorType = operatorType;
    }

    public Point getFirstStartCell() {
        return firstStartCell;
    }

    public void setFirstStartCell(Point firstStartCell) {
        this.firstStartCell = firstStartCell;
    }

    public Point getSecondStartCell() {
        return secondStartCell;
    }

    public void setSecondStartCell(Point secondStartCell) {
        this.secondStartCell = secondStartCell;
    }

    public Point getResultStartCell() {
        return resultStartCell;
    }

    public void setResultStartCell(Point resultStartCell) {
        this.resultStartCell = resultStartCell;
    }

    public Point getOperatorStartCell() {
        return operatorStartCell;
    }

    public void setOperatorStartCell(Point operatorStartCell) {
        this.operatorStartCell = operatorStartCell;
    }

    public Point getEqualsStartCell() {
        return equalsStartCell;
    }

    public void setEqualsStartCell(Point equalsStartCell) {
        this.equalsStartCell = equalsStartCell;
    }

    public Map<Integer, List<Point>> getFirstState() {
        return firstState;
    }

    public void setFirstState(Map<Integer, List<Point>> firstState) {
        this.firstState = firstState;
    }

    public Map<Integer, List<Point>> getSecondState() {
        return secondState;
    }

    public void setSecondState(Map<Integer, List<Point>> secondState) {
        this.secondState = secondState;
    }

    public Map<Integer, List<Point>> getResultState() {
        return resultState;
    }

    public void setResultState(Map<Integer, List<Point>> resultState) {
        this.resultState = resultState;
    }

    public Map<Integer, List<Point>> getOperatorState() {
        return operatorState;
    }

    public void setOperatorState(Map<Integer, List<Point>> operatorState) {
        this.operatorState = operatorState;
    }

    public int getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(int operatorType) {
        this.operatorType = operatorType;
    }

}
