/*
 * Handles the JSON wrapper for a CategoriesResponse, which is an object whose single "categories"
 * key holds a BundleCategories, and builds a PlanCategoriesValue when reading. The nested object
 * is handed to the adapter the given Gson returns for BundleCategories. This class deals only with
 * the outer braces, nulls and unknown keys.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.milalor.tigoshop.data.model.TigoModels.BundleCategories;
import com.milalor.tigoshop.data.model.TigoModels.CategoriesResponse;

import java.io.IOException;

final class PlanCategoriesValue extends BalanceResponseValue {
    PlanCategoriesValue(BundleCategories balances) {
        super(balances);
    }

    /**
     * A {@link TypeAdapter} for making a {@link CategoriesResponse} from json and vice versa.
     */
    public final static class PlanCategoriesAdapter extends TypeAdapter<CategoriesResponse> {
        /**
         * Fetched once in the constructor, so nested parsing follows the configuration of that
         * Gson instance.
         */
        private final TypeAdapter<BundleCategories> serviceBundlesAdapter;

        public PlanCategoriesAdapter(Gson gson) {
            this.serviceBundlesAdapter = gson.getAdapter(BundleCategories.class);
        }

        @Override
        public void write(JsonWriter out, CategoriesResponse value) throws IOException {
            writeValue(out, value);
        }

        public void writeValue(JsonWriter out, CategoriesResponse value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("categories");
            serviceBundlesAdapter.write(out, value.categories());
            out.endObject();
        }

        @Override
        public CategoriesResponse read(JsonReader in) throws IOException {
            return readValue(in);
        }

        public CategoriesResponse readValue(JsonReader in) throws IOException {
            // The local stays null unless a non-null "categories" value is read, so {} and
            // {"categories": null} both yield a PlanCategoriesValue holding null.
            BundleCategories balances = null;
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            in.beginObject();
            while (in.hasNext()) {
                String name = in.nextName();
                // The null is consumed here because skipping the switch alone would leave it
                // unread and break the next nextName call.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    continue;
                }
                switch (name) {
                    case "categories":
                        balances = serviceBundlesAdapter.read(in);
                        break;
                    // Any other key is skipped whole, so extra fields in the JSON do not break the
                    // read.
                    default:
                        in.skipValue();
                }
            }
            in.endObject();
            return new PlanCategoriesValue(balances);
        }
    }
}
