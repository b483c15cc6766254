/*
 * Maps a requested model type to the Gson type adapter that the model class supplies, so one
 * factory registered with Gson covers every listed model. Gson calls create with the type it
 * needs. The method walks the branches in order and returns the first adapter whose class is the
 * requested raw type or a supertype of it, or null when nothing matches. Each adapter comes from
 * the static typeAdapter method of the matched class, which receives the calling Gson instance.
 */
package com.milalor.tigoshop.data.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.milalor.tigoshop.data.model.PhoneContact;
import com.milalor.tigoshop.data.model.TigoModels;

/**
 * Default factory that provides the Gson type adapters of the model classes
 */
public final class DefaultAdapterFactory extends AdapterFactory {

  /**
   * The unchecked annotation covers every cast below. Each branch turns a concrete adapter into
   * TypeAdapter<T>, and the compiler cannot confirm that the adapter handles T, so the raw-type
   * test is the only link between the two.
   */
  @SuppressWarnings("unchecked") @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    // Only the raw class is tested, so any generic arguments of the requested type play no part in
    // the match.
    Class<? super T> rawType = type.getRawType();
    // isAssignableFrom matches the listed class and every subclass of it, so a request for
    // AutoContactInfo, which extends PhoneContact, lands here and gets the PhoneContact adapter.
    // The first matching branch wins, so if two listed types were related, the earlier branch
    // would shadow the later one.
    if (PhoneContact.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) PhoneContact.typeAdapter(gson);
    } else if (TigoModels.TokenInfo.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) TigoModels.TokenInfo.typeAdapter(gson);
    } else if (TigoModels.ConfigResponse.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) TigoModels.ConfigResponse.typeAdapter(gson);
    } else if (TigoModels.CarrierConfig.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) TigoModels.CarrierConfig.typeAdapter(gson);
    } else if (TigoModels.AndroidConfig.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) TigoModels.AndroidConfig.typeAdapter(gson);
    } else if (TigoModels.CarrierToken.class.isAssignableFrom(rawType)) {
      // Subclasses resolve to their parent's adapter. Asking for AutoToken tests
      // CarrierToken.class.isAssignableFrom(AutoToken.class), which is true, so the CarrierToken
      // adapter is returned.
      return (TypeAdapter<T>) TigoModels.CarrierToken.typeAdapter(gson);
    } else if (TigoModels.JwtClaims.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) TigoModels.JwtClaims.typeAdapter(gson);
    } else if (TigoModels.CategoriesResponse.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) TigoModels.CategoriesResponse.typeAdapter(gson);
    } else if (TigoModels.BundleCategories.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) TigoModels.BundleCategories.typeAdapter(gson);
    } else if (TigoModels.DataBundle.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) TigoModels.DataBundle.typeAdapter(gson);
    } else if (TigoModels.AccountBalance.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) TigoModels.AccountBalance.typeAdapter(gson);
    } else if (TigoModels.ProductOffer.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) TigoModels.ProductOffer.typeAdapter(gson);
    } else if (TigoModels.PaymentOption.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) TigoModels.PaymentOption.typeAdapter(gson);
    } else if (TigoModels.IncludedResource.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) TigoModels.IncludedResource.typeAdapter(gson);
    } else if (TigoModels.RelatedProduct.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) TigoModels.RelatedProduct.typeAdapter(gson);
    } else if (TigoModels.LoanProduct.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) TigoModels.LoanProduct.typeAdapter(gson);
    } else if (TigoModels.UserProfile.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) TigoModels.UserProfile.typeAdapter(gson);
    } else if (TigoModels.SubscriptionProduct.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) TigoModels.SubscriptionProduct.typeAdapter(gson);
    } else if (TigoModels.FavoritesInfo.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) TigoModels.FavoritesInfo.typeAdapter(gson);
    } else if (TigoModels.FavoriteNumber.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) TigoModels.FavoriteNumber.typeAdapter(gson);
    } else if (TigoModels.ProductGroup.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) TigoModels.ProductGroup.typeAdapter(gson);
    } else if (TigoModels.CarrierProduct.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) TigoModels.CarrierProduct.typeAdapter(gson);
    } else if (TigoModels.FavoritePlan.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) TigoModels.FavoritePlan.typeAdapter(gson);
    } else if (TigoModels.TransactionReceipt.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) TigoModels.TransactionReceipt.typeAdapter(gson);
    } else if (TigoModels.PromoBanner.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) TigoModels.PromoBanner.typeAdapter(gson);
    } else if (TigoModels.ProductIdentifier.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) TigoModels.ProductIdentifier.typeAdapter(gson);
    } else if (TigoModels.MfsStatus.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) TigoModels.MfsStatus.typeAdapter(gson);
    } else if (TigoModels.PaymentCallback.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) TigoModels.PaymentCallback.typeAdapter(gson);
    } else if (TigoModels.TransactionInfo.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) TigoModels.TransactionInfo.typeAdapter(gson);
    } else if (TigoModels.UsageSummary.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) TigoModels.UsageSummary.typeAdapter(gson);
    } else if (TigoModels.UsageDetail.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) TigoModels.UsageDetail.typeAdapter(gson);
    } else if (TigoModels.DailyUsage.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) TigoModels.DailyUsage.typeAdapter(gson);
    } else if (TigoModels.AccountInfo.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) TigoModels.AccountInfo.typeAdapter(gson);
    }
    // Returning null tells Gson that this factory does not handle the type. Gson then moves on to
    // its other registered factories and built-in adapters, so unlisted types such as String still
    // parse.
    return null;
  }

}
