/*
 * Reads and writes TigoModels.UserProfile values as JSON through a Gson TypeAdapter. Writing emits
 * all six keys in a fixed order. Reading accepts keys in any order, leaves absent or null keys as
 * null, skips unknown keys, and always produces a UserProfileData.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Concrete profile built by UserProfileDataAdapter; all fields are passed straight to
 * AutoUserProfile and any of them may be null.
 */
final class UserProfileData extends AutoUserProfile {

    UserProfileData(String firstName, String phoneContractNumber, String email, String pictureUrl, String lastName, String phoneNumber) {
        super(firstName, phoneContractNumber, email, pictureUrl, lastName, phoneNumber);
    }

    /**
     * Gson adapter for TigoModels.UserProfile that maps snake_case JSON keys to the profile fields;
     * the read and write key sets must stay in step.
     */
    public static final class UserProfileDataAdapter extends TypeAdapter<TigoModels.UserProfile> {

        private final TypeAdapter<String> stringAdapter;

        public UserProfileDataAdapter(Gson gson) {
            // The String adapter is looked up once and reused for every field, so values go
            // through Gson's own string handling. On read, that handling also accepts a JSON
            // number or boolean as its text.
            this.stringAdapter = gson.getAdapter(String.class);
        }

        @Override
        public void write(JsonWriter writer, TigoModels.UserProfile object) throws IOException {
            // A null profile is written as JSON null, which the NULL branch in read turns back
            // into null.
            if (object == null) {
                writer.nullValue();
                return;
            }

            writer.beginObject();
            writer.name("first_name");
            stringAdapter.write(writer, object.firstName());
            writer.name("phone_contract_number");
            stringAdapter.write(writer, object.phoneContractNumber());
            writer.name("email");
            stringAdapter.write(writer, object.email());
            writer.name("picture_url");
            stringAdapter.write(writer, object.pictureUrl());
            writer.name("last_name");
            stringAdapter.write(writer, object.lastName());
            writer.name("phone_number");
            stringAdapter.write(writer, object.phoneNumber());
            writer.endObject();
        }

        @Override
        public TigoModels.UserProfile read(JsonReader in) throws IOException {
            JsonToken peek = in.peek();
            // A top-level null must be consumed with nextNull so the reader moves past it; the
            // caller then gets null instead of a profile.
            if (peek == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            in.beginObject();
            String first_name = null;
            String phone_contract_number = null;
            String email = null;
            String picture_url = null;
            String last_name = null;
            String phone_number = null;
            while (in.hasNext()) {
                String _name = in.nextName();
                peek = in.peek();
                // A null value must be consumed before continue, or the next nextName call would
                // find a value still pending. A later duplicate key overwrites an earlier one, but
                // a null duplicate does not. For example, {"email":"a@x","email":null} keeps
                // "a@x".
                if (peek == JsonToken.NULL) {
                    in.nextNull();
                    continue;
                }
                switch (_name) {
                    case "first_name": {
                        first_name = stringAdapter.read(in);
                        break;
                    }
                    case "phone_contract_number": {
                        phone_contract_number = stringAdapter.read(in);
                        break;
                    }
                    case "email": {
                        email = stringAdapter.read(in);
                        break;
                    }
                    case "picture_url": {
                        picture_url = stringAdapter.read(in);
                        break;
                    }
                    case "last_name": {
                        last_name = stringAdapter.read(in);
                        break;
                    }
                    case "phone_number": {
                        phone_number = stringAdapter.read(in);
                        break;
                    }
                    default: {
                        // skipValue discards the whole value, including nested objects or arrays,
                        // so the reader stays aligned on the next key.
                        in.skipValue();
                    }
                }
            }
            // endObject consumes the closing brace so any enclosing parse resumes at the right
            // token.
            in.endObject();
            // All six arguments are Strings, so their order must match the constructor's parameter
            // order. A swap would compile but silently put values in the wrong fields.
            return new UserProfileData(first_name, phone_contract_number, email, picture_url, last_name, phone_number);
        }
    }
}
