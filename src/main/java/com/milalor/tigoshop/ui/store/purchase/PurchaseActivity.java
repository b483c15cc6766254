/*
 * Shows one purchase item taken from the launching intent, builds one radio button per payment
 * method, and drives a presenter that checks the chosen method, loads prerequisite products and
 * places the order. The presenter is created in onCreate and answers through the PurchaseView
 * callbacks: showErrorType after each method check, showPurchases or showLoadError for
 * prerequisites, and showMfsAuthorization or showResult after confirm. The ordered flag is shared
 * by confirm, the back press and the mobile-money failure path, and the back press reports a
 * cancellation only while it is false. Presenter subscription follows onStart and onStop, while
 * the custom-tabs connection is bound in onStart and released in onDestroy.
 */
package com.milalor.tigoshop.ui.store.purchase;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.repository.ApiProvider;
import com.milalor.tigoshop.ui.BaseActivity;
import com.milalor.tigoshop.ui.lvi.ListItem;
import com.milalor.tigoshop.ui.lvi.LviAdapter;
import com.milalor.tigoshop.ui.lvi.store.products.ProductInfo;
import com.milalor.tigoshop.ui.lvi.store.products.ProductLvi;
import com.milalor.tigoshop.ui.lvi.store.products.ProductResourceLvi;
import com.milalor.tigoshop.ui.store.products.resources.ProductLine;
import com.milalor.tigoshop.ui.store.purchase.model.PaymentMethod;
import com.milalor.tigoshop.ui.store.purchase.model.PurchaseItem;
import com.milalor.tigoshop.ui.store.purchase.model.PurchaseResult;
import com.milalor.tigoshop.util.AnalyticsTracker;
import com.milalor.tigoshop.util.Country;
import com.milalor.tigoshop.util.DialogHelper;
import com.milalor.tigoshop.util.Strings;
import com.milalor.tigoshop.util.browser.CustomTabsManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Checkout of one product, promotion or loan: shows the item, lets the user choose how to pay and
 * confirms. The result opens PurchaseResultActivity; a mobile-money (MFS) order opens its
 * authorization URL instead, and the store checks the pending transaction when the user comes back.
 */
public class PurchaseActivity extends BaseActivity implements PurchaseContract.PurchaseView {

    @BindView(R.id.purchase_icon)
    ImageView mIcon;

    @BindView(R.id.purchase_name_text)
    TextView mNameText;

    @BindView(R.id.purchase_description_text)
    TextView mDescriptionText;

    @BindView(R.id.purchase_resources_recyclerView)
    RecyclerView mResourcesRecyclerView;

    @BindView(R.id.purchase_payment_methods_group)
    RadioGroup mPaymentMethodsGroup;

    @BindView(R.id.purchase_message_text)
    TextView mMessageText;

    @BindView(R.id.purchase_related_header_text)
    TextView mRelatedHeaderText;

    @BindView(R.id.purchase_related_recyclerView)
    RecyclerView mRelatedRecyclerView;

    @BindView(R.id.purchase_loading_pbar)
    ProgressBar mProgressBar;

    @BindView(R.id.purchase_confirm_text)
    TextView mConfirmButton;

    /**
     * Null until the PurchasePresenter constructor in onCreate runs; populateViews already calls
     * it, so that construction must come first.
     */
    private PurchaseContract.PurchasePresenter presenter;
    /**
     * The checkout item read from the intent; its payment method holds the current choice and is
     * what confirm pays with.
     */
    private PurchaseItem item;
    private CustomTabsManager customTabsHelper;
    /**
     * True from confirm until a mobile-money order fails; while true, leaving by back is not
     * tracked as a cancelled order.
     */
    private boolean ordered = false;

    /**
     * The extra key must match the one onCreate checks and reads, and the item must be Parcelable
     * because onCreate reads it with getParcelable.
     */
    public static Intent newIntent(Context context, PurchaseItem item) {
        Intent intent = new Intent(context, PurchaseActivity.class);
        intent.putExtra("purchaseItem", item);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_activity);
        ButterKnife.bind(this);

        // Without the extra the activity fails at once instead of later in populateViews; an
        // intent with no extras at all already fails here because getExtras() returns null.
        if (!getIntent().getExtras().containsKey("purchaseItem")) {
            throw new NullPointerException("PurchaseItem can't be null");
        }
        item = getIntent().getExtras().getParcelable("purchaseItem");

        // the presenter hands itself back through setPresenter
        new PurchasePresenter(this, ApiProvider.getApi());
        customTabsHelper = new CustomTabsManager();

