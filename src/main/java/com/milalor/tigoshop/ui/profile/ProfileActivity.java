/*
 * Sets up a swipe-to-refresh list holding three cards, each first added in a loading or empty
 * state, and lets the presenter replace their contents as results arrive. The presenter is created
 * in onCreate and registers itself through setPresenter. onStart subscribes and loads, and onStop
 * unsubscribes, so every return to the screen loads again. Each show method updates the stored
 * card object and asks the adapter to redraw that same item.
 */
package com.milalor.tigoshop.ui.profile;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.repository.ApiProvider;
import com.milalor.tigoshop.ui.BaseActivity;
import com.milalor.tigoshop.ui.deeplink.applink.DeepLink;
import com.milalor.tigoshop.ui.deeplink.applink.DeepLinkType;
import com.milalor.tigoshop.ui.favorites.FavoritePlanActivity;
import com.milalor.tigoshop.ui.lvi.LviAdapter;
import com.milalor.tigoshop.ui.lvi.profile.favorite.ProfileFavoriteCardData;
import com.milalor.tigoshop.ui.lvi.profile.favorite.ProfileFavoriteCardLvi;
import com.milalor.tigoshop.ui.lvi.profile.subscription.ProfileSubscriptionCardLvi;
import com.milalor.tigoshop.ui.lvi.profile.subscription.ProfileSubscriptionState;
import com.milalor.tigoshop.ui.lvi.profile.userinfo.UserInfo;
import com.milalor.tigoshop.ui.lvi.profile.userinfo.UserInfoCardLvi;
import com.milalor.tigoshop.util.AnalyticsTracker;
import com.milalor.tigoshop.util.Strings;

import java.util.ArrayList;

/**
 * Profile screen: the user card, the subscriptions card and the favorites card. A FAVORITES deep
 * link with an item id (the favorite plan id) opens that plan on top.
 */
public class ProfileActivity extends BaseActivity implements ProfileContract.View {

    @BindView(R.id.profile_swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.profile_recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Set through setPresenter during onCreate, before onStart or the refresh listener can use it.
     */
    private ProfileContract.Presenter presenter;
    private LviAdapter adapter;
    /**
     * The card items are kept so later updates change the same objects the adapter already holds
     * rather than adding new rows.
     */
    private UserInfoCardLvi userInfoCard;
    private ProfileSubscriptionCardLvi subscriptionCard;
    private ProfileFavoriteCardLvi favoriteCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity);
        ButterKnife.bind(this);

        // the presenter hands itself back through setPresenter
        new ProfilePresenter(this, ApiProvider.getApi());

        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.tigo_blue));
        // A pull clears the caches and reloads everything. The spinner stops when the user profile
        // request ends, whether it succeeds or fails.
        mRefreshLayout.setOnRefreshListener(() -> presenter.refreshProfile());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Starts empty; the cards are added below in the order user, subscriptions, favorites.
        adapter = new LviAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(adapter);

        userInfoCard = new UserInfoCardLvi(new UserInfo());
        adapter.addItem(userInfoCard);
        // The subscription and favorites cards start as LOADING, matching what loadProfile shows
        // before its requests finish.
        subscriptionCard = new ProfileSubscriptionCardLvi(new ProfileSubscriptionState(ProfileSubscriptionState.LoadState.LOADING));
        adapter.addItem(subscriptionCard);
        favoriteCard = new ProfileFavoriteCardLvi(new ProfileFavoriteCardData(ProfileFavoriteCardData.LoadState.LOADING));
        adapter.addItem(favoriteCard);

        // Called last in onCreate, after the presenter and the cards exist.
        handleAppLink();
    }

    @Override
    public void onStart() {
        super.onStart();
        // subscribe must come before loadProfile, because a request added to a disposed composite
        // is disposed at once.
        presenter.subscribe();
        presenter.loadProfile();
        AnalyticsTracker.trackScreenView("Profile");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposes pending requests so no result reaches the view while the screen is stopped.
        presenter.unsubscribe();
    }

    /**
     * The link is removed once read, so coming back to this screen does not open the plan again.
     */
    private void handleAppLink() {
        DeepLink deepLink = getIntent().getParcelableExtra("APP_LINK_KEY");
        if (deepLink == null) {
            return;
        }
        getIntent().removeExtra("APP_LINK_KEY");

        // Links for other features, and FAVORITES links with an empty item id, are ignored here.
        if (deepLink.getFeature() == DeepLinkType.FAVORITES && !Strings.isEmpty(deepLink.getItemId())) {
            startActivity(FavoritePlanActivity.newIntent(this, deepLink.getItemId()));
        }
    }

    @Override
    public void setPresenter(ProfileContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @OnClick(R.id.tbar_back_icon)
    public void onToolBarBackPressed() {
        onBackPressed();
    }

    @OnClick(R.id.tbar_logout_icon)
    public void onLogoutPressed() {
        AnalyticsTracker.userLogout();
        logout();
    }

    @Override
    public void showUserInfo(UserInfo info) {
        userInfoCard.setInfo(info);
        // updateItem redraws the card instance already in the list; the subscriptions and
        // favorites cards below use the same pattern.
        adapter.updateItem(userInfoCard);
    }

    @Override
    public void showSubscriptions(ProfileSubscriptionState state) {
        subscriptionCard.setState(state);
        adapter.updateItem(subscriptionCard);
    }

    @Override
    public void showFavorites(ProfileFavoriteCardData data) {
        favoriteCard.updateState(data);
        adapter.updateItem(favoriteCard);
    }

    @Override
    public void hideRefreshing() {
        // Only the user profile request calls this, on both success and error.
        mRefreshLayout.setRefreshing(false);
    }
}
