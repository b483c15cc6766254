/*
 * Maps BundleCategories to and from a JSON object of five arrays, "core", "voice", "sms", "promo"
 * and "data", each a list of DataBundle, and builds a ServiceBundlesValue when reading. A single
 * list adapter, obtained from Gson for List<DataBundle>, serves all five keys. Every element
 * therefore goes through whatever adapter that Gson holds for DataBundle.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.milalor.tigoshop.data.model.TigoModels.BundleCategories;
import com.milalor.tigoshop.data.model.TigoModels.DataBundle;

import java.io.IOException;
import java.util.List;

final class ServiceBundlesValue extends BalancesListValue {
    ServiceBundlesValue(List<DataBundle> core, List<DataBundle> voice, List<DataBundle> sms,
        List<DataBundle> promo, List<DataBundle> data) {
        super(core, voice, sms, promo, data);
    }

    /**
     * A {@link TypeAdapter} for making a {@link BundleCategories} from json and vice versa.
     */
    public static final class ServiceBundlesAdapter extends TypeAdapter<BundleCategories> {
        private final TypeAdapter<List<DataBundle>> productCreditListAdapter;

        public ServiceBundlesAdapter(Gson gson) {
            // The cast is needed because getParameterized returns a wildcard TypeToken. It is
            // unchecked but matches the List<DataBundle> token built here.
            this.productCreditListAdapter = (TypeAdapter<List<DataBundle>>) gson.getAdapter(
                TypeToken.getParameterized(List.class, DataBundle.class));
        }

        @Override
        public void write(JsonWriter out, BundleCategories value) throws IOException {
            writeValue(out, value);
        }

        /**
         * For a non-null value, the five keys are written in a fixed order. A null list goes out
         * as a JSON null, subject to the writer's serialize-nulls setting.
         */
        public void writeValue(JsonWriter out, BundleCategories value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("core");
            productCreditListAdapter.write(out, value.core());
            out.name("voice");
            productCreditListAdapter.write(out, value.voice());
            out.name("sms");
            productCreditListAdapter.write(out, value.sms());
            out.name("promo");
            productCreditListAdapter.write(out, value.promo());
            out.name("data");
            productCreditListAdapter.write(out, value.data());
            out.endObject();
        }

        @Override
        public BundleCategories read(JsonReader in) throws IOException {
            return readValue(in);
        }

        public BundleCategories readValue(JsonReader in) throws IOException {
            // A missing or null key leaves its list null, which is not the same as an empty array:
            // [] becomes an empty list.
            List<DataBundle> core = null;
            List<DataBundle> voice = null;
            List<DataBundle> sms = null;
            List<DataBundle> promo = null;
            List<DataBundle> data = null;

            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            in.beginObject();
            while (in.hasNext()) {
                String name = in.nextName();
                // Consuming the null keeps the reader positioned on the next name and leaves that
                // category's list null.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    continue;
                }
                switch (name) {
                    case "core":
                        // Each list is read fully, element by element, before the next key. An
                        // element that fails to parse fails the whole read.
                        core = productCreditListAdapter.read(in);
                        break;

                    case "voice":
                        voice = productCreditListAdapter.read(in);
                        break;

                    case "sms":
                        sms = productCreditListAdapter.read(in);
                        break;

                    case "promo":
                        promo = productCreditListAdapter.read(in);
                        break;

                    case "data":
                        data = productCreditListAdapter.read(in);
                        break;
                    default:
                        // Unknown keys are skipped with their whole value, nested arrays included.
                        in.skipValue();
                }
            }
            in.endObject();
            // All five arguments are List<DataBundle>, so the compiler cannot catch a swapped
            // argument. The order must follow the ServiceBundlesValue constructor.
            return new ServiceBundlesValue(core, voice, sms, promo, data);
        }
    }
}
