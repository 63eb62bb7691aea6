// Stand-in for the state of AppCompat's delegate that AppCompat keeps private: the live delegates,
// the app locales asked for before the platform kept them, and the flag that the locale sync ran.
package g;

import androidx.core.os.LocaleListCompat;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public abstract class o_2 {
   public static final Set<WeakReference<o_2>> g_3 = new HashSet<>();
   public static LocaleListCompat c = null;
   public static boolean f_3 = false;
}
