/*
 * Drives the profile, subscription, favourite-plan and contact-picker screens under Robolectric
 * for a logged-in line. The setup method logs in, fetches and stores the config, registers the
 * in-memory contacts provider and grants contact reading; each test then builds its screens one by
 * one. Each screen is built from the intent the previous one started, and the lifecycle is stepped
 * by hand so a covered screen is paused and stopped and later restarted. Helpers find text views
 * by exact text in the activity and its showing dialog, and tap the nearest ancestor that has a
 * click listener, then idle the main looper.
 */
package com.milalor.tigoshop.ui.profile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.milalor.tigoshop.SavedSession;
import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.repository.ApiProvider;
import com.milalor.tigoshop.data.repository.ApiService;
import com.milalor.tigoshop.ui.contacts.SelectContactActivity;
import com.milalor.tigoshop.ui.favorites.FavoritePlanActivity;
import com.milalor.tigoshop.ui.subscription.SubscriptionActivity;
import com.milalor.tigoshop.util.AppPreferences;
import com.milalor.tigoshop.util.ConfigHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.milalor.tigoshop.MainLooper.await;
import static com.milalor.tigoshop.MainLooper.idle;
import static com.milalor.tigoshop.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile's subscriptions and favourite numbers, from the profile screen through the shop API
 * stand-in, with contacts in the device's contacts provider.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** The device's contacts provider: phone rows put in with insert, read back by query. */
    public static class Contacts extends ContentProvider {
        /**
         * Rows are kept in insertion order for the life of the provider; delete and update return
         * 0 and change nothing, so rows are never removed.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI, selection, arguments and order, so every stored row comes back,
         * projected by column name. A column a row lacks is read as null. The projection must be
         * non-null because its length sizes each row.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }

        /**
         * The given values object is stored as it is, and the URI passed in is returned instead of
         * a per-row URI.
         */
        @Override public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return uri;
        }

        @Override public String getType(Uri uri) {
            return null;
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Set in the setup method before each test, and used to prepare server-side state before a
     * screen opens.
     */
    private ApiService api;

    /** A saved session of a new account, with the config the splash screen loads. */
    @Before
    public void login() throws Exception {
        SavedSession.login("59171400001", "50.00");
        api = ApiProvider.getApi();
        // The config is in ConfigHolder before any activity is built, as the splash screen would
        // leave it.
        ConfigHolder.setConfig(await(api.getConfig()));

        // Registered under the contacts authority, so resolver calls on the Phone URIs reach
        // Contacts. Permission is granted here, and one test denies it again.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @Test
    public void cancellingASubscriptionRemovesItFromTheProfile() throws Exception {
        // Bought through the API before the profile is built, so the profile's first load already
        // lists it.
        await(api.purchaseProduct("MUSIC", "DATA", "Música sin límite", "15.00", "30"));
        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class).setup();
        click(waitFor(() -> find(profile.get(), "Música sin límite")));

        // Robolectric only records the started intent; the test builds the subscription screen
        // from it and stops the profile as if it were covered.
        Intent intent = shadowOf(profile.get()).getNextStartedActivity();
        profile.pause().stop();
        SubscriptionActivity subscription = Robolectric.buildActivity(SubscriptionActivity.class, intent).setup().get();
        click(waitFor(() -> find(subscription, s(R.string.unsubscribe_confirmation_confirm_button))));
        // The first positive button confirms the cancellation; the second, on the dialog that
        // reports it, dismisses it, and the idle lets the screen finish.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> find(subscription, s(R.string.subscription_canceled)));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        idle();
        assertTrue(subscription.isFinishing());

        // Restarting and resuming makes the profile load its list again, which is now empty.
        profile.restart().resume();
        waitFor(() -> find(profile.get(), s(R.string.no_subscriptions)));
        assertNull(find(profile.get(), "Música sin límite"));
    }

    @Test
    public void addingAContactsNumberShowsItOnThePlanWithOneFreeSlotLess() throws Exception {
        ContentValues contact = new ContentValues();
        contact.put(Phone.DISPLAY_NAME, "Ana Pérez");
        // The space is kept in the stored number; the plan later shows this contact as
        // 59171234567.
        contact.put(Phone.NUMBER, "7123 4567");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, contact);

        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class).setup();
        click(waitFor(() -> find(profile.get(), "Favoritos")));
        ActivityController<FavoritePlanActivity> plan =
                Robolectric.buildActivity(FavoritePlanActivity.class, shadowOf(profile.get()).getNextStartedActivity()).setup();
        // A new plan shows 0 of 3 numbers, with one activate entry per free slot, so three.
        waitFor(() -> find(plan.get(), "0 " + s(R.string.active_number) + " / 3 " + s(R.string.numbers)));
        assertEquals(3, count(plan.get(), s(R.string.favorite_number_status_activate)));
        assertNotNull(find(plan.get(), "Bs 8.00"));

        click(find(plan.get(), s(R.string.favorite_number_status_activate)));
        // Started for a result; this request intent is kept so that the result can be matched to
        // it later.
        Intent pick = shadowOf(plan.get()).getNextStartedActivityForResult().intent;
        plan.pause().stop();
        SelectContactActivity select = Robolectric.buildActivity(SelectContactActivity.class, pick).setup().get();
        click(waitFor(() -> find(select, "Ana Pérez")));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(select.isFinishing());

        // As Android returns to it: started again, then the result, then resumed
        plan.restart();
        shadowOf(plan.get()).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        plan.resume();
        // One slot is taken now, so the label reads 1 of 3 and the activate entries fall from 3 to
        // 2.
        waitFor(() -> find(plan.get(), "1 " + s(R.string.active_number) + " / 3 " + s(R.string.numbers)));
        waitFor(() -> find(plan.get(), "Ana Pérez"));
        assertNotNull(find(plan.get(), "59171234567"));
        assertEquals(2, count(plan.get(), s(R.string.favorite_number_status_activate)));
    }

    @Test
    public void aTypedNumberThatIsTooShortIsRefused() throws Exception {
        SelectContactActivity select = Robolectric.buildActivity(SelectContactActivity.class,
                SelectContactActivity.createIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        EditText search = select.findViewById(R.id.search_field);
        View newNumber = select.findViewById(R.id.new_number_layout);
        View plus = select.findViewById(R.id.select_number_plus_text);

        // Four digits show the new-number row but not the plus sign. Tapping that row opens no
        // dialog and leaves the picker open. Eight digits show the plus sign.
        search.setText("7123");
        assertEquals(View.VISIBLE, newNumber.getVisibility());
        assertEquals(View.GONE, plus.getVisibility());
        click(newNumber);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(select.isFinishing());

        search.setText("71234567");
        assertEquals(View.VISIBLE, plus.getVisibility());
    }

    @Test
    public void withoutContactsTheRecentlyUsedNumbersCanStillBePicked() throws Exception {
        // The permission granted in setup is withdrawn, so the picker has only the saved list of
        // recently configured numbers to offer.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        AppPreferences.getInstance().setLastConfiguredFavoriteNumbers(Collections.singletonList("59176543210"));
        SelectContactActivity select = Robolectric.buildActivity(SelectContactActivity.class,
                SelectContactActivity.createIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        click(find(select, "59176543210"));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(select.isFinishing());
    }

    @Test
    public void removingANumberFreesItsSlot() throws Exception {
        // Added to plan FAV-3 before the screen opens, so the plan starts at 1 of 3 with two
        // activate entries.
        await(api.addFavoriteNumber("FAV-3", "59176543210"));
        FavoritePlanActivity plan = Robolectric.buildActivity(FavoritePlanActivity.class,
                FavoritePlanActivity.newIntent(RuntimeEnvironment.getApplication(), "FAV-3")).setup().get();
        waitFor(() -> find(plan, "1 " + s(R.string.active_number) + " / 3 " + s(R.string.numbers)));
        assertEquals(2, count(plan, s(R.string.favorite_number_status_activate)));

        // The remove entry asks for confirmation; its positive button deletes the number and frees
        // the slot, going back to 0 of 3.
        click(find(plan, s(R.string.favorite_number_status_remove)));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> find(plan, "0 " + s(R.string.active_number) + " / 3 " + s(R.string.numbers)));
        assertNull(find(plan, "59176543210"));
        assertEquals(3, count(plan, s(R.string.favorite_number_status_activate)));
    }

    /**
     * Resolves a string resource through the application, so expected texts follow the app's
     * current locale.
     */
    private static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Taps the view, or the row around it that takes the tap. */
    private static void click(View view) throws InterruptedException {
        // Walks up from a text view to the row that holds the listener. If no ancestor has a
        // listener, the walk reaches the window's root and the cast fails.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs the work the click queued on the main looper, so its effects can be checked on the
        // next line.
        idle();
    }

    /** The shown text view with this text, in the activity or its latest dialog. */
    private static View find(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        // The activity is searched before the dialog, so a match in the activity wins. The first
        // match in depth-first order is returned, or null when nothing matches.
        collect(activity.getWindow().getDecorView(), text, found);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), text, found);
        }
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Unlike find, it counts only the activity's own views and ignores any dialog.
     */
    private static int count(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), text, found);
        return found.size();
    }

    private static void collect(View view, String text, List<View> found) {
        // isShown is false when this view or any ancestor is hidden, so a whole hidden subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // The match is exact on the plain text, so spacing and case must agree.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }
}
