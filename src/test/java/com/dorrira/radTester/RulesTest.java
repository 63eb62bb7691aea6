/*
 * Checks the arithmetic and rules behind the other tests mostly by calling the code on an opened
 * activity directly rather than through the screen. The cases cover the level floor per unit, the
 * progress scale and its colours, counts per minute and rounding, bar offsets, which bin a reading
 * lands in, the calibration floor, the settings' clamps, axis labels, and how clearing the view
 * model disposes its items.
 */
package com.dorrira.radTester;

import static com.dorrira.radTester.Runs.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.EditText;

import app.tester.MeterUpdater;
import app.tester.SettingsDialogListener;
import app.viewmodel.ResettableViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.HeadsetSensor;
import support.Disposable;
import ui.fragment.DecimalAxisFormatter;
import ui.fragment.DosimFragment;

/**
 * The rules the jobs rest on: units, the progress scale and its colours, the dose, the bins, the
 * threshold, the settings' clamps and the spectrum's labels.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void levelHasAFloorInEachUnit() {
        // The level is the input times the sensitivity 0.275: 10 gives 2.75, while 0.2 gives
        // 0.055, which is raised to the floor 0.1.
        MeterUpdater meter = open().meterTask;
        assertEquals(0.1f, meter.computeLevel(0.2f), 0.0f);
        assertEquals(2.75f, meter.computeLevel(10.0f), 1e-5f);
        meter.activity.unitMode = 2;
        // Mode 2 multiplies by 100: 0.055 becomes 5.5 and is raised to the floor 10, and 2.75
        // becomes 275.
        assertEquals(10.0f, meter.computeLevel(0.2f), 1e-4f);
        assertEquals(275.0f, meter.computeLevel(10.0f), 1e-3f);
        meter.activity.unitMode = 3;
        // In mode 3 the level is 0.1 even for an input of 10.
        assertEquals(0.1f, meter.computeLevel(10.0f), 0.0f);
    }

    @Test
    public void progressFollowsThePiecewiseScaleAndColourBands() {
        MeterUpdater meter = open().meterTask;
        float[] levels = {0.5f, 2.5f, 4.0f, 100.0f, 400.0f};
        // Up to 2.5 the progress is ten times the level; past it the scale is flatter, so 4 gives
        // 35, 100 gives 75 and 400 gives 150, past the maximum.
        int[] progress = {5, 25, 35, 75, 150};
        int[] colours = {Color.GREEN, Color.YELLOW, Color.rgb(255, 165, 0), Color.RED, Color.parseColor("purple")};
        for (int i = 0; i < levels.length; i++) {
            meter.level = levels[i];
            meter.updateProgress();
            assertEquals(progress[i], meter.progress);
            assertEquals(colours[i], CircularProgressBar.getInstance().progressPaint.getColor());
        }
        // The second unit is 100 times larger and is scaled back.
        meter.activity.unitMode = 2;
        // 400 μR/h is 4 μSv/h, which gives 35 as above.
        meter.level = 400.0f;
        meter.updateProgress();
        assertEquals(35, meter.progress);
    }

    @Test
    public void doseDoublesTheCountsBefore30SecondsThenGivesCountsPerMinute() {
        MainActivity activity = open();
        activity.elapsedSeconds = 29;
        // Under 30 s the count is doubled, 7 to 14; at 90 s, 45 counts over 1.5 minutes give 30;
        // at 45 s, 10 over 0.75 minutes gives 13.33, kept as 13.3.
        assertEquals(14.0f, DosimFragment.computeCountsPerMinute(7), 0.0f);
        activity.elapsedSeconds = 90;
        assertEquals(30.0f, DosimFragment.computeCountsPerMinute(45), 0.0f);
        activity.elapsedSeconds = 45;
        assertEquals(13.3f, DosimFragment.computeCountsPerMinute(10), 1e-5f);
        // Rounds down to the given places: 2.199 gives 2.19 and -1.21 gives -1.3.
        assertEquals(2.19, DosimFragment.roundTo(2, 2.199f), 1e-9);
        assertEquals(-1.3, DosimFragment.roundTo(1, -1.21f), 1e-9);
        assertEquals(0.0, DosimFragment.roundTo(3, 5.0f), 0.0);
    }

    @Test
    public void barOffsetsAreRunningTotals() {
        MainActivity activity = open();
        activity.computeBarOffsets();
        // Each offset adds to the one before: offsets 1 to 9 rise by 13107 each, and 10 to 24 by
        // 26214 each, so 203159 plus 14 times 26214 is 570155.
        assertEquals(58982, activity.barOffsets[0]);
        assertEquals(72089, activity.barOffsets[1]);
        assertEquals(176945, activity.barOffsets[9]);
        assertEquals(203159, activity.barOffsets[10]);
        assertEquals(570155, activity.barOffsets[24]);
    }

    @Test
    public void readingsLandInTheFirstBinWhoseBoundTheyDoNotPass() {
        MainActivity activity = calibrated();
        // With the threshold 50 the bounds are 90, 110, ... 830, 870.
        measure(activity, 90, 91, 850, 870, 5000);
        // 90 equals the first bound and stays in bin 0; 91 passes it and lands in bin 1.
        assertEquals(1, activity.levelCounts[0]);
        assertEquals(1, activity.levelCounts[1]);
        // 850 and 870 do not pass the last bound, 870, and 5000 passes all bounds, so all three
        // share bin 24, whose sum adds them.
        assertEquals(3, activity.levelCounts[24]);
        assertEquals(850 + 870 + 5000, activity.histogramSums[24]);
    }

    @Test
    public void calibrationRaisesASmallMinimumTo10() {
        // Fifty-one readings of 3: the smallest is raised to 10, giving 16, as 30 gives 50 in
        // calibrated(), both five thirds rounded down.
        for (int i = 0; i <= 50; i++) {
            HeadsetSensor.feed(3);
        }
        MainActivity activity = granted(true, true);
        // Five seconds let the calibration finish.
        idle(5000);
        assertEquals(16, activity.threshold);
    }

    @Test
    public void settingsClampTheBarWidthAndTakeThresholdsUpTo32767() {
        MainActivity activity = open();
        EditText threshold = new EditText(activity);
        EditText sensitivity = new EditText(activity);
        EditText barWidth = new EditText(activity);
        // Built directly on fresh fields, so onClick reads their text with no dialog shown.
        DialogInterface.OnClickListener listener = new SettingsDialogListener(activity, threshold, sensitivity, barWidth);
        sensitivity.setText("0.275");
        threshold.setText("32767");
        barWidth.setText("100");
        listener.onClick(null, 0);
        // 100 over 5000 is 0.02, raised to the floor 0.1.
        assertEquals(0.1f, activity.barScale, 0.0f);
        // 32767, the largest short value, is still taken.
        assertEquals(32767, activity.threshold);
        barWidth.setText("9000");
        listener.onClick(null, 0);
        // 9000 over 5000 is 1.8, capped at 1.0.
        assertEquals(1.0f, activity.barScale, 0.0f);
    }

    @Test
    public void spectrumLabelsMarkTheLastBinAndBlankARepeat() {
        MainActivity activity = open();
        DecimalAxisFormatter labels = new DecimalAxisFormatter(spectrum(activity));
        assertEquals("200", labels.getFormattedValue(3.0f));
        // The formatter blanks a label asked for twice in a row, so a repeated call on slot 3
        // gives "".
        assertEquals("", labels.getFormattedValue(3.0f));
        assertEquals(">2000", labels.getFormattedValue(24.0f));
        // Slot 24 is the last bin and is marked ">2000"; slot 25 is past it and gets no label.
        assertEquals("", labels.getFormattedValue(25.0f));
    }

    @Test
    public void clearingTheViewModelDisposesEachItemAndEmptiesTheStack() {
        ResettableViewModel model = new ResettableViewModel();
        boolean[] disposed = new boolean[2];
        // Each lambda records its dispose call in the array, so the assert can see both.
        model.items.elements = new Object[] {(Disposable) () -> disposed[0] = true, (Disposable) () -> disposed[1] = true};
        model.items.size = 2;
        model.onCleared();
        assertTrue(disposed[0] && disposed[1]);
        assertEquals(0, model.items.size);
        // Clearing also empties the slots, leaving null where the second item was.
        assertNull(model.items.elements[1]);
    }
}
