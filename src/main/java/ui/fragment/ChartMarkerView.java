/*
 * Chart marker whose text view is tvContent and whose drawing position puts it centred
 * horizontally above the selected point.
 */
package ui.fragment;

import android.content.Context;
import android.widget.TextView;

import com.dorrira.radTester.R;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.utils.MPPointF;

public final class ChartMarkerView extends MarkerView {
   public final TextView label;

   public ChartMarkerView(Context context) {
      super(context);
      this.label = this.findViewById(R.id.tvContent);
   }

   @Override
   public MPPointF getOffset() {
      // Shifts left by half the width and up by the full height. A 120×40 marker moves by (-60,
      // -40), so its bottom centre sits on the point.
      int offsetX = -(this.getWidth() / 2);
      int offsetY = -this.getHeight();
      return new MPPointF(offsetX, offsetY);
   }
}
