/*
 * Tests Home's work beyond showing balances: the refresh button, the usage details screen, the
 * redirect on maintenance, and sending the device id once. Each test logs a new account into the
 * shared ShopApiServer through SavedSession.login, builds HomeActivity with Robolectric, then runs
 * the main looper with idleUntil until a view shows the expected state. idleUntil gives up
 * silently after about ten seconds, so a timeout shows up as a failure in the assertions that
 * follow. The account field links startHome to the test body, which changes that account's fields
 * to change what the server answers next.
 */
package com.milalor.tigoshop.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.ui.deeplink.applink.DeepLink;
import com.milalor.tigoshop.ui.deeplink.applink.DeepLinkType;
import com.milalor.tigoshop.ui.internetDetails.InternetDetailsActivity;
import com.milalor.tigoshop.ui.maintenance.MaintenanceActivity;
import com.milalor.tigoshop.util.AppPreferences;
import com.pushwoosh.Pushwoosh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import stubserver.ShopApiServer;

import static com.milalor.tigoshop.MainLooper.idleUntil;
import static com.milalor.tigoshop.SavedSession.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home's jobs besides showing the balances, from a saved session against the shop API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The account last logged in by startHome; startHome(null) keeps it for a second start.
     */
    private ShopApiServer.Account account;

    @Test
    public void refreshShowsTheLowBalanceAndTheLoanBannerThatOpensTheStore() throws Exception {
        HomeActivity home = startHome("59171300002");
        // Changed after the first load, so only the refresh can show them: a 1.00 balance gets the
        // loan banner, and 90 voice minutes show as hours and minutes.
        account.balance = new BigDecimal("1.00");
        account.voiceMin = new BigDecimal("90");
        home.findViewById(R.id.main_balance_header_refresh_layout).performClick();
        idleUntil(() -> "Préstamo de saldo 10".equals(text(home, R.id.home_banner_title)));

        assertEquals("Bs 1.00", text(home, R.id.core_balance_internet_card_core_balance_text));
        assertEquals("Préstamo de saldo 10", text(home, R.id.home_banner_title));
        home.findViewById(R.id.home_banner_layout).performClick();
        // Pops the intent the banner click started; the deep link travels under the extra
        // "APP_LINK_KEY".
        DeepLink link = shadowOf(home).getNextStartedActivity().getParcelableExtra("APP_LINK_KEY");
        assertEquals(DeepLinkType.RECHARGE, link.getFeature());
        assertEquals("LOAN_10", link.getItemId());
        // the voice card (after banner, header, core, lend score and internet) shows the minutes as hours and minutes
        RecyclerView cards = home.findViewById(R.id.home_recyclerView);
        // Counting from 0: banner 0, header 1, core 2, lend score 3, internet 4, voice 5.
        // Scrolling makes the list create that holder, since findViewHolderForAdapterPosition
        // returns null for positions that are not laid out.
        cards.scrollToPosition(5);
        idleUntil(() -> cards.findViewHolderForAdapterPosition(5) != null);
        View voice = cards.findViewHolderForAdapterPosition(5).itemView;
        // 90 minutes split into 1 h and 30 min.
        assertEquals("1 h", ((TextView) voice.findViewById(R.id.balance_amount_label1)).getText().toString());
        assertEquals("30 min", ((TextView) voice.findViewById(R.id.balance_amount_label2)).getText().toString());
    }

    @Test
    public void usageDetailsShowTheWeek() throws Exception {
        HomeActivity home = startHome("59171300003");
        // 3L << 20 is 3,145,728 bytes, which shows as 3.0 MB. The usage from nine days ago falls
        // outside the week.
        account.addUsage("musica", day(0), 9, 3L << 20);
        account.addUsage("video", day(-3), 20, 2L << 20);
        account.addUsage("video", day(-9), 20, 7L << 20);
        ((RecyclerView) home.findViewById(R.id.home_recyclerView)).scrollToPosition(4);
        // The internet card sits at position 4; wait until its usage link is laid out before
        // clicking it.
        idleUntil(() -> home.findViewById(R.id.internet_balance_card_usage_details_text) != null);
        home.findViewById(R.id.internet_balance_card_usage_details_text).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Builds the details screen from the intent Home started, as the system would.
        InternetDetailsActivity details = Robolectric.buildActivity(InternetDetailsActivity.class, intent).setup().get();
        details.findViewById(R.id.internet_details_week_text).performClick();
        // The week total is 3 MB today plus 2 MB three days ago, which gives 5.0 MB; the 7 MB from
        // day -9 is left out.
        idleUntil(() -> "5.0 MB".equals(text(details, R.id.internet_details_total_text)));

        assertEquals("5.0 MB", text(details, R.id.internet_details_total_text));
        assertEquals("musica: 3.0 MB\nvideo: 2.0 MB", text(details, R.id.internet_details_apps_text));
        // today's usage is in the last bar, under today's name
        BarChart chart = details.findViewById(R.id.internet_details_chart);
        // Today's abbreviated weekday in Spanish. The x value 6 is the last of the seven bars (0
        // to 6), and only the first three letters are compared, ignoring case.
        String today = new SimpleDateFormat("EEE", new Locale("es")).format(new Date());
        assertTrue(today, chart.getXAxis().valueFormatter.getFormattedValue(6f, chart.getXAxis()).regionMatches(true, 0, today, 0, 3));
    }

    @Test
    public void maintenanceOpensOn503() throws Exception {
        // Home is built directly rather than through startHome, because under maintenance its
        // banner never appears.
        login("59171300004", "50.00");
        ShopApiServer.shared().setMaintenance(true);
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);

            assertEquals(MaintenanceActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Maintenance is a flag on the shared server, so it is reset even if an assertion
            // fails; otherwise later tests would get 503 answers.
            ShopApiServer.shared().setMaintenance(false);
        }
    }

    @Test
    public void deviceIdIsSentOnceAcrossTwoStarts() throws Exception {
        // Clears the stored id so the first start has to register the device.
        AppPreferences.getInstance().setPushwooshHwid(null);
        startHome("59171300005");
        // The second start must begin only after the first has stored the id.
        idleUntil(() -> AppPreferences.getInstance().getPushwooshHwid() != null);
        startHome(null);

        // Exactly one registration, equal to Pushwoosh's id, shows that the second start sent
        // nothing.
        assertEquals(Collections.singletonList(Pushwoosh.getInstance().getHwid()), account.devices);
    }

    /** Opens Home with a saved session of a new account (msisdn null: the same one again) and waits for its banner. */
    private HomeActivity startHome(String msisdn) throws Exception {
        // login also calls newProcess, which resets the repository and the session; a null msisdn
        // keeps both, along with the account.
        if (msisdn != null) account = login(msisdn, "50.00");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // text returns null until the banner row exists, so this waits for the row itself, not for
        // a given title.
        idleUntil(() -> text(home, R.id.home_banner_title) != null);
        return home;
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Null when the view is not in the hierarchy yet, for example a row that has not been laid
        // out.
        return view == null ? null : view.getText().toString();
    }

    private static String day(int fromToday) {
        // A yyyy-MM-dd date shifted by whole days of 86,400,000 ms, so day(-3) is three days
        // before now in the default time zone. The long literal keeps the product in long
        // arithmetic, and Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
    }
}
