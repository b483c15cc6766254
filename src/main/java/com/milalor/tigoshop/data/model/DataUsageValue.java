/*
 * Serializes a UsageSummary as an object with an update timestamp string, a total byte count and a
 * list of UsageDetail entries, and reads such an object back into a DataUsageValue. The list goes
 * through the Gson adapter for List<UsageDetail>. The format of each element therefore belongs to
 * whatever adapter that Gson holds for UsageDetail.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.milalor.tigoshop.data.model.TigoModels.UsageDetail;
import com.milalor.tigoshop.data.model.TigoModels.UsageSummary;

import java.io.IOException;
import java.util.List;

/**
 * Concrete UsageSummary built by DataUsageAdapter. The total volume is a primitive long, while the
 * date and the details are required: UsageSummaryValue throws on a null one.
 */
final class DataUsageValue extends UsageSummaryValue {
    DataUsageValue(String lastUpdatedDate, long totalVolume, List<UsageDetail> detailList) {
        super(lastUpdatedDate, totalVolume, detailList);
    }

    /**
     * A {@link TypeAdapter} for making a {@link UsageSummary} from json and vice versa.
     */
    public final static class DataUsageAdapter extends TypeAdapter<UsageSummary> {
        private final TypeAdapter<String> stringAdapter;
        private final TypeAdapter<Long> longAdapter;
        private final TypeAdapter<List<UsageDetail>> dataDetailListAdapter;

        public DataUsageAdapter(Gson gson) {
            this.stringAdapter = gson.getAdapter(String.class);
            this.longAdapter = gson.getAdapter(Long.class);
            // getParameterized returns a wildcard TypeToken, so the adapter has to be cast to the
            // List<UsageDetail> type. The cast is unchecked but matches the token built right
            // here.
            this.dataDetailListAdapter = (TypeAdapter<List<UsageDetail>>) gson.getAdapter(
                TypeToken.getParameterized(List.class, UsageDetail.class));
        }

        @Override
        public void write(JsonWriter out, UsageSummary value) throws IOException {
            writeValue(out, value);
        }

        public void writeValue(JsonWriter out, UsageSummary value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("last_updated_at");
            stringAdapter.write(out, value.lastUpdatedAt());
            out.name("total_volume_bytes");
            longAdapter.write(out, value.totalVolumeBytes());
            out.name("details");
            dataDetailListAdapter.write(out, value.details());
            out.endObject();
        }

        @Override
        public UsageSummary read(JsonReader in) throws IOException {
            return readValue(in);
        }

        /**
         * A JSON null yields null. A missing or null "total_volume_bytes" leaves the total at 0,
         * while a missing or null date or details list makes the constructor throw.
         */
        public UsageSummary readValue(JsonReader in) throws IOException {
            String lastUpdatedAt = null;
            // Starting at 0 rather than null lets the primitive long be passed straight to the
            // constructor when the key never appears.
            long totalVolume = 0;
            List<UsageDetail> details = null;
            // A top-level null is consumed and returned as null before any object parsing starts.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            in.beginObject();
            while (in.hasNext()) {
                String name = in.nextName();
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    continue;
                }
                switch (name) {
                    case "last_updated_at":
                        lastUpdatedAt = stringAdapter.read(in);
                        break;
                    case "total_volume_bytes":
                        // The Long from the delegate is unboxed here. The null check above keeps a
                        // JSON null from reaching this unboxing. With Gson's built-in Long
                        // adapter, a fraction such as 1.5 makes the read fail.
                        totalVolume = longAdapter.read(in);
                        break;
                    case "details":
                        // Gson's list adapter builds a new list whose elements are read by the
                        // UsageDetail adapter. An empty array gives an empty list, not null.
                        details = dataDetailListAdapter.read(in);
                        break;
                    default:
                        in.skipValue();
                }
            }
            in.endObject();
            // Because fields are matched by key, the three fields may arrive in any order, and a
            // repeated key keeps the last value read.
            return new DataUsageValue(lastUpdatedAt, totalVolume, details);
        }
    }
}
