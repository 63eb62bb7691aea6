// Stand-in for the bar chart library's y axis: its settings are kept as set; the stand-in chart
// scales the bars to the highest value.
package s0;

public final class i_2 extends ComponentBase {
   public int n;
   public boolean o;
   public boolean p;
   public float C;
   public boolean w;
   public float x;
   public float y;
   public float z;
}
