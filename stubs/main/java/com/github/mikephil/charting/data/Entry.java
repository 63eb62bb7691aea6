// Stand-in for the bar chart library's entry: a value at an x index, with optional data.
package com.github.mikephil.charting.data;

public class Entry {
   public Object data;
   public float value;
   public float index;
}
