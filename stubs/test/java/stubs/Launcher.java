// The start: opens MainActivity in Robolectric as a phone would, with a wired headset with a
// microphone plugged in, airplane mode on and RECORD_AUDIO granted when asked. It feeds the sensor
// the readings of the file -Dreadings names (amplitudes, one a read, every 100 ms), lets the clock
// run -Dseconds, prints the dosimetry page's texts and saves the screen as the PNG -Dpng names.
// Run by the README's start command; the test run leaves it out.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.dorrira.radTester.MainActivity;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowActivity;

import bindings.ControlsBindings;
import databinding.DosimBinding;
import ui.fragment.DosimFragment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launcher {
    @Test
    public void start() throws Exception {
        String readings = new String(Files.readAllBytes(Paths.get(System.getProperty("readings", "stubs/readings.txt"))));
        for (String reading : readings.trim().split("\\s+")) {
            HeadsetSensor.feed(Integer.parseInt(reading));
        }
        plugHeadset();
        setAirplaneMode(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        answerPermission(activity, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.getLong("seconds", 10)));

        DosimBinding page = ((DosimFragment) activity.pagerAdapter.instantiateItem(activity.viewPager, 0)).binding;
        ControlsBindings stats = page.stats;
        for (TextView text : new TextView[] {page.statusText, page.doseText, page.unitText, (TextView) stats.second, (TextView) stats.first}) {
            if (text.getVisibility() == View.VISIBLE) {
                System.out.println(text.getText());
            }
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        String png = System.getProperty("png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as " + png);
    }

    /**
     * A wired headset with a microphone, as AudioManager lists it.
     */
    public static void plugHeadset() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AudioManager.class)).setInputDevices(Collections.singletonList(
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build()));
    }

    public static void setAirplaneMode(boolean on) {
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "airplane_mode_on", on ? 1 : 0);
    }

    /**
     * Answers the app's pending permission request as the user would.
     */
    public static void answerPermission(MainActivity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // One result covers every requested permission, unlike Android, which gives one result per
        // permission asked.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {grant ? 0 : -1});
    }
}
