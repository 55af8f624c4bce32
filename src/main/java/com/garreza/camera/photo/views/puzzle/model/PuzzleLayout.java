/*
 * Describes one collage template, which PuzzleView reads on every measure and draw. Width and
 * height set the coordinate space that all shapes use and must both be positive, or nothing is
 * drawn. The shapes list is matched by index to the photos.
 */
package com.garreza.camera.photo.views.puzzle.model;

import java.util.ArrayList;

/**
 * 拼图模板: the canvas size, its background colour and one shape per photo
 */
public class PuzzleLayout {
    private String name;
    private int width;
    private int height;
    /**
     * Passed to Color.parseColor, and a value it rejects is drawn as white.
     */
    private String background;
    private int type;
    private ArrayList<PuzzleShape> shapes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<PuzzleShape> getShapes() {
        return shapes;
    }

    public void setShapes(ArrayList<PuzzleShape> shapes) {
        this.shapes = shapes;
    }
}
