/*
 * Holds one favorite-number plan as an immutable TigoModels.FavoritesInfo, with every value fixed
 * in the constructor and read back through accessors. The constructor rejects only a null status,
 * so every other value may be null, including the favorite-number list. The @SerializedName keys
 * on the accessors give snake_case names for the multi-word values. equals and hashCode walk the
 * same ten values in declaration order, so any FavoritesInfo whose accessors return matching
 * values compares equal and hashes alike.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class FavoritePlan extends TigoModels.FavoritesInfo {

  /**
   * Values are stored as passed and status is the only one checked. A null status throws
   * NullPointerException before any instance exists, which lets equals and hashCode call methods
   * on status without a null test.
   */
  FavoritePlan(int maxFavorites, String expirationDate, String message, String name, String title,
               String status, String description, List<TigoModels.FavoriteNumber> favoriteNumbers,
               String longDescription, String favoritePlan) {
    this.maxFavorites = maxFavorites;
    this.expirationDate = expirationDate;
    this.message = message;
    this.name = name;
    this.title = title;
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    this.description = description;
    // The list reference is kept as given and not copied, so later changes made through the
    // caller's reference show up in favoriteNumbers(), equals and hashCode.
    this.favoriteNumbers = favoriteNumbers;
    this.longDescription = longDescription;
    this.favoritePlan = favoritePlan;
  }

  private final int maxFavorites;

  private final String expirationDate;

  private final String message;

  private final String name;

  private final String title;

  private final String status;

  private final String description;

  private final List<TigoModels.FavoriteNumber> favoriteNumbers;

  private final String longDescription;

  private final String favoritePlan;

  @Override
  @SerializedName("max_favorites")
  public int maxFavorites() {
    return maxFavorites;
  }

  @Override
  @SerializedName("expiration_date")
  public String expirationDate() {
    return expirationDate;
  }

  @Override
  public String message() {
    return message;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String title() {
    return title;
  }

  @Override
  public String status() {
    return status;
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  @SerializedName("favorite_numbers")
  public List<TigoModels.FavoriteNumber> favoriteNumbers() {
    return favoriteNumbers;
  }

  @Override
  @SerializedName("long_description")
  public String longDescription() {
    return longDescription;
  }

  @Override
  @SerializedName("favorite_plan")
  public String favoritePlan() {
    return favoritePlan;
  }

  @Override
  public String toString() {
    return "FavoritePlan{"
        + "maxFavorites=" + maxFavorites + ", "
        + "expirationDate=" + expirationDate + ", "
        + "message=" + message + ", "
        + "name=" + name + ", "
        + "title=" + title + ", "
        + "status=" + status + ", "
        + "description=" + description + ", "
        + "favoriteNumbers=" + favoriteNumbers + ", "
        + "longDescription=" + longDescription + ", "
        + "favoritePlan=" + favoritePlan
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any FavoritesInfo, not only this class, and reads the other object only through its
    // accessors, so two different implementations that return the same values count as equal.
    if (o instanceof TigoModels.FavoritesInfo) {
      TigoModels.FavoritesInfo that = (TigoModels.FavoritesInfo) o;
      // Each field is matched against the accessor of the same name on the other side.
      return (this.maxFavorites == that.maxFavorites())
          && ((this.expirationDate == null) ? (that.expirationDate() == null) : this.expirationDate.equals(that.expirationDate()))
          && ((this.message == null) ? (that.message() == null) : this.message.equals(that.message()))
          && ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()))
          && ((this.title == null) ? (that.title() == null) : this.title.equals(that.title()))
          && (this.status.equals(that.status()))
          && ((this.description == null) ? (that.description() == null) : this.description.equals(that.description()))
          && ((this.favoriteNumbers == null) ? (that.favoriteNumbers() == null) : this.favoriteNumbers.equals(that.favoriteNumbers()))
          && ((this.longDescription == null) ? (that.longDescription() == null) : this.longDescription.equals(that.longDescription()))
          && ((this.favoritePlan == null) ? (that.favoritePlan() == null) : this.favoritePlan.equals(that.favoritePlan()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // h starts at 1; for each value in declaration order it is multiplied by 1000003 and XORed
    // with that value's hash, with null counting as 0, and int overflow wraps silently. Example:
    // maxFavorites 5 gives 1 * 1000003 = 1000003, then 1000003 ^ 5 = 1000006 before the next
    // multiply. Because order matters, swapping two string values generally changes the result.
    int h = 1;
    h *= 1000003;
    h ^= this.maxFavorites;
    h *= 1000003;
    h ^= (expirationDate == null) ? 0 : this.expirationDate.hashCode();
    h *= 1000003;
    h ^= (message == null) ? 0 : this.message.hashCode();
    h *= 1000003;
    h ^= (name == null) ? 0 : this.name.hashCode();
    h *= 1000003;
    h ^= (title == null) ? 0 : this.title.hashCode();
    h *= 1000003;
    // No null case is needed here because the constructor already refused a null status.
    h ^= this.status.hashCode();
    h *= 1000003;
    h ^= (description == null) ? 0 : this.description.hashCode();
    h *= 1000003;
    h ^= (favoriteNumbers == null) ? 0 : this.favoriteNumbers.hashCode();
    h *= 1000003;
    h ^= (longDescription == null) ? 0 : this.longDescription.hashCode();
    h *= 1000003;
    h ^= (favoritePlan == null) ? 0 : this.favoritePlan.hashCode();
    return h;
  }

}
