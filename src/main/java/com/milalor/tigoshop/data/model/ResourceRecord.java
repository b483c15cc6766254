/*
 * Maps IncludedResource values to and from JSON objects whose keys carry a "resource" prefix, such
 * as "resourceUnits" for units(). The object holds three string fields and a decimal amount.
 * Gson's write and read forward to writeResource and readResource. These use a String adapter and
 * a BigDecimal adapter resolved once in the constructor. Each successful read builds a
 * ResourceRecord.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.milalor.tigoshop.data.model.TigoModels.IncludedResource;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * Gson type adapters and value records for the IncludedResource JSON objects; a null token reads as
 * a null resource.
 */
final class ResourceRecord extends ProductResource {
  ResourceRecord(String category, String description, String units, BigDecimal amount) {
    super(category, description, units, amount);
  }

  public static final class ResourceRecordAdapter extends TypeAdapter<IncludedResource> {
    private final TypeAdapter<String> stringAdapter;
    private final TypeAdapter<BigDecimal> amountAdapter;

    public ResourceRecordAdapter(Gson gson) {
      this.stringAdapter = gson.getAdapter(String.class);
      this.amountAdapter = gson.getAdapter(BigDecimal.class);
    }

    @Override public void write(JsonWriter out, IncludedResource value) throws IOException {
      writeResource(out, value);
    }

    @Override public IncludedResource read(JsonReader in) throws IOException {
      return readResource(in);
    }

    public void writeResource(JsonWriter writer, IncludedResource value) throws IOException {
      if (value == null) {
        writer.nullValue();
        return;
      }
      writer.beginObject();
      // The JSON keys are prefixed while the accessors are not. The names written here and the
      // read cases below must stay in step for round trips to work.
      writer.name("resourceCategory");
      stringAdapter.write(writer, value.category());
      writer.name("resourceDescription");
      stringAdapter.write(writer, value.description());
      writer.name("resourceUnits");
      stringAdapter.write(writer, value.units());
      writer.name("resourceAmount");
      amountAdapter.write(writer, value.amount());
      writer.endObject();
    }

    public IncludedResource readResource(JsonReader reader) throws IOException {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
        return null;
      }
      reader.beginObject();
      String category = null;
      String description = null;
      String units = null;
      BigDecimal amount = null;
      while (reader.hasNext()) {
        String _name = reader.nextName();
        // Nulls are consumed before the switch, so "resourceAmount": null leaves amount null, not
        // zero.
        if (reader.peek() == JsonToken.NULL) {
          reader.nextNull();
          continue;
        }
        switch (_name) {
          case "resourceCategory": {
            category = stringAdapter.read(reader);
            break;
          }
          case "resourceDescription": {
            description = stringAdapter.read(reader);
            break;
          }
          case "resourceUnits": {
            units = stringAdapter.read(reader);
            break;
          }
          case "resourceAmount": {
            // Gson's BigDecimal adapter builds the number from the token's text, so 1.50 or "1.50"
            // yields BigDecimal 1.50 with scale 2, with no rounding through double. Non-numeric
            // text raises a JsonSyntaxException.
            amount = amountAdapter.read(reader);
            break;
          }
          default: {
            // Unrecognized keys, including unprefixed ones like "units", are skipped together with
            // their whole value.
            reader.skipValue();
            break;
          }
        }
      }
      reader.endObject();
      return new ResourceRecord(category, description, units, amount);
    }
  }
}
