/*
 * Declares the two sides of the home screen's view and presenter pair. The view takes one card
 * model per balance kind, plus the banner, refresh and error state. The presenter answers with
 * load, refresh and push registration calls. DataView binds the view to its presenter through
 * setPresenter, and the presenter's subscribe and unsubscribe lifecycle comes from Navigator's
 * side.
 */
package com.milalor.tigoshop.ui.home;

import com.milalor.tigoshop.ui.DataView;
import com.milalor.tigoshop.ui.Navigator;
import com.milalor.tigoshop.ui.lvi.balances.BalanceCard;
import com.milalor.tigoshop.ui.lvi.balances.coreBalanceInternet.CoreBalanceInternetModel;
import com.milalor.tigoshop.ui.lvi.balances.internetBalance.InternetBalanceModel;
import com.milalor.tigoshop.ui.lvi.balances.lendscore.LendScoreBalance;
import com.milalor.tigoshop.ui.lvi.homeBanner.HomeBanner;
import com.milalor.tigoshop.util.AnalyticsTracker;

public interface HomeContract {

    interface View extends DataView<Presenter> {

        void showLendBalance(LendScoreBalance lendScoreBalance);

        void showInternetBalance(InternetBalanceModel internetBalance);

        void showCoreBalance(CoreBalanceInternetModel coreBalance);

        void showVoiceBalance(BalanceCard voice);

        void showSmsBalance(BalanceCard sms);

        void showPromoBalance(BalanceCard promo);

        void hideRefreshing();

        void hideError();

        void onRefresh(AnalyticsTracker.RefreshTrigger refreshTrigger);

        void showHomeBanner(HomeBanner homeBanner);

        /**
         * Receives the timestamp of the cache entry the shown balances came from.
         */
        void setLastUpdated(long lastUpdated);

        /**
         * The presenter passes its isCustomError result for the failed request as this flag.
         */
        void showError(boolean networkError);
    }

    interface Presenter extends Navigator {


        void refreshData();

        void loadData();

        void registerPushWoosh();


    }
}
