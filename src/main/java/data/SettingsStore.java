package data;

import app.tester.SystemEventReceiver;

import com.dorrira.radTester.MainActivity;

/**
 * Holds one value by kind: 24 the airplane-mode receiver, 25 the headset receiver; any other kind
 * holds what its caller sets.
 */
public final class SettingsStore {
    public final int kind;
    public Object value;

    public SettingsStore(int kind) {
        this.kind = kind;
    }

    public SettingsStore(MainActivity activity, int kind) {
        this.kind = kind;
        // Kind 24 gives receiver mode 0; every other kind here gives mode 1.
        this.value = new SystemEventReceiver(kind == 24 ? 0 : 1, activity);
    }
}
