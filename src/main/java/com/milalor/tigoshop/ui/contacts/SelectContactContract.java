package com.milalor.tigoshop.ui.contacts;

import com.milalor.tigoshop.data.model.PhoneContact;
import com.milalor.tigoshop.ui.DataView;
import com.milalor.tigoshop.ui.Navigator;

import java.util.List;

public class SelectContactContract {

    /**
     * Navigator adds the lifecycle hooks subscribe and unsubscribe called by the activity.
     */
    interface ContactListPresenter extends Navigator {

        /**
         * starredContacts may be null.
         */
        void loadContacts(List<String> starredContacts);
    }

    interface ContactListView extends DataView<ContactListPresenter> {

        /**
         * A null list signals a failed load.
         */
        void showContacts(List<PhoneContact> contacts);
    }
}
