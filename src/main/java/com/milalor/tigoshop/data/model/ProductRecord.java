/*
 * Converts CarrierProduct values to and from a JSON object with five string keys and a boolean
 * "award" key, through Gson's streaming reader and writer. A String adapter and a Boolean adapter
 * are resolved once in the constructor. Gson's write and read forward to writeProduct and
 * readProduct. Reading yields a ProductRecord or null. Award is the one field that always gets a
 * concrete value, false by default.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.milalor.tigoshop.data.model.TigoModels.CarrierProduct;

import java.io.IOException;

/**
 * Record for CarrierProduct.
 */
final class ProductRecord extends AutoPromotionProduct {
  ProductRecord(String id, String title, String description, String carrier_product_id,
      String icon_url, boolean award) {
    super(id, title, description, carrier_product_id, icon_url, award);
  }

  public static final class ProductRecordAdapter extends TypeAdapter<CarrierProduct> {
    private final TypeAdapter<String> stringAdapter;
    private final TypeAdapter<Boolean> awardAdapter;

    public ProductRecordAdapter(Gson gson) {
      this.stringAdapter = gson.getAdapter(String.class);
      this.awardAdapter = gson.getAdapter(Boolean.class);
    }

    @Override public void write(JsonWriter out, CarrierProduct value) throws IOException {
      writeProduct(out, value);
    }

    @Override public CarrierProduct read(JsonReader in) throws IOException {
      return readProduct(in);
    }

    public void writeProduct(JsonWriter writer, CarrierProduct value) throws IOException {
      if (value == null) {
        writer.nullValue();
        return;
      }
      writer.beginObject();
      writer.name("id");
      stringAdapter.write(writer, value.id());
      writer.name("title");
      stringAdapter.write(writer, value.title());
      writer.name("description");
      stringAdapter.write(writer, value.description());
      writer.name("carrier_product_id");
      stringAdapter.write(writer, value.carrierProductId());
      writer.name("icon_url");
      stringAdapter.write(writer, value.iconUrl());
      writer.name("award");
      awardAdapter.write(writer, value.award());
      writer.endObject();
    }

    public CarrierProduct readProduct(JsonReader reader) throws IOException {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
        return null;
      }
      reader.beginObject();
      String id = null;
      String title = null;
      String description = null;
      String carrier_product_id = null;
      String icon_url = null;
      // Starts false, so an object without "award", or with "award": null, reads as award false.
      boolean award = false;
      while (reader.hasNext()) {
        String _name = reader.nextName();
        // Nulls are consumed here, before the switch, which also keeps a JSON null from reaching
        // the Boolean unboxing below.
        if (reader.peek() == JsonToken.NULL) {
          reader.nextNull();
          continue;
        }
        switch (_name) {
          case "id": {
            id = stringAdapter.read(reader);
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
          case "carrier_product_id": {
            carrier_product_id = stringAdapter.read(reader);
            break;
          }
          case "icon_url": {
            icon_url = stringAdapter.read(reader);
            break;
          }
          case "award": {
            // Gson's Boolean adapter also accepts a string token and parses it with
            // Boolean.parseBoolean, so "award":"TRUE" gives true and "award":"yes" gives false. A
            // number under this key makes it throw.
            award = awardAdapter.read(reader);
            break;
          }
          default: {
            reader.skipValue();
            break;
          }
        }
      }
      reader.endObject();
      // Any string key absent from the object reaches the record as null.
      return new ProductRecord(id, title, description, carrier_product_id, icon_url,
          award);
    }
  }
}
