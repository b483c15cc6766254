/*
 * Builds the display model for one balance card: a header and a retry label chosen by card type
 * from the app's string resources, plus a list of BalanceItem rows converted from data bundles.
 * Voice bundles have their amount split into up to two duration sections through TimeFormatter,
 * while other types use the bundle's formatted amount as is. Building with bundles always ends in
 * SUCCESS, whatever state was passed in. The two-argument constructor leaves the items null, and
 * hasItems treats that as empty.
 */
package com.milalor.tigoshop.ui.lvi.balances;

import android.content.res.Resources;

import com.milalor.tigoshop.App;
import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.model.TigoModels;
import com.milalor.tigoshop.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class BalanceCard {

    private String title;
    private String refreshLabel;
    private List<BalanceItem> items;
    /**
     * Not final, because buildItems overwrites the state passed to the constructor.
     */
    private LoadState state;
    private final CardType type;

    public BalanceCard(CardType type, LoadState state, List<TigoModels.DataBundle> bundles) {
        this.state = state;
        this.type = type;
        initLabels();
        // Runs after type is assigned because buildItems branches on getType. A null list throws
        // NullPointerException, and an empty list still gives SUCCESS with no items.
        buildItems(bundles);
    }

    public BalanceCard(CardType type, LoadState state) {
        this.state = state;
        this.type = type;
        initLabels();
    }

    private void initLabels() {
        // Strings are resolved once, at construction, so a later locale change does not reach an
        // existing card.
        Resources resources = App.getAppContext().getResources();
        switch (this.type) {
            case VOICE:
                this.title = resources.getString(R.string.voice_card_header);
                this.refreshLabel = resources.getString(R.string.voice_card_refresh);
                break;
            case SMS:
                this.title = resources.getString(R.string.messages_card_header);
                this.refreshLabel = resources.getString(R.string.messages_card_refresh);
                break;
            case PROMO:
                this.title = resources.getString(R.string.promo_card_header);
                this.refreshLabel = resources.getString(R.string.promo_card_refresh);
                break;
            default:
                break;
        }
    }

    private void buildItems(List<TigoModels.DataBundle> bundles) {
        this.items = new ArrayList<>();
        for (TigoModels.DataBundle bundle : bundles) {
            // The raw amount is kept on the item so the adapter can test its sign with isPositive.
            BalanceItem item = new BalanceItem(bundle.amount());
            item.setTitle(bundle.name());
            item.setSubTitle(bundle.formattedExpirationDate());
            if (this.getType() == CardType.VOICE) {
                // longValue drops any fraction before formatting, so an amount of 90.7 is
                // formatted as 90.
                fillFromNumbers(bundle.amount().longValue(), bundle.unit(), item);
            } else {
                item.setLabel(bundle.formattedAmount());
            }
            this.items.add(item);
        }
        this.state = LoadState.SUCCESS;
    }

    // Voice balances are shown as up to two duration sections (label and sub label)
    private void fillFromNumbers(long bundleAmount, String unit, BalanceItem item) {
        // Sections are used in order: the first fills the label and the second fills the sub
        // label. Any further sections are ignored, so [a, b, c] gives label a and sub label b.
        List<String> amounts = TimeFormatter.formatDurationSection(App.getAppContext(), bundleAmount, unit);
        for (String section: amounts) {
            fillLabel(section, item);
            if (item.getLabel() != null && item.getSubLabel() != null) {
                return;
            }
        }
    }

    private void fillLabel(String section, BalanceItem item) {
        // Fills only the first empty slot; when both slots are set, the section is dropped.
        if (item.getLabel() == null) {
            item.setLabel(section);
        } else if (item.getSubLabel() == null) {
            item.setSubLabel(section);
        }
    }

    public String getTitle() {
        return this.title;
    }

    public List<BalanceItem> getItems() {
        return this.items;
    }

    /**
     * False both for a card built without bundles (null items) and for an empty bundle list.
     */
    public boolean hasItems() {
        return this.items != null && !this.items.isEmpty();
    }

    public LoadState getState() {
        return this.state;
    }

    public String getRefreshLabel() {
        return this.refreshLabel;
    }

    public CardType getType() {
        return this.type;
    }

    public enum CardType {
        VOICE, SMS, PROMO;
    }

    public enum LoadState {
        SUCCESS, LOADING, ERROR, HIDDEN;
    }

}
