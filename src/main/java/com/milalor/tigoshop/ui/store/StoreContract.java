package com.milalor.tigoshop.ui.store;

import com.milalor.tigoshop.ui.DataView;
import com.milalor.tigoshop.ui.Navigator;

public class StoreContract {

    /**
     * Navigator supplies the lifecycle hooks subscribe and unsubscribe that the activity calls.
     */
    interface Presenter extends Navigator {
        void loadBalance();
    }

    /**
     * setPresenter hands the presenter to the view.
     */
    interface View extends DataView<Presenter> {
        void setBalance(String balance);
    }


}
