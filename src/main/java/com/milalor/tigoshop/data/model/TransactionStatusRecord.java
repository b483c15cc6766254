/*
 * Converts TransactionReceipt values to and from a JSON object with three string keys,
 * "transaction_id", "status" and "message", and builds TransactionStatusRecord instances on read.
 * Gson's write and read forward to writeTransactionStatus and readTransactionStatus. These share a
 * String adapter resolved once in the constructor.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.milalor.tigoshop.data.model.TigoModels.TransactionReceipt;

import java.io.IOException;

final class TransactionStatusRecord extends AutoPurchaseLendProductResult {
  TransactionStatusRecord(String transaction_id, String status, String message) {
    super(transaction_id, status, message);
  }

  public static final class TransactionStatusRecordAdapter extends TypeAdapter<TransactionReceipt> {
    private final TypeAdapter<String> stringAdapter;

    public TransactionStatusRecordAdapter(Gson gson) {
      this.stringAdapter = gson.getAdapter(String.class);
    }

    @Override public void write(JsonWriter out, TransactionReceipt value) throws IOException {
      writeTransactionStatus(out, value);
    }

    @Override public TransactionReceipt read(JsonReader in) throws IOException {
      return readTransactionStatus(in);
    }

    public void writeTransactionStatus(JsonWriter writer, TransactionReceipt value)
        throws IOException {
      if (value == null) {
        writer.nullValue();
        return;
      }
      writer.beginObject();
      writer.name("transaction_id");
      // Keys are written in a fixed order, but reading accepts them in any order because the read
      // side matches by name.
      stringAdapter.write(writer, value.transactionId());
      writer.name("status");
      stringAdapter.write(writer, value.status());
      writer.name("message");
      stringAdapter.write(writer, value.message());
      writer.endObject();
    }

    public TransactionReceipt readTransactionStatus(JsonReader reader) throws IOException {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
        return null;
      }
      reader.beginObject();
      String transaction_id = null;
      String status = null;
      String message = null;
      while (reader.hasNext()) {
        String _name = reader.nextName();
        // A JSON null is consumed here and the field stays null. A receipt with "status": null is
        // therefore indistinguishable from one with no "status" key.
        if (reader.peek() == JsonToken.NULL) {
          reader.nextNull();
          continue;
        }
        switch (_name) {
          case "transaction_id": {
            transaction_id = stringAdapter.read(reader);
            break;
          }
          case "status": {
            // status is kept as the raw string, without checking it against any set of values.
            status = stringAdapter.read(reader);
            break;
          }
          case "message": {
            message = stringAdapter.read(reader);
            break;
          }
          default: {
            // Unknown keys are skipped together with their whole value, so added fields don't
            // break reading.
            reader.skipValue();
            break;
          }
        }
      }
      reader.endObject();
      return new TransactionStatusRecord(transaction_id, status, message);
    }
  }
}
