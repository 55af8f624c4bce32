/*
 * Holds a type code plus a circle slot and a polygon slot. PuzzleView reads only the slot that
 * matches the code, so the other may stay null. Any other code, or a missing slot, leaves that
 * photo undrawn.
 */
package com.garreza.camera.photo.views.puzzle.model;

/**
 * One photo's place: shape type 0 is a circle, 1 an irregular polygon.
 */
public class PuzzleShape {
    private int shapeType;
    private CircleShape circle;
    private IrregularShape irregular;

    public int getShapeType() {
        return shapeType;
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    public CircleShape getCircle() {
        return circle;
    }

    public void setCircle(CircleShape circle) {
        this.circle = circle;
    }

    public IrregularShape getIrregular() {
        return irregular;
    }

    public void setIrregular(IrregularShape irregular) {
        this.irregular = irregular;
    }
}
