/*
 * Serializes FavoritePlan values as a JSON object with "message" and "favorite_plan_id" string
 * keys, and parses such objects back into FavoritePlanRecord instances. Gson's write and read
 * forward to the public writeFavoritePlan and readFavoritePlan. These two share one String
 * adapter, fetched from the Gson instance at construction.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.milalor.tigoshop.data.model.TigoModels.FavoritePlan;

import java.io.IOException;

/**
 * Record for FavoritePlan.
 */
final class FavoritePlanRecord extends AutoPurchaseResult {
  FavoritePlanRecord(String message, String favorite_plan_id){
    super(message, favorite_plan_id);
  }

  public static final class FavoritePlanRecordAdapter
      extends TypeAdapter<FavoritePlan> {
    private final TypeAdapter<String> stringAdapter;

    public FavoritePlanRecordAdapter(Gson gson) {
      this.stringAdapter = gson.getAdapter(String.class);
    }

    @Override public void write(JsonWriter out, FavoritePlan value)
        throws IOException {
      writeFavoritePlan(out, value);
    }

    @Override public FavoritePlan read(JsonReader in) throws IOException {
      return readFavoritePlan(in);
    }

    /**
     * Writes both keys even when they are null.
     */
    public void writeFavoritePlan(JsonWriter writer, FavoritePlan value)
        throws IOException {
      if (value == null) {
        writer.nullValue();
        return;
      }
      writer.beginObject();
      writer.name("message");
      // Whether a null message actually appears as "message":null depends on the writer. With
      // serializeNulls off, JsonWriter drops the pending name along with the null.
      stringAdapter.write(writer, value.message());
      writer.name("favorite_plan_id");
      stringAdapter.write(writer, value.favoritePlanId());
      writer.endObject();
    }

    public FavoritePlan readFavoritePlan(JsonReader reader)
        throws IOException {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
        return null;
      }
      reader.beginObject();
      String message = null;
      String favorite_plan_id = null;
      while (reader.hasNext()) {
        String _name = reader.nextName();
        // Consumes a null value so the loop can move on to the next name; the matching local keeps
        // its null.
        if (reader.peek() == JsonToken.NULL) {
          reader.nextNull();
          continue;
        }
        switch (_name) {
          case "message": {
            message = stringAdapter.read(reader);
            break;
          }
          case "favorite_plan_id": {
            favorite_plan_id = stringAdapter.read(reader);
            break;
          }
          default: {
            // Unrecognized keys are skipped along with their whole value, so added fields don't
            // break reading.
            reader.skipValue();
            break;
          }
        }
      }
      reader.endObject();
      // Either field may be null here when its key was absent.
      return new FavoritePlanRecord(message, favorite_plan_id);
    }
  }
}
