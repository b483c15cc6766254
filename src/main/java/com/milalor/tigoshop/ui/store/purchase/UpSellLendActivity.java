/*
 * Shows follow-up options after a failed purchase. onCreate builds the presenter and an empty list
 * with both buttons hidden. Each onStart subscribes, shows progress and asks for data, and onStop
 * unsubscribes. The presenter answers with showTopProducts, which fills the list with products and
 * reveals both buttons. It can instead answer with showLoadError, which shows one placeholder item
 * that leads to the recharge store.
 */
package com.milalor.tigoshop.ui.store.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.repository.ApiProvider;
import com.milalor.tigoshop.ui.BaseActivity;
import com.milalor.tigoshop.ui.deeplink.applink.DeepLink;
import com.milalor.tigoshop.ui.deeplink.applink.DeepLinkType;
import com.milalor.tigoshop.ui.lvi.LviAdapter;
import com.milalor.tigoshop.ui.lvi.ListItem;
import com.milalor.tigoshop.ui.lvi.store.products.ProductInfo;
import com.milalor.tigoshop.ui.lvi.store.products.ProductLvi;
import com.milalor.tigoshop.ui.lvi.store.upsellLendProduct.UpSellLendFakeProductLvi;
import com.milalor.tigoshop.ui.store.StoreActivity;
import com.milalor.tigoshop.util.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Upsell products list shown after an unsuccessful transaction.
 */

public class UpSellLendActivity extends BaseActivity implements LendContract.LendView {

    @BindView(R.id.upsell_lend_loading_pbar)
    ProgressBar progressBar;

    @BindView(R.id.upsell_lend_dismiss_button)
    TextView dismissButton;

    @BindView(R.id.upsell_lend_recharge_now_button)
    TextView rechargeButton;

    @BindView(R.id.upsell_lend_list_text)
    TextView message;

    @BindView(R.id.upsell_lend_header_text)
    TextView headerText;

    private LviAdapter adapter;
    private LendContract.LendPresenter presenter;

    public static Intent createIntent(Context context, String productsCategory) {
        Intent intent = new Intent(context, UpSellLendActivity.class);
        intent.putExtra("UpSellLendProductsListProductCategory", productsCategory);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upsell_lend_activity);
        ButterKnife.bind(this);

        // Without the extra, an empty string is handed to the presenter instead.
        String productsCategory = getIntent().hasExtra("UpSellLendProductsListProductCategory") ?
                getIntent().getStringExtra("UpSellLendProductsListProductCategory") : "";
        // the presenter hands itself back through setPresenter
        new LendDataPresenter(this, ApiProvider.getApi(), productsCategory);

        // This must run after bind because it hides the bound buttons; the presenter is still not
        // asked for data until onStart.
        setupRecyclerView();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Subscribing comes before the load request and matches the unsubscribe in onStop; because
        // this runs on every start, coming back from the background reloads the data and shows the
        // spinner again.
        presenter.subscribe();
        showProgress();
        presenter.loadLendData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // unsubscribe is paired with the onStart calls and runs on every stop.
        presenter.unsubscribe();
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.upsell_lend_recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        adapter = new LviAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);

        // Both buttons stay hidden until a presenter callback decides which of them to show.
        dismissButton.setVisibility(View.GONE);
        rechargeButton.setVisibility(View.GONE);
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setPresenter(LendContract.LendPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void showTopProducts(List<ProductInfo> products) {
        hideProgress();
        dismissButton.setVisibility(View.VISIBLE);
        rechargeButton.setVisibility(View.VISIBLE);
        dismissButton.setText(getString(R.string.later));
        message.setText(getString(R.string.upsell_lend_list_text));
        headerText.setText(getString(R.string.upsell_lend_header_text));
        ArrayList<ListItem> items = new ArrayList<>();

        for (ProductInfo product : products) {
            ProductLvi productLvi = new ProductLvi(product);
            // The click listener given to each product item is finish, so a product tap closes
            // this screen.
            productLvi.setClickListener(this::finish);
            items.add(productLvi);
        }

        adapter.setItems(items);
        AnalyticsTracker.trackScreenView("PurchaseFailed-OfferLoan");
    }

    @Override
    public void showLoadError() {
        hideProgress();
        dismissButton.setVisibility(View.VISIBLE);
        dismissButton.setText(getString(R.string.no_thanks_caps));
        message.setText(getString(R.string.upsell_lend_error_message));
        headerText.setText(getString(R.string.upsell_lend_header_error_text));
        ArrayList<ListItem> items = new ArrayList<>();
        // Tapping the placeholder goes straight to the recharge store, just like the recharge
        // button.
        items.add(new UpSellLendFakeProductLvi(v -> navigateToRechargeScreen()));
        adapter.setItems(items);
        AnalyticsTracker.trackScreenView("PurchaseFailed-OfferBalanceLoan");
    }

    @OnClick(R.id.upsell_lend_dismiss_button)
    public void dismissButtonClickHandler() {
        finish();
    }

    @OnClick(R.id.upsell_lend_recharge_now_button)
    public void navigateToRechargeScreen () {
        Intent intent = new Intent(this, StoreActivity.class);
        // CLEAR_TOP closes any screens above an existing store activity in the task, and the
        // RECHARGE deep link rides under the same APP_LINK_KEY extra that the home screen receives
        // elsewhere in this flow.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("APP_LINK_KEY", new DeepLink(DeepLinkType.RECHARGE));
        startActivity(intent);
        finish();
    }
}
