/*
 * Fragment for the spectrum page: a bar chart with 25 x positions. onCreateView inflates
 * fragment_spectr and keeps the root and the chart in ControlsBindings. It then fills labels,
 * configures the chart, axes and legend, applies night-mode colours, and creates two empty data
 * sets: main in blue and saved in semi-transparent green. DecimalAxisFormatter reads labels and
 * lastLabel from this fragment to draw the x axis. onProgressChanged redraws the chart. Every
 * chart method here goes through binding, so each needs a live view, between onCreateView and
 * onDestroyView.
 */
package ui.fragment;

import bindings.ControlsBindings;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.dorrira.radTester.MainActivity;
import com.dorrira.radTester.R;

import java.util.ArrayList;
import java.util.Objects;

public class SpectrumFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, OnChartValueSelectedListener {
   public ControlsBindings binding;
   public BarDataSet mainDataSet;
   public BarDataSet savedDataSet;
   /**
    * Every entry is null until onCreateView replaces this array with buildLabels.
    */
   public String[] labels = new String[25];
   /**
    * Shared with DecimalAxisFormatter, which stores the last label it returned here. It starts
    * empty, so the first non-empty label always shows.
    */
   public String lastLabel = "";
   public int lastIndex = 0;

   /**
    * Steps of 50 from 50 to 500 fill indices 0 to 9; steps of 100 from 600 to 2000 fill indices 10
    * to 24. The last entry is shown as ">2000".
    */
   public static String[] buildLabels() {
      return new String[] { "50", "100", "150", "200", "250",
              "300", "350", "400", "450", "500", "600", "700", "800",
              "900", "1000", "1100", "1200", "1300", "1400", "1500",
              "1600", "1700", "1800", "1900", "2000" };
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      Log.d("FragmentSpectr", "onViewCreated: Called");
   }

   public final void setMarkerVisible(boolean visible) {
      // true builds a fresh marker on the application context each call; false passes null, which
      // takes the marker off the chart.
      MarkerView marker = visible ? new ChartMarkerView(MainActivity.getInstance().getApplicationContext()) : null;
      if (visible) {
         ((ChartMarkerView) marker).setChartView((BarChart) binding.second);
      }
      ((BarChart) binding.second).setMarker(marker);
   }

   /**
    * true installs a label formatter that reads labels and lastLabel from this fragment; false
    * blanks every x label. Each call creates a new formatter.
    */
   public final void setAxisFormatter(boolean numeric) {
      XAxis xAxis = ((BarChart) binding.second).getXAxis();
      ValueFormatter formatter = numeric
              ? new DecimalAxisFormatter(this)
              : new EmptyAxisFormatter(0);
      xAxis.valueFormatter = formatter;
   }

