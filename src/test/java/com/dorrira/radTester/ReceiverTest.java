/*
 * Sends airplane-mode and headset-plug broadcasts to a running activity and checks that measuring
 * starts, or that the dosimetry page resets and the recorder is released. Launcher sets the
 * airplane-mode state and the headset before each broadcast, since the intents carry no airplane
 * state of their own. The last test leaves the app twice and checks that only the leave with
 * airplane mode on shows a toast.
 */
package com.dorrira.radTester;

import static com.dorrira.radTester.Runs.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.Launcher;

/**
 * Jobs 16, 17 and 18: airplane mode and the headset changing, and leaving the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {
    /**
     * idle(0) runs what the receivers posted, so the asserts see their effect.
     */
    private static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle(0);
    }

    @Test
    public void airplaneModeOnMeasuresAndOffResetsThePage() {
        // Headset plugged and airplane mode off at open, so a dialog is already showing.
        MainActivity activity = granted(true, false);
        assertTrue(dialog().isShowing());

        // The intent sets no extra; the state comes from the setting Launcher changed.
        Launcher.setAirplaneMode(true);
        broadcast(new Intent("android.intent.action.AIRPLANE_MODE"));
        assertEquals(activity.getString(R.string.calibrating_msg), message());
        assertTrue(activity.isCalibrating);
        assertEquals(View.VISIBLE, dosim(activity).binding.doseText.getVisibility());

        Launcher.setAirplaneMode(false);
        broadcast(new Intent("android.intent.action.AIRPLANE_MODE"));
        // Turning airplane mode off stops calibration, shows the activate status and asks in a
        // dialog to check airplane mode.
        assertFalse(activity.isCalibrating);
        assertEquals(activity.getString(R.string.status_activate), dosim(activity).binding.statusText.getText().toString());
        assertEquals(View.VISIBLE, dosim(activity).binding.statusText.getVisibility());
        assertEquals(activity.getString(R.string.dlg_check_airplane), message());
    }

    @Test
    public void headsetWithMicrophoneMeasuresAndUnplugResetsThePage() {
        // Airplane mode on but no headset, so nothing calibrates until the plug broadcast.
        MainActivity activity = granted(false, true);
        assertFalse(activity.isCalibrating);

        // state 1 with microphone 1 starts both calibrating and recording.
        broadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 1).putExtra("microphone", 1));
        assertTrue(activity.isCalibrating && activity.isRecording);

        // state 0 is an unplug: both flags clear, the recorder is released and start is disabled.
        broadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 0));
        assertFalse(activity.isCalibrating || activity.isRecording);
        assertNull(activity.recorder);
        assertFalse(activity.findViewById(R.id.btn_start).isEnabled());
        assertEquals(View.VISIBLE, dosim(activity).binding.statusText.getVisibility());
    }

    @Test
    public void headsetWithoutMicrophoneChangesNothing() {
        MainActivity activity = granted(false, true);
        // A plug with microphone 0 must be ignored.
        broadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 1).putExtra("microphone", 0));
        assertFalse(activity.isCalibrating);
    }

    @Test
    public void leavingWithAirplaneModeOnGivesAHint() {
        Launcher.setAirplaneMode(true);
        // setup runs create, start and resume; pause and stop then leave the app.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().stop();
        assertEquals(controller.get().getString(R.string.toast_unsaved_hint), ShadowToast.getTextOfLatestToast());

        Launcher.setAirplaneMode(false);
        // Clears the recorded toasts, so the null check sees only the second leave.
        ShadowToast.reset();
        // Start and resume come before leaving again, keeping the lifecycle order.
        controller.start().resume().pause().stop();
        assertNull(ShadowToast.getLatestToast());
    }
}
