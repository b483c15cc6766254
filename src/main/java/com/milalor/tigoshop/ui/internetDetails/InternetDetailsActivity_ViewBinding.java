/*
 * Looks up each required view of the usage screen in the source view, stores it in the activity's
 * fields, and attaches debounced click listeners that forward to the activity's methods. The day,
 * week and month texts share one listener, so onRangeClicked receives the tapped view and must
 * tell the ranges apart itself. The views that carry listeners are kept in this object so unbind
 * can detach them later. Unbind must run at most once, since a second call throws.
 */
package com.milalor.tigoshop.ui.internetDetails;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.milalor.tigoshop.bo.R;

/**
 * Connects the usage screen's views, range texts, retry and back clicks to the activity; unbind
 * reverses this.
 */
public class InternetDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the null check in unbind relies on this to detect a second call.
     */
    private InternetDetailsActivity target;

    /**
     * Clickable views are kept only so unbind can clear their listeners; the activity's own fields
     * are nulled separately.
     */
    private View dayView;
    private View weekView;
    private View monthView;
    private View retryView;
    private View backIconView;

    public InternetDetailsActivity_ViewBinding(final InternetDetailsActivity target, View source) {
        this.target = target;

        View view;
        // One listener instance is set on the day, week and month texts, so a tap on any of them
        // ends in onRangeClicked with that view as the argument.
        DebouncingOnClickListener rangeListener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRangeClicked(p0);
            }
        };
        // findRequiredView throws if the id is missing from the layout, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.internet_details_day_text, "field 'mDayText' and method 'onRangeClicked'");
        target.mDayText = Utils.castView(view, R.id.internet_details_day_text, "field 'mDayText'", TextView.class);
        dayView = view;
        view.setOnClickListener(rangeListener);
        view = Utils.findRequiredView(source, R.id.internet_details_week_text, "field 'mWeekText' and method 'onRangeClicked'");
        target.mWeekText = Utils.castView(view, R.id.internet_details_week_text, "field 'mWeekText'", TextView.class);
        weekView = view;
        view.setOnClickListener(rangeListener);
        view = Utils.findRequiredView(source, R.id.internet_details_month_text, "field 'mMonthText' and method 'onRangeClicked'");
        target.mMonthText = Utils.castView(view, R.id.internet_details_month_text, "field 'mMonthText'", TextView.class);
        monthView = view;
        view.setOnClickListener(rangeListener);
        // These views have no click handler, so they are only stored in the activity and unbind
        // just nulls them.
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.internet_details_loading_pbar, "field 'mProgressBar'", ProgressBar.class);
        target.mBarChart = Utils.findRequiredViewAsType(source, R.id.internet_details_chart, "field 'mBarChart'", BarChart.class);
        target.mTotalText = Utils.findRequiredViewAsType(source, R.id.internet_details_total_text, "field 'mTotalText'", TextView.class);
        target.mAppsText = Utils.findRequiredViewAsType(source, R.id.internet_details_apps_text, "field 'mAppsText'", TextView.class);
        target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.internet_details_error_layout, "field 'mErrorLayout'", LinearLayout.class);
        // The retry text has no field in the activity; only its click is bound.
        view = Utils.findRequiredView(source, R.id.internet_details_error_retry_text, "method 'retry'");
        retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retry();
            }
        });
        view = Utils.findRequiredView(source, R.id.tbar_back_icon, "method 'onToolBarBackPressed'");
        backIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToolBarBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        InternetDetailsActivity target = this.target;
        // A second unbind fails at once instead of touching fields that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the field work makes any later call trip the guard above.
        this.target = null;

        target.mDayText = null;
        target.mWeekText = null;
        target.mMonthText = null;
        target.mProgressBar = null;
        target.mBarChart = null;
        target.mTotalText = null;
        target.mAppsText = null;
        target.mErrorLayout = null;

        // Detaching every listener stops the views from holding the anonymous listeners, which
        // capture the activity.
        for (View view : new View[]{dayView, weekView, monthView, retryView, backIconView}) {
            view.setOnClickListener(null);
        }
        dayView = weekView = monthView = retryView = backIconView = null;
    }
}
