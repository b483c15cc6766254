// Stand-in for MPAndroidChart (not served by any registry): only what InternetUsageChart calls, under the names it calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.c.h;
import com.github.mikephil.charting.c.i;
import com.github.mikephil.charting.d.a_2;
import com.github.mikephil.charting.d.c_2;
import com.github.mikephil.charting.h.d_2;
import com.github.mikephil.charting.j.j;

import java.util.List;

/**
 * Draws stacked bars side by side, with x labels under them, and reports a tapped bar to its
 * listener. Zoom, scaling, shadows, grid background and bar fitting are not drawn here.
 */
public class BarChart extends View {
    private final com.github.mikephil.charting.c.a_2 description = new com.github.mikephil.charting.c.a_2();
    private final com.github.mikephil.charting.c.a_2 legend = new com.github.mikephil.charting.c.a_2();
    private final h xAxis = new h();
    private final i axisLeft = new i();
    private final i axisRight = new i();
    private final j viewPort = new j();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private a_2 data;
    private d_2 listener;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public com.github.mikephil.charting.c.a_2 getDescription() {
        return description;
    }

    public com.github.mikephil.charting.c.a_2 getLegend() {
        return legend;
    }

    public h getXAxis() {
        return xAxis;
    }

    public i getAxisLeft() {
        return axisLeft;
    }

    public i getAxisRight() {
        return axisRight;
    }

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

    public void setOnChartValueSelectedListener(d_2 listener) {
        this.listener = listener;
    }

    public void setData(a_2 data) {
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
        for (c_2 entry : data.entries()) max = Math.max(max, entry.total());
        return max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.entries().isEmpty()) return;
        paint.setTextSize(getResources().getDisplayMetrics().density * 10);
        viewPort.content.set(0, 0, getWidth(), getHeight() - paint.getTextSize() * 1.5f);
        float min = axisLeft.axisMinimum == null ? 0f : axisLeft.axisMinimum;
        float range = Math.max(maxValue() - min, 1f);
        float slot = slotWidth();
        List<c_2> entries = data.entries();
        int[] colors = data.colors();
        int labelStep = Math.max(1, (int) Math.ceil(entries.size() / (float) Math.max(1, xAxis.labelCount)));
        for (int n = 0; n < entries.size(); n++) {
            c_2 entry = entries.get(n);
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
                canvas.drawText(data.valueFormatter().a(entry.total(), entry, 0, viewPort), left, bottom, paint);
            }
            if (xAxis.valueFormatter != null && n % labelStep == 0) {
                paint.setColor(0xFF000000);
                canvas.drawText(xAxis.valueFormatter.a(entry.j(), xAxis), left, getHeight(), paint);
            }
        }
    }

    /** A tap on a bar selects it; a tap beside the bars clears the selection. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || listener == null || data == null) return true;
        int index = slotWidth() == 0f ? -1 : (int) (event.getX() / slotWidth());
        if (index >= 0 && index < data.entries().size()) {
            c_2 entry = data.entries().get(index);
            listener.a(entry, new com.github.mikephil.charting.f.c_2());
        } else {
            listener.a();
        }
        return true;
    }
}
