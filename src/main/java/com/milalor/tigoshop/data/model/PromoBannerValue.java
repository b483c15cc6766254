/*
 * Reads and writes the JSON for a PromoBanner, which is a numeric id plus ten text fields covering
 * the banner's wording, the product it points to, an icon URL and five color values. Reading
 * builds a PromoBannerValue, and writing takes any PromoBanner through its accessors. Only two
 * delegates are used: Long for the id and String for everything else. Both are fetched once from
 * the Gson given to the constructor.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.milalor.tigoshop.data.model.TigoModels.PromoBanner;

import java.io.IOException;

/**
 * Concrete PromoBanner built by PromoBannerAdapter.
 */
final class PromoBannerValue extends BannerValue {
    /**
     * Colors and URLs are plain strings, and nothing in this file checks their format.
     */
    PromoBannerValue(Long id, String title, String description, String buttonText,
        String carrierProductId, String iconUrl, String backgroundColor, String titleColor,
        String descriptionColor, String buttonTextColor, String buttonBackgroundColor) {
        super(id, title, description, buttonText, carrierProductId, iconUrl, backgroundColor,
            titleColor, descriptionColor, buttonTextColor, buttonBackgroundColor);
    }

    /**
     * A {@link TypeAdapter} for making a {@link PromoBanner} from json and vice versa.
     */
    public static final class PromoBannerAdapter extends TypeAdapter<PromoBanner> {
        /**
         * Used only for "id". Every other key goes through the String delegate.
         */
        private final TypeAdapter<Long> longAdapter;
        private final TypeAdapter<String> stringAdapter;

        public PromoBannerAdapter(Gson gson) {
            this.longAdapter = gson.getAdapter(Long.class);
            this.stringAdapter = gson.getAdapter(String.class);
        }

        @Override
        public void write(JsonWriter out, PromoBanner value) throws IOException {
            writeValue(out, value);
        }

        /**
         * For a non-null banner, eleven pairs are written in constructor order. Null fields go out
         * as JSON nulls through the delegates, subject to the writer's serialize-nulls setting.
         */
        public void writeValue(JsonWriter out, PromoBanner value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("id");
            longAdapter.write(out, value.id());
            out.name("title");
            stringAdapter.write(out, value.title());
            out.name("description");
            stringAdapter.write(out, value.description());
            out.name("button_text");
            stringAdapter.write(out, value.buttonText());
            out.name("carrier_product_id");
            stringAdapter.write(out, value.carrierProductId());
            out.name("icon_url");
            stringAdapter.write(out, value.iconUrl());
            out.name("background_color");
            stringAdapter.write(out, value.backgroundColor());
            out.name("title_color");
            stringAdapter.write(out, value.titleColor());
            out.name("description_color");
            stringAdapter.write(out, value.descriptionColor());
            out.name("button_text_color");
            stringAdapter.write(out, value.buttonTextColor());
            out.name("button_background_color");
            stringAdapter.write(out, value.buttonBackgroundColor());
            out.endObject();
        }

        @Override
        public PromoBanner read(JsonReader in) throws IOException {
            return readValue(in);
        }

        /**
         * Each of the eleven locals stays null until its key is seen with a non-null value, so a
         * partial object yields a banner with the remaining fields null.
         */
        public PromoBanner readValue(JsonReader in) throws IOException {
            Long id = null;
            String title = null;
            String description = null;
            String buttonText = null;
            String carrierProductId = null;
            String iconUrl = null;
            String backgroundColor = null;
            String titleColor = null;
            String descriptionColor = null;
            String buttonTextColor = null;
            String buttonBackgroundColor = null;

            // A top-level JSON null is consumed so the reader advances, and null is returned.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            in.beginObject();
            while (in.hasNext()) {
                String name = in.nextName();
                // A null member is consumed here so the delegates never see it and the field stays
                // null.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    continue;
                }
                switch (name) {
                    case "id":
                        // With Gson's built-in Long adapter, a quoted number such as "42" is
                        // accepted, while a fraction such as 4.2 makes the read fail.
                        id = longAdapter.read(in);
                        break;
                    case "title":
                        title = stringAdapter.read(in);
                        break;
                    case "description":
                        description = stringAdapter.read(in);
                        break;
                    case "button_text":
                        buttonText = stringAdapter.read(in);
                        break;
                    case "carrier_product_id":
                        // Read as a String, so with Gson's built-in String adapter a numeric value
                        // such as 123 arrives as "123".
                        carrierProductId = stringAdapter.read(in);
                        break;
                    case "icon_url":
                        iconUrl = stringAdapter.read(in);
                        break;
                    case "background_color":
                        backgroundColor = stringAdapter.read(in);
                        break;
                    case "title_color":
                        titleColor = stringAdapter.read(in);
                        break;
                    case "description_color":
                        descriptionColor = stringAdapter.read(in);
                        break;
                    case "button_text_color":
                        buttonTextColor = stringAdapter.read(in);
                        break;
                    case "button_background_color":
                        buttonBackgroundColor = stringAdapter.read(in);
                        break;
                    default:
                        // Unknown keys are skipped with their whole value, so new banner fields in
                        // the JSON are ignored, and a repeated key keeps the last value.
                        in.skipValue();
                }
            }
            in.endObject();
            // Positional order must match the constructor.
            return new PromoBannerValue(id, title, description, buttonText,
                carrierProductId, iconUrl, backgroundColor, titleColor, descriptionColor,
                buttonTextColor, buttonBackgroundColor);
        }
    }
}
