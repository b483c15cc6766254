/*
 * Converts CarrierToken values to and from a JSON object with "token" and "carrier_id_token"
 * string keys, using Gson's streaming API. Gson calls write and read on the nested adapter, and
 * these forward to writeCarrierToken and readCarrierToken. Both share one String adapter, taken
 * from the Gson instance when the adapter is built. Reading expects the reader to sit on an object
 * or a JSON null, and it yields a CarrierTokenRecord or null.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.milalor.tigoshop.data.model.TigoModels.CarrierToken;

import java.io.IOException;

/**
 * Record for CarrierToken.
 */
final class CarrierTokenRecord extends AutoToken {
  CarrierTokenRecord(String token, String carrier_id_token){
    super(token, carrier_id_token);
  }

  public static final class CarrierTokenRecordAdapter
      extends TypeAdapter<CarrierToken> {
    /**
     * Resolved once in the constructor, so each read and write reuses it instead of asking Gson
     * for it on every field.
     */
    private final TypeAdapter<String> stringAdapter;

    public CarrierTokenRecordAdapter(Gson gson) {
      this.stringAdapter = gson.getAdapter(String.class);
    }

    @Override public void write(JsonWriter out, CarrierToken value)
        throws IOException {
      writeCarrierToken(out, value);
    }

    @Override public CarrierToken read(JsonReader in) throws IOException {
      return readCarrierToken(in);
    }

    /**
     * Writes "token" from token() and "carrier_id_token" from carrierIdToken().
     */
    public void writeCarrierToken(JsonWriter writer, CarrierToken value)
        throws IOException {
      if (value == null) {
        writer.nullValue();
        return;
      }
      writer.beginObject();
      writer.name("token");
      stringAdapter.write(writer, value.token());
      writer.name("carrier_id_token");
      stringAdapter.write(writer, value.carrierIdToken());
      writer.endObject();
    }

    public CarrierToken readCarrierToken(JsonReader reader)
        throws IOException {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
        return null;
      }
      reader.beginObject();
      String token = null;
      String carrier_id_token = null;
      while (reader.hasNext()) {
        String _name = reader.nextName();
        // A JSON null under any key, known or unknown, is consumed here and leaves the local
        // unset. So {"token":null} reads exactly like an object without "token".
        if (reader.peek() == JsonToken.NULL) {
          reader.nextNull();
          continue;
        }
        switch (_name) {
          case "token": {
            token = stringAdapter.read(reader);
            break;
          }
          case "carrier_id_token": {
            carrier_id_token = stringAdapter.read(reader);
            break;
          }
          default: {
            // Unknown keys are skipped whole, nested objects and arrays included, so extra fields
            // in the input don't stop the parse.
            reader.skipValue();
            break;
          }
        }
      }
      reader.endObject();
      // Keys missing from the object reach the record as null.
      return new CarrierTokenRecord(token, carrier_id_token);
    }
  }
}
