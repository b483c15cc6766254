/*
 * Configures an MPAndroidChart bar chart once at construction, then redraws it from a UsageData
 * each time setData runs. setData picks the x-axis label formatter for the data's range, turns
 * each slot's per-detail values into one stacked BarEntry, and hands the entries with the detail
 * colors to applyDataSet, which builds the BarData and redraws. The last UsageData is kept so the
 * selection listener can report the detail list alongside the tapped slot index.
 */
package com.milalor.tigoshop.ui.internetDetails.chart;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.milalor.tigoshop.App;
import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.ui.internetDetails.model.TimeRange;
import com.milalor.tigoshop.ui.internetDetails.model.UsageData;
import com.milalor.tigoshop.ui.internetDetails.model.UsageItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * {@link BarChart} used to display internet usage.
 * Supports hourly for day | daily for weeks/months.
 */
public class InternetUsageChart {

    /**
     * X-axis value formatter used in DAY mode: labels hours as 1-12.
     */
    private class DayAxisFormatter implements IAxisValueFormatter {
        public String getFormattedValue(float value, AxisBase axis) {
            // Casts before taking the remainder, so hours 0..23 fold to 0..11 and hour 0 is shown
            // as 12: value 0 gives "12", 13 gives "1", 23 gives "11".
            int hour = (int) value % 12;
            return String.valueOf(hour == 0 ? 12 : hour);
        }
    }

    /**
     * X-axis value formatter used in MONTH mode: labels are the plain index.
     */
    public class MonthAxisFormatter implements IAxisValueFormatter {
        int startDayOfWeek = 0;

        MonthAxisFormatter(Date startDate) {
            Calendar startCal = new GregorianCalendar();
            startCal.setTime(startDate);
            startDayOfWeek = startCal.get(Calendar.DAY_OF_WEEK);
        }

        /**
         * Truncates the x value, so slot 0 is labelled "0" and slot 29 "29"; the weekday read in
         * the constructor does not affect the label.
         */
        public String getFormattedValue(float value, AxisBase axis) {
            return Integer.toString((int) value);
        }
    }

    /**
     * X-axis value formatter used in WEEK mode: labels are day names counted from the start date.
     */
    public class WeekAxisFormatter implements IAxisValueFormatter {
        int startDayOfWeek = 0;

        WeekAxisFormatter(Date startDate) {
            Calendar startCal = new GregorianCalendar();
            startCal.setTime(startDate);
            // Calendar.DAY_OF_WEEK is 1-based, from SUNDAY = 1 to SATURDAY = 7.
            startDayOfWeek = startCal.get(Calendar.DAY_OF_WEEK);
        }

        public String getFormattedValue(float value, AxisBase axis) {
            // Offsets the slot index by the start weekday and wraps at 7, so any non-negative x
            // gives an index from 0 to 6 into dayNames: with startDayOfWeek 3, slot 0 reads
            // dayNames[3] and slot 4 reads dayNames[(4 + 3) % 7] = dayNames[0].
            int dayOfWeekIndex = ((int) value + startDayOfWeek) % 7;
            return dayNames[dayOfWeekIndex];
        }
    }

    /**
     * Value formatter used by all modes.
     */
    private class CurrencyValueFormatter implements IValueFormatter {

        private DecimalFormat decimalFormat;

        public CurrencyValueFormatter() {
            // The pattern keeps one decimal and groups thousands; the symbols come from the
            // default locale, so 1234.56 becomes "1,234.6" in an English locale and 0.04 becomes
            // "0.0".
            this.decimalFormat = new DecimalFormat("###,###,###,##0.0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return decimalFormat.format(value) + " $";
        }
    }

    /**
     * Interface used to communicate an usage item has been selected.
     */
    public interface UsageSelectionListener {
        /**
         * index is the tapped slot, or -1 when the selection is cleared; details is the detail
         * list of the current UsageData.
         */
        void onUsageSelected(int index, List<UsageItem> details);
    }

    /**
     * Loaded from resources in setupChart and indexed from 0 to 6 by WeekAxisFormatter, so it
     * needs at least seven entries.
     */
    protected String[] dayNames;
    /**
     * Last data passed to setData; the selection callbacks read this field when they fire, so they
     * report the current details.
     */
    protected UsageData data;
    private BarChart chart;

    /**
     * Styling is applied right away, so the chart is configured before any setData call.
     */
    public InternetUsageChart(BarChart chart) {
        this.chart = chart;
        setupChart();
    }

