// Stand-in for the bar chart library's bar chart, a plain renderer: it draws each data set's bars
// in its first colour, scaled to the highest value, and under them the x axis labels that the
// axis formatter gives. Touch, selection, markers, legend, description, grid and value texts are
// not drawn or handled: their settings are kept and have no effect.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class BarChart extends View {
   public final XAxis xAxis = new XAxis();
   public final YAxis axisLeft = new YAxis();
   public final YAxis axisRight = new YAxis();
   public final Legend legend = new Legend();
   public final ComponentBase description = new ComponentBase();
   public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
   public BarData data;
   public MarkerView marker;

   public BarChart(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public XAxis getXAxis() {
      return xAxis;
   }

   public YAxis getAxisLeft() {
      return axisLeft;
   }

   public YAxis getAxisRight() {
      return axisRight;
   }

   public Legend getLegend() {
      return legend;
   }

   public ComponentBase getDescription() {
      return description;
   }

   public MarkerView getMarker() {
      return marker;
   }

   public void setMarker(MarkerView marker) {
      this.marker = marker;
   }

   public void setData(BarData data) {
      this.data = data;
   }

   public void clear() {
      data = null;
      invalidate();
   }

   /**
    * Nothing is cached: the next draw reads the data as it stands.
    */
   public void notifyDataSetChanged() {
   }

   public void setFitBars(boolean fit) {
   }

   public void setDrawBarShadow(boolean draw) {
   }

   public void setDrawValueAboveBar(boolean above) {
   }

   public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
   }

   public void setMaxVisibleValueCount(int count) {
   }

   public void setPinchZoom(boolean pinch) {
   }

   public void setDrawGridBackground(boolean draw) {
   }

   public void setGridBackgroundColor(int color) {
   }

   @Override
   protected void onDraw(Canvas canvas) {
      int slots = Math.max(xAxis.labelCount, 1);
      float slotWidth = (float) getWidth() / slots;
      float labelSpace = xAxis.textSize * 4.0f;
      float bottom = getHeight() - labelSpace;
      // With no data, no bars are drawn. The library would draw its no-data text instead.
      if (data != null && data.yMax > 0.0f) {
         for (BarDataSet set : data.dataSets) {
            paint.setColor(set.colors.get(0));
            for (Entry entry : set.values) {
               float left = entry.index * slotWidth + slotWidth * (1.0f - data.barWidth) / 2.0f;
               float top = bottom - bottom * entry.value / data.yMax;
               canvas.drawRect(left, top, left + slotWidth * data.barWidth, bottom, paint);
            }
         }
      }
      if (xAxis.valueFormatter != null) {
         paint.setColor(xAxis.textColor);
         paint.setTextSize(xAxis.textSize);
         paint.setTextAlign(Paint.Align.RIGHT);
         for (int slot = 0; slot < slots; slot++) {
            float x = slot * slotWidth + slotWidth / 2.0f;
            float y = bottom + xAxis.textSize / 2.0f;
            // Turned upright so that every slot's label fits under its bar.
            canvas.save();
            canvas.rotate(-90.0f, x, y);
            canvas.drawText(xAxis.valueFormatter.getFormattedValue(slot), x, y + xAxis.textSize / 3.0f, paint);
            canvas.restore();
         }
      }
   }
}
