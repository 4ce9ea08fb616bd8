/*
 * Makes image picking on ApplyFirstFragment depend on holding the read-external-storage
 * permission. If the permission is already held, it picks at once. Otherwise it requests the
 * permission with request code 0 and picks only when the result reports a grant. Results carrying
 * any other request code are ignored.
 */
package com.velmerex.mmxiang.presentation.active;

import permissions.dispatcher.PermissionUtils;

final class ApplyFirstPermissionHelper {

    private static final String[] storagePermissions = new String[] {
        android.Manifest.permission.READ_EXTERNAL_STORAGE};

    static void requestStoragePermission(ApplyFirstFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getContext() , storagePermissions)) {
            target.pickImage();
        } else {
            target.requestPermissions(storagePermissions, 0);
        }
    }

    static void onPermissionResult(ApplyFirstFragment target, int requestCode, int[] grantResults) {
        if (requestCode == 0) {
            // On target SDKs below 23 the permission is checked again directly rather than
            // trusting only the grant array.
            if ((PermissionUtils.getTargetSdkVersion(target.getContext()) < 23 && !PermissionUtils.hasSelfPermissions(target.getContext(), storagePermissions))
                || !PermissionUtils.verifyPermissions(grantResults)) {
            } else {
                target.pickImage();
            }
        }
    }
}
