/*
 * Shows the outcome of a purchase from a parcelable result passed in the launching intent, then
 * sends the user onward when they press next or back. onCreate reads the result, fills the views
 * and prepares an entrance animation, which onResume plays once. The success or failure type
 * decides both the labels set in populateViews and the destination chosen in next. After success
 * the user goes to optional upsells or home. After a qualifying failure the user goes to the lend
 * screen, and otherwise the screen simply closes.
 */
package com.milalor.tigoshop.ui.store.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.ui.BaseActivity;
import com.milalor.tigoshop.ui.deeplink.applink.DeepLink;
import com.milalor.tigoshop.ui.deeplink.applink.DeepLinkType;
import com.milalor.tigoshop.ui.home.HomeActivity;
import com.milalor.tigoshop.ui.store.purchase.model.PurchaseResult;
import com.milalor.tigoshop.util.AppConfig;
import com.milalor.tigoshop.util.Strings;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Activity used to display results of a purchase.
 */

public class PurchaseResultActivity extends BaseActivity {

    @BindView(R.id.purchase_result_root_layout)
    View mRootView;

    @BindView(R.id.purchase_result_status_icon)
    ImageView mStatusImage;

    @BindView(R.id.purchase_result_status_text)
    TextView mStatusText;

    @BindView(R.id.purchase_result_purchase_icon)
    ImageView mPurchaseImage;

    @BindView(R.id.purchase_result_purchase_name)
    TextView mNameText;

    @BindView(R.id.purchase_result_purchase_validity)
    TextView mValidityText;

    @BindView(R.id.purchase_result_purchase_payment_title)
    TextView mPaymentTitle;

    @BindView(R.id.purchase_result_purchase_payment_text)
    TextView mPaymentText;

    @BindView(R.id.purchase_result_purchase_details_text)
    TextView mDetailsText;

    @BindView(R.id.purchase_result_next_text)
    TextView mNextButton;

    private PurchaseResult viewModel;
    private ResultAnimator animator;
    /**
     * This flag is cleared after the first onResume, so the entrance animation plays once per
     * instance and not again when the activity comes back from the background.
     */
    private boolean shouldAnimate = true;

    /**
     * The extra key must match the one read in onCreate, and the result travels as a Parcelable.
     */
    public static Intent createIntent(Context context, PurchaseResult viewModel) {
        Intent intent = new Intent(context, PurchaseResultActivity.class);
        intent.putExtra("PurchaseResultViewModel", viewModel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_result_activity);

        ButterKnife.bind(this);

        // A missing extra is reported right here as a NullPointerException, instead of surfacing
        // later as a null model inside populateViews.
        if(!getIntent().getExtras().containsKey("PurchaseResultViewModel")){
            throw new NullPointerException("PurchaseResultViewModel can't be null");
        }
        viewModel = getIntent().getExtras().getParcelable("PurchaseResultViewModel");
        populateViews();

        // The animator is built after the views are bound and filled, because it animates the
        // bound root view.
        animator = new ResultAnimator(mRootView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldAnimate) {
            animator.animate();
            shouldAnimate = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed to next, so leaving this screen follows the same navigation as the button
        // instead of just returning to the previous screen.
        next();
    }

    private void populateViews() {
        mStatusText.setText(viewModel.getStatusMessage());
        mNameText.setText(viewModel.getName());
        mValidityText.setText(viewModel.getExpirationDate());
        mDetailsText.setText(viewModel.getDescription());

        loadPurchaseImage();

        // Success keeps the layout's default status icon and payment section. Any other status
        // swaps in the red alert icon, hides the payment title and text, and relabels the button
        // to match where next will go.
        if (viewModel.getType() == PurchaseResult.ResultStatus.SUCCESS) {
            mPaymentText.setText(viewModel.getPaymentText());
        } else {
            mStatusImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_alert_red));
            mPaymentTitle.setVisibility(View.GONE);
            mPaymentText.setVisibility(View.GONE);
            if (shouldOfferLoan()) {
                mNextButton.setText(getString(R.string.continue_caps));
            } else {
                mNextButton.setText(getString(R.string.to_return));
            }
        }
    }

    private void loadPurchaseImage() {
        // A non-empty image URL is loaded, with ic_promo set on both Picasso builder
        // calls. A null or empty image URL falls back to the model's icon resource.
        if (viewModel.getImageUrl() != null && !viewModel.getImageUrl().isEmpty()) {
            Picasso.with(this)
                    .load(viewModel.getImageUrl())
                    .placeholder(ContextCompat.getDrawable(this, R.drawable.ic_promo))
                    .error(ContextCompat.getDrawable(this, R.drawable.ic_promo))
                    .into(mPurchaseImage);
        } else {
            mPurchaseImage.setImageDrawable(ContextCompat.getDrawable(this, viewModel.getIconRes()));
        }
    }

    private boolean shouldOfferLoan() {
        // A loan is offered only for FAIL results with insufficient funds outside Guatemala. Any
        // other non-success status just returns.
        return viewModel.getType() == PurchaseResult.ResultStatus.FAIL && AppConfig.isNotGuatemala() && viewModel.isInsufficientFunds();
    }

    @OnClick(R.id.purchase_result_next_text)
    public void next() {
        if (viewModel.getType() == PurchaseResult.ResultStatus.SUCCESS) {
            // The productIds list must not be null. A non-empty list leads to optional upsells,
            // and an empty one goes home, with a favorites deep link when a plan id is present.
            if (!viewModel.getProductIds().isEmpty()) {
                // The raw ArrayList cast requires getProductIds to return an ArrayList at runtime,
                // because the target screen receives it as a string array list extra.
                startActivity(UpSellOptionalActivity.createIntent(this, (ArrayList) viewModel.getProductIds(), viewModel.getCategory(), viewModel.getFavoritePlanId()));
            } else {
                Intent intent = new Intent(this, HomeActivity.class);
                if(!Strings.isEmpty(viewModel.getFavoritePlanId()))   {
                    DeepLink deepLink = new DeepLink(DeepLinkType.FAVORITES);
                    deepLink.setItemId(viewModel.getFavoritePlanId());
                    intent.putExtra("APP_LINK_KEY", deepLink);
                }
                // CLEAR_TOP closes every screen above an existing home activity in the task
                // instead of stacking a new home on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else if (shouldOfferLoan()) {
            startActivity(UpSellLendActivity.createIntent(this, viewModel.getCategory()));
        }
        // Every branch finishes here, which keeps the result screen out of the back stack.
        finish();
    }
}
