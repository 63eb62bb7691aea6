/*
 * Runs a microphone-based meter screen. Audio is recorded with MediaRecorder only while a wired
 * headset input is present and airplane mode is on. Readings appear on two ViewPager tabs: a
 * status/dose page and a bar-chart spectrum page. The path is onCreate (bind views, ask for
 * RECORD_AUDIO), then onRequestPermissionsResult, then updateRecordingState (headset and airplane
 * checks), then startRecording, which prepares the recorder and posts calibrationTask to the
 * main-thread handler. resetUi undoes this by stopping the recorder and removing pending tasks.
 * State sits in public fields, and helper listeners, receivers and tasks are all built with this
 * activity.
 */
package com.dorrira.radTester;

import bindings.ControlsBindings;

import data.SettingsStore;

import screen.ActivityBindings;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import app.tester.AirplaneSettingsListener;
import app.tester.AmplitudeSampler;
import app.tester.CancelClickListener;
import app.tester.DecimalKeyListener;
import app.tester.MainButtonListener;
import app.tester.MeterUpdater;
import app.tester.SettingsDialogListener;
import app.tester.SystemEventReceiver;

import util.StatusChecker;

import ui.fragment.DosimFragment;
import ui.fragment.SpectrumFragment;
import ui.fragment.TabPagerAdapter;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import views.MainBindings;

