/*
 * Makes video picking on ApplyThirdFragment depend on the read-external-storage permission. If the
 * permission is held, it picks at once. Otherwise it requests the permission with request code 1
 * and picks only when the result reports a grant. Results with any other request code are ignored.
 */
package com.velmerex.mmxiang.presentation.active;

import permissions.dispatcher.PermissionUtils;

final class ApplyThirdPermissionHelper {
    private static final String[] storagePermissions = new String[] {
        android.Manifest.permission.READ_EXTERNAL_STORAGE};

    static void requestStoragePermission(ApplyThirdFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getContext(), storagePermissions)) {
            target.pickVideo();
        } else {
            target.requestPermissions(storagePermissions, 1);
        }
    }

    static void onPermissionResult(ApplyThirdFragment target, int requestCode, int[] grantResults) {
        if (requestCode == 1) {
            // On target SDKs below 23 the permission is checked again directly rather than
            // trusting only the grant array.
            if ((PermissionUtils.getTargetSdkVersion(target.getContext()) < 23 && !PermissionUtils.hasSelfPermissions(target.getContext(), storagePermissions))
                || !PermissionUtils.verifyPermissions(grantResults)) {
            } else {
                target.pickVideo();
            }
        }
    }
}
