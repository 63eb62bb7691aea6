package util;

import android.Manifest;
import android.content.Context;

import androidx.core.content.ContextCompat;

public final class StatusChecker {
    /**
     * 0 when RECORD_AUDIO is granted, -1 when it is not.
     */
    public static int isMicPermissionGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
    }
}
