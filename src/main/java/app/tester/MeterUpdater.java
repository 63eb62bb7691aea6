/*
 * Drives the dose meter as a task that re-posts itself on the activity's handler every 100 ms, or
 * every second in phase 2. The first run after a reset only starts the session. Each later phase-1
 * run reads the recorder's maximum amplitude. A reading above the threshold adds a peak,
 * recomputes counts per minute and the level, and goes into a 25-bin histogram. Every phase-1 run
 * then rebuilds the spectrum chart from the bin counts, refreshes the dose display every maxBars
 * runs and updates the dose label.
 */
package app.tester;

import android.graphics.Color;
import android.os.Handler;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.dorrira.radTester.CircularProgressBar;
import com.dorrira.radTester.MainActivity;

import ui.fragment.DosimFragment;
import ui.fragment.EmptyAxisFormatter;
import ui.fragment.SpectrumFragment;

import java.util.ArrayList;
import java.util.Objects;

public final class MeterUpdater extends HandlerTask {

    public final MainActivity activity;
    /**
     * Dose level in the current unit as returned by computeLevel; 0 after a reset.
     */
    public float level;
    /**
     * Position on the progress scale derived from level by updateProgress; it can exceed 100.
     */
    public int progress;
    public String doseLabel;
    /**
     * Phase-1 runs since the last full display refresh, set back to 0 on reaching maxBars.
     */
    public int sampleCount;
    /**
     * 0 means the next run starts a session and 1 means counting. Any other value skips the
     * per-run work, and 2 also slows re-posting to one second.
     */
    public int phase;

    public MeterUpdater(MainActivity activity) {
        this.activity = activity;
        this.level = 0.0f;
        this.progress = 0;
        this.sampleCount = 0;
        this.phase = 0;
    }

    /**
     * Converts counts per minute to the display unit. Mode 1 multiplies by sensitivity. Mode 2
     * floors that product at 0.1 and scales it by 100. Any other mode yields 0.1. Example with
     * sensitivity 0.02: 20 cpm gives 0.4 in mode 1 and 40 in mode 2, while 2 cpm gives 0.1 and 10.
     */
    public final float computeLevel(float sample) {
        int mode = activity.unitMode;
        float minimum = 0.1f;
        float value;
        if (mode == 1) {
            value = activity.sensitivity * sample;
            if (value < 0.1f) {
                return minimum;
            }
        } else {
            if (mode != 2) {
                return minimum;
            }
            float scaled = activity.sensitivity * sample;
            value = (scaled < 0.1f ? 0.1f : scaled) * 100.0f;
            if (value < 0.1f) {
                return minimum;
            }
        }
        minimum = value;
        return minimum;
    }

    /**
     * Returns the meter to the start of a session: phase 0, no peaks, zero level, progress and run
     * count. The histogram and label are left as they are.
     */
    public final void reset() {
        this.progress = 0;
        this.activity.peakCount = 0;
        this.level = 0.0f;
        this.sampleCount = 0;
        this.phase = 0;
    }

    public final void updateProgress() {
        int mode = activity.unitMode;
        float levelValue;
        if (mode == 1) {
            levelValue = this.level;
        } else if (mode == 2) {
            levelValue = this.level / 100.0f;
        } else {
            levelValue = 0.0f;
        }
        // Examples in mode 1: level 1.2 gives progress 12, 4 gives 35 and 40 gives 60. In mode 2
        // the level is first divided by 100, so 400 maps like 4.
        double levelDouble = (double) levelValue;
        // piecewise mapping of the level onto the progress scale
        this.progress = levelDouble <= (double) 2.5f ? (int) Math.floor(levelValue * 10.0f)
                : levelDouble <= (double) 10.0f ? (int) Math.floor(levelDouble * 2.5d) + 25
                : 50 + ((int) (levelDouble * 0.25d));
        DosimFragment dosim = (DosimFragment) activity.pagerAdapter.instantiateItem(activity.viewPager, 0);
        int shown = this.progress;
        dosim.binding.progressBar.setProgress(shown);
        int current = this.progress;
        CircularProgressBar bar = CircularProgressBar.getInstance();
        Objects.requireNonNull(bar);
        String colorName;
        int parseColor;
        // The circular bar's colour steps by share of its maximum: green up to 10%, yellow to 25%,
        // orange to 50%, red to 75% and purple above that. With a maximum of 100, progress 30 is
        // orange.
        if (current <= (int) ((double) bar.getMaxProgress() * 0.1d)) {
            colorName = "green";
            parseColor = Color.parseColor(colorName);
        } else if (current <= (int) ((double) bar.getMaxProgress() * 0.25d)) {
            colorName = "yellow";
            parseColor = Color.parseColor(colorName);
        } else if (current <= (int) ((double) bar.getMaxProgress() * 0.5d)) {
            parseColor = Color.rgb(255, 165, 0);
        } else {
            colorName = current <= (int) ((double) bar.getMaxProgress() * 0.75d) ? "red" : "purple";
            parseColor = Color.parseColor(colorName);
        }
        bar.setProgressColor(parseColor);
    }

