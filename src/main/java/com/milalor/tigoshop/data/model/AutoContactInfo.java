/*
 * Immutable value holder behind PhoneContact. The constructor stores five contact properties and
 * rejects a null phone number or normalized number. The overridden accessors, equals and hashCode
 * all read those same fields. The normalized number is stored as passed and is not computed here.
 */
package com.milalor.tigoshop.data.model;

abstract class AutoContactInfo extends PhoneContact {

  private final String name;
  private final String phoneNumber;
  private final String photoUrl;
  private final boolean stared;
  private final String cleanedPhoneNumber;

  AutoContactInfo(String name, String phoneNumber, String photoUrl, boolean stared,
      String cleanedPhoneNumber) {
    this.name = name;
    // phoneNumber and cleanedPhoneNumber are required because equals and hashCode call methods on
    // them without null checks; name and photoUrl may be null.
    if (phoneNumber == null) {
      throw new NullPointerException("Null phoneNumber");
    }
    this.phoneNumber = phoneNumber;
    this.photoUrl = photoUrl;
    this.stared = stared;
    if (cleanedPhoneNumber == null) {
      throw new NullPointerException("Null cleanedPhoneNumber");
    }
    this.cleanedPhoneNumber = cleanedPhoneNumber;
  }

  @Override public String getName() {
    return name;
  }

  @Override public String getPhoneNumber() {
    return phoneNumber;
  }

  @Override public String getPhotoUrl() {
    return photoUrl;
  }

  @Override public boolean isStarred() {
    return stared;
  }

  @Override public String getNormalizedNumber() {
    return cleanedPhoneNumber;
  }

  @Override public String toString() {
    return "ContactInfo{"
        + "name=" + name + ", "
        + "phoneNumber=" + phoneNumber + ", "
        + "photoUrl=" + photoUrl + ", "
        + "stared=" + stared + ", "
        + "cleanedPhoneNumber=" + cleanedPhoneNumber
        + "}";
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any PhoneContact is accepted and read through its accessors, so stared is compared against
    // isStarred() and cleanedPhoneNumber against getNormalizedNumber().
    if (o instanceof PhoneContact) {
      PhoneContact that = (PhoneContact) o;
      return ((this.name == null) ? (that.getName() == null)
          : this.name.equals(that.getName()))
          && (this.phoneNumber.equals(that.getPhoneNumber()))
          && ((this.photoUrl == null) ? (that.getPhotoUrl() == null) : this.photoUrl
          .equals(that.getPhotoUrl()))
          && (this.stared == that.isStarred())
          && (this.cleanedPhoneNumber.equals(that.getNormalizedNumber()));
    }
    return false;
  }

  @Override public int hashCode() {
    // Hashes the five fields that equals compares. Each step multiplies by 1000003 and XORs in the
    // next field, with null counting as 0 and the boolean as 1231 or 1237, as Boolean.hashCode
    // does. For a null name the first step gives 1 * 1000003 ^ 0 = 1000003.
    int h = 1;
    h *= 1000003;
    h ^= ((name == null) ? 0 : this.name.hashCode());
    h *= 1000003;
    h ^= this.phoneNumber.hashCode();
    h *= 1000003;
    h ^= ((photoUrl == null) ? 0 : this.photoUrl.hashCode());
    h *= 1000003;
    h ^= stared ? 1231 : 1237;
    h *= 1000003;
    h ^= this.cleanedPhoneNumber.hashCode();
    return h;
  }

}
