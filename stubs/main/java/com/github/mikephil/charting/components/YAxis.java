// Stand-in for the bar chart library's y axis: its settings are kept as set; the stand-in chart
// scales the bars to the highest value.
package com.github.mikephil.charting.components;

public final class YAxis extends ComponentBase {
   public int labelCount;
   public boolean forceLabels;
   public boolean drawGridLines;
   public float spaceTop;
   public boolean customAxisMin;
   public float axisMaximum;
   public float axisMinimum;
   public float axisRange;
}
