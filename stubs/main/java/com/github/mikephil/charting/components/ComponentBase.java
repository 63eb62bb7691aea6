// Stand-in for the bar chart library's chart component: enabled flag, text size (px) and colour.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.utils.Utils;

public class ComponentBase {
   public boolean enabled = true;
   public float textSize = Utils.convertDpToPixel(10.0f);
   public int textColor = Color.BLACK;
}
