// Stand-in for the bar chart library's unit helper.
package A0;

import android.content.res.Resources;

public final class g_2 {
   /**
    * Density-independent pixels to pixels.
    */
   public static float c(float dp) {
      return dp * Resources.getSystem().getDisplayMetrics().density;
   }
}
