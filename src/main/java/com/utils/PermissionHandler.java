/*
 * checkPermission and askForPermission both translate a code through permission().
 * askForPermission also passes the code as the request code, so the activity's permission result
 * callback receives the same number back. Any other code throws an IllegalArgumentException from
 * both.
 */
package com.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Maps the app's permission request codes to permissions: 402 camera, 501 and 502 storage,
 * 101 reading images.
 */
public class PermissionHandler {

    static String permission(int code) {
        switch (code) {
            case 402:
                return Manifest.permission.CAMERA;
            case 501:
            case 502:
                return Manifest.permission.WRITE_EXTERNAL_STORAGE;
            case 101:
                // From API 33 images are read with READ_MEDIA_IMAGES; older versions use
                // READ_EXTERNAL_STORAGE.
                return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                        : Manifest.permission.READ_EXTERNAL_STORAGE;
            default:
                throw new IllegalArgumentException("Unknown permission code " + code);
        }
    }

    public static boolean checkPermission(Activity activity, int code) {
        // True only when the permission is granted at the moment of the call.
        return ContextCompat.checkSelfPermission(activity, permission(code)) == PackageManager.PERMISSION_GRANTED;
    }

    public static void askForPermission(int code, Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{permission(code)}, code);
    }
}
