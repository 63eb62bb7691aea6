// Stand-in for the bar chart library's x axis. The stand-in chart draws its labels from the
// value formatter in its text size and colour; the other settings are kept as set.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class XAxis extends ComponentBase {
   public int position;
   public int labelCount;
   public boolean forceLabels;
   public boolean drawGridLines;
   public ValueFormatter valueFormatter;
}
