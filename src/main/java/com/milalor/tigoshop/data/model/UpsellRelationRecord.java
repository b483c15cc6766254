/*
 * Converts RelatedProduct values to and from a JSON object with camelCase "upsellRelation" and
 * "packageId" string keys that match the accessor names. It builds UpsellRelationRecord instances
 * on read. Gson's write and read forward to writeUpsellRelation and readUpsellRelation. These
 * share a String adapter resolved once in the constructor.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.milalor.tigoshop.data.model.TigoModels.RelatedProduct;

import java.io.IOException;

final class UpsellRelationRecord extends AutoRelatedProduct {
  UpsellRelationRecord(String upsellRelation, String packageId) {
    super(upsellRelation, packageId);
  }

  public static final class UpsellRelationRecordAdapter extends TypeAdapter<RelatedProduct> {
    private final TypeAdapter<String> stringAdapter;

    public UpsellRelationRecordAdapter(Gson gson) {
      this.stringAdapter = gson.getAdapter(String.class);
    }

    @Override public void write(JsonWriter out, RelatedProduct value) throws IOException {
      writeUpsellRelation(out, value);
    }

    @Override public RelatedProduct read(JsonReader in) throws IOException {
      return readUpsellRelation(in);
    }

    public void writeUpsellRelation(JsonWriter writer, RelatedProduct value) throws IOException {
      if (value == null) {
        writer.nullValue();
        return;
      }
      writer.beginObject();
      writer.name("upsellRelation");
      stringAdapter.write(writer, value.upsellRelation());
      writer.name("packageId");
      stringAdapter.write(writer, value.packageId());
      writer.endObject();
    }

    public RelatedProduct readUpsellRelation(JsonReader reader) throws IOException {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
        return null;
      }
      reader.beginObject();
      String upsellRelation = null;
      String packageId = null;
      while (reader.hasNext()) {
        String _name = reader.nextName();
        // Nulls are consumed before the switch, so a null value leaves that field null in the
        // record.
        if (reader.peek() == JsonToken.NULL) {
          reader.nextNull();
          continue;
        }
        switch (_name) {
          // Names are matched case-sensitively, so "upsell_relation" or "UpsellRelation" fall to
          // the default branch and are skipped.
          case "upsellRelation": {
            upsellRelation = stringAdapter.read(reader);
            break;
          }
          case "packageId": {
            packageId = stringAdapter.read(reader);
            break;
          }
          default: {
            reader.skipValue();
            break;
          }
        }
      }
      reader.endObject();
      // Missing keys reach the record as null; nothing here requires either field to be set.
      return new UpsellRelationRecord(upsellRelation, packageId);
    }
  }
}