/**
 * State lives in public fields because every listener, receiver holder and task below is handed
 * this activity at construction.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Non-null from a successful prepareRecorder until resetUi or onDestroy stops and releases it.
     * A failed prepare leaves it null.
     */
    public MediaRecorder recorder;
    /**
     * Created only on API 30 and above, in onCreate. On older versions the recorder writes to
     * /dev/null and this stays null.
     */
    public File tempRecordFile;
    /**
     * Built in onCreate on the looper of the thread running onCreate, the main thread.
     * calibrationTask and meterTask are posted to it and removed from it.
     */
    public Handler handler;

    /**
     * Guards recorder.stop in resetUi. prepareRecorder sets it only on API 25 and above.
     */
    public boolean isRecording = false;
    /**
     * Set by startRecording before calibrationTask is posted. resetUi clears it after removing
     * that task's pending callbacks.
     */
    public boolean isCalibrating = false;

    /**
     * resetUi removes pending meterTask callbacks only while this is true, then clears it.
     */
    public boolean isMeterRunning = false;
    /**
     * Flipped by the invert menu item and not read in this file.
     */
    public boolean isInverted = false;
    /**
     * Cleared, along with calibrationStep, when the start menu item begins a fresh calibration.
     */
    public boolean isCalibrated = false;
    public boolean isThresholdSet = false;
    /**
     * Saved as the string "true" or "false" by the rotate menu item and read back in onCreate.
     * False means reverse portrait is requested.
     */
    public boolean isPortrait = true;
    public boolean isStarted = false;

    public AudioManager audioManager;

    public MainBindings buttonsHolder;
    public ControlsBindings controlsHolder;
    public ActivityBindings viewHolder;
    public SettingsStore dataStore;
    public Menu optionsMenu;
    public AlertDialog alertDialog;

    public TabPagerAdapter pagerAdapter;
    public ViewPager viewPager;

    public SharedPreferences prefs;

    public static final boolean isDebugBuild = !"release".equals(Build.VERSION.RELEASE);

    /**
     * Starts at 32768 and goes back to 32768 on the start menu item. computeBarOffsets uses it as
     * the base of every offset.
     */
    public int calibrationLevel = 32768;
    /**
     * Shown as a whole number in the settings dialog's first field.
     */
    public int threshold = 32768;
    public int lastReading = 0;
    public int peakCount = 0;
    /**
     * Only 1 and 2 are used. getModeLabel maps them to two label strings, and any other value
     * gives an empty label.
     */
    public int unitMode = 1;
    public int calibrationStep = 0;

    /**
     * Both arrays have 25 slots, matching barOffsets. The save menu item copies levelCounts into
     * dataStore and then zeroes both arrays.
     */
    public final int[] levelCounts = new int[25];
    public final int[] histogramSums = new int[25];

    public float averageLevel = 0.0f;
    /**
     * Shown with Float.toString in the settings dialog, so 0.275 appears as "0.275".
     */
    public float sensitivity = 0.275f;

    /**
     * A weak reference, so this static field does not keep a destroyed activity from being garbage
     * collected. onCreate sets it and onDestroy clears it.
     */
    public static WeakReference activityRef;

    /**
     * onStart casts each holder's value to SystemEventReceiver and registers it, and onStop
     * unregisters it. The two holders differ only in the int passed here.
     */
    public final SettingsStore airplaneReceiver = new SettingsStore(this, 24);
    public final SettingsStore headsetReceiver = new SettingsStore(this, 25);
    /**
     * In computeBarOffsets, slots below this index grow by one step and later slots by two.
     */
    public final int maxBars = 10;
    public final int[] barOffsets = new int[25];

    /**
     * The settings dialog shows this value times 5000 as an int, so 0.4 appears as 2000.
     */
    public float barScale = 0.4f;

    /**
     * startRecording resets and posts this task, and resetUi removes it. The start menu item
     * resets meterTask and sets its phase.
     */
    public final AmplitudeSampler calibrationTask = new AmplitudeSampler(this);
    public final MeterUpdater meterTask = new MeterUpdater(this);

    public long elapsedSeconds;
    public long lastStartTime;
    public long elapsedHours;

    /**
     * Returns null before the first onCreate has bound its views. After onDestroy clears the
     * reference, get() also gives null.
     */
    public static MainActivity getInstance() {
        if (activityRef != null) {
            return (MainActivity) activityRef.get();
        }
        return null;
    }

    /**
     * Zeroes both count arrays, then asks the adapter for page 1, the spectrum page, and clears
     * and redraws its chart. The chart's data sets are left as they are.
     */
    public final void clearChart() {
        Arrays.fill(levelCounts, 0);
        Arrays.fill(histogramSums, 0);
        SpectrumFragment fragment = (SpectrumFragment) pagerAdapter.instantiateItem(viewPager, 1);
        ((BarChart) fragment.binding.second).clear();
        ((BarChart) fragment.binding.second).invalidate();
    }

    /**
     * Fills barOffsets as running totals. Slot 0 gets calibrationLevel plus two steps, slots 1 to
     * maxBars-1 add one step each, and later slots add two. With calibrationLevel 32768 and barScale
     * 0.4, one step is (int) 13107.2 = 13107 and a double step is (int) 26214.4 = 26214. That
     * gives barOffsets[0] = 58982, [1] = 72089, [9] = 176945, [10] = 203159 and [24] = 570155,
     * well inside int range.
     */
    public final void computeBarOffsets() {
        barOffsets[0] = calibrationLevel + (int) (calibrationLevel * barScale * 2.0f);
        for (int i = 1; i < barOffsets.length; i++) {
            if (i < maxBars) {
                barOffsets[i] = barOffsets[i - 1] + (int) (calibrationLevel * barScale);
            } else {
                barOffsets[i] = barOffsets[i - 1] + (int) (calibrationLevel * barScale * 2.0f);
            }
        }
    }

    /**
     * The field is nulled only when a dialog is showing. A created but hidden dialog stays
     * referenced and is replaced on the next show.
     */
    public final void dismissDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * With toggle set, returns the label of the mode other than unitMode. For example, unitMode 1
     * with toggle true gives mode 2, the mode_zivert label. A unitMode outside 1 and 2 with toggle
     * true counts as "not 1" and maps to 1.
     */
    public final String getModeLabel(boolean toggle) {
        int mode;
        if (toggle) {
            mode = unitMode == 1 ? 2 : 1;
        } else {
            mode = unitMode;
        }
        if (mode == 1) {
            return getString(R.string.mode_mez);
        }
        if (mode == 2) {
            return getString(R.string.mode_zivert);
        }
        return "";
    }

    /**
     * The dialog cannot be cancelled, so only its two buttons close it. Their listeners get this
     * activity and the ints 0 and 1. It is stored in alertDialog so that updateRecordingState can
     * tell it is already showing.
     */
    public final void showAirplaneDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dlg_check_airplane);
        builder.setCancelable(false);
        builder.setNeutralButton(R.string.dlg_settings, new AirplaneSettingsListener(this, 0));
        builder.setNegativeButton(R.string.dlg_cancel, new AirplaneSettingsListener(this, 1));
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Tears the session down in a fixed order: stop then release the recorder, then remove pending
     * meter and calibration callbacks. The recorder is touched only with mic permission and
     * isRecording set. With activateUi, the start button is disabled and the dose page shows only
     * the activate status message.
     */
    public final void resetUi(boolean activateUi) {
        // Below API 25 isRecording is never set, so this block is skipped and the recorder is left
        // to onDestroy.
        if (StatusChecker.isMicPermissionGranted(this) != PackageManager.PERMISSION_DENIED && isRecording) {
            recorder.stop();
            recorder.release();
            recorder = null;
            isRecording = false;
        }
        if (isMeterRunning) {
            handler.removeCallbacks(meterTask);
            isMeterRunning = false;
        }
        if (isCalibrating) {
            handler.removeCallbacks(calibrationTask);
            isCalibrating = false;
        }
        if (activateUi) {
            DosimFragment fragment = (DosimFragment) pagerAdapter.instantiateItem(viewPager, 0);
            buttonsHolder.button.setEnabled(false);
            fragment.binding.statusText.setText(R.string.status_activate);
            fragment.binding.statusText.setVisibility(View.VISIBLE);
            fragment.binding.doseText.setVisibility(View.INVISIBLE);
            fragment.binding.stats.second.setVisibility(View.INVISIBLE);
            fragment.binding.stats.first.setVisibility(View.INVISIBLE);
            fragment.binding.progressBar.setVisibility(View.INVISIBLE);
            fragment.binding.unitText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each check can end the method early. A missing wired headset input returns silently, and
     * airplane mode off shows the airplane dialog and returns. Only when every requested check
     * passes is the dose page revealed and recording started. Passing false skips that check.
     */
    public final void updateRecordingState(boolean checkHeadset, boolean checkAirplane) {
        if (checkHeadset) {
            // On API 30 and above the AudioManager is fetched again before devices are listed.
            // Below that, the one from onCreate is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            }
            // go on only while a wired headset input is present
            boolean headsetConnected = false;
            AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);
            for (AudioDeviceInfo device : devices) {
                if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                    headsetConnected = true;
                    break;
                }
            }
            if (!headsetConnected) {
                return;
            }
        }

        if (checkAirplane) {
            // Airplane mode is read from system settings, with 0 as the default. 0 means airplane
            // mode is off, so the user is sent to the settings dialog.
            int airplaneMode = Settings.System.getInt(getContentResolver(), "airplane_mode_on", 0);
            if (airplaneMode == 0) {
                // A dialog already on screen is left alone, so repeated broadcasts do not stack
                // airplane dialogs.
                if (alertDialog != null && alertDialog.isShowing()) return;
                showAirplaneDialog();
                return;
            }
        }

        // Closes the airplane dialog, or any other dialog held in alertDialog, once both checks
        // pass.
        dismissDialog();

        // Reverses resetUi's activateUi branch: the button is enabled, the status text is removed
        // from layout and the readouts are shown.
        DosimFragment fragment = (DosimFragment) pagerAdapter.instantiateItem(viewPager, 0);
        buttonsHolder.button.setEnabled(true);
        fragment.binding.statusText.setVisibility(View.GONE);
        fragment.binding.stats.first.setVisibility(View.VISIBLE);
        fragment.binding.stats.second.setVisibility(View.VISIBLE);
        fragment.binding.stats.first.setVisibility(View.VISIBLE);
        fragment.binding.doseText.setVisibility(View.VISIBLE);
        fragment.binding.progressBar.setVisibility(View.VISIBLE);
        fragment.binding.unitText.setVisibility(View.VISIBLE);
        // When isThresholdSet is set, the UI is shown but no recording is started.
        if (StatusChecker.isMicPermissionGranted(this) != PackageManager.PERMISSION_DENIED && !isThresholdSet) {
            startRecording();
        }
    }

    /**
     * Fills the title template with the energy label and the current mode label. It needs a
     * non-null menu, and the toggle branch passes optionsMenu, which is set only after
     * onCreateOptionsMenu has run.
     */
    public final void updateMenuTitle(Menu menu) {
        String title = String.format(getString(R.string.title_msg_template), getString(R.string.mode_energy), getModeLabel(false));
        menu.findItem(R.id.menu_toggle_mode).setTitle(title);
    }

    /**
     * With showOk false the dialog has no buttons and cannot be cancelled, so only code such as
     * dismissDialog can close it. startRecording uses this form for the calibrating message.
     */
    public final void showMessageDialog(int messageResId, boolean showOk) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(messageResId);
        builder.setCancelable(false);
        if (showOk) {
            builder.setNegativeButton("OK", new CancelClickListener(1));
        }
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Without the microphone permission this does nothing and no flags change. isCalibrating is set
     * before the first post, so resetUi can remove calibrationTask.
     */
    public final void startRecording() {
        if (StatusChecker.isMicPermissionGranted(this) == PackageManager.PERMISSION_DENIED) {
            return;
        }
        isCalibrating = true;
        // Below API 25, onCreate or onRequestPermissionsResult has already prepared the recorder.
        // On API 25 and above, a recorder is prepared only if none is running.
        if (!isRecording && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            prepareRecorder();
        }
        calibrationTask.resetRecording();
        handler.post(calibrationTask);
        // The calibrating dialog replaces whatever alertDialog held before, without closing it.
        showMessageDialog(R.string.calibrating_msg, false);
    }

    /**
     * Calls MediaRecorder's setters in the order its state machine requires: source, then output
     * format, then encoder settings and output file. Only then come prepare and start. Reordering
     * them makes MediaRecorder throw IllegalStateException.
     */
    public final void prepareRecorder() {
        // The constructor that takes a Context exists only from API 31. Older versions use the
        // no-argument constructor.
        recorder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new MediaRecorder(this) : new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC_ELD);
        // Records one channel at 44100 Hz with the AAC_ELD encoder from the voice-recognition
        // source.
        recorder.setAudioSamplingRate(44100);
        recorder.setAudioChannels(1);
        // API 30 and above writes to the cache file made in onCreate. Older versions write to
        // /dev/null, so the audio is discarded and only amplitudes matter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            recorder.setOutputFile(tempRecordFile);
        } else {
            recorder.setOutputFile("/dev/null");
        }
        // If prepare fails, the recorder is released and nulled and isRecording stays false.
        // startRecording still posts calibrationTask afterwards.
        try {
            recorder.prepare();
        } catch (IOException e) {
            recorder.release();
            recorder = null;
            return;
        }
        recorder.start();
        // getMaxAmplitude reports the peak since its previous call. This first call sets the
        // starting point, so later reads cover only audio after start.
        recorder.getMaxAmplitude();
        // isRecording is set only from API 25. Below that, resetUi does not stop the recorder;
        // onDestroy does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            isRecording = true;
        }
    }

    /**
     * Binds each required view in turn. viewId is updated before each lookup, so the final throw
     * names the first missing id. For example, with app_bar found but button_bar missing, viewId
     * is button_bar when the throw is reached. Only the full success path returns normally.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        int viewId = R.id.app_bar;
        AppBarLayout appBar = ViewBindings.findChildViewById(rootView, R.id.app_bar);
        if (appBar != null) {
            viewId = R.id.button_bar;
            View buttonBar = ViewBindings.findChildViewById(rootView, R.id.button_bar);
            if (buttonBar != null) {
                Button startButton = ViewBindings.findChildViewById(buttonBar, R.id.btn_start);
                if (startButton == null) {
                    throw new NullPointerException("Missing required view with ID: "
                            .concat(buttonBar.getResources().getResourceName(R.id.btn_start)));
                }
                // the button bar's root must be a RelativeLayout
                RelativeLayout buttonBarRoot = (RelativeLayout) buttonBar;
                MainBindings mainBinding = new MainBindings(startButton);
                viewId = R.id.btn_stop;
                // The id btn_stop is looked up as the TabLayout that later drives the pager's
                // tabs.
                TabLayout tabs = ViewBindings.findChildViewById(rootView, R.id.btn_stop);
                if (tabs != null) {
                    viewId = R.id.fab;
                    Toolbar toolbarView = ViewBindings.findChildViewById(rootView, R.id.fab);
                    if (toolbarView != null) {
                        viewId = R.id.mVersion;
                        View controlsBar = ViewBindings.findChildViewById(rootView, R.id.mVersion);
                        // Outcomes inside this block: a missing ok or exit button throws below
                        // with controlId. With both buttons found but the pager missing, break
                        // controls jumps to the final throw with viewId set to tv_unit2. A missing
                        // controlsBar skips the block and reaches the final throw with viewId
                        // mVersion.
                        controls:
                        {
                            if (controlsBar != null) {
                                int controlId = R.id.btn_ok;
                                Button okBtn = ViewBindings.findChildViewById(controlsBar, R.id.btn_ok);
                                if (okBtn != null) {
                                    controlId = R.id.btn_exit;
                                    Button exitBtn = ViewBindings.findChildViewById(controlsBar, R.id.btn_exit);
                                    if (exitBtn != null) {
                                        // the controls bar's root must be a RelativeLayout
                                        RelativeLayout controlsRoot = (RelativeLayout) controlsBar;
                                        ControlsBindings controlsBinding = new ControlsBindings(okBtn, 21, exitBtn);
                                        viewId = R.id.tv_unit2;
                                        ViewPager pager = ViewBindings.findChildViewById(rootView, R.id.tv_unit2);
                                        if (pager != null) {
                                            // The inflated root must be a ConstraintLayout, or
                                            // this cast throws ClassCastException.
                                            ConstraintLayout root = (ConstraintLayout) rootView;
                                            viewHolder = new ActivityBindings(root, mainBinding, tabs, controlsBinding, pager);
                                            setContentView(root);
                                            buttonsHolder = viewHolder.buttons;
                                            controlsHolder = viewHolder.controls;
                                            // adapter on the activity's fragment manager
                                            pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());
                                            viewPager = viewHolder.pager;
                                            viewPager.setAdapter(pagerAdapter);
                                            viewHolder.tabs.setupWithViewPager(viewPager);

                                            // installs the toolbar as the support action bar
                                            Toolbar toolbar = findViewById(R.id.fab);
                                            // The toolbar becomes the action bar. If the window
                                            // decor already supplies one, this throws instead of
                                            // silently replacing it.
                                            // The previous action bar is torn down before the
                                            // toolbar-backed one takes over.
                                            setSupportActionBar(toolbar);
                                            ActionBar actionBar = getSupportActionBar();
                                            if (actionBar != null) {
                                                actionBar.show();
                                            }

                                            // With FLAG_KEEP_SCREEN_ON the display stays on
                                            // while this activity is visible.
                                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                            // Set only after every view is bound, so getInstance
                                            // returns null if onCreate threw above.
                                            activityRef = new WeakReference<>(this);

                                            // Holds only the orientation choice, saved as text by
                                            // the rotate menu item and read back with
                                            // Boolean.parseBoolean.
                                            prefs = getSharedPreferences("", MODE_PRIVATE);
                                            String storedPortrait = prefs.getString("", "");
                                            if (!storedPortrait.equals("")) {
                                                isPortrait = Boolean.parseBoolean(storedPortrait);
                                            }

                                            // Its value map receives the spectrum counts under
                                            // "energyInd1" each time the save menu item runs.
                                            dataStore = new SettingsStore(23);
                                            dataStore.value = new HashMap<>();

                                            Drawable lockIcon = ResourcesCompat.getDrawable(getResources(), android.R.drawable.ic_lock_power_off, null);
                                            // A Drawable has zero-size bounds until set, so
                                            // without this the ImageSpan would draw nothing.
                                            lockIcon.setBounds(0, 0, lockIcon.getIntrinsicWidth(), lockIcon.getIntrinsicHeight());
                                            SpannableString label = new SpannableString("1");
                                            // The single character is replaced by the power icon.
                                            label.setSpan(new ImageSpan(lockIcon, ImageSpan.ALIGN_CENTER), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                            buttonsHolder.button.setText(label);

                                            // onCreate runs on the main thread, so posted tasks
                                            // run on the UI thread and may touch views.
                                            handler = new Handler(Looper.myLooper());
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                                tempRecordFile = new File(getCacheDir(), "tempRecorder");
                                            }

                                            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                                            // Only the reversed choice is re-applied here. The
                                            // rotate menu item sets either orientation while the
                                            // activity runs.
                                            if (!isPortrait) {
                                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                                            }

                                            // All three listeners get this activity plus a
                                            // distinct int: 0 for the start button and 1 and 2 for
                                            // the ok and exit controls.
                                            buttonsHolder.button.setOnClickListener(new MainButtonListener(this, 0));
                                            controlsHolder.first.setOnClickListener(new MainButtonListener(this, 1));
                                            controlsHolder.second.setOnClickListener(new MainButtonListener(this, 2));

                                            // Without permission, a request is made and the result
                                            // arrives in onRequestPermissionsResult. With
                                            // permission already granted on API 25 or lower, the
                                            // recorder is prepared now, because startRecording
                                            // does not prepare one there.
                                            if (StatusChecker.isMicPermissionGranted(this) == PackageManager.PERMISSION_DENIED) {
                                                // permission request, POST_NOTIFICATIONS filtered out below API 33
                                                String[] permissions = {Manifest.permission.RECORD_AUDIO};
                                                HashSet<Integer> missing = new HashSet<>();

                                                if (TextUtils.isEmpty(permissions[0])) {
                                                    throw new IllegalArgumentException("Permission request for permissions " + Arrays.toString(permissions) + " must not contain null or empty values");
                                                }
                                                // The only entry is RECORD_AUDIO, which never equals
                                                // POST_NOTIFICATIONS, so missing stays empty on
                                                // every API level.
                                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && TextUtils.equals(permissions[0], "android.permission.POST_NOTIFICATIONS")) {
                                                    missing.add(0);
                                                }

                                                int missingCount = missing.size();
                                                // With missing empty, missingCount is 0 and filtered
                                                // is the original array.
                                                String[] filtered = missingCount > 0 ? new String[1 - missingCount] : permissions;
                                                if (missingCount > 0) {
                                                    if (missingCount != 1) {
                                                        if (!missing.contains(0)) {
                                                            filtered[0] = permissions[0];
                                                        }
                                                        ActivityCompat.requestPermissions(this, permissions, 0);
                                                    }
                                                } else {
                                                    // Reached when missing is empty, the case for the
                                                    // RECORD_AUDIO array. The request uses code 0, which
                                                    // onRequestPermissionsResult checks.
                                                    ActivityCompat.requestPermissions(this, permissions, 0);
                                                }
                                            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                                                prepareRecorder();
                                            }
                                            Arrays.fill(histogramSums, 0);
                                            return;
                                        }
                                        break controls;
                                    }
                                }
                                throw new NullPointerException("Missing required view with ID: "
                                        .concat(controlsBar.getResources().getResourceName(controlId)));
                            }
                        }
                    }
                }
            }
        }
        // Reached when app_bar, button_bar, btn_stop, fab or mVersion is missing, or via break
        // controls when the pager is missing.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(viewId)));
    }

    @Override
    public final void onDestroy() {
        // A started recorder is stopped, also below API 25 where isRecording stays false, and stop
        // must come before release.
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
            isRecording = false;
        }
        // The cache file exists only on API 30 and above. delete's boolean result is ignored, so a
        // missing file is not an error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            tempRecordFile.delete();
        }
        // Clearing the reference makes getInstance return null once this activity is gone.
        if (activityRef != null) {
            activityRef.clear();
        }
        super.onDestroy();
    }

    /**
     * Handles six item ids. Each returns true except the start item, which falls through to the
     * superclass after starting calibration. Unknown ids also go to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem)
    {
        // Builds the settings dialog in code: a centred title and three labelled fields for
        // threshold, sensitivity and bar width, prefilled from the current values.
        if (menuItem.getItemId() == R.id.menu_set_level) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            TextView title = new TextView(this);
            title.setText(R.string.dlg_settings_title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
            title.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            builder.setCustomTitle(title);

            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);

            TextView levelLabel = new TextView(this);
            levelLabel.setText(getText(R.string.dlg_threshold_label));
            levelLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            levelLabel.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            layout.addView(levelLabel);

            EditText levelInput = new EditText(this);
            // TYPE_CLASS_NUMBER without the decimal flag offers digits only, matching the int
            // threshold.
            levelInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            levelInput.setText(Integer.toString(threshold));
            levelInput.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            layout.addView(levelInput);

            TextView sensLabel = new TextView(this);
            sensLabel.setText(getText(R.string.dlg_sens_label));
            sensLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            sensLabel.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            layout.addView(sensLabel);

            EditText sensInput = new EditText(this);
            sensInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            sensInput.setText(Float.toString(sensitivity));
            sensInput.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            layout.addView(sensInput);

            TextView barLabel = new TextView(this);
            barLabel.setText(R.string.dlg_bar_width_label);
            barLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            barLabel.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            layout.addView(barLabel);

            EditText barInput = new EditText(this);
            barInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            barInput.setKeyListener(new DecimalKeyListener());
            // Shows barScale scaled by 5000 and cut to an int. For example, 0.4f times 5000 is
            // 2000, so the field reads "2000".
            barInput.setText(Integer.toString((int)(barScale * 5000.0f)));
            barInput.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            layout.addView(barInput);

            builder.setView(layout);
            // The OK listener gets this activity and the three fields, so it can read the entered
            // text when pressed.
            builder.setPositiveButton("OK", new SettingsDialogListener(this, levelInput, sensInput, barInput));
            builder.setNegativeButton(2131820593, new CancelClickListener(0));
            // builder.show creates the dialog without storing it in alertDialog, so dismissDialog
            // cannot close it.
            builder.show();
            return true;
        }
        if (menuItem.getItemId() == R.id.menu_rotate_screen) {
            // Each press alternates between reverse portrait and portrait. The new choice is
            // stored so that onCreate restores it.
            if (isPortrait) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                isPortrait = false;
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isPortrait = true;
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("", String.valueOf(isPortrait));
            // apply writes to storage in the background without blocking the UI thread.
            editor.apply();
            return true;
        }
        // A fresh start resets the calibration step and flag, calibrationLevel and the meter task,
        // then sets its phase to 2. This branch then falls through to the superclass result.
        if (menuItem.getItemId() == R.id.menu_start) {
            calibrationStep = 0;
            isCalibrated = false;
            calibrationLevel = 32768;
            MeterUpdater meter = meterTask;
            meter.reset();
            meter.phase = 2;
            // startRecording then shows the calibrating dialog and posts calibrationTask, unless
            // mic permission is missing.
            startRecording();
        } else {
            // Flips unitMode between 1 and 2. The unit text is then set from getModeLabel(true),
            // which is the label of the mode other than the new one. For example, 1 becomes 2 and
            // the text shows the mode_mez label.
            if (menuItem.getItemId() == R.id.menu_toggle_mode) {
                if (unitMode == 1) {
                    unitMode = 2;
                } else {
                    unitMode = 1;
                }
                DosimFragment fragment = (DosimFragment) pagerAdapter.instantiateItem(viewPager, 0);
                String modeLabel = getModeLabel(true);
                fragment.binding.unitText.setText(modeLabel);
                updateMenuTitle(optionsMenu);
                return true;
            }
            // Flips the flag without touching the UI.
            if (menuItem.getItemId() == R.id.menu_invert) {
                isInverted = !isInverted;
                return true;
            }
            // Snapshots the live spectrum. Saved entries are replaced by a new list holding the
            // main set's entry references, min and max are recomputed, and the chart is told to
            // redraw. levelCounts is copied under "energyInd1", overwriting any earlier save,
            // before both arrays are zeroed.
            if (menuItem.getItemId() == R.id.menu_save) {
                SpectrumFragment fragment = (SpectrumFragment) pagerAdapter.instantiateItem(viewPager, 1);
                BarDataSet savedDataSet = fragment.savedDataSet;
                savedDataSet.values.clear();
                // calcMinMax recalculates the data set's y-range after each change to its values,
                // so the chart's axes follow the new contents.
                savedDataSet.calcMinMax();
                ArrayList mainEntries = new ArrayList<>(fragment.mainDataSet.values);
                savedDataSet.values = mainEntries;
                savedDataSet.calcMinMax();
                ((BarChart) fragment.binding.second).notifyDataSetChanged();
                ((BarChart) fragment.binding.second).invalidate();
                SettingsStore store = dataStore;
                int[] levelsCopy = Arrays.copyOf(levelCounts, levelCounts.length);
                ((HashMap) store.value).put("energyInd1", levelsCopy);
                Arrays.fill(levelCounts, 0);
                Arrays.fill(histogramSums, 0);
                return true;
            }
            // Clearing chart data alone would leave the data sets holding entries. Emptying both
            // sets first keeps the next redraw from showing old bars.
            if (menuItem.getItemId() == R.id.menu_clear) {
                // Empties both data sets and the chart. levelCounts and histogramSums are left
                // as they are.
                SpectrumFragment fragment = (SpectrumFragment) pagerAdapter.instantiateItem(viewPager, 1);
                BarDataSet savedDataSet = fragment.savedDataSet;
                savedDataSet.values.clear();
                savedDataSet.calcMinMax();
                BarDataSet mainDataSet = fragment.mainDataSet;
                mainDataSet.values.clear();
                mainDataSet.calcMinMax();
                ((BarChart) fragment.binding.second).clear();
                ((BarChart) fragment.binding.second).invalidate();
                return true;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onStart()
    {
        // Receivers for the airplane-mode and headset-plug broadcasts are active only between
        // onStart and onStop. Each registration must pair with the unregister in onStop, because
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        IntentFilter airplaneFilter = new IntentFilter("android.intent.action.AIRPLANE_MODE");
        registerReceiver((SystemEventReceiver) airplaneReceiver.value, airplaneFilter);
        IntentFilter headsetFilter = new IntentFilter("android.intent.action.HEADSET_PLUG");
        registerReceiver((SystemEventReceiver) headsetReceiver.value, headsetFilter);
        super.onStart();
    }

    @Override
    public final void onStop()
    {
        unregisterReceiver((SystemEventReceiver) airplaneReceiver.value);
        unregisterReceiver((SystemEventReceiver) headsetReceiver.value);

        // When airplane mode is still on as the screen stops, a short hint toast is shown.
        int airplaneMode = Settings.System.getInt(getContentResolver(), "airplane_mode_on", 0);
        if (airplaneMode != 0) {
            Toast.makeText(this, R.string.toast_unsaved_hint, Toast.LENGTH_SHORT).show();
        }
        super.onStop();
    }

    /**
     * The menu is kept in optionsMenu so the mode toggle can update its title later.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.activity_main_menu, menu);
        optionsMenu = menu;
        updateMenuTitle(menu);
        return true;
    }

    /**
     * Every key event reaching these callbacks is reported as handled, so the superclass's default
     * key handling never runs for them.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) { return true; }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) { return true; }

    /**
     * Request code 0 is the RECORD_AUDIO request from onCreate. Other codes go to the superclass.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == 0) {
            // Without the microphone, or with the request interrupted and no answer given, the
            // activity shows a toast and closes.
            if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // The toast uses the application context because the activity finishes right after
                // showing it.
                Toast.makeText(
                                getApplicationContext(),
                                2131820735,
                                Toast.LENGTH_LONG)
                        .show();
                finish();
                return;
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                prepareRecorder();
            }
            // After a grant, both checks run: the headset must be present and airplane mode on
            // before recording starts.
            updateRecordingState(true, true);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
