/*
 * Wraps one store offer and its product group as a flat, display-ready promo record that the promo
 * list items read. The constructor derives every field once: price text, title and description
 * with group fallbacks, the promo type, payment options, the included resource lines, and tracking
 * attributes. After that the object changes only through activate(), which marks the promo as
 * already active. The getters hand back the stored fields themselves, including the live lists and
 * map, so changes a caller makes to them show up in this object.
 */
package com.milalor.tigoshop.ui.lvi.store.promos;

import com.milalor.tigoshop.data.model.TigoModels;
import com.milalor.tigoshop.ui.store.products.resources.ProductLine;
import com.milalor.tigoshop.ui.store.purchase.model.PaymentMethod;
import com.milalor.tigoshop.util.AppConfig;
import com.milalor.tigoshop.util.Strings;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromoInfo {

  private String promoId;
  private String productId;
  private String title;
  private String description;
  private String price;
  private String imageUrl;
  private String category;
  private String productName;
  /**
   * Formatted text taken as-is from the offer; it is displayed, not parsed.
   */
  private String expiration;

  /**
   * Left null when the offer is neither recurring nor Tigo Money only; PromoLvi then shows no tag.
   */
  private PromoType type;
  private boolean favorite = false;
  private boolean subscription = false;
  /**
   * Starts false and can only be set to true through activate(); nothing resets it.
   */
  private boolean active = false;

  private BigDecimal amount;
  private Integer durationDays;
  private List<PaymentMethod> options = new ArrayList<>();
  private List<ProductLine> products = new ArrayList<>();
  /**
   * These initial empty lists are replaced in the constructor by whatever the offer returns.
   */
  private List<String> prerequisites = new ArrayList<>();
  private List<String> optionalUpsells = new ArrayList<>();
  private String typeName;
  private Map<String, Object> attributes = new HashMap<>();

  public PromoInfo(TigoModels.ProductGroup productGroup, TigoModels.ProductOffer offer) {
    promoId = productGroup.id();
    productId = offer.productId();

    // Recurring offers show their recurring price text, so a subscription lists its per-period
    // price rather than the one-off price.
    price = offer.isRecurring() ? offer.formattedRecurringPrice() : offer.formattedPrice();
    imageUrl = productGroup.iconUrl();
    category = offer.category();
    productName = offer.name();
    expiration = offer.formattedExpirationDate();
    amount = offer.price();
    durationDays = offer.durationDays();
    favorite = offer.isFavorite();

    // Only the first carrier product is read, so the group must contain at least one product.
    TigoModels.CarrierProduct carrierProduct = productGroup.products().get(0);
    // Falls back to group fields when the product title or description is empty.
    title = Strings.isEmpty(carrierProduct.title()) ? productGroup.title() : carrierProduct.title();
    description = Strings.isEmpty(carrierProduct.description()) ? productGroup.description() : carrierProduct.description();

    // Recurring is checked first: an offer that is both recurring and Tigo Money only becomes
    // SUBSCRIPTION, and only recurring offers set the subscription flag.
    if (offer.isRecurring()) {
      subscription = true;
      type = PromoType.SUBSCRIPTION;
    }
    else if (offer.isTigoMoneyOnly()) {
      type = PromoType.TIGO_MONEY;
    }

    if (offer.priceList() != null) {
      for (TigoModels.PaymentOption paymentOption : offer.priceList()) {
        // Price entries without a payment method are skipped rather than turned into options.
        if (paymentOption.paymentMethod() != null) {
          options.add(new PaymentMethod(paymentOption));
        }
      }
    }

    // There is always at least one option; the offer itself is used when the list yields none.
    if (options.isEmpty()) {
      options.add(new PaymentMethod(offer));
    }

    // Resource lines are built only under this configuration; elsewhere products stays the empty
    // list it starts as.
    if (AppConfig.isGuatemalaOnly()) {
      if (offer.includedResources() != null) {
        for (TigoModels.IncludedResource resource : offer.includedResources()) {
          products.add(new ProductLine(resource));
        }
      }
    }

    prerequisites = offer.getPrerequisites();
    optionalUpsells = offer.getOptionalUpsells();
    // Reads the name of the offer's default payment method, so the offer must have one.
    typeName = offer.defaultPaymentMethod().name();
    attributes = offer.toTrackingMap();
  }

  public String getPromoId() {
    return promoId;
  }

  public String getProductId() {
    return productId;
  }

  public String getTitle() {
    return title;
  }

  public String getDescription() {
    return description;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public String getPrice() {
    return price;
  }

  public PromoType getType() {
    return type;
  }

  public boolean isActive() {
    return active;
  }

  /**
   * One-way switch; PromoLvi uses it to show the active-subscription text and to ignore taps.
   */
  public void activate() {
    active = true;
  }

  public boolean isFavorite() {
    return favorite;
  }

  public boolean isSubscription() {
    return subscription;
  }

  public String getCategory() {
    return category;
  }

  public String getProductName() {
    return productName;
  }

  public String getExpiration() {
    return expiration;
  }

  public BigDecimal getAmount() {
    return amount;
  }

  public Integer getDurationDays() {
    return durationDays;
  }

  public List<PaymentMethod> getOptions() {
    return options;
  }

  public List<ProductLine> getProducts() {
    return products;
  }

  public List<String> getPrerequisites() {
    return prerequisites;
  }

  public List<String> getOptionalUpsells() {
    return optionalUpsells;
  }

  public String getTypeName() {
    return typeName;
  }

  public Map<String, Object> getAttributes() {
    return attributes;
  }

  /**
   * The absence of a type is expressed by a null field, not by an extra constant.
   */
  public enum PromoType {
    SUBSCRIPTION,
    TIGO_MONEY
  }
}
