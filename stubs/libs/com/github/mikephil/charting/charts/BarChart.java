// Stand-in for MPAndroidChart (not served by any registry): only what InternetUsageChart calls, under the names it calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Draws stacked bars side by side, with x labels under them, and reports a tapped bar to its
 * listener. Zoom, scaling, shadows, grid background and bar fitting are not drawn here.
 */
public class BarChart extends View {
    /**
     * Description and legend are plain AxisBase objects here and are never drawn, unlike
     * MPAndroidChart, whose getters return its Description and Legend classes.
     */
    private final AxisBase description = new AxisBase();
    private final AxisBase legend = new AxisBase();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPort = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private OnChartValueSelectedListener listener;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AxisBase getDescription() {
        return description;
    }

    public AxisBase getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Empty, as are the setters below it through setFitBars, so zoom, scaling and drawing options
     * are ignored; in MPAndroidChart each one changes how the chart behaves or draws.
     */
    public void setPinchZoom(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    public void setFitBars(boolean enabled) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setData(BarData data) {
        this.data = data;
    }

    /** Passes the selected state on to the bars' view. */
    @Override
    public void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
    }

    private float slotWidth() {
        return data == null || data.entries().isEmpty() ? 0f : getWidth() / (float) data.entries().size();
    }

    private float maxValue() {
        if (axisLeft.axisMaximum != null) return axisLeft.axisMaximum;
        float max = 0f;
        for (BarEntry entry : data.entries()) max = Math.max(max, entry.total());
        return max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only bars, value text and x labels are drawn, with no y-axis labels, grid or legend as
        // MPAndroidChart draws.
        if (data == null || data.entries().isEmpty()) return;
        paint.setTextSize(getResources().getDisplayMetrics().density * 10);
        viewPort.content.set(0, 0, getWidth(), getHeight() - paint.getTextSize() * 1.5f);
        float min = axisLeft.axisMinimum == null ? 0f : axisLeft.axisMinimum;
        float range = Math.max(maxValue() - min, 1f);
        float slot = slotWidth();
        List<BarEntry> entries = data.entries();
        int[] colors = data.colors();
        int labelStep = Math.max(1, (int) Math.ceil(entries.size() / (float) Math.max(1, xAxis.labelCount)));
        for (int n = 0; n < entries.size(); n++) {
            BarEntry entry = entries.get(n);
            float left = n * slot + slot * 0.1f;
            float bottom = viewPort.content.bottom;
            float[] values = entry.values();
            for (int k = 0; k < values.length; k++) {
                float top = bottom - (values[k] / range) * viewPort.content.height();
                paint.setColor(colors[k % colors.length]);
                canvas.drawRect(left, top, left + slot * 0.8f, bottom, paint);
                bottom = top;
            }
            if (data.drawValues() && data.valueFormatter() != null) {
                paint.setColor(data.valueTextColor());
                canvas.drawText(data.valueFormatter().getFormattedValue(entry.total(), entry, 0, viewPort), left, bottom, paint);
            }
            if (xAxis.valueFormatter != null && n % labelStep == 0) {
                paint.setColor(0xFF000000);
                canvas.drawText(xAxis.valueFormatter.getFormattedValue(entry.getX(), xAxis), left, getHeight(), paint);
            }
        }
    }

    /** A tap on a bar selects it; a tap beside the bars clears the selection. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || listener == null || data == null) return true;
        int index = slotWidth() == 0f ? -1 : (int) (event.getX() / slotWidth());
        if (index >= 0 && index < data.entries().size()) {
            BarEntry entry = data.entries().get(index);
            // The Highlight here is empty, unlike MPAndroidChart, whose Highlight carries the
            // tapped value's x, y and data set index.
            listener.onValueSelected(entry, new Highlight());
        } else {
            listener.onNothingSelected();
        }
        return true;
    }
}
