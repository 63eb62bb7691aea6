/*
 * Fragment for the dosimetry page, reading all its figures from the MainActivity instance.
 * onCreateView inflates fragment_dosim, checks each required child in turn, and throws with the
 * name of the first missing one. It then builds a DosimBinding, sets the static labels and calls
 * updateDisplay. updateDisplay formats the time since the activity's lastStartTime into the stats
 * text and stores elapsed seconds and hours back on the activity, where computeCountsPerMinute
 * reads them. Every method here that uses the activity throws NullPointerException when
 * getInstance returns null.
 */
package ui.fragment;

import bindings.ControlsBindings;

import databinding.DosimBinding;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.dorrira.radTester.CircularProgressBar;
import com.dorrira.radTester.MainActivity;
import com.dorrira.radTester.R;

import java.util.Objects;

public class DosimFragment extends Fragment {
    public DosimBinding binding;

    /**
     * The elapsedSeconds field is set by updateDisplay. Before 30 seconds the
     * result is twice the count; from then on it is counts per minute rounded down to one decimal,
     * for example 45 counts over 90 seconds gives 30.0.
     */
    public static float computeCountsPerMinute(int peakCount) {
        MainActivity activity = MainActivity.getInstance();
        Objects.requireNonNull(activity);
        long activeSeconds = activity.elapsedSeconds;

        // elapsedSeconds keeps its last value while lastStartTime is 0, because updateDisplay does
        // not reset it in that case.
        if (activeSeconds > 29L) {
            // Float division turns seconds into minutes. For example, 100 counts over 45 s gives
            // 100 / 0.75 = 133.33, which roundTo cuts to 133.3.
            float cpm = peakCount / (activeSeconds / 60.0f);
            return (float) roundTo(1, cpm);
        }

        return 2 * peakCount;
    }


    /**
     * Cuts toward negative infinity instead of rounding to nearest. Precision 2 turns 1.239 into
     * 1.23, and precision 1 turns -1.21 into -1.3. Any precision other than 1 or 2 returns 0.0.
     */
    public static double roundTo(int precision, float value) {
        double factor;

        switch (precision) {
            case 1:
                factor = 10.0;
                break;
            case 2:
                factor = 100.0;
                break;
            default:
                return 0.0;
        }

        return Math.floor(value * factor) / factor;
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d("FragmentDosim", "onViewCreated: Called");
    }

    /**
     * Also stores the elapsed seconds and whole hours in elapsedSeconds and elapsedHours, which
     * computeCountsPerMinute reads, so it must run before dose is computed.
     */
    public final void updateDisplay(int peakCount, float avgLevel) {
        MainActivity activity = MainActivity.getInstance();
        Objects.requireNonNull(activity);

        String timeText;
        // A lastStartTime of 0 means no start has been recorded; the zero time is shown, and
        // elapsedSeconds and elapsedHours are left as they were.
        if (activity.lastStartTime == 0L) {
            timeText = "00:00:00";
        } else {
            // Milliseconds become whole seconds, with the remainder dropped.
            long totalSeconds = (System.currentTimeMillis() - activity.lastStartTime) / 1000L;
            activity.elapsedSeconds = totalSeconds;

            // For example, 3725 s gives 62 minutes and 5 seconds, which gives 1 hour, and then 62
            // % 60 = 2 minutes, so the text is "01:02:05".
            long minutes = totalSeconds / 60L;
            activity.elapsedHours = minutes / 60L;
            long seconds = totalSeconds % 60L;
            // Minutes are reduced only after hours were taken from the full minute count; in the
            // other order, hours would always be 0.
            minutes %= 60L;

            String sec = Long.toString(seconds);
            // Each part is padded to two digits. Hours above 99 print with more digits, for
            // example "100".
            if (seconds < 10L) sec = "0" + seconds;
            String min = Long.toString(minutes);
            if (minutes < 10L) min = "0" + minutes;

            String hrs = Long.toString(activity.elapsedHours);
            if (activity.elapsedHours < 10L) hrs = "0" + activity.elapsedHours;

            timeText = hrs + ":" + min + ":" + sec;
        }

        // A stored threshold of exactly 32768 is shown as 0; any other value is shown as stored.
        int displayThreshold = (activity.threshold == 32768) ? 0 : activity.threshold;
        // The arguments go in this order: time, average, peak count, last reading, threshold. A
        // type that does not match a placeholder in dosimetry_content makes format throw.
        String content = String.format(
                getString(R.string.dosimetry_content),
                timeText,
                avgLevel,
                peakCount,
                activity.lastReading,
                displayThreshold
        );
        ((TextView) binding.stats.first).setText(content);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dosim, container, false);
        // id always names the lookup in progress, so the exception after the chain can name the
        // first view that was not found.
        int id = R.id.dosimChart;
        View subview = ViewBindings.findChildViewById(root, R.id.dosimChart);

        if (subview != null) {
            id = R.id.dosimChart_title;
            // The title and subtitle are looked up inside the chart subview, not under the root.
            TextView chartTitle = ViewBindings.findChildViewById(subview, R.id.dosimChart_title);

            if (chartTitle != null) {
                id = R.id.dosimChart_subtitle;
                TextView chartSubtitle = ViewBindings.findChildViewById(subview, R.id.dosimChart_subtitle);

                if (chartSubtitle != null) {
                    // The cast expects dosimChart to be a LinearLayout in the layout; any other
                    // type throws ClassCastException.
                    LinearLayout chartContainer = (LinearLayout) subview;
                    ControlsBindings chartBinding = new ControlsBindings(chartTitle, 20, chartSubtitle);

                    id = R.id.dosimData;
                    CircularProgressBar dosimData = ViewBindings.findChildViewById(root, R.id.dosimData);

                    if (dosimData != null) {
                        id = R.id.dosimTime;
                        TextView dosimTime = ViewBindings.findChildViewById(root, R.id.dosimTime);

                        if (dosimTime != null) {
                            id = R.id.dosimUSV;
                            TextView dosimUSV = ViewBindings.findChildViewById(root, R.id.dosimUSV);

                            if (dosimUSV != null) {
                                id = R.id.dosimUSH;
                                TextView dosimUSH = ViewBindings.findChildViewById(root, R.id.dosimUSH);

                                if (dosimUSH != null) {
                                    RelativeLayout fragmentRoot = (RelativeLayout) root;
                                    // binding must be set before updateDisplay, which writes
                                    // through it. updateDisplay therefore works only between this
                                    // point and onDestroyView.
                                    binding = new DosimBinding(fragmentRoot, chartBinding, dosimData, dosimTime, dosimUSV, dosimUSH);

                                    MainActivity activity = MainActivity.getInstance();
                                    Objects.requireNonNull(activity);

                                    // The label order is dose, average, peak, count, threshold,
                                    // and it must match the placeholders in dosim_ui_labels.
                                    String formattedLabels = String.format(
                                            getString(R.string.dosim_ui_labels),
                                            getString(R.string.dose),
                                            getString(R.string.average),
                                            getString(R.string.peak),
                                            getString(R.string.count),
                                            getString(R.string.threshold)
                                    );
                                    float avg = activity.averageLevel;

                                    // Fills the stats at once, so the page shows current values as
                                    // soon as it appears.
                                    updateDisplay(activity.peakCount, avg);

                                    ((TextView) binding.stats.second).setText(formattedLabels);

                                    return binding.root;
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName gives the full package-qualified name of the id, which ends the message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }


    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view; dropping the binding stops it from holding the
        // destroyed views.
        binding = null;
        Log.d("FragmentDosim", "onDestroyView: Called");
    }
}
