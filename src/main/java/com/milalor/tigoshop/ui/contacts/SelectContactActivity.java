package com.milalor.tigoshop.ui.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.model.PhoneContact;
import com.milalor.tigoshop.ui.BaseActivity;
import com.milalor.tigoshop.ui.lvi.ListItem;
import com.milalor.tigoshop.ui.lvi.LviAdapter;
import com.milalor.tigoshop.ui.lvi.contacts.ContactHeaderLvi;
import com.milalor.tigoshop.ui.lvi.contacts.ContactLvi;
import com.milalor.tigoshop.util.AnalyticsTracker;
import com.milalor.tigoshop.util.AppPreferences;
import com.milalor.tigoshop.util.ContactsHelper;
import com.milalor.tigoshop.util.ContactsPermission;
import com.milalor.tigoshop.util.DialogHelper;
import com.milalor.tigoshop.util.ViewAnimations;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that lets the user pick a phone number from the address book, the recently configured
 * numbers or a typed number, and returns it as an activity result.
 */
public class SelectContactActivity extends BaseActivity implements SelectContactContract.ContactListView,
        ContactsPermission.PermissionListener {

    /**
     * Key under which createIntent passes the already starred numbers; it is only set when the
     * list is non-empty, so starredNumbers may stay null.
     */
    private static final String EXTRA_STARRED_CONTACT_NUMBERS = "stared_contact_list";
    /**
     * Result extra holding the chosen contact's phone number; callers read it after RESULT_OK.
     */
    public static final String EXTRA_SELECTED_NUMBER = "selected_number_result";
    /**
     * Result extra naming where the pick came from: "Contact", "NewNumber" or
     * "LastConfiguredNumber".
     */
    public static final String EXTRA_TRACKING_LABEL = "selected_number_tracking_label";

    @BindView(R.id.select_contact_swipe_refresh_layout)    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.search_field)                           EditText searchEditText;
    @BindView(R.id.contacts_recyclerView)                  RecyclerView contactsRecyclerView;
    @BindView(R.id.no_search_match_layout)                 LinearLayout noSearchMatchLayout;
    @BindView(R.id.new_number_layout)                      RelativeLayout newNumberLayout;
    @BindView(R.id.new_number_text)                        TextView newNumberText;
    @BindView(R.id.select_number_plus_text)                TextView selectNumberPlusText;

    // Adapter with items contains and searched contact
    private LviAdapter adapter;

    // List of all contacts of the smartphone
    private List<PhoneContact> contacts = new ArrayList<>(2);

    // List of filtered contacts when search text is done
    private List<PhoneContact> filteredContacts = new ArrayList<>();

    private SelectContactContract.ContactListPresenter presenter;

    // List of Activity Params
    private List<String> starredNumbers;    // List of favorite numbers

    /**
     * Filled from preferences in onCreate; each entry becomes a row under the recently used
     * header.
     */
    private List<String> recentNumbers = new ArrayList<>();
    private List<ListItem> recentItems = new ArrayList<>();
    /**
     * Once true, getRecentItems returns the cached rows; showContacts clears it so the rows are
     * rebuilt against the loaded contacts.
     */
    private boolean recentCacheLoaded;

    /**
     * A null or empty list adds no extra, which leaves starredNumbers null in the started
     * activity.
     */
    public static Intent createIntent(Context context, ArrayList<String> starredContacts) {
        Intent intent = new Intent(context, SelectContactActivity.class);
        if (starredContacts != null && !starredContacts.isEmpty()) {
            intent.putStringArrayListExtra(EXTRA_STARRED_CONTACT_NUMBERS, starredContacts);
        }
        return intent;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_contact_activity);
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The presenter constructor calls setPresenter on this activity, so this must run before
        // onStart uses presenter.
        new SelectContactPresenter(this);
        Drawable drawable = ContextCompat.getDrawable(SelectContactActivity.this, R.drawable.ic_search);
        searchEditText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        // Get current selected favorite numbers
        if (getIntent().hasExtra(EXTRA_STARRED_CONTACT_NUMBERS)) {
            starredNumbers = getIntent().getExtras().getStringArrayList(EXTRA_STARRED_CONTACT_NUMBERS);
        }
        // Recent numbers come from the last configured favorites in preferences, not from the
        // intent extra.
        recentNumbers = getLastConfiguredNumbers();

        // Swipe Refresh layout setup
        refreshLayout.setEnabled(false);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.tigo_blue));

        setupRecyclerView();
        setupSearchListener();
    }

    @Override protected void onStart() {
        super.onStart();
        AnalyticsTracker.trackScreenView("SelectFavoriteNumber");
        // Recreates the presenter's disposables, which onStop disposed; it must precede
        // loadContacts or the new subscription would be added to a disposed container.
        presenter.subscribe();

        // Runs on every start, so contacts reload after returning from the permission dialog or
        // background.
        loadContacts();
    }

    @Override public void onStop() {
        super.onStop();
        // Disposes all pending contact loads so showContacts is not called while stopped.
        presenter.unsubscribe();
    }

    /* Setup the RecyclerView, the list where all the contacts will be presented */
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contactsRecyclerView.setLayoutManager(layoutManager);
        contactsRecyclerView.setNestedScrollingEnabled(false);

        // Setup the lvi adapter
        adapter = new LviAdapter(new ArrayList<ListItem>());
        contactsRecyclerView.setAdapter(adapter);

        // Add the divider between items
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, layoutManager.getOrientation());
        contactsRecyclerView.addItemDecoration(dividerItemDecoration);
    }

    /* Setup the listener of the search field,
    to filter the contact list every time results after a character is typed
    */
    private void setupSearchListener() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filters on every edit, including each single character typed or deleted.
                filterContacts(editable.toString());
            }
        });
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        // Delegates so onPermissionGranted or onPermissionDenied is called back on this listener.
        ContactsPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override public void onPermissionGranted() {
        AnalyticsTracker.permissionGranted("READ_CONTACTS");
        // Loading again now passes the permission check and starts the presenter load.
        loadContacts();
    }

    @Override public void onPermissionDenied() {
        AnalyticsTracker.permissionDenied("READ_CONTACTS");
        if (ContactsPermission.shouldShowContactsRationale(this)) {
            Timber.i("onPermissionDenied: Show explanation to try again");
        } else {
            // User has checked the "Don't show again" box, so the permission can't be requested again
            Timber.i("onPermissionDenied: I can't request again .. Don't list contacts");
        }
    }

    @Override public void setPresenter(SelectContactContract.ContactListPresenter presenter) {
        this.presenter = presenter;
    }

    @OnClick(R.id.tbar_back_icon) public void onToolBarBackPressed() {
        onBackPressed();
    }

    @OnClick(R.id.new_number_layout) public void selectNewNumber() {
        // Only a number of valid length can be returned; shorter or longer input makes the tap do
        // nothing.
        if (ContactsHelper.isValidPhoneLength(searchEditText.getText().toString())) {
            ViewAnimations.hideKeyboard(searchEditText);
            confirmAddFavorite(PhoneContact.create(null, searchEditText.getText().toString(), null, false), "NewNumber");
        }
    }

    /* Load contacts from Android AddressBook */
    private void loadContacts() {
        if (ContactsPermission.hasContactsPermission(SelectContactActivity.this)) {
            refreshLayout.setRefreshing(true);
            // A null starredNumbers is passed through when the intent carried no starred list.
            presenter.loadContacts(starredNumbers);
        } else {
            // Since we cannot show all contacts. Show the empty state of the list
            filterContacts(null);

            // Request contacts permission
            AnalyticsTracker.permissionNotified("READ_CONTACTS");
            ContactsPermission.requestContactsPermission(SelectContactActivity.this);
        }
    }

    /* A list of all the contacts has been loaded */
    @Override public void showContacts(List<PhoneContact> contacts) {
        // Keep the data locally; a failed load leaves the list empty
        this.contacts = contacts != null ? contacts : new ArrayList<>();
        recentCacheLoaded = false;
        // Stops the spinner started in loadContacts, also on a failed load.
        refreshLayout.setRefreshing(false);

        // By default, filter contacts will just show all contacts
        filterContacts(null);
    }

    /* Depending on search word, present all the contacts or a contact similar to the search word */
    private void filterContacts(String search) {
        // Cleared and refilled in place so the list always mirrors the latest search.
        filteredContacts.clear();

        // Trim spaces before and after
        if (search != null) search = search.trim();

        if (TextUtils.isEmpty(search)) {
            // An empty, blank or null search shows every contact; " " trims to empty.
            filteredContacts.addAll(contacts);
        } else {
            // Filter contacts based on string: names ignore case, numbers match the typed prefix
            String lowerSearch = search.toLowerCase();
            for (PhoneContact contact : contacts) {
                // Names match anywhere ignoring case; numbers match only as a prefix of the
                // normalized number and with the search's original case. For "55", "5512" matches
                // but "1255" does not.
                if (contact.getName().toLowerCase().contains(lowerSearch) || contact.getNormalizedNumber().startsWith(search)) {
                    filteredContacts.add(contact);
                }
            }
        }

        // Present empty state
        if (filteredContacts.isEmpty()) {
            // Check if text typed is an empty text (cancel search results) or is not empty
            // and consist of digits to allow create a contact by just typing numbers into search field
            if (!TextUtils.isEmpty(search) && TextUtils.isDigitsOnly(search)) {
                showNewNumberLayout();
                newNumberText.setText(search);
                if (ContactsHelper.isValidPhoneLength(search)) {
                    // The plus hint only appears when the typed number has a valid length,
                    // matching the check in selectNewNumber.
                    selectNumberPlusText.setVisibility(View.VISIBLE);
                } else {
                    selectNumberPlusText.setVisibility(View.GONE);
                }
            } else {
                showNoResults();
            }
        } else {
            showContactList();
        }

        List<ListItem> items = new ArrayList<>(filteredContacts.size());

        // Recent rows are always listed first, whatever the search text, and do not affect the
        // empty states above.
        List<ListItem> recentItems = getRecentItems();
        if (!recentItems.isEmpty()) {
            contactsRecyclerView.setVisibility(View.VISIBLE);
            ContactHeaderLvi headerLvi = new ContactHeaderLvi(getString(R.string.recently_used_title));
            items.add(headerLvi);

            items.addAll(recentItems);
        }

        if (!filteredContacts.isEmpty()) {
            ContactHeaderLvi headerLvi = new ContactHeaderLvi(getString(R.string.contacts_list_title));
            items.add(headerLvi);

            // Map each contact to Item
            for (final PhoneContact contact : filteredContacts) {
                // Tapping a contact row opens the confirmation dialog before anything is returned.
                ContactLvi contactLvi = new ContactLvi(contact, selected -> confirmAddFavorite(selected, "Contact"));
                items.add(contactLvi);
            }
        }

        // Update view with the contacts
        adapter.setItems((ArrayList<ListItem>) items);
        adapter.notifyDataSetChanged();
    }

    private List<ListItem> getRecentItems() {
        if (recentCacheLoaded) {
            return recentItems;
        }

        // Build recently logged numbers
        recentItems = new ArrayList<>(recentNumbers.size());
        for (String number : recentNumbers) {
            PhoneContact found = null;
            // With several contacts sharing the number, the last match wins.
            for (PhoneContact contact : contacts) {
                if (number.equals(contact.getNormalizedNumber())) {
                    found = contact;
                }
            }
            // Numbers not in the address book get a nameless contact, starred when they match
            // starredNumbers.
            if (found == null) {
                found = PhoneContact.create(null, number, null,
                        PhoneContact.matchesNumber(number, starredNumbers));
            }

            ContactLvi lvi = new ContactLvi(found, c -> confirmAddFavorite(c, "LastConfiguredNumber"));
            recentItems.add(lvi);
        }

        recentCacheLoaded = true;
        return recentItems;
    }

    /* @return the last configured favorite numbers */
    private List<String> getLastConfiguredNumbers() {
        return AppPreferences.getInstance().getLastConfiguredFavoriteNumbers();
    }

    /* Show and hide the layouts of the screen and recyclerview */
    private void showContactList() {
        contactsRecyclerView.setVisibility(View.VISIBLE);
        noSearchMatchLayout.setVisibility(View.GONE);
        newNumberLayout.setVisibility(View.GONE);
    }

    private void showNoResults() {
        noSearchMatchLayout.setVisibility(View.VISIBLE);
        newNumberLayout.setVisibility(View.GONE);
        contactsRecyclerView.setVisibility(View.GONE);
    }

    private void showNewNumberLayout() {
        noSearchMatchLayout.setVisibility(View.GONE);
        contactsRecyclerView.setVisibility(View.GONE);
        newNumberLayout.setVisibility(View.VISIBLE);
    }

    private void confirmAddFavorite(final PhoneContact contact, final String source) {
        DialogHelper.showContactConfirmationDialog(this,
                null,
                getString(R.string.add_favorite_confirm_dialog_text),
                getString(R.string.confirm),
                ContextCompat.getColor(this, R.color.light_blue),
                getString(R.string.cancel),
                true,
                contact,
                new DialogHelper.OkListener() {
                    @Override public void onOk() {
                        // The result is only sent when the user confirms; cancelling keeps the
                        // screen open.
                        returnSelectedNumber(contact, source);
                    }
                });
    }

    private void returnSelectedNumber(PhoneContact contact, String source) {
        Intent intent = new Intent();
        // Returns the contact's phone number, which for a typed number is the search text.
        intent.putExtra(EXTRA_SELECTED_NUMBER, contact.getPhoneNumber());
        intent.putExtra(EXTRA_TRACKING_LABEL, source);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
