package bindings;

import android.view.View;

/**
 * A binding of two views; kind tells which layout they come from.
 */
public final class ControlsBindings {
    public final View first;
    public final int kind;
    public final View second;

    /**
     * Callers cast first and second to the layout's own views, such as a TextView or a BarChart.
     */
    public ControlsBindings(View first, int kind, View second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }
}
