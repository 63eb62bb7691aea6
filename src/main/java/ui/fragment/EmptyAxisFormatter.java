/*
 * Returns an empty string for every value in every mode, so an axis using it shows no labels;
 * SpectrumFragment installs it when setAxisFormatter gets false.
 */
package ui.fragment;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class EmptyAxisFormatter extends ValueFormatter {
   public final int mode;

   public EmptyAxisFormatter(int mode) {
      this.mode = mode;
   }

   @Override
   public final String getFormattedValue(float value) {
      switch(this.mode) {
      case 0:
      default:
         return "";
      }
   }
}
