package com.milalor.tigoshop.data.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.milalor.tigoshop.data.model.PhoneContact;
import com.milalor.tigoshop.data.gson.model.ShopModels;

/**
 * Default factory that provides the Gson type adapters of the model classes
 */
public final class DefaultAdapterFactory extends AdapterFactory {

  /**
   * The casts are unchecked because each branch is taken only when the raw type is assignable to
   * that model class.
   */
  @SuppressWarnings("unchecked") @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    // The match is on the raw type, so generic parameters of the requested type play no part in
    // the choice.
    Class<? super T> rawType = type.getRawType();
    // The isAssignableFrom checks also match subclasses of each model class. The first matching
    // branch wins, so if one listed class ever extends another, the subclass must be checked
    // first.
    if (PhoneContact.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) PhoneContact.typeAdapter(gson);
    } else if (ShopModels.TokenInfo.class.isAssignableFrom(rawType)) {
      // Every branch builds a fresh adapter from the given Gson, so the adapters can delegate to
      // other types registered in that same instance.
      return (TypeAdapter<T>) ShopModels.TokenInfo.typeAdapter(gson);
    } else if (ShopModels.ConfigResponse.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ShopModels.ConfigResponse.typeAdapter(gson);
    } else if (ShopModels.CarrierConfig.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ShopModels.CarrierConfig.typeAdapter(gson);
    } else if (ShopModels.AndroidConfig.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ShopModels.AndroidConfig.typeAdapter(gson);
    } else if (ShopModels.CarrierToken.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ShopModels.CarrierToken.typeAdapter(gson);
    } else if (ShopModels.JwtClaims.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ShopModels.JwtClaims.typeAdapter(gson);
    } else if (ShopModels.CategoriesResponse.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ShopModels.CategoriesResponse.typeAdapter(gson);
    } else if (ShopModels.BundleCategories.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ShopModels.BundleCategories.typeAdapter(gson);
    } else if (ShopModels.DataBundle.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ShopModels.DataBundle.typeAdapter(gson);
    } else if (ShopModels.AccountBalance.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ShopModels.AccountBalance.typeAdapter(gson);
    } else if (ShopModels.ProductOffer.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ShopModels.ProductOffer.typeAdapter(gson);
    } else if (ShopModels.PaymentOption.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ShopModels.PaymentOption.typeAdapter(gson);
    } else if (ShopModels.IncludedResource.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ShopModels.IncludedResource.typeAdapter(gson);
    } else if (ShopModels.RelatedProduct.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ShopModels.RelatedProduct.typeAdapter(gson);
    } else if (ShopModels.LoanProduct.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ShopModels.LoanProduct.typeAdapter(gson);
    } else if (ShopModels.UserProfile.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ShopModels.UserProfile.typeAdapter(gson);
    } else if (ShopModels.SubscriptionProduct.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ShopModels.SubscriptionProduct.typeAdapter(gson);
    } else if (ShopModels.FavoritesInfo.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ShopModels.FavoritesInfo.typeAdapter(gson);
    } else if (ShopModels.FavoriteNumber.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ShopModels.FavoriteNumber.typeAdapter(gson);
    } else if (ShopModels.ProductGroup.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ShopModels.ProductGroup.typeAdapter(gson);
    } else if (ShopModels.CarrierProduct.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ShopModels.CarrierProduct.typeAdapter(gson);
    } else if (ShopModels.FavoritePlan.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ShopModels.FavoritePlan.typeAdapter(gson);
    } else if (ShopModels.TransactionReceipt.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ShopModels.TransactionReceipt.typeAdapter(gson);
    } else if (ShopModels.PromoBanner.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ShopModels.PromoBanner.typeAdapter(gson);
    } else if (ShopModels.ProductIdentifier.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ShopModels.ProductIdentifier.typeAdapter(gson);
    } else if (ShopModels.MfsStatus.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ShopModels.MfsStatus.typeAdapter(gson);
    } else if (ShopModels.PaymentCallback.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ShopModels.PaymentCallback.typeAdapter(gson);
    } else if (ShopModels.TransactionInfo.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ShopModels.TransactionInfo.typeAdapter(gson);
    } else if (ShopModels.UsageSummary.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ShopModels.UsageSummary.typeAdapter(gson);
    } else if (ShopModels.UsageDetail.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ShopModels.UsageDetail.typeAdapter(gson);
    } else if (ShopModels.DailyUsage.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) ShopModels.DailyUsage.typeAdapter(gson);
    } else if (ShopModels.AccountInfo.class.isAssignableFrom(rawType)) {
      // This is the last listed model. To add a model, add its own branch, or this factory will
      // not claim it.
      return (TypeAdapter<T>) ShopModels.AccountInfo.typeAdapter(gson);
    }
    // Returning null tells Gson this factory does not handle the type, so Gson tries its other
    // factories and its built-in reflection.
    return null;
  }

}