    /**
     * Sets what setData never changes: no zoom or scaling, no legend or right axis, a left axis
     * starting at 0, and whole stacks highlighted on tap.
     */
    private void setupChart() {
        dayNames = App.getAppContext().getResources().getStringArray(R.array.day_names);
        chart.getDescription().setEnabled(false);
        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(false);
        // With full-bar highlighting, a tap selects the whole stack rather than one segment, so
        // the reported entry is the slot's entry.
        chart.setHighlightFullBarEnabled(true);
        chart.setDrawValueAboveBar(false);

        XAxis xAxis = chart.getXAxis();
        // The order here only sets the DAY defaults that setData later replaces.
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setDrawAxisLine(false);
        xAxis.setValueFormatter(new DayAxisFormatter());
        // 24 labels, one per hourly slot.
        xAxis.setLabelCount(TimeRange.DAY.getBreakDownUnit());

        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getLegend().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.setFitBars(true);
        chart.invalidate();
    }


    /**
     * Sets the usage data to be displayed in the chart and picks the
     * x-axis formatter matching its range.
     *
     * If the data has no details, the chart is drawn in an empty state.
     * @param data The {@link UsageData}.
     */
    public void setData(UsageData data) {
        this.data = data;

        TimeRange showRange = data.getRange();
        Date startDate = new Date();
        XAxis xAxis = chart.getXAxis();
        // Each of the three TimeRange constants has a case, so a formatter is always replaced
        // here.
        switch (showRange) {
            case DAY:
                xAxis.setValueFormatter(new DayAxisFormatter());
                break;
            case WEEK:
                xAxis.setValueFormatter(new WeekAxisFormatter(data.getStartDate()));
                break;
            case MONTH:
                // Month labels depend only on the slot index, so the date passed here does not
                // change them.
                xAxis.setValueFormatter(new MonthAxisFormatter(startDate));
                break;
        }

        // The label count matches the slot count: 24, 7 or 30.
        xAxis.setLabelCount(showRange.getBreakDownUnit());

        // slotCount equals the range's breakdown unit, and getValues() has exactly that many rows,
        // so indexing by i below stays in bounds.
        int slotCount = data.getSlotCount();

        YAxis yAxis = chart.getAxisLeft();

        ArrayList<BarEntry> yVals = new ArrayList<>(slotCount);

        // no details: draw an empty entry per slot
        if (data.getDetails().isEmpty()) {
            // An empty float[] makes a stacked entry with no segments, so each slot exists on the
            // x-axis but draws nothing.
            int[] loadColors = {0xffffff};
            float[] empty = {};

            for (int i = 0; i < slotCount; i++) {
                yVals.add(new BarEntry(i, empty, null));
            }

            // applyDataSet redraws before the axis settings below, hence the extra invalidate at
            // the end of this branch.
            applyDataSet(yVals, "updated", loadColors);

            yAxis.setLabelCount(2, true);
            // With no bars to fit, a fixed 0..500 range and two forced labels (0 and 500) keep the
            // left axis visible.
            yAxis.setAxisMaximum(500f);
            yAxis.setDrawGridLines(false);
            chart.invalidate();
        } else {
            for (int i = 0; i < slotCount; i++) {
                // Each entry carries that slot's per-detail values as a stack, in the same detail
                // order as getColors(), so segment k is drawn in detail k's color.
                yVals.add(new BarEntry(i, data.getValues()[i], null));
            }

            // Axis settings come before applyDataSet so its redraw uses them; resetAxisMaximum
            // lets the maximum follow the tallest stack again after an empty-state cap of 500.
            yAxis.setLabelCount(4, false);
            yAxis.resetAxisMaximum();
            yAxis.setDrawGridLines(true);
            applyDataSet(yVals, "updated", data.getColors());
        }


    }

    public void setSelected(boolean isDragged) {
        // Forwards the selected state to the chart view, which passes it on to its children.
        chart.dispatchSetSelected(isDragged);
    }

    /**
     * Sets the {@link UsageSelectionListener} implementation.
     * @param listener The listener to be used.
     */
    public void setOnUsageSelectedListener(final UsageSelectionListener listener) {
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
                // x was set to the slot index when the entries were built, so the cast gives it
                // back exactly: the hour for DAY, the day slot for WEEK and MONTH.
                int index = (int) e.getX();
                // setData must have run before a tap arrives, since data is read here.
                if (listener != null) listener.onUsageSelected(index, data.getDetails());
            }

            @Override
            public void onNothingSelected() {
                // -1 matches UsageItem.getValue, which returns each item's total for a negative
                // index.
                if (listener != null) listener.onUsageSelected(-1, data.getDetails());
            }
        });
    }

    private void applyDataSet(ArrayList<BarEntry> yVals, String label, int[] colors) {
        // One data set holds every stack; a one-element colors array gives all segments that
        // color.
        BarDataSet set = new BarDataSet(yVals, label);
        set.setDrawValues(false);
        set.setColors(colors);
        set.setDrawIcons(false);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);

        BarData data = new BarData(dataSets);
        data.setValueFormatter(new CurrencyValueFormatter());
        data.setValueTextColor(0xFFFFFFFF);

        chart.setData(data);
        chart.invalidate();
    }
}
