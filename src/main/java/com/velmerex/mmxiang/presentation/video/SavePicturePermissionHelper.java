/*
 * Saves the picture through PictureActivity.savePicture only with the write-storage permission. If
 * the permission is already held it saves at once; otherwise it requests it, and the permission
 * result triggers the save only when every requested permission was granted.
 */
package com.velmerex.mmxiang.presentation.video;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

final class SavePicturePermissionHelper {

    private static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    static void checkOrRequestStoragePermission(PictureActivity target) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.savePicture();
        } else {
            // 5 is the request code of the storage permission
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, 5);
        }
    }

    static void handlePermissionResult(PictureActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 5: {
                // The grant check runs when the app targets API 23 or later, or when the
                // permission is already held; other request codes fall to default and are ignored.
                if (permissions.dispatcher.PermissionUtils.getTargetSdkVersion(target) >=
                        Build.VERSION_CODES.M || permissions.dispatcher.PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
                    if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                        target.savePicture();
                    }
                }
            }
            break;
            default:
                break;
        }
    }

}
