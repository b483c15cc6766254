package com.milalor.tigoshop.data.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.milalor.tigoshop.data.DateDeserializer;

import java.util.Date;

/**
 * Helper class to provide a static instance of Gson to parse the json responses
 */
public class GsonProvider {

  /**
   * This field is not volatile, so the double-checked lock below relies on Gson being immutable
   * once it is built.
   */
  private static Gson gson;

  /**
   * Provides a single lazily created instance of gson to parse the json responses using the
   * {@link AdapterFactory#createDefault()} and {@link DateDeserializer}
   */
  public static Gson getGson() {
    // This first check skips taking the lock after the instance exists. The second check inside
    // the lock stops two threads from both building an instance.
    if (gson == null) {
      synchronized (GsonProvider.class) {
        if (gson == null) {
          // With serializeNulls, null fields are written as JSON null instead of being left out.
          gson = new GsonBuilder().serializeNulls()
              .registerTypeAdapter(Date.class, new DateDeserializer())
              .registerTypeAdapterFactory(AdapterFactory.createDefault())
              .create();
        }
      }
    }
    return gson;
  }
}
