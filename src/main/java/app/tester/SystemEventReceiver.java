/*
 * Broadcast receiver whose kind selects the handling. Kind 0 reacts to an airplane-mode change,
 * kind 1 to a headset plug event, and any other kind disposes its target. The target is cast to
 * the activity for kinds 0 and 1 and to Disposable otherwise, so it must match the kind given at
 * construction.
 */
package app.tester;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.provider.Settings;
import android.util.Log;

import com.dorrira.radTester.MainActivity;

import support.Disposable;

public final class SystemEventReceiver extends BroadcastReceiver {

    public final int kind;
    public final Object target;

    public SystemEventReceiver(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 0:
                // The setting is read from system settings rather than from the intent, with 0,
                // meaning off, when it is absent.
                boolean airplaneOn = Settings.System.getInt(context.getApplicationContext().getContentResolver(), "airplane_mode_on", 0) != 0;
                MainActivity activity = (MainActivity) target;
                if (airplaneOn) {
                    activity.dismissDialog();
                    activity.updateRecordingState(true, false);
                } else {
                    activity.resetUi(true);
                    activity.showAirplaneDialog();
                }
                if (MainActivity.isDebugBuild) {
                    Log.d("Receiver", "AirplaneMode changed to: " + airplaneOn);
                }
                break;
            case 1:
                BaseBundle extras = intent.getExtras();
                // Only a plugged headset that reports a microphone updates the recording state. A
                // plugged headset without one changes nothing, and any other state resets the UI.
                // The microphone extra is read only when plugged, so the log shows 0 otherwise.
                int state = extras.getInt("state");
                MainActivity activity1 = (MainActivity) target;
                int microphone = 0;
                if (state == 1) {
                    microphone = extras.getInt("microphone");
                    if (microphone == 1) {
                        activity1.updateRecordingState(false, true);
                    }
                } else {
                    activity1.resetUi(true);
                }
                if (MainActivity.isDebugBuild) {
                    Log.d("Receiver", "Headset plugged: " + state + " Microphone is: " + microphone);
                }
                break;
            default:
                ((Disposable) target).dispose();
                break;
        }
    }
}
