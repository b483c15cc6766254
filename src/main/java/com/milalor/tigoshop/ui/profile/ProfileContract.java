/*
 * Defines the profile screen's presenter, which loads or refreshes the profile data, and its view.
 * The view receives the user info, subscription and favorites states, and is told when to stop the
 * refresh indicator.
 */
package com.milalor.tigoshop.ui.profile;

import com.milalor.tigoshop.ui.DataView;
import com.milalor.tigoshop.ui.Navigator;
import com.milalor.tigoshop.ui.lvi.profile.favorite.ProfileFavoriteCardData;
import com.milalor.tigoshop.ui.lvi.profile.subscription.ProfileSubscriptionState;
import com.milalor.tigoshop.ui.lvi.profile.userinfo.UserInfo;

public class ProfileContract {

    /**
     * refreshProfile drops the cached profile, subscriptions and favorites before loading again.
     */
    interface Presenter extends Navigator {
        void loadProfile();

        void refreshProfile();
    }

    interface View extends DataView<Presenter> {
        void showUserInfo(UserInfo info);

        void showSubscriptions(ProfileSubscriptionState state);

        void showFavorites(ProfileFavoriteCardData data);

        void hideRefreshing();
    }
}
