package app.tester;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.github.mikephil.charting.charts.BarChart;
import com.dorrira.radTester.MainActivity;

import ui.fragment.ChartMarkerView;
import ui.fragment.DosimFragment;
import ui.fragment.SpectrumFragment;

/**
 * Applies the values from the settings dialog fields to the activity and refreshes both pages.
 */
public final class SettingsDialogListener implements DialogInterface.OnClickListener {

    public final EditText sizeField;
    public final MainActivity activity;
    public final EditText scaleField;
    public final EditText maxField;

    public SettingsDialogListener(MainActivity activity, EditText sizeField, EditText scale, EditText max) {
        this.activity = activity;
        this.sizeField = sizeField;
        this.scaleField = scale;
        this.maxField = max;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Empty or non-numeric text in any field applies nothing.
        int size;
        float scale;
        float max;
        try {
            size = Integer.parseInt(sizeField.getText().toString());
            scale = Float.parseFloat(scaleField.getText().toString());
            max = Float.parseFloat(maxField.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        // A change to any of the three values restarts the meter from phase 0, so old counts are
        // not mixed with new settings. The maximum is compared as the dialog shows barScale.
        if (max != (int) (activity.barScale * 5000.0f) || size != activity.threshold || scale != activity.sensitivity) {
            MeterUpdater meter = activity.stopRunnable;
            meter.reset();
            meter.phase = 0;
        }
        activity.sensitivity = scale;
        if (max > 0.0f) {
            SpectrumFragment spectrum = (SpectrumFragment) activity.pagerAdapter.instantiateItem(activity.viewPager, 1);
            // Only a maximum of exactly 2000 keeps the axis formatter and the chart marker
            // enabled.
            if (max != 2000.0f) {
                spectrum.setAxisFormatter(false);
                spectrum.setMarkerVisible(false);
                activity.showMessageDialog(2131820746, true);
            } else {
                spectrum.setAxisFormatter(true);
                if ((ChartMarkerView) ((BarChart) spectrum.binding.second).getMarker() == null) {
                    spectrum.setMarkerVisible(true);
                }
            }
            // The maximum is clamped to 500..5000, so barScale stays in 0.1..1; for example, 2000
            // gives 0.4.
            if (max < 500.0f) {
                max = 500.0f;
            } else if (max > 5000.0f) {
                max = 5000.0f;
            }
            activity.barScale = max / 5000.0f;
            activity.computeBarOffsets();
        }
        DosimFragment dosim = (DosimFragment) activity.pagerAdapter.instantiateItem(activity.viewPager, 0);
        float avg = activity.averageLevel;
        dosim.updateDisplay(activity.peakCount, avg);
        // The threshold is taken only if it lies in 1..32767; zero, negative or larger values keep
        // the old one.
        if (size > 0 && size < 32768) {
            activity.threshold = size;
            activity.isChartReset = true;
            activity.isPaused = true;
            activity.currentMode = 100;
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putString("", String.valueOf(activity.isPortrait));
            editor.apply();
        }
    }
}
