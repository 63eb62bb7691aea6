// Stand-in for the bar chart library's chart component: enabled flag, text size (px) and colour.
package s0;

import android.graphics.Color;

public class ComponentBase {
   public boolean a = true;
   public float d = A0.g_2.c(10.0f);
   public int e = Color.BLACK;
}