        // Runs after the presenter is created because it asks the presenter for the default
        // payment method.
        populateViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.subscribe();
        customTabsHelper.bind(this);

        // The checks of the chosen method and the prerequisite products need the container made by
        // subscribe.
        selectPaymentMethod(item.getPaymentMethod());
        // Prerequisites are loaded only when the item lists some; otherwise the related section is
        // left as the layout defines it.
        if (item.getPrerequisites() != null && !item.getPrerequisites().isEmpty()) {
            presenter.loadProducts(item.getPrerequisites());
        }
        AnalyticsTracker.trackScreenView("Checkout");
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.unsubscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        customTabsHelper.unbind(this);
    }

    @Override
    public void setPresenter(PurchaseContract.PurchasePresenter presenter) {
        this.presenter = presenter;
    }

    private void populateViews() {
        mNameText.setText(item.getName());
        // The description view shows the item's expiration date text.
        mDescriptionText.setText(item.getExpirationDate());
        mConfirmButton.setText(item.getActionText());

        // A promo with an image keeps its URL in imageUrl; every other item has an icon resource.
        if (!Strings.isEmpty(item.getImageUrl())) {
            Picasso.with(this)
                    .load(item.getImageUrl())
                    .placeholder(ContextCompat.getDrawable(this, R.drawable.ic_promo))
                    .error(ContextCompat.getDrawable(this, R.drawable.ic_promo))
                    .into(mIcon);
        } else {
            mIcon.setImageDrawable(ContextCompat.getDrawable(this, item.getIconRes()));
        }

        // One row per product line of the item, in a list that scrolls with the page rather than
        // on its own.
        ArrayList<ListItem> resources = new ArrayList<>();
        for (ProductLine resource : item.getProducts()) {
            resources.add(new ProductResourceLvi(resource));
        }
        mResourcesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mResourcesRecyclerView.setNestedScrollingEnabled(false);
        mResourcesRecyclerView.setAdapter(new LviAdapter(resources));

        // The presenter picks the method checked at first; TIGO_MONEY is only chosen by the user
        // when other methods are offered too.
        PaymentMethod selected = presenter.getDefaultPaymentMethod(item.getPaymentMethods());
        // Methods are shown in the item's order; each label is the title, then the subtitle and
        // the amount on their own lines when not empty, so a title "A" with amount "10" and no
        // subtitle gives "A\n10".
        for (PaymentMethod method : item.getPaymentMethods()) {
            RadioButton button = new RadioButton(this);
            SpannableStringBuilder text = new SpannableStringBuilder(method.getTitle());
            if (!Strings.isEmpty(method.getSubtitle())) text.append('\n').append(method.getSubtitle());
            if (!Strings.isEmpty(method.getAmount())) text.append('\n').append(method.getAmount());
            button.setText(text);
            mPaymentMethodsGroup.addView(button);
            // Identity comparison: the default must be one of the same instances in the list, or
            // no button starts checked.
            if (method == selected) button.setChecked(true);
            // A tap stores the method and runs the presenter check; the RadioGroup keeps only one
            // button checked.
            button.setOnClickListener(v -> selectPaymentMethod(method));
        }
        // Stores the default without checking it; onStart passes it to selectPaymentMethod, which
        // runs the presenter check once subscribed.
        item.setPaymentMethod(selected);

        AnalyticsTracker.productViewed(item.getId(), item.getCategory(), item.getName(), item.getVariant(),
                item.getPrice(), Country.getDefault().getCurrencyCode(), 0, item.getPaymentSummaries());
    }

    /**
     * Each choice clears the previous warning; the presenter then checks the method again and may
     * answer through showErrorType.
     */
    private void selectPaymentMethod(PaymentMethod method) {
        item.setPaymentMethod(method);
        mMessageText.setVisibility(View.GONE);
        // With no method, confirm stays disabled and no check is asked for, which keeps confirm
        // from ever reading a null method.
        mConfirmButton.setEnabled(method != null);
        if (method != null) presenter.checkPaymentMethod(method, item.getPrice());
    }

    @OnClick(R.id.purchase_confirm_text)
    public void confirm() {
        // Not null here, because selectPaymentMethod disables confirm whenever the stored method
        // is null.
        PaymentMethod method = item.getPaymentMethod();
        // Disabling the button and setting ordered before the request keeps a second tap from
        // placing a second order and keeps back from being tracked as a cancellation.
        mConfirmButton.setEnabled(false);
        mProgressBar.setVisibility(View.VISIBLE);
        ordered = true;
        AnalyticsTracker.checkoutStarted(item.getUuid(), item.getCategory(), item.getTotal(),
                Country.getDefault().getCurrencyCode(), method.getTypeName(), item.getExtras());

        // Mobile money goes through an authorization page first, and its answer arrives in
        // showMfsAuthorization.
        if (method.getType() == PaymentMethod.PaymentMethodType.TIGO_MONEY) {
            presenter.getMfsAuthorizationUrl(item);
        } else {
            // purchases a product or promotion, or takes a loan for any other item type
            presenter.purchase(item);
        }
    }

    @OnClick(R.id.tbar_back_icon)
    public void onToolBarBackPressed() {
        // Sends the toolbar arrow through onBackPressed so the same cancellation tracking applies.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Reports the abandoned checkout only before confirm; the method type name is null when
        // none was chosen.
        if (!ordered) {
            AnalyticsTracker.orderCancelled(item.getUuid(), item.getCategory(), item.getTotal(),
                    Country.getDefault().getCurrencyCode(),
                    item.getPaymentMethod() == null ? null : item.getPaymentMethod().getTypeName(), item.getExtras());
        }
        super.onBackPressed();
    }

    @Override
    public void showLoadError() {
        // A failed prerequisite load hides the header and the list together so no empty section is
        // left.
        mRelatedHeaderText.setVisibility(View.GONE);
        mRelatedRecyclerView.setVisibility(View.GONE);
    }

    /**
     * The products this item requires (its prerequisites); each row opens its own checkout.
     */
    @Override
    public void showPurchases(ArrayList<ProductInfo> productInfoList) {
        ArrayList<ListItem> items = new ArrayList<>();
        for (ProductInfo productInfo : productInfoList) {
            items.add(new ProductLvi(productInfo));
        }
        ((ProductLvi) items.get(items.size() - 1)).hideDivider();
        mRelatedRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRelatedRecyclerView.setNestedScrollingEnabled(false);
        mRelatedRecyclerView.setAdapter(new LviAdapter(items));
        mRelatedHeaderText.setVisibility(View.VISIBLE);
        mRelatedRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * PROMO only suggests paying with mobile money, since the balance does not cover the price; a
     * pending transaction or an account without mobile money blocks paying with it.
     */
    @Override
    public void showErrorType(PurchaseContract.PurchasePresenter.PurchaseErrorType errorType) {
        switch (errorType) {
            case PROMO:
                mMessageText.setText(R.string.purchase_tigo_money_suggestion);
                break;
            case TRANSACTION_PENDING:
                mMessageText.setText(R.string.purchase_tigo_money_transaction_pending);
                mConfirmButton.setEnabled(false);
                break;
            case ACCOUNT_UNSUPPORTED:
                mMessageText.setText(R.string.purchase_tigo_money_account_unsupported);
                mConfirmButton.setEnabled(false);
                break;
        }
        // Shown for every error type; selectPaymentMethod hides it again on the next choice.
        mMessageText.setVisibility(View.VISIBLE);
    }

    /**
     * A redirect URL (and no message) starts the mobile-money authorization; a message alone is
     * the failure of that order.
     */
    @Override
    public void showMfsAuthorization(String redirectUrl, String message) {
        // Hidden on both outcomes, since confirm showed it.
        mProgressBar.setVisibility(View.GONE);
        if (redirectUrl != null) {
            AnalyticsTracker.tigoMoneyAuthorizationDisplayed();
            // The builder uses the manager's session so the tab opens through the bound
            // custom-tabs connection.
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(customTabsHelper.getSession());
            builder.setToolbarColor(ContextCompat.getColor(this, R.color.tigo_blue));
            customTabsHelper.launchUrl(this, builder.build(), Uri.parse(redirectUrl));
            // Checkout closes once the page is launched, so returning from the browser does not
            // land back here.
            finish();
        } else {
            // Undoes confirm: the user may choose again, or leave by back, which is then tracked
            // as a cancellation.
            ordered = false;
            mConfirmButton.setEnabled(true);
            DialogHelper.showAlertDialog(this, message, getString(R.string.ok), null, true);
        }
    }

    @Override
    public void showResult(PurchaseResult result) {
        startActivity(PurchaseResultActivity.createIntent(this, result));
        // Finishing removes checkout from the back stack, so back from the result does not return
        // to an order already placed.
        finish();
    }
}
