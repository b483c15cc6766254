/*
 * Shows one favorite plan and lets the user add numbers to its free slots or remove active ones.
 * The plan id arrives in the intent extra, and the screen works with a FavoritesPresenter: the
 * presenter is subscribed in onStart, asked to load or change data in onResume and the click
 * handlers, and unsubscribed in onStop. The presenter answers through the view callbacks:
 * showPlan, updatePlan, showContact and the added, removed and error methods. A free slot opens
 * the contact picker; the chosen number is normalised in onActivityResult, then submitted from
 * onResume, and each success reloads the plan.
 */
package com.milalor.tigoshop.ui.favorites;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.model.PhoneContact;
import com.milalor.tigoshop.data.repository.ApiProvider;
import com.milalor.tigoshop.ui.BaseActivity;
import com.milalor.tigoshop.ui.contacts.SelectContactActivity;
import com.milalor.tigoshop.ui.favorites.model.FavoriteNumber;
import com.milalor.tigoshop.ui.favorites.model.FavoritePlan;
import com.milalor.tigoshop.ui.lvi.ListItem;
import com.milalor.tigoshop.ui.lvi.LviAdapter;
import com.milalor.tigoshop.ui.lvi.favorites.FavoriteNumberLvi;
import com.milalor.tigoshop.util.AnalyticsTracker;
import com.milalor.tigoshop.util.ContactsPermission;
import com.milalor.tigoshop.util.Country;
import com.milalor.tigoshop.util.DialogHelper;
import com.milalor.tigoshop.util.PhoneUtils;
import com.milalor.tigoshop.util.AppPreferences;
import com.milalor.tigoshop.util.Strings;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class FavoritePlanActivity extends BaseActivity implements FavoritesContract.FavoritesView {

	/**
	 * Intent extra key shared by newIntent and onCreate.
	 */
	private static final String PLAN_ID = "favoritePlanId";

	private FavoritesContract.FavoritesPresenter mPresenter;
	private LviAdapter mAdapter;
	private String mFavoritePlanId;
	private String mPendingNumber;
	/**
	 * Holds only the most recent dialog; each showProgressDialog replaces it, so
	 * dismissProgressDialog closes only the latest.
	 */
	private Dialog mProgressDialog;

	@BindView(R.id.favorite_plan_swipe_refresh_layout) SwipeRefreshLayout mRefreshLayout;
	@BindView(R.id.favorite_plan_name_text) TextView mFavoritePlanName;
	@BindView(R.id.favorite_plan_details_text) TextView mFavoritePlanDetails;
	@BindView(R.id.active_numbers_text) TextView mActiveNumbersText;
	@BindView(R.id.favorite_numbers_recyclerView) RecyclerView mFavoriteNumbersRecyclerView;
	@BindView(R.id.favorite_plan_price_title) TextView mPriceTitle;
	@BindView(R.id.favorite_plan_price_text) TextView mPriceText;
	@BindView(R.id.favorite_plan_renewal_period_title) TextView mRenewalPeriodTitle;
	@BindView(R.id.favorite_plan_renewal_period_text) TextView mRenewalPeriodText;

	public static Intent newIntent(Context context, String favoritePlanId) {
		Intent intent = new Intent(context, FavoritePlanActivity.class);
		intent.putExtra(PLAN_ID, favoritePlanId);
		return intent;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_plan_activity);
		ButterKnife.bind(this);

		// A missing key stops creation, so callers must start this screen through newIntent.
		if (!getIntent().getExtras().containsKey(PLAN_ID)) {
			throw new NullPointerException("FavoritePlanId can't be null");
		}
		mFavoritePlanId = getIntent().getExtras().getString(PLAN_ID);

		// The instance is not kept here; mPresenter is set only in setPresenter, which must run
		// before onStart calls subscribe.
		new FavoritesPresenterImpl(this, ApiProvider.getApi());

		// Pull-to-refresh is off; the spinner only shows loading, started in onResume and stopped
		// by showPlan or showEmpty.
		mRefreshLayout.setEnabled(false);
		mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.tigo_blue));

		setupRecycler();
	}

	@Override
	public void onStart() {
		super.onStart();
		AnalyticsTracker.trackScreenView("FavoritePlan");

		mPresenter.subscribe();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A number picked on the contact screen is submitted once. It arrives through
		// onActivityResult, which Android calls after onStart, so it is sent here. Clearing it
		// makes the next resume reload the plan instead of adding the number again.
		if (!TextUtils.isEmpty(mPendingNumber)) {
			showProgressDialog(R.string.add_favorite_number_processing_dialog_text);
			mPresenter.addFavoriteNumber(mFavoritePlanId, mPendingNumber);

			mPendingNumber = null;
		} else {
			mRefreshLayout.setRefreshing(true);
			mPresenter.loadFavoritePlan(mFavoritePlanId);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		mPresenter.unsubscribe();
	}

	private void setupRecycler() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mFavoriteNumbersRecyclerView.setLayoutManager(layoutManager);
		mFavoriteNumbersRecyclerView.setNestedScrollingEnabled(false);
		// Starts empty; showActiveNumbers replaces the items on each plan load.
		mAdapter = new LviAdapter(new ArrayList<>());
		mFavoriteNumbersRecyclerView.setAdapter(mAdapter);

		DividerItemDecoration itemDecoration = new DividerItemDecoration(mFavoriteNumbersRecyclerView.getContext(),
				layoutManager.getOrientation());
		mFavoriteNumbersRecyclerView.addItemDecoration(itemDecoration);
	}

	@Override
	public void setPresenter(FavoritesContract.FavoritesPresenter presenter) {
		mPresenter = presenter;
	}

	@OnClick(R.id.tbar_back_icon)
	public void onToolBarBackPressed() {
		onBackPressed();
	}

	/**
	 * Any empty or failed load closes the screen once the user confirms the alert.
	 */
	@Override
	public void showEmpty() {
		mRefreshLayout.setRefreshing(false);
		dismissProgressDialog();

		DialogHelper.showAlertDialog(this, getString(R.string.error_please_try_again), getString(R.string.ok),
				this::finish, true);
	}

	@Override
	public void showPlan(FavoritePlan plan) {
		mRefreshLayout.setRefreshing(false);
		dismissProgressDialog();

		mFavoritePlanName.setText(plan.getPlanName());
		mFavoritePlanDetails.setText(plan.getDescription());

		showActiveNumbers(plan);
	}

	/**
	 * Each title and value pair is hidden when its value is empty. Only the renewal pair is made
	 * visible again when a value arrives.
	 */
	@Override
	public void updatePlan(FavoritePlan plan) {
		if (Strings.isEmpty(plan.getLabel())) {
			mPriceTitle.setVisibility(View.GONE);
			mPriceText.setVisibility(View.GONE);
		} else {
			mPriceText.setText(plan.getLabel());
		}

		if (Strings.isEmpty(plan.getRenewalPeriod())) {
			mRenewalPeriodTitle.setVisibility(View.GONE);
			mRenewalPeriodText.setVisibility(View.GONE);
		} else {
			mRenewalPeriodText.setText(plan.getRenewalPeriod());
			mRenewalPeriodTitle.setVisibility(View.VISIBLE);
			mRenewalPeriodText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Example: capacity 5 with 2 numbers gives 2 number rows followed by 3 free slots.
	 */
	private void showActiveNumbers(FavoritePlan plan) {
		mActiveNumbersText.setText(plan.getNumbersSummary());

		ArrayList<ListItem> items = new ArrayList<>();
		for (FavoriteNumber number : plan.getNumbers()) {
			items.add(new FavoriteNumberLvi(number, this::confirmRemoveNumber));
		}

		if (!plan.getNumbers().isEmpty()) {
			AnalyticsTracker.favoriteViewed();
		}

		// items holds exactly one row per number here, so the slot count equals capacity minus
		// numbers.
		if (plan.getCapacity() > items.size()) {
			addAvailableSlots(plan.getCapacity() - plan.getNumbers().size(), items, plan.getNumberIds());
		}

		mAdapter.setItems(items);

		// Contact names and photos are looked up only with the contacts permission; results come
		// back one row at a time through showContact.
		if (ContactsPermission.hasContactsPermission(this)) {
			queueActiveNumbers();
		}
	}

	/**
	 * Every slot sends the same list of current ids to the contact picker. Request code 1 is not
	 * checked in onActivityResult.
	 */
	private void addAvailableSlots(int slotCount, ArrayList<ListItem> items, ArrayList<String> numberIds) {
		for (int i = 0; i < slotCount; i++) {
			FavoriteNumber availableNumber = new FavoriteNumber();
			availableNumber.setStatus(FavoriteNumber.Status.AVAILABLE);
			// The id field carries the display text for an empty slot.
			availableNumber.setId(getString(R.string.favorite_number_available));
			items.add(new FavoriteNumberLvi(availableNumber, (number) -> {
				AnalyticsTracker.favoriteConfigurationStarted();
				Intent intent = SelectContactActivity.createIntent(this, numberIds);
				startActivityForResult(intent, 1);
			}));
		}
	}

	private void queueActiveNumbers() {
		for (ListItem item : mAdapter.getItems()) {
			// The cast holds because showActiveNumbers adds only FavoriteNumberLvi rows.
			FavoriteNumberLvi favoriteLvi = (FavoriteNumberLvi) item;
			if (favoriteLvi.getFavoriteNumber().getStatus() == FavoriteNumber.Status.ACTIVE) {
				mPresenter.loadContactInfo(favoriteLvi);
			}
		}
	}

	@Override
	public void showContact(FavoriteNumberLvi lvi) {
		mAdapter.updateItem(lvi);
	}

	/**
	 * Removal runs only after the user confirms the dialog, which shows the number as a contact.
	 */
	private void confirmRemoveNumber(FavoriteNumber number) {
		PhoneContact contact = PhoneContact.create(number.getNickname(), number.getId(), number.getPhotoUrl(),
				false);
		DialogHelper.showContactConfirmationDialog(this, null,
				getString(R.string.remove_favorite_number_confirm_text),
				getString(R.string.remove_favorite_number_confirm_button),
				ContextCompat.getColor(this, R.color.red),
				getString(R.string.cancel), true, contact, () -> removeNumber(number));
	}

	private void removeNumber(FavoriteNumber number) {
		showProgressDialog(R.string.remove_favorite_number_processing_dialog_text);
		mPresenter.removeFavoriteNumber(number);
	}

	@Override
	public void showNumberRemoved() {
		AnalyticsTracker.favoriteRemoved();
		// The reload's showPlan closes the progress dialog opened by removeNumber.
		mPresenter.loadFavoritePlan(mFavoritePlanId);
	}

	@Override
	public void showRemoveError(String message) {
		AnalyticsTracker.favoriteRemoveRejected();
		dismissProgressDialog();

		DialogHelper.showAlertDialog(this, Strings.isEmpty(message)
						? getString(R.string.remove_favorite_number_error)
						: message,
				getString(R.string.ok), null, true);
	}

	private void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	private void showProgressDialog(@StringRes int stringId) {
		mProgressDialog = ProgressDialog.show(FavoritePlanActivity.this, "", getString(stringId));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed picks are ignored, leaving no pending number.
		if (resultCode == Activity.RESULT_OK) {
			String selectedNumber = data.getStringExtra("selected_number_result");
			Timber.d("Add Favorite Number Selected Number: %s", selectedNumber);

			if (!Strings.isEmpty(selectedNumber)) {
				// Example: with a region calling code of 12, "345-678" becomes "345678" and then
				// "12345678"; a number already starting with "12" is kept as it is.
				String number = PhoneUtils.digitsOnly(selectedNumber);

				PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
				int callingCode = phoneUtil.getCountryCodeForRegion(Country.getDefault().getRegionCode());
				if (!number.startsWith(String.valueOf(callingCode))) {
					number = String.valueOf(callingCode) + number;
				}
				Timber.d("Add Favorite Number Final number to add: %s", number);

				AnalyticsTracker.favoriteSelected(data.getStringExtra("selected_number_tracking_label"));
				// Not submitted here; onResume sends it when the activity resumes.
				mPendingNumber = number;
			}
		}
	}

	@Override
	public void showNumberAdded(String number) {
		AnalyticsTracker.favoriteAdded();
		saveRecentNumber(number);
		mPresenter.loadFavoritePlan(mFavoritePlanId);
	}

	@Override
	public void showAddError(String message) {
		AnalyticsTracker.favoriteRejected();
		dismissProgressDialog();

		DialogHelper.showAlertDialog(this, Strings.isEmpty(message)
						? getString(R.string.add_favorite_number_error)
						: message,
				getString(R.string.ok), null, true);
	}

	/**
	 * Keeps at most three recent numbers, oldest first. Adding "d" to [a, b, c] gives [b, c, d]. A
	 * number already stored is skipped and its position is not changed. The list from preferences
	 * must be modifiable.
	 */
	private void saveRecentNumber(String number) {
		List<String> numbers = AppPreferences.getInstance().getLastConfiguredFavoriteNumbers();
		if (numbers.contains(number)) {
			return;
		} else if (numbers.size() >= 3) {
			numbers.remove(0);
		}

		numbers.add(number);
		AppPreferences.getInstance().setLastConfiguredFavoriteNumbers(numbers);
	}
}
