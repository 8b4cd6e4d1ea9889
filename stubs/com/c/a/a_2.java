/*
 * Stand-in for a runtime-permission helper library seen under its shortened name com.c.a.a_2. It
 * asks a Fragment for a set of permissions and reports the outcome to an a_3 callback: a() when
 * all are granted, a(String[]) with those granted when only some are, b() when one is denied and
 * may be asked again, c() when the system refuses it for good.
 */
package com.c.a;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    public interface a_3 {
        void a();

        void a(String[] grantedPermissions);

        void b();

        void c();
    }

    private final Fragment fragment;
    private final String[] permissions;
    private final int requestCode;
    private a_3 callback;

    public a_2(Fragment fragment, String[] permissions, int requestCode) {
        this.fragment = fragment;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    /**
     * True when every one of the permissions is granted.
     */
    public boolean a(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.getActivity(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps the callback; calls its a() at once when all are granted, else asks for them.
     */
    public void a(a_3 callback) {
        this.callback = callback;
        if (a(permissions)) {
            callback.a();
        } else {
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * To be handed the fragment's onRequestPermissionsResult.
     */
    public void a(int requestCode, String[] permissions, int[] grantResults) {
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
            callback.a();
        } else if (!granted.isEmpty()) {
            callback.a(granted.toArray(new String[0]));
        } else if (fragment.shouldShowRequestPermissionRationale(denied)) {
            callback.b();
        } else {
            callback.c();
        }
    }
}