    @Override
    public final void run() {
        DosimFragment dosim = (DosimFragment) activity.pagerAdapter.instantiateItem(activity.viewPager, 0);
        // The reading is also stored on the activity, which is where the histogram loop below
        // reads it.
        int amplitude = activity.lastReading = activity.recorder.getMaxAmplitude();
        int currentPhase = this.phase;
        if (currentPhase != 0) {
            if (currentPhase == 1) {
                if (amplitude > activity.threshold) {
                    // Each reading above the threshold counts as one peak. The new counts per
                    // minute become the activity's average and, through computeLevel, this meter's
                    // level.
                    this.level = computeLevel(activity.averageLevel = DosimFragment.computeCountsPerMinute(++activity.peakCount));
                    updateProgress();
                    if (this.progress > 100) {
                        this.doseLabel = "You're already dead";
                    }
                    float avg = activity.averageLevel;
                    dosim.updateDisplay(activity.peakCount, avg);
                    // count the sample in the first bucket whose bound it does not exceed
                    for (int index = 0; index < 25; index++) {
                        int sample = activity.lastReading;
                        int[] barOffsets = activity.barOffsets;
                        int offset = barOffsets[index];
                        int[] histogram = activity.histogramSums;
                        int[] counts = activity.levelCounts;
                        if (sample <= offset) {
                            counts[index]++;
                            histogram[index] += sample;
                            break;
                        }
                        // This check runs on each pass, so a reading at or above the last bound
                        // goes to bin 24 once it misses the current bin. Example with bounds 100,
                        // 200 … 2500: 150 lands in bin 1 and 3000 in bin 24.
                        if (sample >= barOffsets[24]) {
                            counts[24]++;
                            histogram[24] += sample;
                            break;
                        }
                    }
                }
                // The spectrum chart is rebuilt on every phase-1 run, even when no new peak was
                // counted.
                SpectrumFragment spectrum = (SpectrumFragment) activity.pagerAdapter.instantiateItem(activity.viewPager, 1);
                int[] counts = activity.levelCounts;
                ArrayList entries = new ArrayList();
                spectrum.lastIndex = 0;
                while (true) {
                    int index = spectrum.lastIndex;
                    if (index >= counts.length) {
                        break;
                    }
                    float value = (float) counts[index];
                    // Each bin becomes one bar, with its count as the value and its bin number as
                    // the x index.
                    Entry entry = new BarEntry();
                    entry.data = null;
                    entry.value = value;
                    entry.index = index;
                    entries.add(entry);
                    spectrum.lastIndex++;
                }
                BarDataSet dataSet = spectrum.mainDataSet;
                dataSet.values = entries;
                dataSet.calcMinMax();
                BarDataSet[] dataSets = {spectrum.mainDataSet, spectrum.savedDataSet};
                BarData barData = new BarData();
                barData.yMax = -Float.MAX_VALUE;
                barData.yMin = Float.MAX_VALUE;
                barData.xMax = -Float.MAX_VALUE;
                barData.xMin = Float.MAX_VALUE;
                barData.leftMax = -Float.MAX_VALUE;
                barData.leftMin = Float.MAX_VALUE;
                barData.rightMax = -Float.MAX_VALUE;
                barData.rightMin = Float.MAX_VALUE;
                ArrayList dataSetList = new ArrayList();
                for (int index = 0; index < 2; index++) {
                    dataSetList.add(dataSets[index]);
                }
                barData.dataSets = dataSetList;
                barData.init();
                barData.barWidth = 0.85f;
                ((BarChart) spectrum.binding.second).setData(barData);
                ((BarChart) spectrum.binding.second).setFitBars(true);
                spectrum.mainDataSet.valueFormatter = new EmptyAxisFormatter(1);
                ((BarChart) spectrum.binding.second).invalidate();
                int count = ++this.sampleCount;
                // The full dose display is refreshed once every maxBars runs; the progress bar is
                // updated only once elapsedSeconds exceeds 29.
                if (count >= activity.maxBars) {
                    float dose = activity.averageLevel = DosimFragment.computeCountsPerMinute(activity.peakCount);
                    // Before 30 elapsed seconds the refresh updates only the count and average,
                    // and the level changes only when a peak is counted.
                    if (activity.elapsedSeconds > 29L) {
                        this.level = computeLevel(dose);
                        updateProgress();
                    }
                    float averageNow = activity.averageLevel;
                    dosim.updateDisplay(activity.peakCount, averageNow);
                    this.sampleCount = 0;
                }
                float levelNow = this.level;
                String text;
                // Levels at or below 0.1 are shown as a floor label for the current unit. Past the
                // end of the progress scale the warning set with the count stays.
                if (this.progress <= 100) {
                    if (levelNow > 0.1f) {
                        int mode = activity.unitMode;
                        if (mode == 1) {
                            text = Float.toString((float) DosimFragment.roundTo(2, levelNow));
                            this.doseLabel = text;
                        } else if (mode == 2) {
                            // Mode 2 truncates to an integer, so 42.7 shows as 42.
                            text = Integer.toString((int) levelNow);
                            this.doseLabel = text;
                        }
                    } else {
                        int mode = activity.unitMode;
                        if (mode == 1) {
                            text = "< 0.1";
                            this.doseLabel = text;
                        } else if (mode == 2) {
                            text = "< 10";
                            this.doseLabel = text;
                        }
                    }
                }
                String label = this.doseLabel;
                dosim.binding.doseText.setText(label);
            }
        } else {
            // Starting a session records the start time, redraws the progress from the zeroed
            // level and clears the chart; counting begins on the next run.
            this.phase = 1;
            activity.lastStartTime = System.currentTimeMillis();
            updateProgress();
            activity.clearChart();
        }
        int nextPhase = this.phase;
        MeterUpdater meter = activity.meterTask;
        Handler handler;
        long delay;
        // Every path re-posts the activity's meter task, so the loop continues until the task is
        // removed from the handler.
        if (nextPhase != 2) {
            handler = activity.handler;
            delay = 100L;
        } else {
            handler = activity.handler;
            delay = 1000L;
        }
        handler.postDelayed(meter, delay);
    }
}
