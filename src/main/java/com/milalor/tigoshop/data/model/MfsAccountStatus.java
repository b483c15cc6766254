/*
 * Converts an MFS account status with two string fields to and from JSON keyed "status" and
 * "valid_mfs_account", returning MfsAccountStatus instances on read. Unknown keys are skipped, and
 * a JSON null or missing key leaves its field at null.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.milalor.tigoshop.data.model.TigoModels.MfsStatus;

import java.io.IOException;

final class MfsAccountStatus extends MfsAccountStatusValue {

  MfsAccountStatus(String status, String validMfsAccount) {
    super(status, validMfsAccount);
  }

  /**
   * Maps MfsStatus to and from a two-field JSON object, keeping null as JSON null
   * in both directions.
   */
  public static final class MfsStatusAdapter extends TypeAdapter<MfsStatus> {

    /**
     * Gson's String adapter also reads numbers and booleans as their text, so "valid_mfs_account":
     * true arrives as "true".
     */
    private final TypeAdapter<String> stringAdapter;

    public MfsStatusAdapter(final Gson gson) {
      this.stringAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter out, MfsStatus value) throws IOException {
      if (value == null) {
        out.nullValue();
        return;
      }
      out.beginObject();
      out.name("status");
      stringAdapter.write(out, value.status());
      out.name("valid_mfs_account");
      stringAdapter.write(out, value.validMfsAccount());
      out.endObject();
    }

    @Override
    public MfsStatus read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      in.beginObject();
      String status = null;
      String validMfsAccount = null;
      while (in.hasNext()) {
        String name = in.nextName();
        // Consuming the null here keeps it away from the delegate. The field stays null, exactly
        // as when the key is absent.
        if (in.peek() == JsonToken.NULL) {
          in.nextNull();
          continue;
        }
        switch (name) {
          case "status":
            status = stringAdapter.read(in);
            break;
          case "valid_mfs_account":
            validMfsAccount = stringAdapter.read(in);
            break;
          default:
            // For any key other than the two known ones, skipping keeps the reader aligned on the
            // next name.
            in.skipValue();
            break;
        }
      }
      in.endObject();
      return new MfsAccountStatus(status, validMfsAccount);
    }
  }
}
