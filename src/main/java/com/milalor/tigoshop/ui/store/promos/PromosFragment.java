/*
 * Shows the promo list in a RecyclerView and switches between the refresh spinner, the empty
 * layout and the error layout as the presenter calls back. onViewCreated creates the presenter,
 * which registers itself through setPresenter. onStart then subscribes and loads, and onStop
 * unsubscribes. When the fragment was created with a deep link, the first non-empty list is
 * searched for a promo with the linked id, and a match opens the purchase screen once.
 */
package com.milalor.tigoshop.ui.store.promos;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.repository.ApiProvider;
import com.milalor.tigoshop.ui.BaseFragment;
import com.milalor.tigoshop.ui.deeplink.applink.DeepLink;
import com.milalor.tigoshop.ui.lvi.ListItem;
import com.milalor.tigoshop.ui.lvi.LviAdapter;
import com.milalor.tigoshop.ui.lvi.store.promos.PromoLvi;
import com.milalor.tigoshop.ui.store.promos.list.PromoList;
import com.milalor.tigoshop.ui.store.purchase.PurchaseActivity;
import com.milalor.tigoshop.ui.store.purchase.model.PurchaseItem;
import com.milalor.tigoshop.util.AnalyticsTracker;
import com.milalor.tigoshop.util.FlingTouchListener;
import com.milalor.tigoshop.util.Strings;

import java.util.ArrayList;

public class PromosFragment extends BaseFragment implements PromosContract.PromosView {

    /**
     * Used both for the screen-view tracking and for the swipe-attempt callback.
     */
    protected final String screenName = "ShopPromo";
    private PromosContract.PromosPresenter presenter;
    private LviAdapter adapter;

    private Unbinder unbinder;

    @BindView(R.id.promos_swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.store_empty_list_layout)
    LinearLayout mPromosEmptyListLayout;

    @BindView(R.id.error_layout)
    LinearLayout mPromosErrorLayout;

    /**
     * A null deep link gives a fragment with no arguments, which openDeepLinkedPurchase treats as
     * having no link.
     */
    public static PromosFragment newInstance(DeepLink deepLink) {
        if (deepLink == null) {
            return new PromosFragment();
        }
        Bundle args = new Bundle();
        args.putParcelable("APP_LINK_KEY", deepLink);
        PromosFragment fragment = new PromosFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_promos_fragment, container, false);
        // The Unbinder is released in onDestroyView, which clears the bound fields.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The instance is not kept here. It reaches the presenter field through setPresenter,
        // which must happen before onStart calls into it.
        new PromosDataPresenter(this, ApiProvider.getApi());

        // Disabling the layout turns off the pull gesture, so the layout serves only as a spinner
        // through setRefreshing.
        mRefreshLayout.setEnabled(false);
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.tigo_blue));

        setupRecyclerView();
        AnalyticsTracker.trackScreenView(screenName);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.subscribe();
        // Loads on every start, so returning to the screen fetches the data again.
        loadData();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.error_retry_text)
    public void loadData() {
        mRefreshLayout.setRefreshing(true);
        mPromosEmptyListLayout.setVisibility(View.GONE);
        mPromosErrorLayout.setVisibility(View.GONE);
        presenter.requestPromos();
    }

    @Override
    public void setPresenter(@NonNull PromosContract.PromosPresenter presenter) {
        this.presenter = presenter;
    }

    private void setupRecyclerView() {
        // getView is non-null here because this is called from onViewCreated.
        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.promos_recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter starts empty and showPromos replaces its items.
        adapter = new LviAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        new FlingTouchListener(recyclerView, () -> AnalyticsTracker.swipeAttempt(screenName));
    }

    @Override
    public void showPromos(PromoList promoList) {
        mRefreshLayout.setRefreshing(false);
        mPromosErrorLayout.setVisibility(View.GONE);
        ArrayList<ListItem> itemList = promoList.getItems();
        if (itemList.isEmpty()) {
            mPromosEmptyListLayout.setVisibility(View.VISIBLE);
        } else {
            mPromosEmptyListLayout.setVisibility(View.GONE);
        }
        adapter.setItems(itemList);

        if (!itemList.isEmpty()) {
            openDeepLinkedPurchase(itemList);
        }
    }

    @Override
    public void showError(boolean networkError) {
        mRefreshLayout.setRefreshing(false);
        mPromosEmptyListLayout.setVisibility(View.GONE);
        // Both cases set the images and the message. These views are looked up in the activity,
        // not in this fragment's view.
        if (networkError) {
            ((ImageView) getActivity().findViewById(R.id.store_error_image)).setVisibility(View.GONE);
            ((ImageView) getActivity().findViewById(R.id.store_network_error_image)).setVisibility(View.VISIBLE);
            ((TextView) getActivity().findViewById(R.id.store_error_text)).setText(getString(R.string.network_error));
        } else {
            ((ImageView) getActivity().findViewById(R.id.store_error_image)).setVisibility(View.VISIBLE);
            ((ImageView) getActivity().findViewById(R.id.store_network_error_image)).setVisibility(View.GONE);
            ((TextView) getActivity().findViewById(R.id.store_error_text)).setText(getString(R.string.error_please_try_again));
        }
        mPromosErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only PromoLvi rows are compared, and the first promo whose id matches the link's item id
     * wins.
     */
    private void openDeepLinkedPurchase(ArrayList<ListItem> itemList) {
        if (getArguments() == null) {
            return;
        }
        DeepLink deepLink = getArguments().getParcelable("APP_LINK_KEY");

        if (deepLink == null || Strings.isEmpty(deepLink.getItemId())) {
            return;
        }

        for (ListItem item : itemList) {
            if (!(item instanceof PromoLvi)) {
                continue;
            }
            PromoLvi promoLvi = (PromoLvi) item;
            if (deepLink.getItemId().equals(promoLvi.getPromo().getPromoId())) {
                // Removing the key means the purchase screen opens once, even though showPromos
                // runs again after every onStart.
                getArguments().remove("APP_LINK_KEY");
                startActivity(PurchaseActivity.newIntent(getActivity(), new PurchaseItem(promoLvi.getPromo())));
                break;
            }
        }
    }
}
