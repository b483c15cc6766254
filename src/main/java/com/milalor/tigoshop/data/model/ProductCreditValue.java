/*
 * Converts a DataBundle to and from a JSON object carrying an exact decimal amount, display
 * strings, an expiration Date, an auto-renew flag and a BundleType, and builds a
 * ProductCreditValue when reading. Each value type has its own delegate adapter taken from the
 * Gson passed in, so the date and enum formats follow that Gson's configuration. write and read
 * just forward to writeValue and readValue, which share the same nine key names.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.milalor.tigoshop.data.model.TigoModels.DataBundle;
import com.milalor.tigoshop.data.model.TigoModels.DataBundle.BundleType;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;

final class ProductCreditValue extends BalanceValue {
    ProductCreditValue(BigDecimal amount, String formattedAmount, String unit, String name,
        Date expirationDate, String formattedExpirationDate, String description, Boolean autoRenew,
        BundleType type) {
        super(amount, formattedAmount, unit, name, expirationDate, formattedExpirationDate,
            description, autoRenew, type);
    }

    /**
     * Maps DataBundle to and from JSON. readValue feeds the same keys back into the same
     * constructor slots, so a round trip keeps every field in place.
     */
    public static final class ProductCreditAdapter extends TypeAdapter<DataBundle> {
        /**
         * BigDecimal keeps amounts exact. With Gson's built-in adapter, the number text is parsed
         * as written, so 10.50 keeps its scale of 2.
         */
        private final TypeAdapter<BigDecimal> bigDecimalAdapter;
        private final TypeAdapter<String> stringAdapter;
        /**
         * The Date delegate decides both the written format and which text it accepts. If it
         * rejects a value, the exception propagates and the whole bundle read fails.
         */
        private final TypeAdapter<Date> dateAdapter;
        private final TypeAdapter<Boolean> booleanAdapter;
        /**
         * With Gson's built-in enum adapter, an unrecognized type string reads as null rather than
         * failing.
         */
        private final TypeAdapter<BundleType> productCreditTypeAdapter;

        @Override
        public void write(JsonWriter out, DataBundle value) throws IOException {
            writeValue(out, value);
        }

        @Override
        public DataBundle read(JsonReader in) throws IOException {
            return readValue(in);
        }

        public ProductCreditAdapter(Gson gson) {
            bigDecimalAdapter = gson.getAdapter(BigDecimal.class);
            stringAdapter = gson.getAdapter(String.class);
            dateAdapter = gson.getAdapter(Date.class);
            booleanAdapter = gson.getAdapter(Boolean.class);
            productCreditTypeAdapter = gson.getAdapter(BundleType.class);
        }

        /**
         * For a non-null bundle, nine pairs are written in the same order as the constructor's
         * parameters. Null fields go out as JSON nulls through their delegates, subject to the
         * writer's serialize-nulls setting.
         */
        public void writeValue(JsonWriter out, DataBundle value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("amount");
            bigDecimalAdapter.write(out, value.amount());
            out.name("formatted_amount");
            stringAdapter.write(out, value.formattedAmount());
            out.name("unit");
            stringAdapter.write(out, value.unit());
            out.name("name");
            stringAdapter.write(out, value.name());
            out.name("expiration_date");
            dateAdapter.write(out, value.expirationDate());
            out.name("formatted_expiration_date");
            stringAdapter.write(out, value.formattedExpirationDate());
            out.name("description");
            stringAdapter.write(out, value.description());
            out.name("auto_renew");
            booleanAdapter.write(out, value.autoRenew());
            out.name("type");
            productCreditTypeAdapter.write(out, value.type());
            out.endObject();
        }

        /**
         * A JSON null returns null, and {} returns a ProductCreditValue with all nine fields null.
         */
        public DataBundle readValue(JsonReader in) throws IOException {
            BigDecimal amount = null;
            String formattedAmount = null;
            String unit = null;
            String name = null;
            Date expirationDate = null;
            String formattedExpirationDate = null;
            String description = null;
            Boolean autoRenew = null;
            BundleType type = null;
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            in.beginObject();
            while (in.hasNext()) {
                // Called name2 because the local name already holds the bundle's "name" field.
                String name2 = in.nextName();
                // A null member is consumed and skipped, so its field stays null, including
                // autoRenew, which then means absent rather than false.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    continue;
                }
                switch (name2) {
                    case "amount":
                        amount = bigDecimalAdapter.read(in);
                        break;
                    case "formatted_amount":
                        formattedAmount = stringAdapter.read(in);
                        break;
                    case "unit":
                        unit = stringAdapter.read(in);
                        break;
                    case "name":
                        name = stringAdapter.read(in);
                        break;
                    case "expiration_date":
                        // expiration_date and formatted_expiration_date are read independently of
                        // each other.
                        expirationDate = dateAdapter.read(in);
                        break;
                    case "formatted_expiration_date":
                        formattedExpirationDate = stringAdapter.read(in);
                        break;
                    case "description":
                        description = stringAdapter.read(in);
                        break;
                    case "auto_renew":
                        autoRenew = booleanAdapter.read(in);
                        break;
                    case "type":
                        type = productCreditTypeAdapter.read(in);
                        break;
                    default:
                        // Unknown keys are skipped whole, so additional fields do not break
                        // parsing.
                        in.skipValue();
                }
            }
            // Keys are matched by name, so the order in which they appear in the JSON does not
            // affect which slot each value lands in.
            in.endObject();
            // Order matters: it matches what writeValue emits.
            return new ProductCreditValue(amount, formattedAmount, unit, name, expirationDate,
                formattedExpirationDate, description, autoRenew, type);
        }
    }
}
