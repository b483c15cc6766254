/*
 * Converts SubscriptionProduct values to and from an eight-key snake_case JSON object that
 * combines strings, a BigDecimal price and a Date renewal date. A String, a BigDecimal and a Date
 * adapter are resolved once from the Gson instance in the constructor. Gson's write and read
 * forward to writeSubscriptionProduct and readSubscriptionProduct. The price and the renewal date
 * each travel both raw and as a preformatted string. Each half of a pair is written and read on
 * its own, with nothing tying the two together. Reading yields a SubscriptionProductRecord or
 * null.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.milalor.tigoshop.data.model.TigoModels.SubscriptionProduct;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;

final class SubscriptionProductRecord extends AutoSubscription {
  SubscriptionProductRecord(String product_id, String name, String description, BigDecimal price,
      String formatted_price, Date next_renewal_date, String formatted_next_renewal_date,
      String renewal_period) {
    super(product_id, name, description, price, formatted_price, next_renewal_date,
        formatted_next_renewal_date, renewal_period);
  }

  public static final class SubscriptionProductRecordAdapter
      extends TypeAdapter<SubscriptionProduct> {
    private final TypeAdapter<String> stringAdapter;
    private final TypeAdapter<BigDecimal> amountAdapter;
    private final TypeAdapter<Date> dateAdapter;

    public SubscriptionProductRecordAdapter(Gson gson) {
      this.stringAdapter = gson.getAdapter(String.class);
      this.amountAdapter = gson.getAdapter(BigDecimal.class);
      // The Date adapter comes from the Gson instance, so that instance's date format decides both
      // how next_renewal_date is written and which strings read back.
      this.dateAdapter = gson.getAdapter(Date.class);
    }

    @Override public void write(JsonWriter out, SubscriptionProduct value) throws IOException {
      writeSubscriptionProduct(out, value);
    }

    @Override public SubscriptionProduct read(JsonReader in) throws IOException {
      return readSubscriptionProduct(in);
    }

    public void writeSubscriptionProduct(JsonWriter writer, SubscriptionProduct value)
        throws IOException {
      if (value == null) {
        writer.nullValue();
        return;
      }
      writer.beginObject();
      writer.name("product_id");
      stringAdapter.write(writer, value.productId());
      writer.name("name");
      stringAdapter.write(writer, value.name());
      writer.name("description");
      stringAdapter.write(writer, value.description());
      writer.name("price");
      // The price goes through the BigDecimal adapter, which keeps its exact digits and scale:
      // 9.90 is written as 9.90.
      amountAdapter.write(writer, value.price());
      writer.name("formatted_price");
      stringAdapter.write(writer, value.formattedPrice());
      writer.name("next_renewal_date");
      dateAdapter.write(writer, value.nextRenewalDate());
      writer.name("formatted_next_renewal_date");
      stringAdapter.write(writer, value.formattedNextRenewalDate());
      writer.name("renewal_period");
      stringAdapter.write(writer, value.renewalPeriod());
      writer.endObject();
    }

    public SubscriptionProduct readSubscriptionProduct(JsonReader reader)
        throws IOException {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
        return null;
      }
      reader.beginObject();
      String product_id = null;
      String name = null;
      String description = null;
      BigDecimal price = null;
      String formatted_price = null;
      Date next_renewal_date = null;
      String formatted_next_renewal_date = null;
      String renewal_period = null;
      while (reader.hasNext()) {
        String _name = reader.nextName();
        // Nulls are consumed before the switch, so a null price or date leaves the field null
        // rather than failing the adapter.
        if (reader.peek() == JsonToken.NULL) {
          reader.nextNull();
          continue;
        }
        switch (_name) {
          case "product_id": {
            product_id = stringAdapter.read(reader);
            break;
          }
          case "name": {
            name = stringAdapter.read(reader);
            break;
          }
          case "description": {
            description = stringAdapter.read(reader);
            break;
          }
          case "price": {
            price = amountAdapter.read(reader);
            break;
          }
          case "formatted_price": {
            formatted_price = stringAdapter.read(reader);
            break;
          }
          case "next_renewal_date": {
            // A date string the Date adapter cannot parse throws a JsonSyntaxException out of
            // readSubscriptionProduct. That fails the whole object, not just this field.
            next_renewal_date = dateAdapter.read(reader);
            break;
          }
          case "formatted_next_renewal_date": {
            formatted_next_renewal_date = stringAdapter.read(reader);
            break;
          }
          case "renewal_period": {
            renewal_period = stringAdapter.read(reader);
            break;
          }
          default: {
            reader.skipValue();
            // Unknown keys are skipped together with their whole value.
            break;
          }
        }
      }
      reader.endObject();
      // Arguments are positional and six of them are Strings, so their order here must follow the
      // constructor's parameter list. Swapping two of them would compile without error.
      return new SubscriptionProductRecord(product_id, name, description, price, formatted_price,
          next_renewal_date, formatted_next_renewal_date, renewal_period);
    }
  }
}
