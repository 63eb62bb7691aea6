package com.dorrira.radTester;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import bindings.ControlsBindings;
import stubs.HeadsetSensor;
import stubs.Launcher;
import ui.fragment.DosimFragment;
import ui.fragment.SpectrumFragment;

/**
 * Drives the app as the tests need it.
 */
final class Runs {
    static MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup runs create through resume. This idle runs what those steps posted.
        idle(0);
        return activity;
    }

    /**
     * Opens the app with the sensor plugged in or not and airplane mode on or off, and grants the
     * microphone.
     */
    static MainActivity granted(boolean headset, boolean airplaneMode) {
        // Headset and airplane state are set before the activity starts; the microphone is granted
        // once it is up.
        if (headset) {
            Launcher.plugHeadset();
        }
        Launcher.setAirplaneMode(airplaneMode);
        MainActivity activity = open();
        Launcher.answerPermission(activity, true);
        return activity;
    }

    /**
     * Calibrates from 50 readings whose smallest counted one is 30: the threshold is 50.
     */
    static MainActivity calibrated() {
        // Zeros are not counted, so the 0 at i == 30 leaves 30 as the smallest counted reading.
        HeadsetSensor.feed(0, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);
        for (int i = 11; i <= 50; i++) {
            HeadsetSensor.feed(i == 20 ? 30 : i == 30 ? 0 : 40);
        }
        MainActivity activity = granted(true, true);
        // The 5 s idle lets calibration finish and close its dialog.
        idle(5000);
        return activity;
    }

    /**
     * Presses start and feeds the readings, one a run after the first run, which only starts the
     * clock.
     */
    static void measure(MainActivity activity, int... readings) {
        // This 0 goes to the first run, which only starts the clock.
        HeadsetSensor.feed(0);
        HeadsetSensor.feed(readings);
        click(activity, R.id.btn_start);
        // 100 ms a reading plus 300, so four readings idle 700 ms.
        idle(100L * readings.length + 300);
    }

    static void idle(long millis) {
        // Moves the paused main looper's clock forward, running every task due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void click(MainActivity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        idle(0);
    }

    static void menu(MainActivity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idle(0);
    }

    static AlertDialog dialog() {
        // Only the dialog opened last; earlier dialogs are not returned.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static CharSequence message() {
        return shadowOf(dialog()).getMessage();
    }

    static DosimFragment dosim(MainActivity activity) {
        // Position 0 is the dosimetry page and position 1 the spectrum.
        return (DosimFragment) activity.pagerAdapter.instantiateItem(activity.viewPager, 0);
    }

    static SpectrumFragment spectrum(MainActivity activity) {
        return (SpectrumFragment) activity.pagerAdapter.instantiateItem(activity.viewPager, 1);
    }

    /**
     * The stats' values: time, average, peak, count and threshold, a line each.
     */
    static String[] stats(MainActivity activity) {
        // The indexes follow the order above: 0 is time and 4 is threshold.
        return ((TextView) ((ControlsBindings) dosim(activity).binding.stats).first).getText().toString().split("\n");
    }
}
