// Stand-in for the bar chart library's bar data set: its entries, its colours (the first is
// drawn) and its bounds.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class BarDataSet {
   public List<Entry> values;
   public final String label;
   public List<Integer> colors;
   public ValueFormatter valueFormatter;
   public float yMax;
   public float yMin;
   public float xMax;
   public float xMin;

   public BarDataSet(List<Entry> values, String label) {
      this.values = values;
      this.label = label;
   }

   /**
    * Bounds of the entries' values and indexes; with no entries they stay at the float extremes.
    */
   public void calcMinMax() {
      // Reset even with no entries; the library then leaves the bounds as they were.
      yMax = -Float.MAX_VALUE;
      yMin = Float.MAX_VALUE;
      xMax = -Float.MAX_VALUE;
      xMin = Float.MAX_VALUE;
      for (Entry entry : values) {
         yMax = Math.max(yMax, entry.value);
         yMin = Math.min(yMin, entry.value);
         xMax = Math.max(xMax, entry.index);
         xMin = Math.min(xMin, entry.index);
      }
   }
}
