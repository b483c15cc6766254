/*
 * Checks that list rows bound a second time clear what their first item set. Each case builds one
 * holder through an LviAdapter that holds two items, binds it at position 0 and then at position
 * 1, and checks a view that only the first item should affect. The last case does the same with a
 * BalanceCardAdapter and its ViewHolder directly, replacing the adapter's items between the two
 * binds. All rows inflate into one themed FrameLayout that is never attached to a window.
 */
package com.milalor.tigoshop.ui.lvi;

import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.gson.GsonProvider;
import com.milalor.tigoshop.data.model.TigoModels.FavoritesInfo;
import com.milalor.tigoshop.data.model.TigoModels.PromoBanner;
import com.milalor.tigoshop.data.model.TigoModels.UserProfile;
import com.milalor.tigoshop.ui.favorites.model.FavoriteNumber;
import com.milalor.tigoshop.ui.lvi.balances.BalanceCard;
import com.milalor.tigoshop.ui.lvi.balances.BalanceCardAdapter;
import com.milalor.tigoshop.ui.lvi.balances.BalanceCardLvi;
import com.milalor.tigoshop.ui.lvi.balances.BalanceItem;
import com.milalor.tigoshop.ui.lvi.balances.DeepLinkClickListener;
import com.milalor.tigoshop.ui.lvi.balances.coreBalanceInternet.CoreBalanceInternetCardLvi;
import com.milalor.tigoshop.ui.lvi.balances.coreBalanceInternet.CoreBalanceInternetModel;
import com.milalor.tigoshop.ui.lvi.balances.internetBalance.InternetBalanceCardLvi;
import com.milalor.tigoshop.ui.lvi.balances.internetBalance.InternetBalanceModel;
import com.milalor.tigoshop.ui.lvi.favorites.FavoriteNumberLvi;
import com.milalor.tigoshop.ui.lvi.homeBanner.HomeBanner;
import com.milalor.tigoshop.ui.lvi.homeBanner.HomeBannerCardLvi;
import com.milalor.tigoshop.ui.lvi.profile.favorite.ProfileFavoriteCardData;
import com.milalor.tigoshop.ui.lvi.profile.favorite.ProfileFavoriteCardLvi;
import com.milalor.tigoshop.ui.lvi.profile.subscription.ProfileSubscriptionCardLvi;
import com.milalor.tigoshop.ui.lvi.profile.subscription.ProfileSubscriptionState;
import com.milalor.tigoshop.ui.lvi.profile.userinfo.UserInfo;
import com.milalor.tigoshop.ui.lvi.profile.userinfo.UserInfoCardLvi;
import com.milalor.tigoshop.ui.deeplink.applink.DeepLink;
import com.milalor.tigoshop.ui.deeplink.applink.DeepLinkType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static com.milalor.tigoshop.ui.lvi.balances.BalanceCard.LoadState.SUCCESS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * A row that a list binds again, for another item or a refreshed one, shows nothing from its last
 * item: no nickname, usage link, amount, error text, name, number or empty-list prompt the new item
 * lacks, no tap-to-store or gray title on a balance row that has neither, and no deep link on a
 * banner without one.
 */
@RunWith(RobolectricTestRunner.class)
public class RowRebindTest {

