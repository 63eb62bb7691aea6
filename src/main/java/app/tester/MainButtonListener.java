/*
 * Dispatches a view click by kind. Kind 0 toggles metering, kind 1 finishes the activity, and any
 * other kind builds and shows an info dialog. Starting clears the chart. Only when microphone
 * permission is not denied does it also mark the meter running, prepare the recorder if needed,
 * reset the meter task and post it on the activity's handler. Stopping resets the UI. The info
 * text joins string resources with an extra block chosen by the type of the fragment at the
 * pager's current position.
 */
package app.tester;

import androidx.fragment.app.Fragment;

import util.StatusChecker;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;

import com.dorrira.radTester.MainActivity;

import ui.fragment.DosimFragment;
import ui.fragment.SpectrumFragment;

public final class MainButtonListener implements View.OnClickListener {

    public final int kind;
    public final MainActivity activity;

    public MainButtonListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // isStarted is flipped after both branches, including when permission is denied
                // and no meter task is posted.
                if (activity.isStarted) {
                    activity.resetUi(false);
                } else {
                    activity.clearChart();
                    if (StatusChecker.isMicPermissionGranted(activity) != PackageManager.PERMISSION_DENIED) {
                        activity.isMeterRunning = true;
                        if (!activity.isRecording && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                            activity.prepareRecorder();
                        }
                        MeterUpdater meter = activity.meterTask;
                        // Reset puts the meter in phase 0, so its first run records the start time
                        // and clears the chart before any counting.
                        meter.reset();
                        activity.handler.post(meter);
                    }
                }
                activity.isStarted ^= true;
                break;
            case 1:
                activity.finish();
                break;
            default:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                SpannableStringBuilder text = new SpannableStringBuilder();
                text.append(activity.getString(2131820620));
                text.append("\n");
                text.append(" ");
                // The span covers only the single space appended just before it, which is drawn as
                // the rotate icon.
                text.setSpan(new ImageSpan(activity, android.R.drawable.ic_menu_rotate), text.length() - 1, text.length(), 0);
                text.append(activity.getString(2131820619));
                text.append("\n");
                int currentItem = activity.viewPager.getCurrentItem();
                // The returned fragment is only inspected for its type; if it is neither the
                // dosimeter nor the spectrum page, no page-specific lines are added.
                Fragment page = activity.pagerAdapter.createFragment(currentItem);
                Log.d("MainActivity", "onClickInfo: current fragment: " + page);
                int stringId;
                if (page instanceof DosimFragment) {
                    text.append(activity.getString(2131820752));
                    text.append("\n");
                    text.append(activity.getString(2131820608));
                    text.append("\n");
                    text.append(activity.getString(2131820607));
                    text.append("\n");
                    text.append(activity.getString(2131820730));
                    text.append("\n");
                    text.append(activity.getString(2131820733));
                    text.append("\n");
                    text.append(activity.getString(2131820731));
                    text.append("\n");
                    stringId = 2131820732;
                    text.append(activity.getString(stringId));
                } else if (page instanceof SpectrumFragment) {
                    text.append(activity.getString(2131820600));
                    text.append("\n");
                    text.append(activity.getString(2131820601));
                    text.append("\n");
                    stringId = 2131820745;
                    text.append(activity.getString(stringId));
                }
                builder.setMessage(text);
                builder.create().show();
                break;
        }
    }
}
