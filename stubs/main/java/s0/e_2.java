// Stand-in for the bar chart library's legend: its settings are kept as set; the stand-in chart
// draws no legend.
package s0;

public final class e_2 extends ComponentBase {
   public int h;
   public int g;
   public int i;
   public boolean j;
   public int l;
   public float m;
   public float o;
}
