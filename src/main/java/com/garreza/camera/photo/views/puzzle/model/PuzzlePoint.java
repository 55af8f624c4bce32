/*
 * Holds one float point. PuzzleView multiplies x by the horizontal scale and y by the vertical
 * scale before adding it to a path.
 */
package com.garreza.camera.photo.views.puzzle.model;

/**
 * 拼图坐标点, in the layout's width/height coordinates
 */
public class PuzzlePoint {
    private float x;
    private float y;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
