/*
 * Stand-in for a runtime-permission helper library, whose package is seen only under the
 * shortened name com.c.a. It asks a Fragment for a set of permissions and reports the outcome to a
 * PermissionCallback: onPermissionGranted when all are granted, onIndividualPermissionGranted with
 * those granted when only some are, onPermissionDenied when one is denied and may be asked again,
 * onPermissionDeniedBySystem when the system refuses it for good.
 */
package com.c.a;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    public interface PermissionCallback {
        void onPermissionGranted();

        void onIndividualPermissionGranted(String[] grantedPermissions);

        void onPermissionDenied();

        void onPermissionDeniedBySystem();
    }

    private final Fragment fragment;
    private final String[] permissions;
    private final int requestCode;
    private PermissionCallback callback;

    public PermissionHelper(Fragment fragment, String[] permissions, int requestCode) {
        this.fragment = fragment;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    /**
     * True when every one of the permissions is granted.
     */
    public boolean checkSelfPermission(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.getActivity(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps the callback; calls its onPermissionGranted at once when all are granted, else asks for them.
     */
    public void request(PermissionCallback callback) {
        this.callback = callback;
        if (checkSelfPermission(permissions)) {
            callback.onPermissionGranted();
        } else {
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * To be handed the fragment's onRequestPermissionsResult.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode || callback == null || grantResults.length == 0) {
            return;
        }
        List<String> granted = new ArrayList<>();
        String denied = null;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else if (denied == null) {
                denied = permissions[i];
            }
        }
        if (denied == null) {
            callback.onPermissionGranted();
        } else if (!granted.isEmpty()) {
            callback.onIndividualPermissionGranted(granted.toArray(new String[0]));
        } else if (fragment.shouldShowRequestPermissionRationale(denied)) {
            callback.onPermissionDenied();
        } else {
            callback.onPermissionDeniedBySystem();
        }
    }
}
