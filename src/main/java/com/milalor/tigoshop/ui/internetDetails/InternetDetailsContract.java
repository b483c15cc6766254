/*
 * Pairs the usage screen's presenter, which loads usage for a chosen TimeRange, with its view,
 * which receives either the usage data or a load-error signal.
 */
package com.milalor.tigoshop.ui.internetDetails;

import com.milalor.tigoshop.ui.DataView;
import com.milalor.tigoshop.ui.Navigator;
import com.milalor.tigoshop.ui.internetDetails.model.TimeRange;
import com.milalor.tigoshop.ui.internetDetails.model.UsageData;

public class InternetDetailsContract {

    interface Presenter extends Navigator {
        /**
         * Loads the usage of the range's days up to today.
         */
        void loadUsage(TimeRange range);
    }

    interface View extends DataView<Presenter> {
        void showUsage(UsageData data);

        void showLoadError();
    }
}
