/*
 * Screen for internet usage, driven by a presenter. onCreate binds the views, creates the
 * presenter, which registers itself through setPresenter, and routes chart selections to showSlot.
 * onStart subscribes the presenter and loads the current range, and onStop unsubscribes it. Each
 * load, retry included, goes through selectRange, and the presenter answers with showUsage or
 * showLoadError.
 */
package com.milalor.tigoshop.ui.internetDetails;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.repository.ApiProvider;
import com.milalor.tigoshop.ui.BaseActivity;
import com.milalor.tigoshop.ui.internetDetails.chart.InternetUsageChart;
import com.milalor.tigoshop.ui.internetDetails.model.TimeRange;
import com.milalor.tigoshop.ui.internetDetails.model.UsageData;
import com.milalor.tigoshop.ui.internetDetails.model.UsageItem;
import com.milalor.tigoshop.util.AnalyticsTracker;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Internet usage by day (hourly bars), week or month (daily bars), stacked per app. Tapping a bar
 * lists each app's use in that slot; with no bar selected the lists show the range's totals.
 */
public class InternetDetailsActivity extends BaseActivity implements InternetDetailsContract.View {

    @BindView(R.id.internet_details_day_text)
    TextView mDayText;

    @BindView(R.id.internet_details_week_text)
    TextView mWeekText;

    @BindView(R.id.internet_details_month_text)
    TextView mMonthText;

    @BindView(R.id.internet_details_loading_pbar)
    ProgressBar mProgressBar;

    @BindView(R.id.internet_details_chart)
    BarChart mBarChart;

    @BindView(R.id.internet_details_total_text)
    TextView mTotalText;

    @BindView(R.id.internet_details_apps_text)
    TextView mAppsText;

    @BindView(R.id.internet_details_error_layout)
    LinearLayout mErrorLayout;

    private InternetDetailsContract.Presenter presenter;
    private InternetUsageChart chart;
    /**
     * Starts at DAY and survives stop and start, so onStart reloads whichever range was last
     * chosen.
     */
    private TimeRange range = TimeRange.DAY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.internet_details_activity);
        ButterKnife.bind(this);

        // the presenter hands itself back through setPresenter
        new InternetDetailsPresenter(this, ApiProvider.getApi());

        chart = new InternetUsageChart(mBarChart);
        chart.setOnUsageSelectedListener((index, details) -> {
            // A negative index means no bar is selected; only real bar picks are tracked, but both
            // cases refresh the lists.
            if (index >= 0) {
                AnalyticsTracker.dataUsageBarSelected(range.getTrackValue(), index);
            }
            showSlot(index, details);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // presenter was set from the presenter's constructor in onCreate, so it exists here; it
        // must be subscribed before selectRange asks it for data.
        presenter.subscribe();
        selectRange(range);
        AnalyticsTracker.trackScreenView("InternetUsageDetails");
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.unsubscribe();
    }

    @Override
    public void setPresenter(InternetDetailsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @OnClick(R.id.tbar_back_icon)
    public void onToolBarBackPressed() {
        onBackPressed();
    }

    @OnClick({R.id.internet_details_day_text, R.id.internet_details_week_text, R.id.internet_details_month_text})
    public void onRangeClicked(View view) {
        // Any view other than the week or month text falls back to DAY.
        selectRange(view == mWeekText ? TimeRange.WEEK : view == mMonthText ? TimeRange.MONTH : TimeRange.DAY);
    }

    @OnClick(R.id.internet_details_error_retry_text)
    public void retry() {
        AnalyticsTracker.dataUsageErrorTryAgainClicked(range.getTrackValue());
        // Reloads the range already selected, using the same path as a tab click.
        selectRange(range);
    }

    private void selectRange(TimeRange range) {
        this.range = range;
        mDayText.setSelected(range == TimeRange.DAY);
        mWeekText.setSelected(range == TimeRange.WEEK);
        mMonthText.setSelected(range == TimeRange.MONTH);
        // Clears any earlier error before the new request, so a retry shows the spinner alone.
        mErrorLayout.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        presenter.loadUsage(range);
    }

    @Override
    public void showUsage(UsageData data) {
        // An answer for a range the user has since left is dropped.
        if (data.getRange() != range) {
            return;
        }
        mProgressBar.setVisibility(View.GONE);
        mBarChart.setVisibility(View.VISIBLE);
        chart.setData(data);
        // Each new data set starts with no slot picked, so the lists show the whole range's
        // totals.
        showSlot(-1, data.getDetails());
    }

    /**
     * Index -1 gives each app's total over the range (UsageItem.getValue).
     */
    private void showSlot(int index, List<UsageItem> details) {
        long total = 0;
        StringBuilder apps = new StringBuilder();
        for (UsageItem item : details) {
            // The total is the sum of the same slot across all apps; with values of 3 and 5 MiB at
            // index 2, the total shows 8.0.
            total += item.getValue(index);
            if (apps.length() > 0) apps.append('\n');
            apps.append(item.getName()).append(": ").append(megabytes(item.getValue(index)));
        }
        mTotalText.setText(megabytes(total));
        mAppsText.setText(apps.toString());
    }

    private String megabytes(long bytes) {
        // Converts bytes to mebibytes as a float with one decimal: 1572864 bytes gives 1.5, and 0
        // gives 0.0.
        return getString(R.string.internet_details_megabytes, new DecimalFormat("0.0").format(bytes / (1024f * 1024f)));
    }

    @Override
    public void showLoadError() {
        mProgressBar.setVisibility(View.GONE);
        // The chart is hidden along with the spinner so that old bars do not stay beside the error
        // message.
        mBarChart.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
    }
}
