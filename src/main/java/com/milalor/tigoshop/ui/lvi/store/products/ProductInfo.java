/*
 * Gathers what the store screens show and track about one product, built either from a loan or
 * from a regular offer. Each constructor copies display strings, amounts and tracking data from
 * its source and fixes the product type, purchase mode and payment methods. Fields the source
 * lacks stay null or empty. setBanner later tags the product with the banner section it came from.
 * The getters return the stored lists and map themselves, so changes a caller makes show up in
 * this object.
 */
package com.milalor.tigoshop.ui.lvi.store.products;

import com.milalor.tigoshop.data.model.TigoModels.IncludedResource;
import com.milalor.tigoshop.data.model.TigoModels.LoanProduct;
import com.milalor.tigoshop.data.model.TigoModels.PaymentOption;
import com.milalor.tigoshop.data.model.TigoModels.ProductOffer;
import com.milalor.tigoshop.ui.store.products.resources.ProductLine;
import com.milalor.tigoshop.ui.store.purchase.model.PaymentMethod;
import com.milalor.tigoshop.ui.store.purchase.model.PurchaseType;
import com.milalor.tigoshop.util.AppConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductInfo {

  public enum ProductType {
    SUBSCRIPTION, LEND, TIGO_MONEY
  }

  private String id;
  private String name;
  private String expiration;
  private String price;
  private String category;
  private String description;
  private BigDecimal priceAmount;
  private BigDecimal fee;
  private String formattedFee;
  private String formattedPrice;
  private BigDecimal totalPrice;
  private Integer durationDays;

  private String variant;
  private ProductType type;
  private PurchaseType purchaseMode;
  private String typeName;
  private List<PaymentMethod> options = new ArrayList<>();
  private List<ProductLine> resources = new ArrayList<>();
  private List<String> prerequisites = new ArrayList<>();
  private List<String> optionalUpsells = new ArrayList<>();
  private Map<String, Object> extras = new HashMap<>();
  private boolean favorite;
  private String sectionType;
  private String sectionId;
  private String sectionName;

  /**
   * A loan always becomes type LEND with exactly one payment method built from the loan.
   * durationDays and the section fields stay null, favorite stays false and resources stays empty.
   */
  public ProductInfo(LoanProduct loan) {
    this.id = loan.productId();
    this.name = loan.name();
    this.expiration = loan.formattedExpirationDate();
    // The display price of a loan is its formatted total, while priceAmount holds the plain price
    // that ProductLvi sends in click tracking.
    this.price = loan.formattedTotalPrice();
    this.category = loan.category();
    this.description = loan.description();
    this.priceAmount = loan.price();
    this.fee = loan.fee();
    this.formattedFee = loan.formattedFee();
    this.formattedPrice = loan.formattedPrice();
    this.totalPrice = loan.totalPrice();

    this.type = ProductType.LEND;
    this.purchaseMode = PurchaseType.LEND;

    this.options.add(new PaymentMethod(loan));
    // The payment type name and variant come from static LoanProduct values, so they are the same
    // for every loan.
    this.typeName = LoanProduct.defaultPaymentMethod().name();

    this.variant = LoanProduct.paymentVariant();
    this.extras = loan.toTrackingMap();
  }

  /**
   * An offer sets no fee, so fee, formattedFee and formattedPrice stay null, and totalPrice equals
   * the price.
   */
  public ProductInfo(ProductOffer offer) {
    this.id = offer.productId();
    this.name = offer.name();
    this.expiration = offer.formattedExpirationDate();
    this.price = offer.formattedPrice();
    this.category = offer.category();
    this.description = offer.description();
    this.priceAmount = offer.price();
    this.totalPrice = offer.price();
    this.durationDays = offer.durationDays();

    this.purchaseMode = PurchaseType.PRODUCT;
    this.favorite = offer.isFavorite();

    // Recurring wins over Tigo Money only. An offer that is neither leaves type null, and
    // ProductLvi then shows no tag.
    if (offer.isRecurring()) {
      this.type = ProductType.SUBSCRIPTION;
    } else if (offer.isTigoMoneyOnly()) {
      this.type = ProductType.TIGO_MONEY;
    }

    // Price list entries without a payment method are skipped. For example, three entries with one
    // null method give two options.
    if (offer.priceList() != null) {
      for (PaymentOption paymentOption : offer.priceList()) {
        if (paymentOption.paymentMethod() != null) {
          options.add(new PaymentMethod(paymentOption));
        }
      }
    }

    // When no price list entry is usable, one method built from the offer itself is the fallback,
    // so options is never empty after this constructor.
    if (options.isEmpty()) options.add(new PaymentMethod(offer));

    // Included resources are collected only when AppConfig.isGuatemalaOnly() is true. Otherwise
    // resources stays an empty list.
    if (AppConfig.isGuatemalaOnly()) {
      if (offer.includedResources() != null) {
        for (IncludedResource include : offer.includedResources()) {
          resources.add(new ProductLine(include));
        }
      }
    }

    // These replace the empty lists from the field initialisers with the offer's own lists.
    this.prerequisites = offer.getPrerequisites();
    this.optionalUpsells = offer.getOptionalUpsells();

    this.typeName = offer.defaultPaymentMethod().name();

    this.variant = offer.productVariant();
    // extras is likewise replaced by the offer's tracking map, so the HashMap made at construction
    // is dropped.
    this.extras = offer.toTrackingMap();
  }

  /**
   * Any non-null section type makes ProductLvi report clicks as promotion clicks.
   */
  public void setBanner(String sectionType, String sectionId, String sectionName) {
    this.sectionType = sectionType;
    this.sectionId = sectionId;
    this.sectionName = sectionName;
  }

  public String getId() {
    return this.id;
  }

  public String getName() {
    return this.name;
  }

  public String getExpiration() {
    return this.expiration;
  }

  public String getPrice() {
    return this.price;
  }

  public String getCategory() {
    return this.category;
  }

  public String getDescription() {
    return this.description;
  }

  public BigDecimal getPriceAmount() {
    return this.priceAmount;
  }

  public BigDecimal getFee() {
    return fee;
  }

  public String getFormattedFee() {
    return formattedFee;
  }

  public String getFormattedPrice() {
    return formattedPrice;
  }

  public BigDecimal getTotalPrice() {
    return totalPrice;
  }

  public Integer getDurationDays() {
    return this.durationDays;
  }

  public ProductType getType() {
    return type;
  }

  public PurchaseType getPurchaseMode() {
    return purchaseMode;
  }

  public List<PaymentMethod> getOptions() {
    return options;
  }

  public List<ProductLine> getResources() {
    return resources;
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

  public String getVariant() {
    return variant;
  }

  public Map<String, Object> getExtras() {
    return extras;
  }

  public boolean isFavorite() {
    return favorite;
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
}
