/*
 * Converts TigoModels.DailyUsage to and from a JSON object of date, hour and traffic_volume_bytes,
 * producing UsageRecordData when reading. The constructor takes String, Integer and Long adapters
 * from the Gson instance. write and read delegate to writeUsageRecord and readUsageRecord, which
 * map a JSON null to a null DailyUsage.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Package-private DataUsageDetailByHourValue subclass; trafficVolumeBytes is a primitive long, so
 * unlike hour it can never be null.
 */
final class UsageRecordData extends DataUsageDetailByHourValue {

    UsageRecordData(
            final String date,
            final Integer hour,
            final long trafficVolumeBytes) {
        super(date, hour, trafficVolumeBytes);
    }

    public final static class UsageRecordAdapter extends TypeAdapter<TigoModels.DailyUsage> {
        private final TypeAdapter<String> dateAdapter;
        private final TypeAdapter<Integer> hourAdapter;
        private final TypeAdapter<Long> trafficVolumeAdapter;

        public UsageRecordAdapter(final Gson gson) {
            dateAdapter = gson.getAdapter(String.class);
            hourAdapter = gson.getAdapter(Integer.class);
            trafficVolumeAdapter = gson.getAdapter(Long.class);
        }

        @Override
        public void write(final JsonWriter out, final TigoModels.DailyUsage value) throws IOException {
            writeUsageRecord(out, value);
        }

        @Override
        public TigoModels.DailyUsage read(final JsonReader in) throws IOException {
            return readUsageRecord(in);
        }

        public void writeUsageRecord(final JsonWriter out, final TigoModels.DailyUsage usage)
                throws IOException {
            if (usage == null) {
                out.nullValue();
                return;
            }

            out.beginObject();
            out.name("date");
            dateAdapter.write(out, usage.date());
            out.name("hour");
            hourAdapter.write(out, usage.hour());
            out.name("traffic_volume_bytes");
            trafficVolumeAdapter.write(out, usage.trafficVolumeBytes());
            out.endObject();
        }


        public TigoModels.DailyUsage readUsageRecord(final JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            in.beginObject();
            String date = null;
            Integer hour = null;
            // Zero is the result when traffic_volume_bytes is missing or null, so
            // {"date":"d","hour":3} yields 0 bytes.
            long trafficVolumeBytes = 0;
            while (in.hasNext()) {
                final String name = in.nextName();
                // Skipping nulls first keeps the Long adapter's null result from being unboxed
                // into the long local, which would throw NullPointerException.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    continue;
                }
                switch (name) {
                    case "date":
                        date = dateAdapter.read(in);
                        break;
                    case "hour":
                        // hour stays an Integer, so a missing or null hour reads as null rather
                        // than 0.
                        hour = hourAdapter.read(in);
                        break;
                    case "traffic_volume_bytes":
                        trafficVolumeBytes = trafficVolumeAdapter.read(in);
                        break;
                    // Unknown keys and their nested values are skipped; this case is the last in
                    // the switch, so it needs no break.
                    default:
                        in.skipValue();
                }
            }
            in.endObject();
            return new UsageRecordData(date, hour, trafficVolumeBytes);
        }
    }
}
