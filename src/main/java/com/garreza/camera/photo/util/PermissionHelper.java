/*
 * Requests runtime permissions for an Activity and routes the outcome to one callback.
 * requestPermissions stores the callback in the shared instance and asks the system. The Activity
 * must then pass its permission result to handlePermissionResult, which looks only at the first
 * permission and reports granted, rationale needed, or denied. A single field holds the callback,
 * so a new request replaces the previous one. hasPermission checks against the application context
 * and, before Android M, falls back to actually opening the camera.
 */
package com.garreza.camera.photo.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.garreza.camera.photo.CameraApplication;

/**
 * 权限申请工具
 */
public class PermissionHelper {
    public interface PermissionCallback {
        void onGranted();
        void onRationaleRequired();
        void onDenied();
    }

    //单例模式, 标准写法
    private static PermissionHelper instance;
    public static PermissionHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                if (instance == null) {
                    instance = new PermissionHelper();
                }
            }
        }
        return instance;
    }

    private PermissionCallback callback;


    public void handlePermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // With no stored callback or an empty result array, nothing is reported at all.
        if (callback != null && grantResults.length > 0) {
            // A granted first result reports granted, whatever the request code.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callback.onGranted();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                callback.onRationaleRequired();
            } else {
                callback.onDenied();
            }
        }
    }

    public void requestPermissions(Activity activity, String[] permissions, int requestCode, PermissionCallback callback) {
        this.callback = callback;
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public boolean hasPermission(String permission) {
        boolean has = true;
        // Before Android M permissions are granted at install, so only CAMERA is probed, by
        // opening the device; every other permission reports true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (Manifest.permission.CAMERA.equals(permission)) {
                has = isCameraAvailable();
            }
        } else {
            if (ContextCompat.checkSelfPermission(CameraApplication.getInstance(), permission) != PackageManager.PERMISSION_GRANTED) {
                has = false;
            }
        }
        return has;
    }

    /**
     * 相机占用检测
     */
    public boolean isCameraAvailable() {
        boolean available = true;
        Camera camera = null;
        try {
            // Camera.open() returns null on a device without a back-facing camera, so the next
            // call throws and is caught like a busy or failing camera.
            camera = Camera.open();
            camera.setParameters(camera.getParameters());
        } catch (Exception e) {
            available = false;
        }
        // Release sits outside the try so a camera opened before a failing parameter call is still
        // freed.
        if (camera != null) {
            camera.release();
        }
        return available;
    }
}
