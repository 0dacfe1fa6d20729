package com.sdsmdg.harjot.vectormaster.models;

import android.graphics.Path;

/**
 * Replacement for the VectorMaster library's path model (not served by any registry here): one
 * path of a vector drawable with its stroke colour, width and miter limit.
 */
public class PathModel {
    private final Path path;
    private final int strokeColor;
    private final float strokeWidth;
    private final float strokeMiterLimit;

    /**
     * Fixed at construction with no setters in this stub, unlike the library's PathModel, which
     * also carries fill and trim settings.
     */
    public PathModel(Path path, int strokeColor, float strokeWidth, float strokeMiterLimit) {
        this.path = path;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.strokeMiterLimit = strokeMiterLimit;
    }

    public Path getPath() {
        return path;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getStrokeMiterLimit() {
        return strokeMiterLimit;
    }
}
