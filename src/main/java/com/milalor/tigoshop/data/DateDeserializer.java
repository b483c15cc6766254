/*
 * Gson deserializer for Date values: a numeric JSON value is read as milliseconds since the epoch,
 * and anything else is parsed as ISO 8601 text.
 */
package com.milalor.tigoshop.data;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.internal.bind.util.ISO8601Utils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;

/**
 * Reads the API's dates: ISO 8601 text ("2024-05-01" or "2024-05-01T10:00:00Z") or epoch millis.
 */
public class DateDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // getAsJsonPrimitive throws for objects and arrays, so only primitives reach either
        // branch; for example, 0 yields the epoch.
        if (json.getAsJsonPrimitive().isNumber()) {
            return new Date(json.getAsLong());
        }
        try {
            return ISO8601Utils.parse(json.getAsString(), new ParsePosition(0));
        } catch (ParseException e) {
            throw new JsonParseException(e);
        }
    }
}
