// Stand-in for the bar chart library's unit helper.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public final class Utils {
   /**
    * Density-independent pixels to pixels.
    */
   public static float convertDpToPixel(float dp) {
      return dp * Resources.getSystem().getDisplayMetrics().density;
   }
}
