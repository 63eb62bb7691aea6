// Stand-in for the radiation sensor on the headset socket: a Robolectric shadow of MediaRecorder
// whose getMaxAmplitude gives the readings that a run or test feeds, in order, then 0 (silence).
package stubs;

import android.media.MediaRecorder;

import java.util.ArrayDeque;
import java.util.Queue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaRecorder;

@Implements(MediaRecorder.class)
public class HeadsetSensor extends ShadowMediaRecorder {
    private static final Queue<Integer> readings = new ArrayDeque<>();

    public static void feed(int... values) {
        for (int value : values) {
            readings.add(value);
        }
    }

    @Implementation
    protected int getMaxAmplitude() {
        Integer reading = readings.poll();
        return reading == null ? 0 : reading;
    }

    @Resetter
    public static void clearReadings() {
        readings.clear();
    }
}
