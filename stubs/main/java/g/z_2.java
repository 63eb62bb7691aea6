// Stand-in for AppCompat's delegate, whose context AppCompat keeps private.
package g;

import android.content.Context;

public class z_2 extends o_2 {
   public Context k;
}
