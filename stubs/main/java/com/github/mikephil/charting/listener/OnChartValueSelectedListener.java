// Stand-in for the bar chart library's value-selected listener: the stand-in chart selects
// nothing, so it has nothing to call.
package com.github.mikephil.charting.listener;

public interface OnChartValueSelectedListener {
}
