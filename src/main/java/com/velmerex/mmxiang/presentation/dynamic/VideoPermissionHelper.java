/*
 * Gates the video picker behind read-storage permission. checkAndStart opens it at once when the
 * permission is held and otherwise asks for it under request code 2. onRequestPermissionsResult
 * opens the picker when that request is answered with grants.
 */
package com.velmerex.mmxiang.presentation.dynamic;

import android.os.Build;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class VideoPermissionHelper {
    private static final String[] STORAGE_PERMISSIONS = {android.Manifest.permission.READ_EXTERNAL_STORAGE};

    static void checkAndStart(SendVideoDynamicActivity sendVideoDynamicActivity) {
        if (PermissionUtils.hasSelfPermissions(sendVideoDynamicActivity, STORAGE_PERMISSIONS)) {
            // Have permission, do the thing!
            sendVideoDynamicActivity.openVideoPicker();
        } else {
            // Request one permission
            ActivityCompat.requestPermissions(sendVideoDynamicActivity, STORAGE_PERMISSIONS, 2);
        }
    }

    static void onRequestPermissionsResult(SendVideoDynamicActivity sendVideoDynamicActivity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // On a target SDK below M with the permission still missing, nothing opens even if
                // grantResults report success; otherwise the picker opens only when
                // verifyPermissions accepts the results.
                if (!(PermissionUtils.getTargetSdkVersion(sendVideoDynamicActivity) < Build.VERSION_CODES.M
                        && !PermissionUtils.hasSelfPermissions(sendVideoDynamicActivity, STORAGE_PERMISSIONS))
                        && PermissionUtils.verifyPermissions(grantResults)) {
                    sendVideoDynamicActivity.openVideoPicker();
                }
                break;
        }
    }
}
