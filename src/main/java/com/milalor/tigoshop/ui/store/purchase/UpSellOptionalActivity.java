/*
 * Lists optional follow-up products after a successful purchase and then returns the user home.
 * onCreate builds the presenter and reads the product ids, the category and an optional favorite
 * plan id from the intent. onStart subscribes and asks the presenter to load those ids, and onStop
 * unsubscribes. The presenter answers with showProducts or showLoadError, and both hide the
 * spinner. The next button and back both go home through next, with a favorites deep link when a
 * plan id was given.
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
import com.milalor.tigoshop.ui.home.HomeActivity;
import com.milalor.tigoshop.ui.lvi.LviAdapter;
import com.milalor.tigoshop.ui.lvi.ListItem;
import com.milalor.tigoshop.ui.lvi.store.products.ProductInfo;
import com.milalor.tigoshop.ui.lvi.store.products.ProductLvi;
import com.milalor.tigoshop.util.AnalyticsTracker;
import com.milalor.tigoshop.util.Strings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Upsell products list shown after a successful transaction.
 */

public class UpSellOptionalActivity extends BaseActivity implements ProductListContract.ProductListView {

    @BindView(R.id.upsell_optional_loading_pbar)
    ProgressBar mProgressBar;

    @BindView(R.id.upsell_optional_header_text)
    TextView mHeaderText;

    /**
     * The ids are read once in onCreate and loaded again through the presenter on every onStart.
     */
    private ArrayList<String> productIds;
    /**
     * This stays null when the launching intent had no plan id, and next then opens home without a
     * deep link.
     */
    private String favoritePlanId;
    private String productCategory;
    private ProductListContract.ProductListPresenter presenter;
    private LviAdapter adapter;

    public static Intent createIntent(Context context, ArrayList<String> productIds, String productCategory, String favoritePlanId ) {
        Intent intent = new Intent(context, UpSellOptionalActivity.class);
        intent.putStringArrayListExtra("UpSellOptionalProductsList", productIds);
        intent.putExtra("UpSellOptionalProductsListProductCategory", productCategory);
        // When Strings.isEmpty accepts the plan id, the extra is left out, so onCreate leaves
        // favoritePlanId null.
        if(!Strings.isEmpty(favoritePlanId)){
            intent.putExtra("FavoritePlanId", favoritePlanId);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upsell_optional_activity);

        ButterKnife.bind(this);

        // the presenter hands itself back through setPresenter
        new PurchaseProductsPresenter(this, ApiProvider.getApi());

        // The presenter already exists at this point, but a missing list or category still stops
        // the screen here with an exception, before onStart can request a load.
        if(!getIntent().getExtras().containsKey("UpSellOptionalProductsList")){
            throw new NullPointerException ("UpSellOptionalProductIds can't be null");
        }
        if(!getIntent().getExtras().containsKey("UpSellOptionalProductsListProductCategory")){
            throw new NullPointerException ("UpSellOptionalProductCategory can't be null");
        }
        productIds = getIntent().getExtras().getStringArrayList("UpSellOptionalProductsList");
        productCategory = getIntent().getExtras().getString("UpSellOptionalProductsListProductCategory");

        if(getIntent().getExtras().containsKey("FavoritePlanId")) {
            favoritePlanId = getIntent().getExtras().getString("FavoritePlanId");
        }
        setupRecycler();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.subscribe();
        // This runs on every start, so coming back from the background loads the list again.
        presenter.loadProducts(productIds);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.unsubscribe();
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as the next button and goes home, since the result screen that
        // opened this one has already finished.
        next();
    }

    @Override
    public void setPresenter(ProductListContract.ProductListPresenter presenter) {
        this.presenter = presenter;
    }

    private void setupRecycler() {
        RecyclerView recyclerView = findViewById(R.id.upsell_optional_recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        adapter = new LviAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);

        // The progress bar is visible from setup until showProducts or showLoadError hides it.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProducts(ArrayList<ProductInfo> productInfoList) {
        mProgressBar.setVisibility(View.GONE);
        ArrayList<ListItem> items = new ArrayList<>();
        // Each product's extras map is collected next to its list item, for the analytics event
        // sent after the adapter is filled.
        List<Map<String, Object>> products = new ArrayList<>();

        for (ProductInfo productInfo : productInfoList) {
            ProductLvi productLvi = new ProductLvi(productInfo);
            // As on the lend screen, each product's click listener is finish, so a tap closes this
            // list.
            productLvi.setClickListener(this::finish);
            items.add(productLvi);
            products.add(productInfo.getExtras());
        }
        adapter.setItems(items);
        AnalyticsTracker.trackScreenView("optionalProductsDialog");
        // The products argument holds one extras map per shown product, in list order; for
        // example, three products give a list of three maps.
        AnalyticsTracker.productListViewed("UpSell", productCategory, products, "upsellOptional",true);
    }

    @Override
    public void showLoadError() {
        mProgressBar.setVisibility(View.GONE);
        // The error text is looked up by id here rather than bound through ButterKnife.
        TextView errorTextView = findViewById(R.id.upsell_optional_list_error_text);
        errorTextView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.upsell_optional_next_text)
    public void next() {
        Intent intent = new Intent(this, HomeActivity.class);
        // The home navigation matches the success branch of the result screen, and the favorites
        // deep link is attached only when a plan id is present.
        if(!Strings.isEmpty(favoritePlanId))   {
            DeepLink deepLink = new DeepLink(DeepLinkType.FAVORITES);
            deepLink.setItemId(favoritePlanId);
            intent.putExtra("APP_LINK_KEY", deepLink);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
