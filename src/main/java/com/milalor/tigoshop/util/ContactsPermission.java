package com.milalor.tigoshop.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks and requests the permission to read the address book. The answer to a request comes
 * back through the activity's onRequestPermissionsResult, which hands it to
 * {@link #onRequestPermissionsResult}.
 */
public class ContactsPermission {

    /**
     * Results carrying any other request code are ignored by onRequestPermissionsResult. This code
     * must stay distinct from the activity's other request codes.
     */
    private static final int REQUEST_READ_CONTACTS = 100;

    public static boolean hasContactsPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestContactsPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS},
                REQUEST_READ_CONTACTS);
    }

    /**
     * False once the user has chosen "don't ask again", so the permission can't be requested again.
     */
    public static boolean shouldShowContactsRationale(Activity activity) {
        // It is also false before the first request, so false alone does not mean the permission
        // is blocked.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS);
    }

    /**
     * Answers only results of the contacts request; an empty result (request interrupted) counts
     * as denied.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  PermissionListener listener) {
        if (requestCode != REQUEST_READ_CONTACTS) {
            return;
        }
        // Only one permission is requested, so the first result is the contacts one.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }

    public interface PermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
