// Stand-in for the state of AppCompat's delegate that AppCompat keeps private: the live delegates,
// the app locales asked for before the platform kept them, and the flag that the locale sync ran.
package appcompat;

import androidx.core.os.LocaleListCompat;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public abstract class AppCompatDelegate {
   public static final Set<WeakReference<AppCompatDelegate>> activityDelegates = new HashSet<>();
   public static LocaleListCompat requestedAppLocales = null;
   public static boolean isFrameworkSyncChecked = false;
}
