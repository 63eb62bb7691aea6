package util;

import android.Manifest;
import android.content.Context;

import androidx.core.content.ContextCompat;

public final class StatusChecker {
    /**
     * PERMISSION_GRANTED when RECORD_AUDIO is granted, PERMISSION_DENIED when it is not.
     */
    public static int isMicPermissionGranted(Context context) {
        // The result is an int constant; compare it with PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
    }
}
