// Stand-in for the bar chart library's marker view, shown on a selected bar; the stand-in chart
// selects nothing.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout {
   public BarChart chart;

   public MarkerView(Context context) {
      super(context);
   }

   public void setChartView(BarChart chart) {
      this.chart = chart;
   }

   /**
    * Where the marker sits against the selected point.
    */
   public MPPointF getOffset() {
      return new MPPointF(0.0f, 0.0f);
   }
}
