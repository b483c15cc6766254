/*
 * Serializes TigoModels.UsageDetail as a JSON object of branding strings plus a nested usage list,
 * and parses such objects back into BrandingData. The constructor takes a String adapter and a
 * List<DailyUsage> adapter from the Gson instance. Each list element goes through whatever adapter
 * Gson has for DailyUsage. write and read delegate to writeBranding and readBranding, which map a
 * JSON null to a null UsageDetail.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

/**
 * Package-private DataUsageDetailValue subclass whose constructor forwards its five values to the
 * superclass in the given order.
 */
final class BrandingData extends DataUsageDetailValue {

    BrandingData(
            final String color,
            final String logoImageUrl,
            final List<TigoModels.DailyUsage> dailyUsage,
            final String name,
            final String planType) {
        super(color, logoImageUrl, dailyUsage, name, planType);
    }

    public final static class BrandingAdapter extends TypeAdapter<TigoModels.UsageDetail> {
        private final TypeAdapter<String> stringAdapter;
        private final TypeAdapter<List<TigoModels.DailyUsage>> usageAdapter;

        public BrandingAdapter(final Gson gson) {
            stringAdapter = gson.getAdapter(String.class);
            // getParameterized builds the runtime type List<DailyUsage>, so Gson returns a list
            // adapter that handles each element with the DailyUsage adapter; the cast restores the
            // generic type that the TypeToken<?> result loses.
            usageAdapter = (TypeAdapter<List<TigoModels.DailyUsage>>) gson.getAdapter(
                    TypeToken.getParameterized(List.class, TigoModels.DailyUsage.class));
        }


        @Override
        public void write(final JsonWriter out, final TigoModels.UsageDetail value)
                throws IOException {
            writeBranding(out, value);
        }

        @Override
        public TigoModels.UsageDetail read(final JsonReader in) throws IOException {
            return readBranding(in);
        }

        public void writeBranding(final JsonWriter out, final TigoModels.UsageDetail usageDetail)
                throws IOException {

            if (usageDetail == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("color");
            stringAdapter.write(out, usageDetail.color());
            out.name("logo_image_url");
            stringAdapter.write(out, usageDetail.logoImageUrl());
            // Gson's collection adapter writes the list as a JSON array, or as null when usage()
            // returns null.
            out.name("usage");
            usageAdapter.write(out, usageDetail.usage());
            out.name("app_name");
            stringAdapter.write(out, usageDetail.appName());
            out.name("display_name");
            stringAdapter.write(out, usageDetail.displayName());

            out.endObject();
        }


        public TigoModels.UsageDetail readBranding(final JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            in.beginObject();
            String color = null;
            String logoImageUrl = null;
            List<TigoModels.DailyUsage> usage = null;
            String appName = null;
            String displayName = null;
            while (in.hasNext()) {
                final String name = in.nextName();
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    continue;
                }
                // Values reach the constructor by position, not by name: app_name fills its fourth
                // parameter, named name, and display_name fills its fifth, named planType.
                switch (name) {
                    case "color":
                        color = stringAdapter.read(in);
                        break;
                    case "logo_image_url":
                        logoImageUrl = stringAdapter.read(in);
                        break;
                    // A missing or null usage key leaves the list null rather than empty.
                    case "usage":
                        usage = usageAdapter.read(in);
                        break;
                    case "app_name":
                        appName = stringAdapter.read(in);
                        break;
                    case "display_name":
                        displayName = stringAdapter.read(in);
                        break;
                    // Unrecognized keys are skipped with their whole value, and a repeated key
                    // keeps its last value.
                    default:
                        in.skipValue();
                        break;
                }
            }
            in.endObject();
            return new BrandingData(color, logoImageUrl, usage, appName, displayName);
        }
    }
}
