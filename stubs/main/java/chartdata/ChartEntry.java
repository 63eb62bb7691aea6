// Stand-in for the bar chart library's entry: a value at an x index, with optional data.
package chartdata;

public class ChartEntry {
   public Object data;
   public float value;
   public float index;
}
