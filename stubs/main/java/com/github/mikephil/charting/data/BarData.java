// Stand-in for the bar chart library's bar data: its data sets, their joint bounds (all on the
// left axis) and the bar width, a fraction of one x slot.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData {
   public List<BarDataSet> dataSets;
   public float barWidth;
   public float yMax;
   public float yMin;
   public float xMax;
   public float xMin;
   public float leftMax;
   public float leftMin;
   public float rightMax;
   public float rightMin;

   /**
    * Widens the bounds, as the caller starts them, to take in every data set's.
    */
   public void init() {
      for (BarDataSet set : dataSets) {
         yMax = Math.max(yMax, set.yMax);
         yMin = Math.min(yMin, set.yMin);
         xMax = Math.max(xMax, set.xMax);
         xMin = Math.min(xMin, set.xMin);
      }
      leftMax = yMax;
      leftMin = yMin;
   }
}
