/*
 * Gates image picking in MyShowActivity on the read-external-storage permission.
 * requestStoragePermission picks at once if the permission is already held; otherwise it asks the
 * system with request code 3. The activity must forward its permission result to
 * onPermissionsResult, which picks only when that request was granted.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PermissionFlow {

    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    static void requestStoragePermission(MyShowActivity myShowActivity) {
        if (PermissionUtils.hasSelfPermissions(myShowActivity, PERMISSIONS)) {
            myShowActivity.pickImage();
        }else {
            ActivityCompat.requestPermissions(myShowActivity,PERMISSIONS,3);
        }
    }

    static void onPermissionsResult(MyShowActivity myShowActivity, int requestCode, int[] grantResults) {
        // Any request code other than 3 is ignored.
        switch (requestCode) {
            case 3:
                // For a target SDK below M the grant array is not relied on. The permission is
                // checked directly, and the flow stops if it is missing.
                if (PermissionUtils.getTargetSdkVersion(myShowActivity) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(myShowActivity, PERMISSIONS)){
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    myShowActivity.pickImage();
                }
                break;
        }
    }
}
