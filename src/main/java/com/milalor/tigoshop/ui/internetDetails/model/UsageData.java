/*
 * Turns a usage summary into chart-ready data for one time range. load runs once from the
 * constructor: it splits the range into slots and places each detail's byte counts into their
 * slot. It builds three parallel results: a slot-by-detail float matrix in MiB for the stacked
 * bars, one UsageItem per detail holding raw bytes and a total, and the detail colors. The chart
 * relies on the matrix columns, the details and the colors sharing the summary's detail order.
 */
package com.milalor.tigoshop.ui.internetDetails.model;

import com.milalor.tigoshop.data.model.TigoModels.DailyUsage;
import com.milalor.tigoshop.data.model.TigoModels.UsageDetail;
import com.milalor.tigoshop.data.model.TigoModels.UsageSummary;
import com.milalor.tigoshop.util.TimeFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import timber.log.Timber;

/**
 * Holds information about the data entries in the {@link com.github.mikephil.charting.charts.BarChart} used to display internet usage.
 * The set data is extracted from {@link UsageSummary}.
 */
public class UsageData {
    private TimeRange range;
    private Date rangeStart;
    private int slotCount;
    /**
     * Indexed [slot][detail]; load replaces it with a slotCount by detailCount array.
     */
    private float[][] values = new float[0][0];
    private List<UsageItem> details = new ArrayList<>();
    private int[] colors;

    /**
     * Milliseconds in one day, used to turn a date difference into a day offset.
     */
    private final float millisPerDay = 60 * 60 * 24 * 1000f;

    public UsageData(TimeRange range, UsageSummary usageSummary) {
        this.range = range;
        load(range, usageSummary);
    }

    public TimeRange getRange() {
        return range;
    }

    public float[][] getValues() {
        return values;
    }

    public List<UsageItem> getDetails() {
        return details;
    }

    public Date getStartDate() {
        return rangeStart;
    }

    public int getSlotCount() {
        return slotCount;
    }

    public int[] getColors() {
        return colors;
    }

    private void load(TimeRange range, UsageSummary usageSummary) {
        List<UsageDetail> usage = usageSummary.details();
        int detailCount = usageSummary.details().size();

        Calendar calendar = Calendar.getInstance();
        TimeFormatter.clearTimeOfDay(calendar);

        Date endDate = new Date(calendar.getTimeInMillis());
        slotCount = range.getBreakDownUnit();
        values = new float[slotCount][detailCount];

        details = new ArrayList<>();

        // Set for non-DAY ranges even with no detail, since the WEEK axis labels count from it.
        if (range != TimeRange.DAY) {
            Calendar startCalendar = new GregorianCalendar();
            startCalendar.setTime(endDate);
            // The range starts slotCount days before endDate, so for WEEK it lies seven days back;
            // for DAY rangeStart is never set.
            startCalendar.add(Calendar.DATE, -slotCount);
            rangeStart = startCalendar.getTime();
        }

        if (detailCount == 0)
            Timber.d("detailCount is 0!");

        for (int idx = 0; idx < detailCount; idx++) {
            UsageDetail usageDetail = usage.get(idx);
            List<DailyUsage> detailData = usageDetail.usage();
            int color = parseColor(usageDetail.color());
            String name = usageDetail.displayName();
            String title = usageDetail.appName();
            // Shadows the field: this local keeps raw bytes per slot for the UsageItem, while
            // this.values receives the same amount in MiB.
            long[] values = new long[slotCount];
            long total = 0;
            String logoUrl = usageDetail.logoImageUrl();

            if (range == TimeRange.DAY) {
                for (DailyUsage du : detailData) {
                    // du.hour() is used directly as the slot, so it must be 0..23 or the write
                    // throws; 5,242,880 bytes becomes 5.0 MiB. A repeated hour overwrites the slot
                    // but is still added to total.
                    this.values[du.hour()][idx] = (du.trafficVolumeBytes() / (1024f * 1024f));
                    values[du.hour()] = du.trafficVolumeBytes();
                    total += du.trafficVolumeBytes();
                }
            } else {
                for (DailyUsage du : detailData) {
                    Date date = TimeFormatter.parseDate(TimeFormatter.isoDateTimeFormat, du.date());
                    // The day offset from rangeStart minus one, so slot 0 is the day after
                    // rangeStart and the last slot is endDate: for WEEK, an entry dated endDate
                    // gives round(7.0) - 1 = 6, and one dated rangeStart gives -1 and is skipped.
                    // Rounding absorbs an hour of daylight-saving drift.
                    int day = Math.round((date.getTime() - this.rangeStart.getTime()) / millisPerDay) - 1;

                    // Dates outside the range are dropped and count toward neither the bars nor
                    // total.
                    if (day < 0 || day >= slotCount) continue;
                    this.values[day][idx] = (du.trafficVolumeBytes() / (1024f * 1024f));
                    values[day] = du.trafficVolumeBytes();
                    total += du.trafficVolumeBytes();
                }
            }

            details.add(new UsageItem(name, title, values, total, color, logoUrl));
        }

        extractColors(details);
    }

    private int parseColor(String color) {
        // Swaps '#' for an opaque alpha byte and parses the result as hex; the cast keeps the low
        // 32 bits, so "#1a2b3c" becomes 0xff1a2b3c. Non-hex text throws NumberFormatException.
        return (int) Long.parseLong(color.replace("#", "ff"), 16);
    }

    private void extractColors(List<UsageItem> details) {
        // Built in the same order as details, which follows the summary's detail list.
        colors = new int[details.size()];
        int length = details.size();
        for (int i = 0; i < length; i++) {
            colors[i] = details.get(i).getColor();
        }
    }


}
