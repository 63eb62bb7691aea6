// Stand-in for the bar chart library's bar entry.
package chartdata;

public class BarEntry extends ChartEntry {
}
