package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Value for a favorite number entry, round-tripped through NumberStatusAdapter.
 */
final class NumberStatusData extends FavoriteNumberValue {

    NumberStatusData(
            final String idType,
            final String number,
            final String planType,
            final String status) {
        super(idType, number, planType, status);
    }

    /**
     * Gson adapter for FavoriteNumber; its JSON keys do not match the accessor names.
     */
    public final static class NumberStatusAdapter extends TypeAdapter<TigoModels.FavoriteNumber> {
        private final TypeAdapter<String> stringAdapter;

        public NumberStatusAdapter(final Gson gson) {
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
         * The write order must mirror readNumberStatus: number goes under "status", planType under
         * "validityEnd" and status under "favoriteNumber".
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
            stringAdapter.write(out, favoriteNumber.number());
            out.name("validityEnd");
            stringAdapter.write(out, favoriteNumber.planType());
            out.name("favoriteNumber");
            stringAdapter.write(out, favoriteNumber.status());
            out.endObject();
        }

        /**
         * Key-to-field mapping is the inverse of writeNumberStatus, so a written object reads back
         * with the same values.
         */
        public TigoModels.FavoriteNumber readNumberStatus(final JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            in.beginObject();
            String idType = null;
            String number = null;
            String planType = null;
            String status = null;

            while (in.hasNext()) {
                final String name = in.nextName();
                // A JSON null leaves the field null instead of reaching the String adapter.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    continue;
                }
                switch (name) {
                    case "idType":
                        idType = stringAdapter.read(in);
                        break;
                    case "status":
                        number = stringAdapter.read(in);
                        break;
                    case "validityEnd":
                        planType = stringAdapter.read(in);
                        break;
                    case "favoriteNumber":
                        status = stringAdapter.read(in);
                        break;
                    default:
                        in.skipValue();
                        break;
                }
            }
            in.endObject();
            return new NumberStatusData(idType, number, planType, status);
        }
    }
}
