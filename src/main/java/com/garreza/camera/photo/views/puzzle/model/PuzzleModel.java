/*
 * Stores two strings, written through setPhoto and setName and read through getImageName and
 * getLayoutPath. Nothing is checked, so each getter returns null until its setter has run.
 */
package com.garreza.camera.photo.views.puzzle.model;

/**
 * A template entry: its preview drawable's name (the list's "photo") and the layout path under
 * puzzles/ (the list's "name").
 */
public class PuzzleModel {
    private String imageName;
    private String layoutPath;

    public void setPhoto(String photo) {
        imageName = photo;
    }

    public void setName(String name) {
        layoutPath = name;
    }

    public String getImageName() {
        return imageName;
    }

    public String getLayoutPath() {
        return layoutPath;
    }
}
