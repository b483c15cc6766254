/*
 * Renders the balances header row. Binding attaches a click handler that asks the navigator to
 * refresh with a tab trigger, and shows the last update time when one has been set. setLastUpdated
 * only stores the time, which shows on the next bind.
 */
package com.milalor.tigoshop.ui.lvi.balances.mainBalanceHeader;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.ui.home.HomeContract;
import com.milalor.tigoshop.ui.lvi.ListItem;
import com.milalor.tigoshop.util.AnalyticsTracker;
import com.milalor.tigoshop.util.TimeFormatter;

import java.util.Date;

public class MainBalanceHeaderLvi implements ListItem<MainBalanceHeaderLvi.ViewHolder> {

    private HomeContract.View navigator;
    /**
     * Milliseconds since the epoch of the last update. A value of 0 means none yet, and then the
     * text keeps whatever the layout or a previous bind left there.
     */
    private long lastUpdated;

    public MainBalanceHeaderLvi(HomeContract.View navigator) {
        this.navigator = navigator;
    }

    @Override
    public int getViewType() {
        return 101;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {

        // The listener is set on every bind, replacing any listener left on a recycled holder.
        holder.refreshLayout.setOnClickListener(v -> navigator.onRefresh(AnalyticsTracker.RefreshTrigger.TAB));

        if (lastUpdated != 0) {
            holder.lastUpdateTimeText.setText(TimeFormatter.formatTimeOfDay(new Date(lastUpdated)));
        }
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.main_balance_header_refresh_layout)
        RelativeLayout refreshLayout;
        @BindView(R.id.main_balance_header_refresh_update_time)
        TextView lastUpdateTimeText;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public static ViewHolder create(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.balance_lvi_main_balance_header, parent, false);
            return new ViewHolder(view);
        }
    }
}
