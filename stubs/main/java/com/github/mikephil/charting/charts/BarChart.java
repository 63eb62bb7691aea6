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

import chartdata.BarData;
import chartdata.BarDataSet;
import chartdata.ChartEntry;

public class BarChart extends View {
   public final s0.h xAxis = new s0.h();
   public final s0.i_2 axisLeft = new s0.i_2();
   public final s0.i_2 axisRight = new s0.i_2();
   public final s0.e_2 legend = new s0.e_2();
   public final s0.ComponentBase description = new s0.ComponentBase();
   public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
   public BarData data;
   public s0.g_2 marker;

   public BarChart(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public s0.h getXAxis() {
      return xAxis;
   }

   public s0.i_2 getAxisLeft() {
      return axisLeft;
   }

   public s0.i_2 getAxisRight() {
      return axisRight;
   }

   public s0.e_2 getLegend() {
      return legend;
   }

   public s0.ComponentBase getDescription() {
      return description;
   }

   public s0.g_2 getMarker() {
      return marker;
   }

   public void setMarker(s0.g_2 marker) {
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

   public void setOnChartValueSelectedListener(y0.d listener) {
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
      int slots = Math.max(xAxis.n, 1);
      float slotWidth = (float) getWidth() / slots;
      float labelSpace = xAxis.d * 4.0f;
      float bottom = getHeight() - labelSpace;
      if (data != null && data.yMax > 0.0f) {
         for (BarDataSet set : data.dataSets) {
            paint.setColor(set.a.get(0));
            for (ChartEntry entry : set.values) {
               float left = entry.index * slotWidth + slotWidth * (1.0f - data.barWidth) / 2.0f;
               float top = bottom - bottom * entry.value / data.yMax;
               canvas.drawRect(left, top, left + slotWidth * data.barWidth, bottom, paint);
            }
         }
      }
      if (xAxis.f != null) {
         paint.setColor(xAxis.e);
         paint.setTextSize(xAxis.d);
         paint.setTextAlign(Paint.Align.RIGHT);
         for (int slot = 0; slot < slots; slot++) {
            float x = slot * slotWidth + slotWidth / 2.0f;
            float y = bottom + xAxis.d / 2.0f;
            // Turned upright so that every slot's label fits under its bar.
            canvas.save();
            canvas.rotate(-90.0f, x, y);
            canvas.drawText(xAxis.f.a(slot), x, y + xAxis.d / 3.0f, paint);
            canvas.restore();
         }
      }
   }
}
