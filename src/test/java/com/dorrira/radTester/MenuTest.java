/*
 * Drives each options-menu item through Robolectric and checks its effect on the activity's
 * fields, the dosimetry page, the spectrum chart and the latest dialog. settings opens the
 * settings dialog, fills its three fields and presses OK. Tests that need counts to keep, convert,
 * save or clear run a measurement first.
 */
package com.dorrira.radTester;

import static com.dorrira.radTester.Runs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.text.SpannedString;
import android.text.method.NumberKeyListener;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.github.mikephil.charting.charts.BarChart;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ui.fragment.SpectrumFragment;

/**
 * Jobs 7, 8, 9, 11, 12 and 13: the menus.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private static void settings(MainActivity activity, String threshold, String sensitivity, String barWidth) {
        menu(activity, R.id.menu_set_level);
        // Children 1, 3 and 5 of the dialog's layout are the threshold, sensitivity and bar-width
        // fields; these lines depend on that order.
        LinearLayout fields = (LinearLayout) shadowOf(dialog()).getView();
        ((EditText) fields.getChildAt(1)).setText(threshold);
        ((EditText) fields.getChildAt(3)).setText(sensitivity);
        ((EditText) fields.getChildAt(5)).setText(barWidth);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before any assert reads it.
        idle(0);
    }

    @Test
    public void settingsApplyThresholdSensitivityAndBarWidth() {
        MainActivity activity = calibrated();
        BarChart chart = (BarChart) spectrum(activity).binding.second;
        settings(activity, "200", "0.5", "1000");
        assertEquals(200, activity.threshold);
        assertEquals(0.5f, activity.sensitivity, 0.0f);
        // The bar scale is the width over 5000: 1000 gives 0.2 and 2000 gives 0.4.
        assertEquals(0.2f, activity.barScale, 0.0f);
        // At width 1000 the first label is blank, the marker is gone and a message says the labels
        // are off; width 2000 brings both back.
        assertEquals("", chart.getXAxis().valueFormatter.getFormattedValue(0));
        assertNull(chart.getMarker());
        assertEquals(activity.getString(R.string.msg_labels_off), message());

        // 40000 is above 32767, the largest threshold RulesTest shows being taken, so the
        // threshold stays 200 while the bar width still applies.
        settings(activity, "40000", "0.5", "2000");
        assertEquals(200, activity.threshold);
        assertEquals("50", chart.getXAxis().valueFormatter.getFormattedValue(0));
        assertNotNull(chart.getMarker());
    }

    @Test
    public void settingsTakeADecimalPointKeepTheCountsWhenUnchangedAndRejectAnEmptyField() {
        MainActivity activity = calibrated();
        measure(activity, 100, 100);
        menu(activity, R.id.menu_set_level);
        EditText sensitivity = (EditText) ((LinearLayout) shadowOf(dialog()).getView()).getChildAt(3);
        // A null result from filter means the sensitivity field accepts "." typed after "0" as it
        // is.
        assertNull(((NumberKeyListener) sensitivity.getKeyListener()).filter(".", 0, 1, new SpannedString("0"), 1, 1));
        // Pressing OK with nothing changed must leave the two counts from the measurement.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(2, activity.peakCount);

        // An empty threshold field rejects the whole dialog: threshold, sensitivity and bar scale
        // all keep their earlier values, even though the other two fields hold new ones.
        settings(activity, "", "0.5", "1000");
        assertEquals(50, activity.threshold);
        assertEquals(0.275f, activity.sensitivity, 0.0f);
        assertEquals(0.4f, activity.barScale, 0.0f);
    }

    @Test
    public void toggleSwapsTheUnitInValuesUnitTextAndMenuTitle() {
        MainActivity activity = calibrated();
        menu(activity, R.id.menu_toggle_mode);
        // Mode 2 is μR/h; the menu title then names the unit the next press switches to.
        assertEquals(2, activity.unitMode);
        assertEquals("μR/h", dosim(activity).binding.unitText.getText().toString());
        Toolbar toolbar = activity.findViewById(R.id.fab);
        assertEquals("Dose unit: μSv/h", toolbar.getMenu().findItem(R.id.menu_toggle_mode).getTitle().toString());
        // 2 counts make 1.1 μSv/h, shown as 110 μR/h.
        measure(activity, 100, 100);
        assertEquals("110", dosim(activity).binding.doseText.getText().toString());

        menu(activity, R.id.menu_toggle_mode);
        assertEquals("μSv/h", dosim(activity).binding.unitText.getText().toString());
        assertEquals("Dose unit: μR/h", toolbar.getMenu().findItem(R.id.menu_toggle_mode).getTitle().toString());
    }

    @Test
    public void rotateTurnsTheScreenAndTheNextStartRestoresIt() {
        MainActivity activity = open();
        menu(activity, R.id.menu_rotate_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, activity.getRequestedOrientation());
        // A newly opened activity already takes the reversed orientation, so the choice outlives
        // the activity.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, open().getRequestedOrientation());
        menu(activity, R.id.menu_rotate_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // Turning back makes the next activity portrait as well.
        assertTrue(open().isPortrait);
    }

    @Test
    public void invertFlipsTheFlag() {
        MainActivity activity = open();
        menu(activity, R.id.menu_invert);
        assertTrue(activity.isInverted);
        menu(activity, R.id.menu_invert);
        assertFalse(activity.isInverted);
    }

    @Test
    public void saveKeepsTheSpectrumAndRestartsTheCounts() {
        MainActivity activity = calibrated();
        measure(activity, 100, 100);
        SpectrumFragment spectrum = spectrum(activity);
        menu(activity, R.id.menu_save);
        assertEquals(25, spectrum.savedDataSet.values.size());
        // measure put both readings of 100 in bin 1, so the saved entry 1 is 2.
        assertEquals(2.0f, spectrum.savedDataSet.values.get(1).value, 0.0f);
        // The data store's map keeps the saved counts array under "energyInd1", with bin 1 at 2.
        assertEquals(2, ((int[]) ((HashMap) activity.dataStore.value).get("energyInd1"))[1]);
        // Saving restarts the live counts from zero.
        assertEquals(0, activity.levelCounts[1]);
    }

    @Test
    public void clearEmptiesBothSetsAndTheChart() {
        MainActivity activity = calibrated();
        measure(activity, 100, 100);
        SpectrumFragment spectrum = spectrum(activity);
        menu(activity, R.id.menu_save);
        menu(activity, R.id.menu_clear);
        assertTrue(spectrum.savedDataSet.values.isEmpty());
        assertTrue(spectrum.mainDataSet.values.isEmpty());
        // Clearing leaves the chart with no data at all, as BarChart.clear sets it to null.
        assertNull(((BarChart) spectrum.binding.second).data);
    }
}
