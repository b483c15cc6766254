/*
 * Converts a transaction result to and from a snake_case JSON object and builds
 * TransactionStatusInfo on read; the result holds an id, a platform code, an error message, a
 * status and an error code. Write emits all five keys in a fixed order. Read accepts any order,
 * skips unknown keys and JSON nulls, and leaves absent fields null, so an empty object yields a
 * result with nothing set.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.milalor.tigoshop.data.model.TigoModels.TransactionInfo;

import java.io.IOException;

final class TransactionStatusInfo extends MfsPurchaseStatus {

  TransactionStatusInfo(String transactionId, String platformCode, String errorMessage,
                        String status, String errorCode) {
    super(transactionId, platformCode, errorMessage, status, errorCode);
  }

  /**
   * Maps TransactionInfo to and from JSON. Every field, including the codes, is read and
   * written as a string.
   */
  public static final class TransactionStatusAdapter extends TypeAdapter<TransactionInfo> {

    /**
     * Gson's String adapter reads a numeric or boolean token as its text, so "platform_code": 200
     * arrives as "200" and "error_code": true arrives as "true".
     */
    private final TypeAdapter<String> stringAdapter;

    public TransactionStatusAdapter(final Gson gson) {
      this.stringAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter out, TransactionInfo value) throws IOException {
      if (value == null) {
        out.nullValue();
        return;
      }
      out.beginObject();
      out.name("transaction_id");
      // Codes are always written back as JSON strings, so a code that was read from the number 200
      // goes out as "200", not as a number.
      stringAdapter.write(out, value.transactionId());
      out.name("platform_code");
      stringAdapter.write(out, value.platformCode());
      out.name("error_message");
      stringAdapter.write(out, value.errorMessage());
      out.name("status");
      stringAdapter.write(out, value.status());
      out.name("error_code");
      stringAdapter.write(out, value.errorCode());
      out.endObject();
    }

    @Override
    public TransactionInfo read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      in.beginObject();
      String transactionId = null;
      String platformCode = null;
      String errorMessage = null;
      String status = null;
      String errorCode = null;
      while (in.hasNext()) {
        String name = in.nextName();
        // Skipping a null leaves that field null, which is also what a missing key produces, so
        // the two cases cannot be told apart after reading.
        if (in.peek() == JsonToken.NULL) {
          in.nextNull();
          continue;
        }
        switch (name) {
          case "transaction_id":
            transactionId = stringAdapter.read(in);
            break;
          case "platform_code":
            platformCode = stringAdapter.read(in);
            break;
          case "error_message":
            errorMessage = stringAdapter.read(in);
            break;
          case "status":
            status = stringAdapter.read(in);
            break;
          case "error_code":
            errorCode = stringAdapter.read(in);
            break;
          default:
            in.skipValue();
            break;
        }
      }
      in.endObject();
      // All five arguments are Strings, passed in the order id, platform code, message, status,
      // error code. A swap would still compile.
      return new TransactionStatusInfo(transactionId, platformCode, errorMessage, status,
          errorCode);
    }
  }
}
