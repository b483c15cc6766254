/*
 * Serializes and parses a product offer with eighteen fields, including three nested lists, and
 * returns ProductInfo instances on read. Scalars go through Gson's built-in adapters. Each list
 * goes through an adapter obtained for its parameterized List type, so its elements are converted
 * by whatever adapter Gson uses for IncludedResource, RelatedProduct and PaymentOption. Writing
 * emits all keys in a fixed order. Reading takes them in any order, skips unknown keys and JSON
 * nulls, and leaves absent fields null, except the favourite flag, which defaults to false.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.milalor.tigoshop.data.model.TigoModels.IncludedResource;
import com.milalor.tigoshop.data.model.TigoModels.PaymentOption;
import com.milalor.tigoshop.data.model.TigoModels.ProductOffer;
import com.milalor.tigoshop.data.model.TigoModels.RelatedProduct;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

final class ProductInfo extends Product {

  ProductInfo(String productId, String category, String name, String description, BigDecimal price,
              String formattedPrice, String currency, BigDecimal recurringPrice,
              String formattedRecurringPrice, String expirationDate, Integer durationDays,
              String renewalPeriod, boolean isFavorite, String subCategory, Double displayOrder,
              List<IncludedResource> includedResources, List<RelatedProduct> relatedProducts,
              List<PaymentOption> priceList) {

    super(productId, category, name, description, price, formattedPrice, currency, recurringPrice,
        formattedRecurringPrice, expirationDate, durationDays, renewalPeriod, isFavorite,
        subCategory, displayOrder, includedResources, relatedProducts, priceList);
  }

  public static final class ProductInfoAdapter extends TypeAdapter<ProductOffer> {

    private final TypeAdapter<String> stringAdapter;
    private final TypeAdapter<BigDecimal> decimalAdapter;
    private final TypeAdapter<Integer> integerAdapter;
    private final TypeAdapter<Boolean> booleanAdapter;
    /**
     * Used only for display_order, so a whole number such as 3 is read as 3.0.
     */
    private final TypeAdapter<Double> doubleAdapter;
    private final TypeAdapter<List<IncludedResource>> includedResourcesAdapter;
    private final TypeAdapter<List<RelatedProduct>> relatedProductsAdapter;
    /**
     * The three list adapters are held in fields so that read and write reuse them without going
     * back to Gson.
     */
    private final TypeAdapter<List<PaymentOption>> priceListAdapter;

    /**
     * The casts are unchecked because TypeToken.getParameterized returns a wildcard token. They
     * hold because each token is built from List and exactly the named element class.
     */
    @SuppressWarnings("unchecked")
    public ProductInfoAdapter(final Gson gson) {
      this.stringAdapter = gson.getAdapter(String.class);
      this.decimalAdapter = gson.getAdapter(BigDecimal.class);
      this.integerAdapter = gson.getAdapter(Integer.class);
      this.booleanAdapter = gson.getAdapter(Boolean.class);
      this.doubleAdapter = gson.getAdapter(Double.class);
      this.includedResourcesAdapter = (TypeAdapter<List<IncludedResource>>) gson.getAdapter(
          TypeToken.getParameterized(List.class, IncludedResource.class));
      this.relatedProductsAdapter = (TypeAdapter<List<RelatedProduct>>) gson.getAdapter(
          TypeToken.getParameterized(List.class, RelatedProduct.class));
      this.priceListAdapter = (TypeAdapter<List<PaymentOption>>) gson.getAdapter(
          TypeToken.getParameterized(List.class, PaymentOption.class));
    }

    @Override
    public void write(JsonWriter out, ProductOffer value) throws IOException {
      if (value == null) {
        out.nullValue();
        return;
      }
      out.beginObject();
      // The product id is written under "id", not "product_id", and read maps the same key back.
      out.name("id");
      stringAdapter.write(out, value.productId());
      out.name("category");
      stringAdapter.write(out, value.category());
      out.name("name");
      stringAdapter.write(out, value.name());
      out.name("description");
      stringAdapter.write(out, value.description());
      out.name("price");
      decimalAdapter.write(out, value.price());
      out.name("formatted_price");
      stringAdapter.write(out, value.formattedPrice());
      out.name("currency");
      stringAdapter.write(out, value.currency());
      out.name("recurring_price");
      decimalAdapter.write(out, value.recurringPrice());
      out.name("formatted_recurring_price");
      stringAdapter.write(out, value.formattedRecurringPrice());
      // The expiration string is written under formatted_expiration_date and the duration under
      // duration_time. Read maps the same keys back, so both sides must change together.
      out.name("formatted_expiration_date");
      stringAdapter.write(out, value.formattedExpirationDate());
      out.name("duration_time");
      integerAdapter.write(out, value.durationDays());
      out.name("renewal_period");
      stringAdapter.write(out, value.renewalPeriod());
      out.name("is_favorite");
      booleanAdapter.write(out, value.isFavorite());
      out.name("sub_category");
      stringAdapter.write(out, value.subCategory());
      out.name("display_order");
      doubleAdapter.write(out, value.displayOrder());
      out.name("included_resources");
      // A null list is passed to the writer's null handling, while an empty list is written as [].
      includedResourcesAdapter.write(out, value.includedResources());
      out.name("related_products");
      relatedProductsAdapter.write(out, value.relatedProducts());
      out.name("price_list");
      priceListAdapter.write(out, value.priceList());
      out.endObject();
    }

    @Override
    public ProductOffer read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      in.beginObject();
      String productId = null;
      String category = null;
      String name = null;
      String description = null;
      BigDecimal price = null;
      String formattedPrice = null;
      String currency = null;
      BigDecimal recurringPrice = null;
      String formattedRecurringPrice = null;
      String expirationDate = null;
      Integer durationDays = null;
      String renewalPeriod = null;
      // Declared as a primitive so the constructor always gets a value. A missing or null
      // is_favorite therefore means false.
      boolean isFavorite = false;
      String subCategory = null;
      Double displayOrder = null;
      List<IncludedResource> includedResources = null;
      List<RelatedProduct> relatedProducts = null;
      List<PaymentOption> priceList = null;
      while (in.hasNext()) {
        String nameJson = in.nextName();
        // Besides keeping null tokens away from the delegates, this guard is what makes the
        // is_favorite case safe. Without it, booleanAdapter.read would return null and unboxing it
        // into the primitive would throw.
        if (in.peek() == JsonToken.NULL) {
          in.nextNull();
          continue;
        }
        switch (nameJson) {
          case "id":
            productId = stringAdapter.read(in);
            break;
          case "category":
            category = stringAdapter.read(in);
            break;
          case "name":
            name = stringAdapter.read(in);
            break;
          case "description":
            description = stringAdapter.read(in);
            break;
          case "price":
            price = decimalAdapter.read(in);
            break;
          case "formatted_price":
            formattedPrice = stringAdapter.read(in);
            break;
          case "currency":
            currency = stringAdapter.read(in);
            break;
          case "recurring_price":
            recurringPrice = decimalAdapter.read(in);
            break;
          case "formatted_recurring_price":
            formattedRecurringPrice = stringAdapter.read(in);
            break;
          case "formatted_expiration_date":
            expirationDate = stringAdapter.read(in);
            break;
          case "duration_time":
            durationDays = integerAdapter.read(in);
            break;
          case "renewal_period":
            renewalPeriod = stringAdapter.read(in);
            break;
          case "is_favorite":
            // Gson's Boolean adapter also accepts a string. "true" reads as true, and any other
            // string, for example "yes", reads as false.
            isFavorite = booleanAdapter.read(in);
            break;
          case "sub_category":
            subCategory = stringAdapter.read(in);
            break;
          case "display_order":
            displayOrder = doubleAdapter.read(in);
            break;
          case "included_resources":
            // The list adapter reads a JSON array into a new list, so an empty array gives an
            // empty list while a missing key leaves null. Callers must handle both cases.
            includedResources = includedResourcesAdapter.read(in);
            break;
          case "related_products":
            relatedProducts = relatedProductsAdapter.read(in);
            break;
          case "price_list":
            priceList = priceListAdapter.read(in);
            break;
          default:
            in.skipValue();
            break;
        }
      }
      in.endObject();
      // The argument order must follow the constructor's parameter list. Many adjacent parameters
      // are Strings, so a swap would compile without any warning.
      return new ProductInfo(productId, category, name, description, price, formattedPrice,
          currency, recurringPrice, formattedRecurringPrice, expirationDate, durationDays,
          renewalPeriod, isFavorite, subCategory, displayOrder, includedResources, relatedProducts,
          priceList);
    }
  }
}
