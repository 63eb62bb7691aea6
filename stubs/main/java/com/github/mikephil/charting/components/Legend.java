// Stand-in for the bar chart library's legend: its settings are kept as set; the stand-in chart
// draws no legend.
package com.github.mikephil.charting.components;

public final class Legend extends ComponentBase {
   public int verticalAlignment;
   public int horizontalAlignment;
   public int orientation;
   public boolean drawInside;
   public int form;
   public float formSize;
   public float xEntrySpace;
}
