/*
 * Narrows the given permissions to those not yet granted and requests them all in one call. The
 * answer arrives in the activity's onRequestPermissionsResult under REQUEST_CODE.
 */
package com.obterex.sdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the activity for the dangerous permissions that are not granted yet.
 */
public class PermissionUtil {

    public static final int REQUEST_CODE = 10001;

    public static void requestPermission(Activity activity, List<String> permissions) {
        if (permissions == null || permissions.isEmpty()) {
            return;
        }
        // For example, with CAMERA already granted, [CAMERA, RECORD_AUDIO] requests only
        // RECORD_AUDIO; if every permission is granted, no request is made.
        List<String> notGranted = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(permission);
            }
        }
        if (!notGranted.isEmpty()) {
            activity.requestPermissions(notGranted.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
