package com.milalor.tigoshop.data.gson;

import com.google.gson.TypeAdapterFactory;

/**
 * Provides a factory to create the Gson Type Adapters
 */
public abstract class AdapterFactory implements TypeAdapterFactory {

  /**
   * Returns a new factory on every call, so each caller gets its own instance.
   */
  public static AdapterFactory createDefault() {
    return new DefaultAdapterFactory();
  }

}
