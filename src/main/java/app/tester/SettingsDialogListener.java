package app.tester;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.github.mikephil.charting.charts.BarChart;
import com.dorrira.radTester.MainActivity;

import ui.fragment.DosimFragment;
import ui.fragment.SpectrumFragment;

/**
 * Applies the values from the settings dialog fields to the activity and refreshes both pages.
 */
public final class SettingsDialogListener implements DialogInterface.OnClickListener {

    public final EditText thresholdField;
    public final MainActivity activity;
    public final EditText sensitivityField;
    public final EditText barWidthField;

    public SettingsDialogListener(MainActivity activity, EditText thresholdField, EditText sensitivityField, EditText barWidthField) {
        this.activity = activity;
        this.thresholdField = thresholdField;
        this.sensitivityField = sensitivityField;
        this.barWidthField = barWidthField;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Empty or non-numeric text in any field applies nothing.
        int threshold;
        float sensitivity;
        float barWidth;
        try {
            threshold = Integer.parseInt(thresholdField.getText().toString());
            sensitivity = Float.parseFloat(sensitivityField.getText().toString());
            barWidth = Float.parseFloat(barWidthField.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        // A change to any of the three values restarts the meter from phase 0, so old counts are
        // not mixed with new settings. The bar width is compared as the dialog shows it.
        if (barWidth != (int) (activity.barScale * 5000.0f) || threshold != activity.threshold || sensitivity != activity.sensitivity) {
            MeterUpdater meter = activity.meterTask;
            meter.reset();
            meter.phase = 0;
        }
        activity.sensitivity = sensitivity;
        if (barWidth > 0.0f) {
            SpectrumFragment spectrum = (SpectrumFragment) activity.pagerAdapter.instantiateItem(activity.viewPager, 1);
            // Only a bar width of exactly 2000 keeps the axis formatter and the chart marker
            // enabled.
            if (barWidth != 2000.0f) {
                spectrum.setAxisFormatter(false);
                spectrum.setMarkerVisible(false);
                activity.showMessageDialog(2131820746, true);
            } else {
                spectrum.setAxisFormatter(true);
                if (((BarChart) spectrum.binding.second).getMarker() == null) {
                    spectrum.setMarkerVisible(true);
                }
            }
            // The bar width is clamped to 500..5000, so barScale stays in 0.1..1; for example, 2000
            // gives 0.4.
            if (barWidth < 500.0f) {
                barWidth = 500.0f;
            } else if (barWidth > 5000.0f) {
                barWidth = 5000.0f;
            }
            activity.barScale = barWidth / 5000.0f;
            activity.computeBarOffsets();
        }
        DosimFragment dosim = (DosimFragment) activity.pagerAdapter.instantiateItem(activity.viewPager, 0);
        float avg = activity.averageLevel;
        dosim.updateDisplay(activity.peakCount, avg);
        // The threshold is taken only if it lies in 1..32767; zero, negative or larger values keep
        // the old one.
        if (threshold > 0 && threshold < 32768) {
            activity.threshold = threshold;
            activity.isThresholdSet = true;
            activity.isCalibrated = true;
            activity.calibrationStep = 100;
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putString("", String.valueOf(activity.isPortrait));
            editor.apply();
        }
    }
}
