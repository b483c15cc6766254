/*
 * Maps a CarrierConfig to and from a flat JSON object holding a client id string, two Boolean
 * flags, a Long frequency and a nested "android" object, and builds a ClientConfigValue on read.
 * Each scalar goes through the Gson adapter for its boxed type, and the nested object goes through
 * the adapter Gson gives for AndroidConfig. All of these are fetched once when the adapter is
 * built. writeValue and readValue share the same five key names, so renaming a key means changing
 * both the write sequence and the switch.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.milalor.tigoshop.data.model.TigoModels.AndroidConfig;
import com.milalor.tigoshop.data.model.TigoModels.CarrierConfig;

import java.io.IOException;

final class ClientConfigValue extends AutoCarrierConfig {
    ClientConfigValue(String tigoIdClientId, Boolean displayAvailableCredit,
        Boolean removeFavoriteEnabled, Long updateAppFrequency, AndroidConfig creditCardConfig) {
        super(tigoIdClientId, displayAvailableCredit, removeFavoriteEnabled, updateAppFrequency,
            creditCardConfig);
    }

    public static final class ClientConfigAdapter extends TypeAdapter<CarrierConfig> {
        private final TypeAdapter<String> stringAdapter;
        private final TypeAdapter<Boolean> booleanAdapter;
        private final TypeAdapter<Long> longAdapter;
        private final TypeAdapter<AndroidConfig> creditCardConfigAdapter;

        public ClientConfigAdapter(Gson gson) {
            this.stringAdapter = gson.getAdapter(String.class);
            this.booleanAdapter = gson.getAdapter(Boolean.class);
            this.longAdapter = gson.getAdapter(Long.class);
            this.creditCardConfigAdapter = gson.getAdapter(AndroidConfig.class);
        }

        @Override
        public void write(JsonWriter out, CarrierConfig value) throws IOException {
            writeValue(out, value);
        }

        /**
         * For a non-null value, all five names are written in a fixed order. A null field is
         * handed to its delegate, which writes a JSON null, and whether that pair appears in the
         * output depends on the writer's serialize-nulls setting.
         */
        public void writeValue(JsonWriter out, CarrierConfig value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("tigo_id_client_id");
            stringAdapter.write(out, value.tigoIdClientId());
            out.name("display_available_credit");
            booleanAdapter.write(out, value.displayAvailableCredit());
            out.name("remove_favorite_enabled");
            booleanAdapter.write(out, value.removeFavoriteEnabled());
            out.name("update_app_frequency");
            longAdapter.write(out, value.updateAppFrequency());
            out.name("android");
            creditCardConfigAdapter.write(out, value.android());
            out.endObject();
        }

        @Override
        public CarrierConfig read(JsonReader in) throws IOException {
            return readValue(in);
        }

        /**
         * Every field starts null and is filled only from its own key. So a missing key, a null
         * value or an empty object {} gives a ClientConfigValue whose matching field is null, and
         * the order of keys in the JSON does not matter.
         */
        public CarrierConfig readValue(JsonReader in) throws IOException {
            String tigoIdClientId = null;
            Boolean displayAvailableCredit = null;
            Boolean removeFavoriteEnabled = null;
            Long updateAppFrequency = null;
            AndroidConfig creditCardConfig = null;

            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            in.beginObject();
            while (in.hasNext()) {
                String name = in.nextName();
                // Consuming the null before the switch keeps the delegates from seeing it and
                // leaves the local at null.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    continue;
                }
                switch (name) {
                    case "tigo_id_client_id":
                        tigoIdClientId = stringAdapter.read(in);
                        break;
                    case "display_available_credit":
                        displayAvailableCredit = this.booleanAdapter.read(in);
                        break;
                    case "remove_favorite_enabled":
                        removeFavoriteEnabled = this.booleanAdapter.read(in);
                        break;
                    case "update_app_frequency":
                        updateAppFrequency = longAdapter.read(in);
                        break;
                    case "android":
                        creditCardConfig = creditCardConfigAdapter.read(in);
                        break;
                    default:
                        // Unrecognized keys, including misspelled ones, are skipped whole, nested
                        // content included, instead of failing the read.
                        in.skipValue();
                }
            }
            in.endObject();
            // Arguments are positional. The two Booleans share a type, so swapping them would
            // still compile and would silently exchange display_available_credit with
            // remove_favorite_enabled.
            return new ClientConfigValue(tigoIdClientId, displayAvailableCredit,
                removeFavoriteEnabled, updateAppFrequency, creditCardConfig);
        }
    }
}
