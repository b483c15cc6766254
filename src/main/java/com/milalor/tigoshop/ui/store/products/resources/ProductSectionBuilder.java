/*
 * Builds the list rows and their matching extras maps for a product section from two halves:
 * recommended offers and loan products. setRecommended and setLend each mark their half as loaded
 * and rebuild it. getItems and getData join the two halves, putting loans first when isLendFirst
 * holds, which depends on the amounts stored by setLend. The add*Section methods put a header at
 * position 0 and a highlighted product at position 1, and record the section type, id and name
 * used for the product's banner. clear resets everything except the two amount bounds.
 */
package com.milalor.tigoshop.ui.store.products.resources;

import android.annotation.SuppressLint;

import com.milalor.tigoshop.App;
import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.model.ServiceCategory;
import com.milalor.tigoshop.data.model.TigoModels;
import com.milalor.tigoshop.ui.lvi.ListItem;
import com.milalor.tigoshop.ui.lvi.store.StoreGroupHeaderLvi;
import com.milalor.tigoshop.ui.lvi.store.products.ProductInfo;
import com.milalor.tigoshop.ui.lvi.store.products.ProductLvi;
import com.milalor.tigoshop.util.AmountFormatter;
import com.milalor.tigoshop.util.Country;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductSectionBuilder {

    /**
     * The item lists hold header rows plus product rows. The data lists hold one extras map per
     * product row from the group builders only, so indexes in the two kinds of list do not line
     * up.
     */
    private ArrayList<ListItem> recommendedItems = new ArrayList<>();
    private ArrayList<ListItem> lendItems = new ArrayList<>();
    private List<Map<String, Object>> recommendedData = new ArrayList<>();
    private List<Map<String, Object>> lendData = new ArrayList<>();

    /**
     * These are set even when the loaded list is empty, so hasContent is true after a load that
     * returned nothing.
     */
    private boolean recommendedLoaded;
    private boolean lendLoaded;

    /**
     * These are written only by setLend and read by isLendFirst. clear does not reset them.
     */
    private BigDecimal minimumAmount, maximumAmount;

    private String sectionType, sectionId, sectionName;

    public ProductSectionBuilder() {
    }

    /**
     * New lists are assigned instead of clearing the old ones, so lists already returned by
     * earlier calls are not changed. minimumAmount and maximumAmount keep their values.
     */
    public void clear() {
        recommendedItems = new ArrayList<>();
        recommendedData = new ArrayList<>();
        lendItems = new ArrayList<>();
        lendData = new ArrayList<>();
        sectionType = sectionId = sectionName = null;
        recommendedLoaded = lendLoaded = false;
    }

    public void setRecommended(List<TigoModels.ProductOffer> list) {
        recommendedLoaded = true;
        recommendedItems = new ArrayList<>();
        recommendedData = new ArrayList<>();
        addRecommendedGroups(list);
    }

    /**
     * accountBalance must be non-null, because its threshold is read here and the emergency voice
     * entry is priced from it.
     */
    public void setLend(List<TigoModels.LoanProduct> list,
                        BigDecimal minimumAmount,
                        TigoModels.AccountBalance accountBalance,
                        boolean showEmergencyVoice) {
        lendLoaded = true;
        this.lendItems = new ArrayList<>();
        this.lendData = new ArrayList<>();
        addLendGroups(list, accountBalance, showEmergencyVoice);
        this.minimumAmount = minimumAmount;
        // The low balance threshold becomes the upper bound that isLendFirst compares against.
        this.maximumAmount = accountBalance.lowBalanceThreshold();
    }

    /**
     * Returns a new list on each call. For example, with a minimum of 5 and a threshold of 10 the
     * loan rows come before the recommended rows.
     */
    public ArrayList<ListItem> getItems() {
        ArrayList<ListItem> list = new ArrayList<>();

        if (isLendFirst()) {
            list.addAll(lendItems);
            list.addAll(recommendedItems);
        } else {
            list.addAll(recommendedItems);
            list.addAll(lendItems);
        }

        return list;
    }

    public List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = new ArrayList<>();

        if (isLendFirst()) {
            list.addAll(lendData);
            list.addAll(recommendedData);
        } else {
            list.addAll(recommendedData);
            list.addAll(lendData);
        }

        return list;
    }

    public String getSectionType() {
        return sectionType;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    /**
     * Also true when a section was added through the add*Section methods without any load.
     */
    public boolean hasContent() {
        return recommendedLoaded || lendLoaded ||
                !recommendedItems.isEmpty() ||
                !lendItems.isEmpty();
    }

    /**
     * The header goes in at index 0, then addSectionProduct puts the product at index 1, pushing
     * any existing rows down.
     */
    public void addLastPurchaseSection(TigoModels.ProductOffer product) {
        recommendedItems.add(0, new StoreGroupHeaderLvi(
                App.getAppContext().getString(R.string.recommended_last_purchased_product_subcategory_header)));
        addSectionProduct(product);
    }

    public void addRecommendedSection(TigoModels.ProductOffer product) {
        recommendedItems.add(0, new StoreGroupHeaderLvi(
                App.getAppContext().getString(R.string.recommended_product_subcategory_header)));
        addSectionProduct(product);
    }

    /**
     * Records LAST_PURCHASE as the section type for both recommended entry points. The product
     * gets no extras entry in recommendedData.
     */
    private void addSectionProduct(TigoModels.ProductOffer product) {
        sectionType = "LAST_PURCHASE";
        sectionId = product.productId();
        sectionName = product.name();
        ProductInfo info = new ProductInfo(product);
        info.setBanner(sectionType, sectionId, sectionName);
        ProductLvi lvi = new ProductLvi(info);
        lvi.hideDivider();
        // Index 1 sits right below the header just inserted at 0. Without that header an empty
        // list would throw IndexOutOfBoundsException here.
        recommendedItems.add(1, lvi);
    }

    public void addLendSection(TigoModels.LoanProduct product) {
        lendItems.add(0, new StoreGroupHeaderLvi(
                App.getAppContext().getString(R.string.recommended_lend_product_subcategory_header)));

        sectionType = "LOAN";
        sectionId = product.productId();
        sectionName = product.name();
        ProductInfo info = new ProductInfo(product);
        info.setBanner(sectionType, sectionId, sectionName);
        ProductLvi lvi = new ProductLvi(info);
        lvi.hideDivider();
        lendItems.add(1, lvi);
    }

    // Loans are listed first when the minimum amount does not exceed the low balance threshold.
    private boolean isLendFirst() {
        // For example, a minimum of 5 and a threshold of 5 gives compareTo 0, so loans come first.
        // If either value is null, recommended rows come first.
        return minimumAmount != null && maximumAmount != null &&
                minimumAmount.compareTo(maximumAmount) <= 0;
    }

    /**
     * A header row is inserted each time a non-null subCategory differs from the last one seen,
     * and the row just before that header loses its divider. A null subCategory keeps the product
     * in the current group. For subcategories A, A, B the result is: header A, row, row with no
     * divider, header B, row with no divider, since the final row always loses its divider.
     */
    @SuppressLint("DefaultLocale")
    private void addRecommendedGroups(List<TigoModels.ProductOffer> groups) {
        if (groups == null || groups.isEmpty()) {
            return;
        }

        String currentGroup = "";
        ProductLvi lastRVI = null;

        for (int i = 0; i < groups.size(); i++) {
            ProductLvi lvi = new ProductLvi(new ProductInfo(groups.get(i)));
            if (groups.get(i).subCategory() != null &&
                    !currentGroup.equals(groups.get(i).subCategory())) {
                currentGroup = groups.get(i).subCategory();
                recommendedItems.add(new StoreGroupHeaderLvi(currentGroup.toUpperCase()));
                if (lastRVI != null) {
                    lastRVI.hideDivider();
                }
            }

            if (i == groups.size() - 1) {
                lvi.hideDivider();
            }

            recommendedItems.add(lvi);
            recommendedData.add(lvi.getProduct().getExtras());

            lastRVI = lvi;
        }
    }

    /**
     * When showEmergencyVoice is set, a null list is replaced so the emergency loan still appears.
     * The list passed in is changed in place. The result is one header, then one row per loan,
     * with the divider hidden on the last row.
     */
    private void addLendGroups(List<TigoModels.LoanProduct> products,
                               TigoModels.AccountBalance accountBalance,
                               boolean showEmergencyVoice) {
        if (showEmergencyVoice) {
            if (products == null) {
                products = new ArrayList<>();
            }
            addEmergencyVoice(products, accountBalance);
        }
        if (products == null || products.isEmpty()) {
            return;
        }
        lendItems.add(new StoreGroupHeaderLvi(
                App.getAppContext().getResources().getString(R.string.product_lend_subcategory_header)));
        for (int i = 0; i < products.size(); i++) {
            ProductLvi lvi = new ProductLvi(new ProductInfo(products.get(i)));
            if (i == products.size() - 1) {
                lvi.hideDivider();
            }
            lendItems.add(lvi);
            lendData.add(lvi.getProduct().getExtras());
        }
    }

    // Puts an emergency voice loan, priced from the account balance, at the top of the loan list.
    private void addEmergencyVoice(List<TigoModels.LoanProduct> products,
                                   TigoModels.AccountBalance accountBalance) {
        // The description shows the emergency call count through intValue, so any fraction is
        // dropped. The emergency call price is passed for both price pairs, each with its
        // formatted text for the default country.
        TigoModels.LoanProduct emergencyVoice = TigoModels.LoanProduct.create(
                "0",
                ServiceCategory.VOICE.name(),
                App.getAppContext().getString(R.string.lend_product_emergency_voice_name),
                App.getAppContext().getString(R.string.lend_product_emergency_calls_available,
                        Integer.valueOf(accountBalance.emergencyCallsAvailable().intValue()).toString()),
                BigDecimal.ZERO,
                AmountFormatter.formatAmount(BigDecimal.ZERO, Country.getDefault()),
                accountBalance.emergencyCallPrice(),
                AmountFormatter.formatAmount(accountBalance.emergencyCallPrice(), Country.getDefault()),
                accountBalance.emergencyCallPrice(),
                AmountFormatter.formatAmount(accountBalance.emergencyCallPrice(), Country.getDefault()),
                "USD",
                15,
                ""
        );
        // Inserting at 0 places the entry before every loan in the caller's list.
        products.add(0, emergencyVoice);
    }
}
