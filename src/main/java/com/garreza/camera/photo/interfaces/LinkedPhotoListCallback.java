/*
 * Callback that hands back the selected photos as an ordered linked list of entities.
 */
package com.garreza.camera.photo.interfaces;

import com.garreza.camera.photo.entity.SelectPhotoEntity;

import java.util.LinkedList;

public interface LinkedPhotoListCallback {
    void onPhotosSelected(LinkedList<SelectPhotoEntity> selectPhotoEntities);
}
