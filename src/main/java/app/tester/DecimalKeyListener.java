package app.tester;

import android.text.method.DigitsKeyListener;

/**
 * Lets digits and one decimal point into a field.
 */
public final class DecimalKeyListener extends DigitsKeyListener {
    public DecimalKeyListener() {
        // No sign and one decimal point, so a minus sign is never accepted.
        super(false, true);
    }
}
