/*
 * Argument-free hook that SelfRelativeLayout calls each time its intercept check runs.
 */
package com.garreza.camera.photo.interfaces;

public interface UpdateCallback {
    void update();
}
