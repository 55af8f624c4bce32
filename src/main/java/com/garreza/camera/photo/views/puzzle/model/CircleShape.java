/*
 * Holds a circle's centre and radius as whole numbers in layout units. PuzzleView multiplies them
 * by its x and y scale factors before adding an oval to the clip path.
 */
package com.garreza.camera.photo.views.puzzle.model;

/**
 * 圆形图形信息
 */
public class CircleShape {
    private int radius;
    private int centerX;
    private int centerY;

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getCenterX() {
        return centerX;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }
}
