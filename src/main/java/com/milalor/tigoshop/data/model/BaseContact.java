/*
 * Converts contact records to and from a flat JSON object of five fields using Gson's streaming
 * API instead of reflection. The writer emits every key in a fixed order. The reader accepts keys
 * in any order, skips unknown ones and builds a ContactData from what it found, so a missing or
 * null key leaves its field at null, or false for the starred flag.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

abstract class BaseContact extends AutoContactInfo {

  BaseContact(String name, String phoneNumber, String photoUrl, boolean starred,
              String normalizedNumber) {
    super(name, phoneNumber, photoUrl, starred, normalizedNumber);
  }

  public static final class BaseContactAdapter extends TypeAdapter<PhoneContact> {

    /**
     * Looked up once from the supplied Gson, so each read and write reuses the same delegate
     * instead of asking Gson again for every field.
     */
    private final TypeAdapter<String> stringAdapter;
    private final TypeAdapter<Boolean> booleanAdapter;

    public BaseContactAdapter(Gson gson) {
      this.stringAdapter = gson.getAdapter(String.class);
      this.booleanAdapter = gson.getAdapter(Boolean.class);
    }

    @Override
    public void write(JsonWriter out, PhoneContact value) throws IOException {
      if (value == null) {
        out.nullValue();
        return;
      }
      out.beginObject();
      out.name("name");
      stringAdapter.write(out, value.getName());
      out.name("phoneNumber");
      stringAdapter.write(out, value.getPhoneNumber());
      out.name("photoUrl");
      stringAdapter.write(out, value.getPhotoUrl());
      // The "stared" key carries isStarred. A null isStarred from the accessor is written as JSON
      // null.
      out.name("stared");
      booleanAdapter.write(out, value.isStarred());
      // The normalized number goes out under "cleanedPhoneNumber", which is the key the reader
      // maps back to it.
      out.name("cleanedPhoneNumber");
      stringAdapter.write(out, value.getNormalizedNumber());
      out.endObject();
    }

    @Override
    public PhoneContact read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      in.beginObject();
      String name = null;
      String phoneNumber = null;
      String photoUrl = null;
      boolean starred = false;
      String normalizedNumber = null;

      while (in.hasNext()) {
        String jsonName = in.nextName();
        // A JSON null is consumed here so the switch never hands a null token to a delegate. For
        // "stared" this matters, because the Boolean adapter would return null and unboxing it
        // into the primitive boolean would throw.
        if (in.peek() == JsonToken.NULL) {
          in.nextNull();
          continue;
        }
        switch (jsonName) {
          case "name":
            name = stringAdapter.read(in);
            break;
          case "phoneNumber":
            phoneNumber = stringAdapter.read(in);
            break;
          case "photoUrl":
            photoUrl = stringAdapter.read(in);
            break;
          case "stared":
            // Gson's Boolean adapter also accepts a string token, so "true" gives true and any
            // other string gives false.
            starred = booleanAdapter.read(in);
            break;
          case "cleanedPhoneNumber":
            normalizedNumber = stringAdapter.read(in);
            break;
          default:
            // Unknown keys are skipped whole, nested objects and arrays included, so extra fields
            // in the payload do not break parsing.
            in.skipValue();
            break;
        }
      }
      in.endObject();
      return new ContactData(name, phoneNumber, photoUrl, starred, normalizedNumber);
    }
  }
}
