// Stand-in for the bar chart library's value formatter.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
   /**
    * The text shown for a value, or for an x axis slot.
    */
   public abstract String getFormattedValue(float value);
}
