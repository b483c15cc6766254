/*
 * Converts ProductIdentifier values to and from a JSON object with "category" and "product_id"
 * string keys, producing ProductReferenceRecord instances on read. Gson's write and read forward
 * to writeProductReference and readProductReference. These share a String adapter resolved once
 * from the Gson instance.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.milalor.tigoshop.data.model.TigoModels.ProductIdentifier;

import java.io.IOException;

/**
 * Record for ProductIdentifier.
 */
final class ProductReferenceRecord extends AutoRecommendation {
  ProductReferenceRecord(String category, String product_id) {
    super(category, product_id);
  }

  public static final class ProductReferenceRecordAdapter
      extends TypeAdapter<ProductIdentifier> {
    private final TypeAdapter<String> stringAdapter;

    public ProductReferenceRecordAdapter(Gson gson) {
      this.stringAdapter = gson.getAdapter(String.class);
    }

    @Override public void write(JsonWriter out, ProductIdentifier value)
        throws IOException {
      writeProductReference(out, value);
    }

    @Override public ProductIdentifier read(JsonReader in) throws IOException {
      return readProductReference(in);
    }

    /**
     * Writes "category" from category() and "product_id" from productId(), including nulls.
     */
    public void writeProductReference(JsonWriter writer, ProductIdentifier value)
        throws IOException {
      if (value == null) {
        writer.nullValue();
        return;
      }
      writer.beginObject();
      writer.name("category");
      stringAdapter.write(writer, value.category());
      writer.name("product_id");
      stringAdapter.write(writer, value.productId());
      writer.endObject();
    }

    public ProductIdentifier readProductReference(JsonReader reader)
        throws IOException {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
        return null;
      }
      reader.beginObject();
      String category = null;
      String product_id = null;
      while (reader.hasNext()) {
        String _name = reader.nextName();
        // A JSON null is consumed and skipped, so {"product_id":null} reads the same as an object
        // without that key.
        if (reader.peek() == JsonToken.NULL) {
          reader.nextNull();
          continue;
        }
        switch (_name) {
          case "category": {
            // Gson's String adapter also takes number and boolean tokens as text, so "category": 5
            // reads as "5". An object or array here makes it throw.
            category = stringAdapter.read(reader);
            break;
          }
          case "product_id": {
            product_id = stringAdapter.read(reader);
            break;
          }
          default: {
            // Unknown keys are skipped together with their whole value, nested structures
            // included.
            reader.skipValue();
            break;
          }
        }
      }
      reader.endObject();
      // Duplicate keys are not rejected; the last value read for a key is the one passed here.
      return new ProductReferenceRecord(category, product_id);
    }
  }
}
