/*
 * Turns a subscription product into display-ready plan details. The constructor copies the id,
 * name, description and price, then picks either a free-plan text or the product's formatted price
 * and renewal data. Setters later attach option lines, product info (whose extras are also
 * collected into a list of maps) and an upper-cased coupon.
 */
package com.milalor.tigoshop.ui.subscription.model;

import com.milalor.tigoshop.App;
import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.model.TigoModels;
import com.milalor.tigoshop.ui.lvi.store.products.ProductInfo;
import com.milalor.tigoshop.ui.store.products.resources.ProductLine;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubscriptionDetails {

    private String id, name, description;
    private String priceText;
    private String renewalPeriod;
    private String nextRenewalDate;
    /**
     * Starts as an empty list, so getOptions returns a list rather than null until setOptions
     * replaces it.
     */
    private List<ProductLine> options = new ArrayList<>();
    /**
     * Stays null until setProducts is called, unlike options and productMaps.
     */
    private ArrayList<ProductInfo> products;
    private BigDecimal price;
    private String coupon;
    /**
     * Holds one extras map per product, filled by setProducts.
     */
    private List<Map<String, Object>> productMaps = new ArrayList<>();

    /**
     * Details of the selected plan
     *
     * @param product subscription service
     */
    public SubscriptionDetails(TigoModels.SubscriptionProduct product) {
        this.id = product.productId();
        this.name = product.name();
        this.description = product.description();

        this.price = product.price();
        // compareTo ignores the scale, so a price of 0.00 counts as free too.
        if (product.price().compareTo(BigDecimal.ZERO) == 0) {
            // A free plan shows a fixed resource string instead of a price, and has no renewal
            // period or next renewal date.
            this.priceText = App.getAppContext().getString(R.string.subscription_activate_no_cost);
            this.renewalPeriod = null;
            this.nextRenewalDate = null;
        } else {
            this.priceText = product.formattedPrice();
            this.renewalPeriod = product.renewalPeriod();
            this.nextRenewalDate = product.formattedNextRenewalDate();
        }
    }

    public String getPlanId() {
        return id;
    }

    public String getPlanName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPriceText() {
        return priceText;
    }

    public String getRenewalPeriod() {
        return renewalPeriod;
    }

    /**
     * Returns the formatted next renewal date; null for a free plan.
     */
    public String getNextRenewalDate() {
        return nextRenewalDate;
    }

    public List<ProductLine> getOptions() {
        return options;
    }

    public void setOptions(List<ProductLine> options) {
        this.options = options;
    }

    public ArrayList<ProductInfo> getProducts() {
        return products;
    }

    /**
     * Specifies products line and app info for the selected subscription
     * @param products list of product details
     * <p/>
     * Also generates the {@link #productMaps} Product Map
     */
    public void setProducts(ArrayList<ProductInfo> products) {
        // A null or empty list is stored as is and adds no maps. Otherwise each product's extras
        // are appended, in list order, to whatever productMaps already holds.
        this.products = products;
        if (products != null && !products.isEmpty()) {
            for (ProductInfo productInfo : products) {
                this.productMaps.add(productInfo.getExtras());
            }
        }
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        // The coupon is stored upper-cased, so "save10" reads back as "SAVE10"; the argument must
        // be non-null.
        this.coupon = coupon.toUpperCase();
    }

    public List<Map<String, Object>> getProductMaps() {
        return productMaps;
    }
}
