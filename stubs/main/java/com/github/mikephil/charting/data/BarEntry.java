// Stand-in for the bar chart library's bar entry.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
}
