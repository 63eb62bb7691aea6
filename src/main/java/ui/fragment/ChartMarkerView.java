package ui.fragment;

import android.content.Context;
import android.widget.TextView;

import com.dorrira.radTester.R;

import s0.g_2;

public final class ChartMarkerView extends g_2 {
   public final TextView label;

   public ChartMarkerView(Context context) {
      super(context);
      TextView content = (TextView)this.findViewById(R.id.tvContent);
      this.label = content;
   }

   @Override
   public A0.c_2 getOffset() {
      // Moves the marker so its bottom centre sits on the selected point.
      int offsetX = -(this.getWidth() / 2);
      int offsetY = -this.getHeight();
      return new A0.c_2((float)offsetX, (float)offsetY);
   }
}
