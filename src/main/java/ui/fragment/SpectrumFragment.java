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
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import chartdata.BarDataSet;

import com.github.mikephil.charting.charts.BarChart;
import com.dorrira.radTester.MainActivity;
import com.dorrira.radTester.R;

import java.util.ArrayList;
import java.util.Objects;

import s0.g_2;
import s0.i_2;

public class SpectrumFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, y0.d {
   public ControlsBindings binding;
   public BarDataSet mainDataSet;
   public BarDataSet savedDataSet;
   /**
    * Holds 25 entries matching buildLabels and the 25 x-axis bins.
    */
   public String[] labels = new String[25];
   public String lastLabel = "";
   public int lastIndex = 0;

   /**
    * Bin labels from 50 to 2000: steps of 50 up to 500, then 100.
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
      // Passing null removes the marker; the marker needs the chart set before use.
      g_2 marker = visible ? new ChartMarkerView(MainActivity.getInstance().getApplicationContext()) : null;
      if (visible) {
         ((ChartMarkerView) marker).setChartView((BarChart) binding.second);
      }
      ((BarChart) binding.second).setMarker(marker);
   }

   public final void setAxisFormatter(boolean numeric) {
      s0.h xAxis = ((BarChart) binding.second).getXAxis();
      u0.b_2 formatter = numeric
              ? new DecimalAxisFormatter(this)
              : new EmptyAxisFormatter(0);
      xAxis.f = formatter;
   }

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
      // Turns on the options menu once and refreshes it only when the fragment is attached and
      // visible.
      setHasOptionsMenu(true);
   }

   @Override
   public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      inflater.inflate(R.menu.menu_spectr, menu);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_spectr, container, false);
      BarChart spectrChart = (BarChart) ViewBindings.findChildViewById(view, R.id.spectrChart);

      if (spectrChart == null) {
         String resourceName = view.getResources().getResourceName(R.id.spectrChart);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      binding = new ControlsBindings((RelativeLayout) view, 19, spectrChart);
      labels = buildLabels();

      ((BarChart) binding.second).setDrawBarShadow(false);
      ((BarChart) binding.second).setDrawValueAboveBar(false);
      ((BarChart) binding.second).setOnChartValueSelectedListener(this);
      ((BarChart) binding.second).setMaxVisibleValueCount(25);
      ((BarChart) binding.second).setPinchZoom(false);
      ((BarChart) binding.second).setDrawGridBackground(true);
      setMarkerVisible(true);

      // === Y-Axis setup ===
      i_2 yAxis = ((BarChart) binding.second).getAxisLeft();
      yAxis.p = true;
      yAxis.n = 10;
      yAxis.o = true;
      yAxis.C = 15f;
      yAxis.w = true;
      yAxis.y = 0f;
      // Range is recomputed after the minimum is fixed at 0 so the axis keeps the same span.
      yAxis.z = Math.abs(yAxis.x - yAxis.y);

      // === Legend setup ===
      s0.e_2 legend = ((BarChart) binding.second).getLegend();
      legend.h = 3;
      legend.g = 1;
      legend.i = 1;
      legend.j = false;
      legend.l = 4;
      legend.m = 9f;
      legend.d = A0.g_2.c(11.0f);
      legend.o = 4f;

      // === X-Axis setup ===
      s0.h xAxis = ((BarChart) binding.second).getXAxis();
      xAxis.B = 2;
      // 25 label ticks, one per spectrum bin.
      xAxis.n = 25;
      xAxis.o = false;
      xAxis.d = A0.g_2.c(10.0f);
      xAxis.p = false;
      setAxisFormatter(true);

      // === Other setup ===
      ((BarChart) binding.second).getAxisRight().a = false;
      ((BarChart) binding.second).getLegend().a = false;
      ((BarChart) binding.second).getDescription().a = false;

      // === UI Mode specific color ===
      AppCompatActivity mainActivity = MainActivity.getInstance();
      Objects.requireNonNull(mainActivity);

      int currentNightMode = mainActivity.getResources().getConfiguration().uiMode
              & Configuration.UI_MODE_NIGHT_MASK;
      // Any mode other than explicit night-off, including undefined, gets the night colours.
      boolean isNightMode = currentNightMode != Configuration.UI_MODE_NIGHT_NO;

      if (isNightMode) {
         xAxis.e = this.getResources().getColor(R.color.grey);
         yAxis.e = this.getResources().getColor(R.color.grey);
         ((BarChart) binding.second).setGridBackgroundColor(this.getResources().getColor(R.color.light_turquoise));
      }

      // === DataSets ===
      ArrayList dataSets = new ArrayList<>();
      // Both data sets start from the same empty list, so adding entries to one shows in the
      // other.
      mainDataSet = new BarDataSet(dataSets, "Main DataSet");
      savedDataSet = new BarDataSet(dataSets, "Saved DataSet");

      if (mainDataSet.a == null) {
         mainDataSet.a = new ArrayList<>();
      }
      mainDataSet.a.clear();
      mainDataSet.a.add(Integer.valueOf(Color.BLUE));

      // Half alpha (128 of 255) lets the saved spectrum show behind the main bars.
      int semiTransparentGreen = Color.argb(
              128,
              Color.red(Color.GREEN),
              Color.green(Color.GREEN),
              Color.blue(Color.GREEN)
      );

      if (savedDataSet.a == null) {
         savedDataSet.a = new ArrayList<>();
      }
      savedDataSet.a.clear();
      savedDataSet.a.add(Integer.valueOf(semiTransparentGreen));

      ((BarChart) binding.second).invalidate();
      return (RelativeLayout) binding.first;
   }

   @Override
   public final void onDestroyView() {
      // Clears the binding so chart calls after this point must not happen.
      super.onDestroyView();
      binding = null;
      Log.d("FragmentSpectr", "onDestroyView: Called");
   }
}
