/*
 * Maps an AccountInfo to and from a one-key JSON object, {"plan_type": string}, and returns a
 * PlanTypeValue when reading. The plan type text passes through the Gson String adapter as is, and
 * no value is checked or normalized here.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.milalor.tigoshop.data.model.TigoModels.AccountInfo;

import java.io.IOException;

final class PlanTypeValue extends AccountInfoValue {
    PlanTypeValue(String planType) {
        super(planType);
    }

    /**
     * A {@link TypeAdapter} for making a {@link AccountInfo} from json and vice versa.
     */
    public static final class PlanTypeAdapter extends TypeAdapter<AccountInfo> {
        private final TypeAdapter<String> stringAdapter;

        public PlanTypeAdapter(Gson gson) {
            this.stringAdapter = gson.getAdapter(String.class);
        }

        @Override
        public void write(JsonWriter out, AccountInfo value) throws IOException {
            writeValue(out, value);
        }

        public void writeValue(JsonWriter out, AccountInfo value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("plan_type");
            stringAdapter.write(out, value.planType());
            out.endObject();
        }

        @Override
        public AccountInfo read(JsonReader in) throws IOException {
            return readValue(in);
        }

        /**
         * A JSON null gives null. Any object gives a PlanTypeValue, with planType null when the
         * key is absent or null.
         */
        public AccountInfo readValue(JsonReader in) throws IOException {
            String planType = null;
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            in.beginObject();
            while (in.hasNext()) {
                String name = in.nextName();
                // Consuming the null keeps the reader in step, so the next nextName call sees a
                // name.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    continue;
                }
                switch (name) {
                    case "plan_type":
                        // With Gson's built-in String adapter, a number or boolean value is read
                        // as its text, so 5 becomes "5".
                        planType = stringAdapter.read(in);
                        break;
                    default:
                        // Unknown keys are skipped, and a repeated "plan_type" keeps the last
                        // value.
                        in.skipValue();
                }
            }
            in.endObject();
            return new PlanTypeValue(planType);
        }
    }
}
