/*
 * Reads and writes the JSON object that wraps a CarrierConfig under the single key
 * "carrier_config", and produces a CarrierConfigValue on read. The outer adapter handles only the
 * wrapper. The nested object goes to whatever adapter the given Gson returns for CarrierConfig, so
 * the inner format is defined there.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.milalor.tigoshop.data.model.TigoModels.CarrierConfig;
import com.milalor.tigoshop.data.model.TigoModels.ConfigResponse;

import java.io.IOException;

final class CarrierConfigValue extends ConfigValue {
    CarrierConfigValue(CarrierConfig config) {
        super(config);
    }

    /**
     * A {@link TypeAdapter} for making a {@link ConfigResponse} from json and vice versa.
     */
    public final static class CarrierConfigAdapter extends TypeAdapter<ConfigResponse> {
        /**
         * Looked up once at construction, so the nested format follows the configuration of the
         * Gson passed in.
         */
        private final TypeAdapter<CarrierConfig> clientConfigAdapter;

        public CarrierConfigAdapter(Gson gson) {
            this.clientConfigAdapter = gson.getAdapter(CarrierConfig.class);
        }

        @Override
        public void write(JsonWriter out, ConfigResponse value) throws IOException {
            writeValue(out, value);
        }

        public void writeValue(JsonWriter out, ConfigResponse value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("carrier_config");
            clientConfigAdapter.write(out, value.carrierConfig());
            out.endObject();
        }

        @Override
        public ConfigResponse read(JsonReader in) throws IOException {
            return readValue(in);
        }

        /**
         * A JSON null yields null. An object with no usable "carrier_config" key, such as {},
         * still yields a CarrierConfigValue holding a null config.
         */
        public ConfigResponse readValue(JsonReader in) throws IOException {
            CarrierConfig config = null;
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            in.beginObject();
            while (in.hasNext()) {
                String name = in.nextName();
                // A null member is consumed and skipped, so the config stays null. Unknown keys go
                // through skipValue, and a repeated key keeps the last value read.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    continue;
                }
                switch (name) {
                    case "carrier_config":
                        config = clientConfigAdapter.read(in);
                        break;
                    default:
                        in.skipValue();
                }
            }
            in.endObject();
            return new CarrierConfigValue(config);
        }
    }
}
