/*
 * Dialog button handler that cancels the dialog when its kind is 0 and does nothing for any other
 * kind.
 */
package app.tester;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    public final int kind;

    public CancelClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                dialog.cancel();
                break;
            default:
                break;
        }
    }
}
