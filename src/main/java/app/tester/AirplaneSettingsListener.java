/*
 * Handles a dialog button press by kind. Kind 0 opens the system airplane-mode settings screen and
 * falls back to the wireless settings screen when no activity handles that action. Any other kind
 * just finishes the activity.
 */
package app.tester;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.dorrira.radTester.MainActivity;

public final class AirplaneSettingsListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final MainActivity activity;

    public AirplaneSettingsListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                try {
                    Intent intent = new Intent("android.settings.AIRPLANE_MODE_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // fall back to the general wireless settings screen
                    try {
                        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException fallbackError) {
                        // Reached only when neither settings action resolves: the activity is
                        // finished and a short toast is shown, using the activity as its context.
                        activity.finish();
                        Toast.makeText(activity, "Something wrong with getting AIRPLANE_MODE_SETTINGS...", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                activity.finish();
                break;
        }
    }
}
