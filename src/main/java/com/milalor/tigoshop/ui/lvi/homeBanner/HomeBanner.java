/*
 * Holds display data for one home screen banner, built from either a loan product or a promo
 * banner. The loan constructor takes fixed text, colors and a local image from app resources
 * through initDefaults, and attaches a RECHARGE deep link for the product. The promo constructor
 * parses every color from the banner's strings and leaves deepLink null until setDeepLink is
 * called. HomeBannerCardLvi reads the getters when binding, using imageResId whenever imageUrl is
 * empty.
 */
package com.milalor.tigoshop.ui.lvi.homeBanner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.milalor.tigoshop.App;
import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.model.TigoModels;
import com.milalor.tigoshop.ui.deeplink.applink.DeepLink;
import com.milalor.tigoshop.ui.deeplink.applink.DeepLinkType;
import com.milalor.tigoshop.util.Strings;

/**
 * Model for all types of home banners
 */

public class HomeBanner {
    private String title;
    private String description;
    private String buttonText;
    private String imageUrl;
    private String productId;
    /**
     * Final and set in both constructors: null for loan banners and the promo id string otherwise;
     * it is reported to analytics as the promotion id.
     */
    private final String source;
    private DeepLink deepLink;
    /**
     * The color fields hold packed ARGB ints, as returned by Color.parseColor or
     * ContextCompat.getColor.
     */
    private int backgroundColor;
    private int titleColor;
    private int descriptionColor;
    private int buttonTextColor;
    private int buttonBackgroundColor;
    /**
     * Drawable resource id; it stays 0 for promo banners that have an icon URL.
     */
    private int imageResId;

    /**
     * Home banner created from LoanProduct
     */
    public HomeBanner(TigoModels.LoanProduct pack) {
        // Supplies the description, all colors, the button text and the lend image from resources;
        // the loan product itself provides only the title and product id.
        initDefaults();

        this.productId = pack.productId();
        // The item id rides inside the deep link, which the card passes to StoreActivity on click.
        this.deepLink = new DeepLink(DeepLinkType.RECHARGE);
        this.deepLink.setItemId(pack.productId());
        this.title = pack.name();
        this.source = null;
    }

    /**
     * Home banner created from PromoBanner
     */
    public HomeBanner(TigoModels.PromoBanner banner) {
        // No initDefaults here, so every displayed value comes from the banner. Color.parseColor
        // throws IllegalArgumentException on an unparseable color string.
        this.title = banner.title();
        this.titleColor = Color.parseColor(banner.titleColor());
        // Without a description, description stays null and descriptionColor stays 0, and the card
        // hides the description view.
        if (!Strings.isEmpty(banner.description())) {
            this.description = banner.description();
            if (!Strings.isEmpty(banner.descriptionColor())) {
                this.descriptionColor = Color.parseColor(banner.descriptionColor());
            } else {
                // An empty description color falls back to the title color. For example,
                // titleColor "#FFFFFF" with no descriptionColor makes both white.
                this.descriptionColor = Color.parseColor(banner.titleColor());
            }
        }
        this.buttonText = banner.buttonText();
        this.buttonTextColor = Color.parseColor(banner.buttonTextColor());
        this.buttonBackgroundColor = Color.parseColor(banner.buttonBackgroundColor());
        this.backgroundColor = Color.parseColor(banner.backgroundColor());
        this.productId = banner.carrierProductId();
        // An empty icon URL leaves imageUrl null and uses the default promo drawable; a set URL
        // leaves imageResId at 0.
        if (Strings.isEmpty(banner.iconUrl())) {
            this.imageResId = R.drawable.ic_promo_banner_default;
        } else {
            this.imageUrl = banner.iconUrl();
        }
        // The id is used as the analytics source; it must not be null.
        this.source = banner.id().toString();
    }

    /**
     * Resolves strings and colors through the application context from App.
     */
    private void initDefaults() {
        Context context = App.getAppContext();
        this.description = context.getString(R.string.home_banner_lend_banner_description);
        this.titleColor = ContextCompat.getColor(context, R.color.white);
        this.descriptionColor = ContextCompat.getColor(context, R.color.white);
        this.buttonText = context.getString(R.string.home_banner_lend_banner_button);
        this.buttonTextColor = ContextCompat.getColor(context, R.color.error_red);
        this.buttonBackgroundColor = ContextCompat.getColor(context, R.color.white);
        this.backgroundColor = ContextCompat.getColor(context, R.color.error_red);
        this.imageResId = R.drawable.ic_lend_banner;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public String getDescription() {
        return description;
    }

    public int getDescriptionColor() {
        return descriptionColor;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getButtonTextColor() {
        return buttonTextColor;
    }

    public int getButtonBackgroundColor() {
        return buttonBackgroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getProductId() {
        return productId;
    }

    public DeepLink getDeepLink() {
        return deepLink;
    }

    /**
     * Lets the owner attach a link after construction. Promo banners have none until this is
     * called, and the card is clickable only while one is set.
     */
    public void setDeepLink(DeepLink deepLink) {
        this.deepLink = deepLink;
    }

    public String getSource() {
        return source;
    }
}
