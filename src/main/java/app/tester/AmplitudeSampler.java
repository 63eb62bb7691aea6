/*
 * Calibrates the detection threshold from the recorder's maximum amplitude by re-posting itself on
 * the activity's handler every 100 ms until fifty steps have run. Readings from steps 11 to 49
 * lower a running minimum, which is then floored, scaled and installed as the threshold. After
 * that the task closes the dialog, restarts a running meter, zeroes the dosimeter display and
 * stops posting.
 */
package app.tester;

import android.content.SharedPreferences;

import com.dorrira.radTester.MainActivity;

import ui.fragment.DosimFragment;

public final class AmplitudeSampler extends HandlerTask {

    public final MainActivity activity;

    public AmplitudeSampler(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Call before posting to restart calibration. Clearing isCalibrated lets step 50 recompute the
     * level. A step left at 100 would never equal 50, so the task would keep re-posting itself.
     */
    public final void resetRecording() {
        activity.isCalibrated = false;
        activity.calibrationStep = 0;
        // 32768 is above any 16-bit amplitude, so the first non-zero reading replaces it.
        activity.calibrationLevel = 32768;
    }

    @Override
    public final void run() {
        int step = activity.calibrationStep;
        if (step < 50) {
            activity.calibrationStep = step + 1;
            activity.lastReading = activity.recorder.getMaxAmplitude();
        }
        int updatedStep = activity.calibrationStep;
        // keep the smallest non-zero amplitude seen after the first samples
        if (updatedStep > 10 && updatedStep < 50) {
            int level = activity.calibrationLevel;
            int sample = activity.lastReading;
            if (level > sample && sample != 0) {
                activity.calibrationLevel = sample;
            }
        }
        AmplitudeSampler calibrationTask = activity.calibrationTask;
        if (updatedStep == 50) {
            if (!activity.isCalibrated) {
                if (activity.calibrationLevel < 10) {
                    activity.calibrationLevel = 10;
                }
                // Example: a minimum of 6 is raised to 10 and becomes 16 after integer 5/3
                // scaling; a minimum of 300 becomes 500.
                activity.calibrationLevel = activity.calibrationLevel * 5 / 3;
                activity.isThresholdSet = true;
                activity.isCalibrated = true;
                // Step 100 is past the 50 check, so later runs neither sample nor finalize.
                activity.calibrationStep = 100;
                SharedPreferences.Editor editor = activity.prefs.edit();
                editor.putString("", String.valueOf(activity.isPortrait));
                editor.apply();
            }
            activity.threshold = activity.calibrationLevel;
            activity.dismissDialog();
            if (activity.isMeterRunning) {
                MeterUpdater meter = activity.meterTask;
                meter.phase = 0;
                meter.reset();
                activity.clearChart();
            }
            DosimFragment dosim = (DosimFragment) activity.pagerAdapter.instantiateItem(activity.viewPager, 0);
            activity.lastReading = 0;
            dosim.updateDisplay(0, 0.0f);
            activity.isCalibrating = false;
            activity.handler.removeCallbacks(calibrationTask);
            activity.computeBarOffsets();
        } else {
            activity.handler.postDelayed(calibrationTask, 100L);
        }
    }
}
