// Stand-in for the bar chart library's value-selected listener: the stand-in chart selects
// nothing, so it has nothing to call.
package y0;

public interface d {
}
