/*
 * Converts TigoModels.TokenInfo to and from a flat JSON object using Gson's streaming API. The
 * constructor takes Integer and String adapters from the Gson instance once. write and read
 * delegate to writeApiStatus and readApiStatus, which map a JSON null to a null TokenInfo. Reading
 * collects each known key into a local, ignores JSON nulls and unknown keys, and builds an
 * ApiStatusData from the result.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Package-private, so only code in this package can build it; readApiStatus is its caller here,
 * and the constructor hands all five values to ErrorWrapperValue unchanged.
 */
final class ApiStatusData extends ErrorWrapperValue {

    ApiStatusData(
            final Integer status,
            final String message,
            final Integer errorCode,
            final Integer platformCode,
            final String carrierIdToken) {
        super(status, message, errorCode, platformCode, carrierIdToken);
    }

    public final static class ApiStatusAdapter extends TypeAdapter<TigoModels.TokenInfo> {
        private final TypeAdapter<Integer> integerAdapter;
        private final TypeAdapter<String> stringAdapter;

        public ApiStatusAdapter(final Gson gson) {
            integerAdapter = gson.getAdapter(Integer.class);
            stringAdapter = gson.getAdapter(String.class);
        }


        @Override
        public void write(final JsonWriter out, final TigoModels.TokenInfo value)
                throws IOException {
            writeApiStatus(out, value);
        }

        @Override
        public TigoModels.TokenInfo read(final JsonReader in) throws IOException {
            return readApiStatus(in);
        }

        public void writeApiStatus(final JsonWriter out, final TigoModels.TokenInfo tokenInfo)
                throws IOException {
            // A null TokenInfo becomes a bare JSON null rather than an empty object, and
            // readApiStatus turns that back into null.
            if (tokenInfo == null) {
                out.nullValue();
                return;
            }

            out.beginObject();
            // readApiStatus passes the values back to the constructor in this same order.
            out.name("status");
            integerAdapter.write(out, tokenInfo.status());
            out.name("message");
            stringAdapter.write(out, tokenInfo.message());
            out.name("errorCode");
            integerAdapter.write(out, tokenInfo.errorCode());
            out.name("platformCode");
            integerAdapter.write(out, tokenInfo.platformCode());
            // This key is snake_case while the other four are camelCase; readApiStatus matches the
            // same exact spellings, so renaming a key on one side only loses that value on a round
            // trip.
            out.name("carrier_id_token");
            stringAdapter.write(out, tokenInfo.carrierIdToken());
            out.endObject();
        }

        public TigoModels.TokenInfo readApiStatus(final JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            in.beginObject();
            Integer status = null;
            String message = null;
            Integer errorCode = null;
            Integer platformCode = null;
            String carrierIdToken = null;
            // If a key repeats, the later value overwrites the earlier one; an empty object {}
            // yields a TokenInfo whose five values are all null.
            while (in.hasNext()) {
                final String name = in.nextName();
                // A JSON null is consumed and the local keeps its null default, so
                // {"status":200,"message":null} reads as status 200 with message null.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    continue;
                }
                switch (name) {
                    case "status":
                        status = integerAdapter.read(in);
                        break;
                    case "message":
                        message = stringAdapter.read(in);
                        break;
                    case "errorCode":
                        errorCode = integerAdapter.read(in);
                        break;
                    case "platformCode":
                        platformCode = integerAdapter.read(in);
                        break;
                    case "carrier_id_token":
                        carrierIdToken = stringAdapter.read(in);
                        break;
                    // Unknown keys are skipped along with any nested object or array, which keeps
                    // the reader positioned on the next name.
                    default:
                        in.skipValue();
                        break;
                }
            }
            in.endObject();
            return new ApiStatusData(status, message, errorCode, platformCode, carrierIdToken);
        }
    }
}
