package views;

import android.widget.Button;

/**
 * The button bar's binding: its start button.
 */
public final class MainBindings {
    public final Button button;

    public MainBindings(Button button) {
        // Kept as passed in; a null button is stored as it is.
        this.button = button;
    }
}