    /**
     * Parent for every inflated row; wrapped in AppTheme so layouts that resolve theme attributes
     * can inflate.
     */
    private final FrameLayout parent = new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    @Test
    public void aRowBoundAgainKeepsNothingOfItsLastItem() throws Exception {
        // A nickname is shown first; a null nickname must hide the name view instead of leaving it
        // visible.
        View row = rebind(new FavoriteNumberLvi(favorite("Ana Pérez"), null), new FavoriteNumberLvi(favorite(null), null));
        assertEquals(View.GONE, row.findViewById(R.id.favorite_number_name).getVisibility());

        // A model with one item shows the usage link; the empty model bound next must hide it.
        InternetBalanceModel withItems = new InternetBalanceModel(SUCCESS);
        withItems.addItem(item("5"));
        row = rebind(new InternetBalanceCardLvi(withItems, null, null), new InternetBalanceCardLvi(new InternetBalanceModel(SUCCESS), null, null));
        assertEquals(View.GONE, row.findViewById(R.id.internet_balance_card_usage_details_text).getVisibility());

        CoreBalanceInternetModel withData = new CoreBalanceInternetModel(SUCCESS);
        // Once the internet amount is set, rebinding a model without data must leave the text
        // empty, not keep "1 GB".
        withData.setInternetBalance("1 GB", BigDecimal.ONE);
        row = rebind(new CoreBalanceInternetCardLvi(withData), new CoreBalanceInternetCardLvi(new CoreBalanceInternetModel(SUCCESS)));
        assertEquals("", text(row, R.id.core_balance_internet_card_internet_amount_text));

        // The ERROR state shows the error text; the LOADING state bound next must hide it.
        row = rebind(new ProfileSubscriptionCardLvi(new ProfileSubscriptionState(ProfileSubscriptionState.LoadState.ERROR)),
                new ProfileSubscriptionCardLvi(new ProfileSubscriptionState(ProfileSubscriptionState.LoadState.LOADING)));
        assertEquals(View.GONE, row.findViewById(R.id.profile_card_error_text).getVisibility());

        // Same pattern for a voice balance card: ERROR and then LOADING, with the same number
        // passed both times.
        row = rebind(new BalanceCardLvi(new BalanceCard(BalanceCard.CardType.VOICE, BalanceCard.LoadState.ERROR), 107, null),
                new BalanceCardLvi(new BalanceCard(BalanceCard.CardType.VOICE, BalanceCard.LoadState.LOADING), 107, null));
        assertEquals(View.GONE, row.findViewById(R.id.balance_card_error_text).getVisibility());

        // Parsed with the app's Gson. The empty list shows the empty prompt, and the one-entry
        // list bound next must hide it.
        FavoritesInfo plan = GsonProvider.getGson().fromJson("{\"status\":\"unconfigured\",\"name\":\"Favoritos\",\"title\":\"Plan\"}", FavoritesInfo.class);
        row = rebind(new ProfileFavoriteCardLvi(new ProfileFavoriteCardData(ProfileFavoriteCardData.LoadState.SUCCESS, new ArrayList<>())),
                new ProfileFavoriteCardLvi(new ProfileFavoriteCardData(ProfileFavoriteCardData.LoadState.SUCCESS, Collections.singletonList(plan))));
        assertEquals(View.GONE, row.findViewById(R.id.empty_layout).getVisibility());

        // Only the first banner has a deep link, so after the second bind the layout must have no
        // click listener.
        HomeBanner linked = banner();
        linked.setDeepLink(new DeepLink(DeepLinkType.PROMO));
        row = rebind(new HomeBannerCardLvi(linked), new HomeBannerCardLvi(banner()));
        assertFalse(row.findViewById(R.id.home_banner_layout).hasOnClickListeners());

        // A profile with a name and number, then an empty UserInfo. Concatenating the two texts
        // makes the check pass only if both are empty.
        UserProfile ana = UserProfile.typeAdapter(new Gson()).fromJson("{\"first_name\":\"Ana\",\"phone_number\":\"59171234567\"}");
        row = rebind(new UserInfoCardLvi(new UserInfo(ana)), new UserInfoCardLvi(new UserInfo()));
        assertEquals("", text(row, R.id.profile_name) + text(row, R.id.profile_number));

        // A single zero balance, grayed, leads to the store; a positive one in the same row does not
        BalanceItem zero = item("0");
        // The grayed style plus the listener make the zero row tappable and gray; the positive
        // item bound next must reverse both.
        zero.setStyle(BalanceItem.TextStyle.SECONDARY_GRAYED);
        // The body is empty because only the listener's presence on the title is checked.
        BalanceCardAdapter adapter = new BalanceCardAdapter(Collections.singletonList(zero), new DeepLinkClickListener(DeepLinkType.RECHARGE) {
            @Override public void onClick(View view) {
            }
        });
        // View type 0; this adapter's holder is created directly, without an LviAdapter.
        BalanceCardAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        TextView title = holder.itemView.findViewById(R.id.balance_item_title);
        // The title color straight from inflation, before any bind, is the baseline the rebound
        // row must return to.
        int layoutColor = title.getCurrentTextColor();
        adapter.onBindViewHolder(holder, 0);
        // Replaces the zero with 5.00 and binds the same holder at position 0 again, as a refresh
        // would.
        adapter.setItems(Collections.singletonList(item("5")));
        adapter.onBindViewHolder(holder, 0);
        assertFalse(title.hasOnClickListeners());
        assertEquals(layoutColor, title.getCurrentTextColor());
    }

    /** One holder bound to the first item, then to the second, as a list reuses it. */
    private View rebind(ListItem first, ListItem second) {
        // Both items go in one mutable list, so positions 0 and 1 address them. Each call passes
        // two items of the same class, so the holder made for the first item's view type fits the
        // second.
        LviAdapter adapter = new LviAdapter(new ArrayList<>(Arrays.asList(first, second)));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, first.getViewType());
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        return holder.itemView;
    }

    /**
     * The id and status stay fixed, so the two favorites differ only in nickname.
     */
    private static FavoriteNumber favorite(String nickname) {
        FavoriteNumber number = new FavoriteNumber();
        number.setId("59169123456");
        number.setNickname(nickname);
        number.setStatus(FavoriteNumber.Status.AVAILABLE);
        return number;
    }

    /**
     * Each call parses a new banner with its own Gson, so setting a deep link on one leaves the
     * other without one.
     */
    private static HomeBanner banner() throws IOException {
        return new HomeBanner(PromoBanner.typeAdapter(new Gson()).fromJson("{\"id\":1,\"title\":\"Promo\",\"button_text\":\"Comprar\","
                + "\"carrier_product_id\":\"P1\",\"title_color\":\"#FFFFFF\",\"button_text_color\":\"#00377B\","
                + "\"button_background_color\":\"#FFFFFF\",\"background_color\":\"#00377B\"}"));
    }

    /**
     * The title stays "Internet" for every item, so only the amount, parsed as a BigDecimal, tells
     * them apart.
     */
    private static BalanceItem item(String amount) {
        BalanceItem item = new BalanceItem(new BigDecimal(amount));
        item.setTitle("Internet");
        return item;
    }

    /**
     * Assumes the id exists in the row and is a TextView; otherwise it throws instead of
     * returning.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
