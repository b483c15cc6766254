/*
 * Reads and writes TigoModels.FavoriteNumber as a JSON object of four string fields, producing
 * NumberStatusData on read. A single String adapter from the Gson instance handles every field.
 * write and read delegate to writeNumberStatus and readNumberStatus, which map a JSON null to a
 * null FavoriteNumber in both directions.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Package-private FavoriteNumberValue subclass whose constructor forwards idType, status,
 * validityEnd and favoriteNumber in that order.
 */
final class NumberStatusData extends FavoriteNumberValue {

    NumberStatusData(
            final String idType,
            final String status,
            final String validityEnd,
            final String favoriteNumber) {
        super(idType, status, validityEnd, favoriteNumber);
    }

    /**
     * Gson adapter for FavoriteNumber; its JSON keys match the accessor names.
     */
    public final static class NumberStatusAdapter extends TypeAdapter<TigoModels.FavoriteNumber> {
        private final TypeAdapter<String> stringAdapter;

        public NumberStatusAdapter(final Gson gson) {
            // Gson's String adapter also accepts JSON numbers and booleans and returns their text,
            // so {"favoriteNumber":5} reads as "5"; a nested object or array makes it throw.
            stringAdapter = gson.getAdapter(String.class);
        }

        @Override
        public void write(final JsonWriter out, final TigoModels.FavoriteNumber value)
                throws IOException {
            writeNumberStatus(out, value);
        }

        @Override
        public TigoModels.FavoriteNumber read(final JsonReader in) throws IOException {
            return readNumberStatus(in);
        }

        /**
         * The write order must mirror readNumberStatus: each value goes under the key of its own
         * name.
         */
        public void writeNumberStatus(final JsonWriter out, final TigoModels.FavoriteNumber favoriteNumber)
                throws IOException {
            if (favoriteNumber == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("idType");
            stringAdapter.write(out, favoriteNumber.idType());
            out.name("status");
            stringAdapter.write(out, favoriteNumber.status());
            out.name("validityEnd");
            stringAdapter.write(out, favoriteNumber.validityEnd());
            out.name("favoriteNumber");
            stringAdapter.write(out, favoriteNumber.favoriteNumber());
            out.endObject();
        }

        public TigoModels.FavoriteNumber readNumberStatus(final JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            in.beginObject();
            String idType = null;
            String status = null;
            String validityEnd = null;
            // All four start null, so an empty object {} gives a NumberStatusData with every field
            // null.
            String favoriteNumber = null;

            while (in.hasNext()) {
                final String name = in.nextName();
                // Null values are consumed and ignored, so they read the same as an absent key.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    continue;
                }
                switch (name) {
                    case "idType":
                        idType = stringAdapter.read(in);
                        break;
                    case "status":
                        status = stringAdapter.read(in);
                        break;
                    case "validityEnd":
                        validityEnd = stringAdapter.read(in);
                        break;
                    case "favoriteNumber":
                        favoriteNumber = stringAdapter.read(in);
                        break;
                    // Unknown keys are skipped, and when a key repeats, the last value wins.
                    default:
                        in.skipValue();
                        break;
                }
            }
            in.endObject();
            return new NumberStatusData(idType, status, validityEnd, favoriteNumber);
        }
    }
}
