/*
 * Callback that hands back the selected photos as an array-backed list of entities.
 */
package com.garreza.camera.photo.interfaces;

import com.garreza.camera.photo.entity.SelectPhotoEntity;

import java.util.ArrayList;

public interface PhotoListCallback {
    void onPhotoListSelected(ArrayList<SelectPhotoEntity> selectPhotoEntityList);
}
