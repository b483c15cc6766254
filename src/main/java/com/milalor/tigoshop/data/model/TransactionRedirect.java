/*
 * Converts a payment callback to and from JSON and creates TransactionRedirect objects on read;
 * the callback holds a merchant transaction id, a redirect URL and an auth code. Unknown keys are
 * skipped, and missing or null keys leave the matching field null.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.milalor.tigoshop.data.model.TigoModels.PaymentCallback;

import java.io.IOException;

final class TransactionRedirect extends MfsAuthorizationUrl {

  TransactionRedirect(String merchantTransactionId, String redirectUrl, String authCode) {
    super(merchantTransactionId, redirectUrl, authCode);
  }

  /**
   * Maps PaymentCallback to and from JSON; unlike the snake_case models, its keys are
   * camelCase.
   */
  public static final class RedirectAdapter extends TypeAdapter<PaymentCallback> {

    /**
     * One String delegate serves all three fields in both directions.
     */
    private final TypeAdapter<String> stringAdapter;

    public RedirectAdapter(final Gson gson) {
      this.stringAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter out, PaymentCallback value) throws IOException {
      if (value == null) {
        out.nullValue();
        return;
      }
      out.beginObject();
      out.name("merchantTransactionId");
      stringAdapter.write(out, value.merchantTransactionId());
      out.name("redirectUrl");
      stringAdapter.write(out, value.redirectUrl());
      out.name("authCode");
      stringAdapter.write(out, value.authCode());
      out.endObject();
    }

    @Override
    public PaymentCallback read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      in.beginObject();
      String merchantTransactionId = null;
      String redirectUrl = null;
      String authCode = null;
      while (in.hasNext()) {
        String name = in.nextName();
        // The null is consumed before the switch, so an explicit "authCode": null gives the same
        // result as having no authCode key at all.
        if (in.peek() == JsonToken.NULL) {
          in.nextNull();
          continue;
        }
        switch (name) {
          case "merchantTransactionId":
            merchantTransactionId = stringAdapter.read(in);
            break;
          // Keys are matched case-sensitively, so a payload sending "RedirectUrl" falls through to
          // the default branch and leaves redirectUrl null.
          case "redirectUrl":
            redirectUrl = stringAdapter.read(in);
            break;
          case "authCode":
            authCode = stringAdapter.read(in);
            break;
          default:
            in.skipValue();
            break;
        }
      }
      in.endObject();
      // The values go to the constructor in id, URL, code order. All three are Strings, so the
      // compiler cannot catch a swap.
      return new TransactionRedirect(merchantTransactionId, redirectUrl, authCode);
    }
  }
}
