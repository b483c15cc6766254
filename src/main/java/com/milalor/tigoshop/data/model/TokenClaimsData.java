/*
 * Converts TigoModels.JwtClaims to and from a JSON object with the keys msisdn, iat, exp and
 * plan_type, returning TokenClaimsData when reading. The constructor takes String and Long
 * adapters from the Gson instance. write and read delegate to writeTokenClaims and
 * readTokenClaims. A JSON null maps to a null JwtClaims in both directions.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Package-private JwtAuth subclass whose constructor forwards msisdn, iat, exp and planType
 * unchanged.
 */
final class TokenClaimsData extends JwtAuth {

    TokenClaimsData(
            final String msisdn,
            final Long iat,
            final Long exp,
            final String planType) {
        super(msisdn, iat, exp, planType);
    }

    public final static class TokenClaimsAdapter extends TypeAdapter<TigoModels.JwtClaims> {

        private final TypeAdapter<String> stringAdapter;
        /**
         * Long rather than Integer lets iat and exp exceed 2,147,483,647, and the boxed type lets
         * either stay null when its key is absent.
         */
        private final TypeAdapter<Long> longAdapter;

        public TokenClaimsAdapter(final Gson gson) {
            stringAdapter = gson.getAdapter(String.class);
            longAdapter = gson.getAdapter(Long.class);
        }


        @Override
        public void write(final JsonWriter out, final TigoModels.JwtClaims value) throws IOException {
            writeTokenClaims(out, value);
        }

        @Override
        public TigoModels.JwtClaims read(final JsonReader in) throws IOException {
            return readTokenClaims(in);
        }

        /**
         * JSON null for a null value; otherwise all four keys.
         */
        public void writeTokenClaims(final JsonWriter out, final TigoModels.JwtClaims jwtClaims)
                throws IOException {
            if (jwtClaims == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("msisdn");
            stringAdapter.write(out, jwtClaims.msisdn());
            out.name("iat");
            // issuedAt() and expiresAt() are written under the short keys iat and exp, and
            // readTokenClaims passes those back as the iat and exp constructor arguments.
            longAdapter.write(out, jwtClaims.issuedAt());
            out.name("exp");
            longAdapter.write(out, jwtClaims.expiresAt());
            out.name("plan_type");
            stringAdapter.write(out, jwtClaims.planType());
            out.endObject();
        }

        public TigoModels.JwtClaims readTokenClaims(final JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            in.beginObject();
            String msisdn = null;
            Long iat = null;
            Long exp = null;
            String planType = null;

            while (in.hasNext()) {
                final String name = in.nextName();
                // A null claim is treated like a missing one, and its local stays null.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    continue;
                }
                switch (name) {
                    case "msisdn":
                        msisdn = stringAdapter.read(in);
                        break;
                    case "iat":
                        // A fractional value such as 1.5, or non-numeric text, makes Gson's
                        // built-in Long adapter throw JsonSyntaxException.
                        iat = longAdapter.read(in);
                        break;
                    case "exp":
                        exp = longAdapter.read(in);
                        break;
                    case "plan_type":
                        planType = stringAdapter.read(in);
                        break;
                    // Other keys are skipped, so extra claims in the object do not stop the read.
                    default:
                        in.skipValue();
                        break;
                }
            }
            in.endObject();
            return new TokenClaimsData(msisdn, iat, exp, planType);
        }
    }
}
