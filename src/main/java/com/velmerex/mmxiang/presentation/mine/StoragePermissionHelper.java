/*
 * Guards PersonalDetailsActivity's image picker behind READ_EXTERNAL_STORAGE. The picker opens at
 * once if the permission is held; otherwise the permission is requested with request code 4, and
 * the result callback opens the picker when that request succeeds.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.Manifest;
import android.os.Build;

final class StoragePermissionHelper {
    private static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Either opens the picker immediately or starts the system request. The outcome of that
     * request comes back through onStoragePermissionResult.
     */
    static void requestStoragePermission(PersonalDetailsActivity activity) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.openImagePicker();
        } else {
            android.support.v4.app.ActivityCompat.requestPermissions(activity, storagePermissions, 4);
        }
    }

    /**
     * The picker opens only for request code 4, when the target SDK is at least M or the
     * permission is already held, and verifyPermissions accepts grantResults. Every other case
     * returns without doing anything.
     */
    static void onStoragePermissionResult(PersonalDetailsActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            // If the inner condition fails, control falls through to the default branch and
            // returns, which has the same effect as the break.
            case 4: {
                if (permissions.dispatcher.PermissionUtils.getTargetSdkVersion(activity) >= Build.VERSION_CODES.M
                        || permissions.dispatcher.PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
                    if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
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
