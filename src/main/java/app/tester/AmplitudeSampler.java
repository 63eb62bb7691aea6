package app.tester;

import android.content.SharedPreferences;

import com.dorrira.radTester.MainActivity;

import ui.fragment.DosimFragment;

/**
 * Calibration task that samples the recorder amplitude every 100 ms and derives the threshold from
 * it.
 */
public final class AmplitudeSampler extends HandlerTask {

    public final MainActivity activity;

    public AmplitudeSampler(MainActivity activity) {
        this.activity = activity;
    }

    public final void resetRecording() {
        MainActivity activity = this.activity;
        activity.isPaused = false;
        activity.currentMode = 0;
        // 32768 starts the minimum search above any 16-bit amplitude.
        activity.bufferSize = 32768;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        int mode = activity.currentMode;
        if (mode < 50) {
            activity.currentMode = mode + 1;
            activity.sampleCount = activity.recorder.getMaxAmplitude();
        }
        int updatedMode = activity.currentMode;
        // keep the smallest non-zero amplitude seen after the first samples
        if (updatedMode > 10 && updatedMode < 50) {
            int buffer = activity.bufferSize;
            int sample = activity.sampleCount;
            if (buffer > sample && sample != 0) {
                activity.bufferSize = sample;
            }
        }
        AmplitudeSampler pollRunnable = activity.pollRunnable;
        // The 50th sample ends calibration, and the task stops reposting itself.
        if (updatedMode == 50) {
            if (!activity.isPaused) {
                if (activity.bufferSize < 10) {
                    activity.bufferSize = 10;
                }
                // The minimum is raised to at least 10, then scaled by 5/3; for example, 30
                // becomes 50.
                activity.bufferSize = activity.bufferSize * 5 / 3;
                activity.isChartReset = true;
                activity.isPaused = true;
                activity.currentMode = 100;
                SharedPreferences.Editor editor = activity.prefs.edit();
                editor.putString("", String.valueOf(activity.isPortrait));
                editor.apply();
            }
            activity.threshold = activity.bufferSize;
            activity.dismissDialog();
            if (activity.isPollScheduled) {
                MeterUpdater stop = activity.stopRunnable;
                stop.phase = 0;
                stop.reset();
                activity.clearChart();
            }
            DosimFragment dosim = (DosimFragment) activity.pagerAdapter.instantiateItem(activity.viewPager, 0);
            activity.sampleCount = 0;
            dosim.updateDisplay(0, 0.0f);
            activity.isMeasuring = false;
            activity.handler.removeCallbacks(pollRunnable);
            activity.computeBarOffsets();
        } else {
            activity.handler.postDelayed(pollRunnable, 100L);
        }
    }
}
