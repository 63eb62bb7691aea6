// Stand-in for the bar chart library's marker view, shown on a selected bar; the stand-in chart
// selects nothing.
package s0;

import android.content.Context;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.BarChart;

public class g_2 extends RelativeLayout {
   public BarChart chart;

   public g_2(Context context) {
      super(context);
   }

   public void setChartView(BarChart chart) {
      this.chart = chart;
   }

   /**
    * Where the marker sits against the selected point.
    */
   public A0.c_2 getOffset() {
      return new A0.c_2(0.0f, 0.0f);
   }
}
