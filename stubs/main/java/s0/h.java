// Stand-in for the bar chart library's x axis. The stand-in chart draws its labels from the
// formatter f in the size d and colour e; the other settings are kept as set.
package s0;

public final class h extends ComponentBase {
   public int B;
   public int n;
   public boolean o;
   public boolean p;
   public u0.b_2 f;
}