   /**
    * Any seek bar change redraws the chart; the position itself is not read here.
    */
   @Override
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      ((BarChart) binding.second).invalidate();
   }

   @Override
   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public final void onStopTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Without this, the fragment's onCreateOptionsMenu would not be called.
      setHasOptionsMenu(true);
   }

   @Override
   public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      // TabPagerAdapter switches menu visibility with the primary page, so these items show only
      // while this page is current.
      inflater.inflate(R.menu.menu_spectr, menu);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_spectr, container, false);
      BarChart spectrChart = ViewBindings.findChildViewById(view, R.id.spectrChart);

      if (spectrChart == null) {
         String resourceName = view.getResources().getResourceName(R.id.spectrChart);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      // first holds the root view and second the chart, as the casts and the return below rely on.
      binding = new ControlsBindings(view, 19, spectrChart);
      // Must come before setAxisFormatter, whose formatter reads these labels.
      labels = buildLabels();

      ((BarChart) binding.second).setDrawBarShadow(false);
      ((BarChart) binding.second).setDrawValueAboveBar(false);
      ((BarChart) binding.second).setOnChartValueSelectedListener(this);
      ((BarChart) binding.second).setMaxVisibleValueCount(25);
      ((BarChart) binding.second).setPinchZoom(false);
      ((BarChart) binding.second).setDrawGridBackground(true);
      // Needs binding already set, since it attaches the marker through binding.second.
      setMarkerVisible(true);

      // === Y-Axis setup ===
      YAxis yAxis = ((BarChart) binding.second).getAxisLeft();
      yAxis.drawGridLines = true;
      yAxis.labelCount = 10;
      yAxis.forceLabels = true;
      yAxis.spaceTop = 15f;
      yAxis.customAxisMin = true;
      yAxis.axisMinimum = 0f;
      // The minimum is written directly to the field, so the range is recomputed here from the
      // current maximum and the zero minimum.
      yAxis.axisRange = Math.abs(yAxis.axisMaximum - yAxis.axisMinimum);

      // === Legend setup ===
      Legend legend = ((BarChart) binding.second).getLegend();
      legend.verticalAlignment = 3;
      legend.horizontalAlignment = 1;
      legend.orientation = 1;
      legend.drawInside = false;
      legend.form = 4;
      legend.formSize = 9f;
      // Sizes are given in dp and converted to pixels for the current screen density.
      legend.textSize = Utils.convertDpToPixel(11.0f);
      legend.xEntrySpace = 4f;

      // === X-Axis setup ===
      XAxis xAxis = ((BarChart) binding.second).getXAxis();
      xAxis.position = 2;
      // With forceLabels off, the chart may draw fewer than 25 labels.
      xAxis.labelCount = 25;
      xAxis.forceLabels = false;
      xAxis.textSize = Utils.convertDpToPixel(10.0f);
      xAxis.drawGridLines = false;
      setAxisFormatter(true);

      // === Other setup ===
      ((BarChart) binding.second).getAxisRight().enabled = false;
      ((BarChart) binding.second).getLegend().enabled = false;
      ((BarChart) binding.second).getDescription().enabled = false;

      // === UI Mode specific color ===
      AppCompatActivity mainActivity = MainActivity.getInstance();
      Objects.requireNonNull(mainActivity);

      // Keeps only the night bits of uiMode. Any value other than UI_MODE_NIGHT_NO, including
      // undefined, is treated as night.
      int currentNightMode = mainActivity.getResources().getConfiguration().uiMode
              & Configuration.UI_MODE_NIGHT_MASK;
      boolean isNightMode = currentNightMode != Configuration.UI_MODE_NIGHT_NO;

      if (isNightMode) {
         xAxis.textColor = this.getResources().getColor(R.color.grey);
         yAxis.textColor = this.getResources().getColor(R.color.grey);
         ((BarChart) binding.second).setGridBackgroundColor(this.getResources().getColor(R.color.light_turquoise));
      }

      // === DataSets ===
      ArrayList dataSets = new ArrayList<>();
      // Both sets are built from the same empty list, and neither is attached to the chart here.
      mainDataSet = new BarDataSet(dataSets, "Main DataSet");
      savedDataSet = new BarDataSet(dataSets, "Saved DataSet");

      // A null colour list gets a new list, and clearing it leaves each set with exactly one
      // colour.
      if (mainDataSet.colors == null) {
         mainDataSet.colors = new ArrayList<>();
      }
      mainDataSet.colors.clear();
      mainDataSet.colors.add(Integer.valueOf(Color.BLUE));

      // An alpha of 128 out of 255 makes the saved bars about half transparent.
      int semiTransparentGreen = Color.argb(
              128,
              Color.red(Color.GREEN),
              Color.green(Color.GREEN),
              Color.blue(Color.GREEN)
      );

      if (savedDataSet.colors == null) {
         savedDataSet.colors = new ArrayList<>();
      }
      savedDataSet.colors.clear();
      savedDataSet.colors.add(Integer.valueOf(semiTransparentGreen));

      ((BarChart) binding.second).invalidate();
      return binding.first;
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      // After this, setMarkerVisible, setAxisFormatter and onProgressChanged would dereference a
      // null binding.
      binding = null;
      Log.d("FragmentSpectr", "onDestroyView: Called");
   }
}
