/*
 * Maps ProductGroup values to and from a JSON object that holds six string keys and a "products"
 * array of CarrierProduct objects. Gson calls write and read, which forward to writeCategory and
 * readCategory. Both use a String adapter and a list adapter resolved once in the constructor. Two
 * keys differ from their accessors: "icon_url" maps to iconUrl() and "big_image_url" to
 * bigImageUrl(). The write sequence and the read switch must name the same keys for a value to
 * survive a round trip. Reading yields a CategoryRecord or null.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.milalor.tigoshop.data.model.TigoModels.CarrierProduct;
import com.milalor.tigoshop.data.model.TigoModels.ProductGroup;

import java.io.IOException;
import java.util.List;

/**
 * Record for ProductGroup.
 */
final class CategoryRecord extends Promotion {
  CategoryRecord(String id, String type, String title, String description, String iconUrl,
      String bigImageUrl, List<CarrierProduct> products) {
    super(id, type, title, description, iconUrl, bigImageUrl, products);
  }

  /**
   * Each key goes to the accessor of the same name, in both directions.
   */
  public static final class CategoryRecordAdapter extends TypeAdapter<ProductGroup> {
    private final TypeAdapter<String> stringAdapter;
    private final TypeAdapter<List<CarrierProduct>> productsAdapter;

    @SuppressWarnings("unchecked")
    public CategoryRecordAdapter(Gson gson) {
      this.stringAdapter = gson.getAdapter(String.class);
      // getAdapter with a TypeToken returns a wildcard-typed adapter, hence the unchecked cast.
      // The parameterized token makes Gson build a list adapter that sends each element through
      // whatever adapter this Gson instance has for CarrierProduct.
      this.productsAdapter = (TypeAdapter<List<CarrierProduct>>) gson.getAdapter(
          TypeToken.getParameterized(List.class, CarrierProduct.class));
    }

    @Override public void write(JsonWriter out, ProductGroup value) throws IOException {
      writeCategory(out, value);
    }

    @Override public ProductGroup read(JsonReader in) throws IOException {
      return readCategory(in);
    }

    public void writeCategory(JsonWriter writer, ProductGroup value) throws IOException {
      if (value == null) {
        writer.nullValue();
        return;
      }
      writer.beginObject();
      writer.name("id");
      stringAdapter.write(writer, value.id());
      writer.name("type");
      stringAdapter.write(writer, value.type());
      writer.name("title");
      stringAdapter.write(writer, value.title());
      writer.name("description");
      stringAdapter.write(writer, value.description());
      writer.name("icon_url");
      stringAdapter.write(writer, value.iconUrl());
      writer.name("big_image_url");
      stringAdapter.write(writer, value.bigImageUrl());
      writer.name("products");
      productsAdapter.write(writer, value.products());
      writer.endObject();
    }

    public ProductGroup readCategory(JsonReader reader) throws IOException {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
        return null;
      }
      reader.beginObject();
      String id = null;
      String type = null;
      String title = null;
      String description = null;
      String iconUrl = null;
      String bigImageUrl = null;
      List<CarrierProduct> products = null;
      while (reader.hasNext()) {
        String _name = reader.nextName();
        // Nulls are dropped before the switch, so "products": null leaves products null rather
        // than giving an empty list.
        if (reader.peek() == JsonToken.NULL) {
          reader.nextNull();
          continue;
        }
        switch (_name) {
          case "id": {
            id = stringAdapter.read(reader);
            break;
          }
          case "type": {
            type = stringAdapter.read(reader);
            break;
          }
          case "title": {
            title = stringAdapter.read(reader);
            break;
          }
          case "description": {
            description = stringAdapter.read(reader);
            break;
          }
          case "icon_url": {
            iconUrl = stringAdapter.read(reader);
            break;
          }
          case "big_image_url": {
            bigImageUrl = stringAdapter.read(reader);
            break;
          }
          case "products": {
            // Reads the whole array here. A value under "products" that is not an array makes the
            // list adapter throw, which aborts the whole object.
            products = productsAdapter.read(reader);
            break;
          }
          default: {
            reader.skipValue();
            break;
          }
        }
      }
      reader.endObject();
      // Any key absent from the object, or null in it, reaches the record as null.
      return new CategoryRecord(id, type, title, description, iconUrl, bigImageUrl, products);
    }
  }
}
