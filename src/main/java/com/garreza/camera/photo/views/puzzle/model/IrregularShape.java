/*
 * Holds a polygon's corner list. PuzzleView joins the corners in list order and closes the path,
 * and skips the shape when the list is null or empty.
 */
package com.garreza.camera.photo.views.puzzle.model;

import java.util.ArrayList;

/**
 * 不规则图形信息: the polygon's corners in order
 */
public class IrregularShape {
    private ArrayList<PuzzlePoint> coordinates;

    public ArrayList<PuzzlePoint> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(ArrayList<PuzzlePoint> coordinates) {
        this.coordinates = coordinates;
    }
}
