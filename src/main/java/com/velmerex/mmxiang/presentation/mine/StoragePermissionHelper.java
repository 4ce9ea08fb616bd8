package com.velmerex.mmxiang.presentation.mine;

import android.Manifest;
import android.os.Build;

/**
 * Wraps the storage-read permission check around opening the image picker.
 */
final class StoragePermissionHelper {
    private static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    static void requestStoragePermission(PersonalDetailsActivity activity) {
        if (a.a.a_2.a(activity, storagePermissions)) {
            activity.openImagePicker();
        } else {
            // Request code 4 must match the case handled in onStoragePermissionResult.
            android.support.v4.app.ActivityCompat.requestPermissions(activity, storagePermissions, 4);
        }
    }

    /**
     * Any other request code is ignored.
     */
    static void onStoragePermissionResult(PersonalDetailsActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 4: {
                // The picker opens only when every result is granted.
                if (a.a.a_2.a(activity) >= Build.VERSION_CODES.M
                        || a.a.a_2.a(activity, storagePermissions)) {
                    if (a.a.a_2.a(grantResults)) {
                        activity.openImagePicker();
                    }
                    break;
                }
            }
            default: {
                return;
            }
        }
    }
}
