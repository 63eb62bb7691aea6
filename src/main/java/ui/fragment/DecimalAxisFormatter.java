/*
 * Chart value formatter with two modes fixed at construction. In mode 0 the formatter field holds
 * a SpectrumFragment, and an x value becomes that fragment's label, blank when it repeats the
 * label returned last. In mode 1 the field holds a DecimalFormat that prints grouped numbers with
 * a set count of decimals.
 */
package ui.fragment;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public final class DecimalAxisFormatter extends ValueFormatter {
   public final int mode;
   public Object formatter;

   public DecimalAxisFormatter(SpectrumFragment fragment) {
      super();
      this.mode = 0;
      this.formatter = fragment;
   }

   public DecimalAxisFormatter(int decimals) {
      super();
      this.mode = 1;
      this.setDecimals(decimals);
   }

   @Override
   public final String getFormattedValue(float value) {
      switch(this.mode) {
      case 0:
         // The cast truncates toward zero: 3.7 gives index 3, and -0.5 gives 0, which still passes
         // the check.
         int index = (int)value;
         if(index >= 0) {
            String[] labels = ((SpectrumFragment)this.formatter).labels;
            // The fragment's lastLabel is updated on each label returned. Two calls that land on
            // the same bar, such as 3.2 and 3.8, therefore draw its label only once.
            if(index < labels.length && !labels[index].equals(((SpectrumFragment)this.formatter).lastLabel)) {
               SpectrumFragment fragment = (SpectrumFragment)this.formatter;
               String label = fragment.labels[index];
               fragment.lastLabel = label;
               // Index 24, the last of the 25 labels, gets a ">" prefix, so "2000" shows as
               // ">2000".
               if(index != 24) {
                  return label;
               }

               return ">" + ((SpectrumFragment)this.formatter).labels[index];
            }
         }

         return "";
      default:
         return ((DecimalFormat)this.formatter).format((double)value);
      }
   }

   public void setDecimals(int decimals) {
      StringBuffer pattern = new StringBuffer();

      // The first digit also adds the point. With 2 decimals the pattern is "###,###,###,##0.00",
      // and 1234.5 prints as "1,234.50". With 0 or fewer decimals there is no fraction, and 1234.6
      // prints as "1,235".
      for(int i = 0; i < decimals; ++i) {
         if(i == 0) {
            pattern.append(".");
         }

         pattern.append("0");
      }

      this.formatter = new DecimalFormat("###,###,###,##0" + pattern.toString());
   }
}
