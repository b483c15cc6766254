/*
 * Maps a payment option to and from a snake_case JSON object and builds PaymentMethodInfo on read;
 * the option holds an id, a name, a price and the price's display text. Write emits the four keys
 * in a fixed order. Read accepts them in any order, drops unknown keys and nulls, and leaves
 * absent fields null.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.milalor.tigoshop.data.model.TigoModels.PaymentOption;

import java.io.IOException;
import java.math.BigDecimal;

final class PaymentMethodInfo extends ProductPaymentMethod {

  PaymentMethodInfo(String paymentMethodId, String paymentMethodName, BigDecimal price,
                    String formattedPrice) {
    super(paymentMethodId, paymentMethodName, price, formattedPrice);
  }

  public static final class PaymentMethodInfoAdapter extends TypeAdapter<PaymentOption> {

    private final TypeAdapter<String> stringAdapter;
    /**
     * Parses the token text straight into a BigDecimal, so a price sent as 9.90 keeps its scale of
     * 2. Note that BigDecimal.equals treats 9.9 and 9.90 as different, while compareTo treats them
     * as equal.
     */
    private final TypeAdapter<BigDecimal> decimalAdapter;

    public PaymentMethodInfoAdapter(final Gson gson) {
      this.stringAdapter = gson.getAdapter(String.class);
      this.decimalAdapter = gson.getAdapter(BigDecimal.class);
    }

    @Override
    public void write(JsonWriter out, PaymentOption value) throws IOException {
      if (value == null) {
        out.nullValue();
        return;
      }
      out.beginObject();
      out.name("payment_method_id");
      stringAdapter.write(out, value.paymentMethodId());
      out.name("payment_method_name");
      stringAdapter.write(out, value.paymentMethodName());
      out.name("price");
      // price and formatted_price are written independently, and nothing here checks that the
      // display string matches the number.
      decimalAdapter.write(out, value.price());
      out.name("formatted_price");
      stringAdapter.write(out, value.formattedPrice());
      out.endObject();
    }

    @Override
    public PaymentOption read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      in.beginObject();
      String paymentMethodId = null;
      String paymentMethodName = null;
      BigDecimal price = null;
      String formattedPrice = null;
      while (in.hasNext()) {
        String name = in.nextName();
        // A null value is consumed and ignored, so that field keeps its initial null, the same as
        // a missing key.
        if (in.peek() == JsonToken.NULL) {
          in.nextNull();
          continue;
        }
        switch (name) {
          case "payment_method_id":
            paymentMethodId = stringAdapter.read(in);
            break;
          case "payment_method_name":
            paymentMethodName = stringAdapter.read(in);
            break;
          case "price":
            price = decimalAdapter.read(in);
            break;
          case "formatted_price":
            formattedPrice = stringAdapter.read(in);
            break;
          default:
            in.skipValue();
            break;
        }
      }
      in.endObject();
      return new PaymentMethodInfo(paymentMethodId, paymentMethodName, price, formattedPrice);
    }
  }
}
