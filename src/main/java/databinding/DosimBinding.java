package databinding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import bindings.ControlsBindings;

import com.dorrira.radTester.CircularProgressBar;

/**
 * The dosimetry page's binding: the stats pair, the progress ring and the status, dose and unit
 * texts.
 */
public final class DosimBinding {
    public final RelativeLayout root;
    /**
     * stats.first holds the stats text, one value a line: time, average, peak, count and
     * threshold.
     */
    public final ControlsBindings stats;
    /**
     * Tests read the progress and its colour straight from this ring.
     */
    public final CircularProgressBar progressBar;
    public final TextView statusText;
    public final TextView doseText;
    public final TextView unitText;

    public DosimBinding(RelativeLayout root, ControlsBindings stats, CircularProgressBar progressBar, TextView statusText, TextView doseText, TextView unitText) {
        this.root = root;
        this.stats = stats;
        this.progressBar = progressBar;
        this.statusText = statusText;
        this.doseText = doseText;
        this.unitText = unitText;
    }
}
