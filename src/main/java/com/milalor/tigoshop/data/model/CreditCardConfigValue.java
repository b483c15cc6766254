/*
 * Converts an AndroidConfig to and from a flat JSON object of two Boolean flags and six strings
 * (top-up links, version strings and URLs), and produces a CreditCardConfigValue on read. Only two
 * delegate adapters are used, one for Boolean and one for String, both taken from the Gson passed
 * to the constructor. A top-level null maps to null in both directions. Reading is driven by key
 * names rather than by position in the JSON.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.milalor.tigoshop.data.model.TigoModels.AndroidConfig;

import java.io.IOException;

final class CreditCardConfigValue extends AndroidConfigValue {
    CreditCardConfigValue(Boolean creditCardEnabled, Boolean creditCardMobileDataCheck,
        String creditCardTopUpUrl, String tigoMoneyDeepLinkTopUpUrl, String minimumAppVersion,
        String currentAppVersion, String appUrl, String internetUsageDetailsUrl) {
        super(creditCardEnabled, creditCardMobileDataCheck, creditCardTopUpUrl,
            tigoMoneyDeepLinkTopUpUrl, minimumAppVersion, currentAppVersion, appUrl,
            internetUsageDetailsUrl);
    }

    public static final class CreditCardConfigAdapter extends TypeAdapter<AndroidConfig> {
        private final TypeAdapter<Boolean> booleanAdapter;
        private final TypeAdapter<String> stringAdapter;

        public CreditCardConfigAdapter(Gson gson) {
            this.booleanAdapter = gson.getAdapter(Boolean.class);
            this.stringAdapter = gson.getAdapter(String.class);
        }

        @Override
        public void write(JsonWriter out, AndroidConfig value) throws IOException {
            writeValue(out, value);
        }

        /**
         * For a non-null value, eight name/value pairs are written in a fixed order. Null fields
         * go out as JSON nulls through the delegates, subject to the writer's serialize-nulls
         * setting.
         */
        public void writeValue(JsonWriter out, AndroidConfig value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("credit_card_enabled");
            booleanAdapter.write(out, value.creditCardEnabled());
            out.name("credit_card_mobile_data_check");
            booleanAdapter.write(out, value.creditCardMobileDataCheck());
            out.name("credit_card_top_up_url");
            stringAdapter.write(out, value.creditCardTopUpUrl());
            out.name("tigo_money_deep_link_top_up_url");
            stringAdapter.write(out, value.tigoMoneyDeepLinkTopUpUrl());
            out.name("minimum_app_version");
            stringAdapter.write(out, value.minimumAppVersion());
            out.name("current_app_version");
            stringAdapter.write(out, value.currentAppVersion());
            out.name("app_url");
            stringAdapter.write(out, value.appUrl());
            out.name("internet_usage_details_url");
            stringAdapter.write(out, value.internetUsageDetailsUrl());
            out.endObject();
        }

        @Override
        public AndroidConfig read(JsonReader in) throws IOException {
            return readValue(in);
        }

        /**
         * Each key sets exactly one local. A repeated key therefore keeps the last value, and an
         * empty object {} gives a config with every field null.
         */
        public AndroidConfig readValue(JsonReader in) throws IOException {
            Boolean creditCardEnabled = null;
            Boolean creditCardMobileDataCheck = null;
            String creditCardTopUpUrl = null;
            String tigoMoneyDeepLinkTopUpUrl = null;
            String minimumAppVersion = null;
            String currentAppVersion = null;
            String appUrl = null;
            // The local's name is singular, but it is read from and written to the same
            // "internet_usage_details_url" key, so the value round-trips.
            String internetUsageDetailUrl = null;

            // A top-level JSON null is consumed so the reader advances past it, and null is
            // returned instead of an empty config.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            in.beginObject();
            while (in.hasNext()) {
                String name = in.nextName();
                // A null member leaves its local unset. For the two Boolean flags, this means the
                // result holds null, not false.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    continue;
                }
                switch (name) {
                    case "credit_card_enabled":
                        creditCardEnabled = this.booleanAdapter.read(in);
                        break;
                    case "credit_card_mobile_data_check":
                        creditCardMobileDataCheck = this.booleanAdapter.read(in);
                        break;
                    case "credit_card_top_up_url":
                        creditCardTopUpUrl = this.stringAdapter.read(in);
                        break;
                    case "tigo_money_deep_link_top_up_url":
                        tigoMoneyDeepLinkTopUpUrl = this.stringAdapter.read(in);
                        break;
                    case "minimum_app_version":
                        minimumAppVersion = this.stringAdapter.read(in);
                        break;
                    case "current_app_version":
                        currentAppVersion = this.stringAdapter.read(in);
                        break;
                    case "app_url":
                        appUrl = this.stringAdapter.read(in);
                        break;
                    case "internet_usage_details_url":
                        internetUsageDetailUrl = this.stringAdapter.read(in);
                        break;
                    // Keys outside the eight known ones are skipped together with their whole
                    // value.
                    default:
                        in.skipValue();
                }
            }
            in.endObject();
            // Six of the arguments are Strings in a row, so the compiler cannot catch a swap.
            // Their order must follow the CreditCardConfigValue constructor signature.
            return new CreditCardConfigValue(creditCardEnabled, creditCardMobileDataCheck,
                creditCardTopUpUrl, tigoMoneyDeepLinkTopUpUrl, minimumAppVersion, currentAppVersion,
                appUrl, internetUsageDetailUrl);
        }
    }
}
