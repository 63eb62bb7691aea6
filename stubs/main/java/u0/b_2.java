// Stand-in for the bar chart library's value formatter.
package u0;

public abstract class b_2 {
   /**
    * The text shown for a value, or for an x axis slot.
    */
   public abstract String a(float value);
}
