package com.milalor.tigoshop.data.gson;

import com.milalor.tigoshop.data.model.TigoModels;

/**
 * Object holders for the json response, current data, previous data and metadata
 */
public class CacheEntry<T> {

  /**
   * The time of the fetch in milliseconds. SimpleCache adds its max age to this value to decide
   * expiry.
   */
  public long timestamp;
  public int statusCode;
  public TigoModels.TokenInfo meta;
  /**
   * The last successful data kept beside a newer response. It is null when nothing successful came
   * before.
   */
  public T previousData;
  public T data;

  /**
   * A no-argument constructor for creating an instance before its fields are set.
   */
  public CacheEntry() {
  }

  public CacheEntry(T data, T previous, long timestamp, int statusCode, TigoModels.TokenInfo token) {
    this.data = data;
    this.previousData = previous;
    this.timestamp = timestamp;
    this.statusCode = statusCode;
    this.meta = token;
  }

}
