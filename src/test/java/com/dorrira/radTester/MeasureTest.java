/*
 * Checks calibration, a measurement, stopping, the spectrum and recalibrating, each through the
 * Runs helpers on an activity from calibrated(). A measurement must count only readings above the
 * threshold and show the dose, the ring's progress and colour, and the stats. The spectrum test
 * checks that counted readings become chart entries and axis labels.
 */
package com.dorrira.radTester;

import static com.dorrira.radTester.Runs.*;
import static org.junit.Assert.*;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.HeadsetSensor;
import ui.fragment.SpectrumFragment;

/**
 * Jobs 4, 5, 6 and 10: calibration, measuring, the spectrum and calibrating again.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureTest {
    @Test
    public void calibrationSetsTheThresholdAndClosesTheDialog() {
        MainActivity activity = calibrated();
        assertEquals(50, activity.threshold);
        assertFalse(dialog().isShowing());
        assertFalse(activity.isCalibrating);
        assertEquals("50", stats(activity)[4]);
    }

    @Test
    public void startCountsReadingsAboveTheThresholdAndStopReleasesTheRecorder() {
        MainActivity activity = calibrated();
        // Two of four readings pass the threshold of 50.
        measure(activity, 100, 20, 50, 5000);
        assertEquals(2, activity.peakCount);
        // 2 counts in under 30 s are a dose of 4; times the sensitivity 0.275 gives 1.1.
        assertEquals("1.1", dosim(activity).binding.doseText.getText().toString());
        // A dose of 1.1 gives progress 11 and falls in the yellow band, as 2.5 does in RulesTest.
        assertEquals(11, dosim(activity).binding.progressBar.progress);
        assertEquals(Color.YELLOW, dosim(activity).binding.progressBar.progressPaint.getColor());
        assertArrayEquals(new String[] {"00:00:00", "4.0", "2", "5000", "50"}, stats(activity));

        // measure pressed start once already; this second press stops.
        click(activity, R.id.btn_start);
        assertNull(activity.recorder);
        // A reading above the threshold after the stop must not be counted, so the count stays 2.
        HeadsetSensor.feed(100);
        idle(1000);
        assertEquals(2, activity.peakCount);
    }

    @Test
    public void countedReadingsFillTheSpectrumBins() {
        MainActivity activity = calibrated();
        // With the threshold 50, 100 passes the first bound, 90, and stays under 110, landing in
        // bin 1; 5000 passes every bound and lands in the last bin, 24.
        measure(activity, 100, 5000);
        assertEquals(1, activity.levelCounts[1]);
        assertEquals(1, activity.levelCounts[24]);
        SpectrumFragment spectrum = spectrum(activity);
        // One entry per bin, 25 in all, the last holding the single count of 5000.
        assertEquals(25, spectrum.mainDataSet.values.size());
        assertEquals(1.0f, spectrum.mainDataSet.values.get(24).value, 0.0f);
        XAxis xAxis = ((BarChart) spectrum.binding.second).getXAxis();
        assertEquals("50", xAxis.valueFormatter.getFormattedValue(0));
        assertEquals(">2000", xAxis.valueFormatter.getFormattedValue(24));
    }

    @Test
    public void startMenuCalibratesAgain() {
        MainActivity activity = calibrated();
        // Ten low readings, then forty of 60; with 60 as the smallest counted reading the
        // threshold becomes 100, twice what calibrated() gets from 30.
        for (int i = 1; i <= 50; i++) {
            HeadsetSensor.feed(i > 10 ? 60 : 1);
        }
        menu(activity, R.id.menu_start);
        assertTrue(dialog().isShowing());
        // Five seconds let the calibration finish and close its dialog, as in calibrated().
        idle(5000);
        assertEquals(100, activity.threshold);
        assertFalse(dialog().isShowing());
    }
}
