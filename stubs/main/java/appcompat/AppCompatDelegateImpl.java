// Stand-in for AppCompat's delegate, whose context AppCompat keeps private.
package appcompat;

import android.content.Context;

public class AppCompatDelegateImpl extends AppCompatDelegate {
   public Context context;
}
