/*
 * Immutable UserProfile holding six profile strings as given: two names, an email, a picture URL
 * and two phone numbers. Since the constructor checks none of them, equals and hashCode use a
 * null-aware comparison and a 0 hash for null on each field.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.annotations.SerializedName;
import com.milalor.tigoshop.data.model.TigoModels.UserProfile;

/**
 * Every profile field can be null. The profileUrl field is exposed as pictureUrl.
 */
abstract class AutoUserProfile extends UserProfile {

  private final String firstName;
  private final String phoneContractNumber;
  private final String email;
  private final String profileUrl;
  private final String lastName;
  private final String phoneNumber;

  AutoUserProfile(String firstName, String phoneContractNumber, String email, String profileUrl,
      String lastName, String phoneNumber) {
    this.firstName = firstName;
    this.phoneContractNumber = phoneContractNumber;
    this.email = email;
    this.profileUrl = profileUrl;
    this.lastName = lastName;
    this.phoneNumber = phoneNumber;
  }

  /**
   * JSON keys are snake case: first_name, phone_contract_number, picture_url, last_name and
   * phone_number; email carries no explicit key.
   */
  @SerializedName("first_name") @Override public String firstName() {
    return firstName;
  }

  @SerializedName("phone_contract_number") @Override public String phoneContractNumber() {
    return phoneContractNumber;
  }

  @Override public String email() {
    return email;
  }

  @SerializedName("picture_url") @Override public String pictureUrl() {
    return profileUrl;
  }

  @SerializedName("last_name") @Override public String lastName() {
    return lastName;
  }

  @SerializedName("phone_number") @Override public String phoneNumber() {
    return phoneNumber;
  }

  /**
   * toString labels the picture value profileUrl, not pictureUrl as the accessor does, so log text
   * and JSON use different names for the same value.
   */
  @Override public String toString() {
    return "UserProfile{"
        + "firstName=" + firstName + ", "
        + "phoneContractNumber=" + phoneContractNumber + ", "
        + "email=" + email + ", "
        + "profileUrl=" + profileUrl + ", "
        + "lastName=" + lastName + ", "
        + "phoneNumber=" + phoneNumber
        + "}";
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UserProfile) {
      UserProfile that = (UserProfile) o;
      // All six fields follow the same pattern: if this side is null, the other must be null;
      // otherwise String.equals decides. profileUrl is matched against the other object's
      // pictureUrl().
      return ((this.firstName == null) ? (that.firstName() == null) : this.firstName.equals(that
          .firstName()))
          && ((this.phoneContractNumber == null) ? (that.phoneContractNumber() == null)
          : this.phoneContractNumber.equals(that.phoneContractNumber()))
          && ((this.email == null) ? (that.email() == null) : this.email.equals(that
          .email()))
          && ((this.profileUrl == null) ? (that.pictureUrl() == null) : this.profileUrl.equals(that
          .pictureUrl()))
          && ((this.lastName == null) ? (that.lastName() == null) : this.lastName.equals(that
          .lastName()))
          && ((this.phoneNumber == null) ? (that.phoneNumber() == null)
          : this.phoneNumber.equals(that.phoneNumber()));
    }
    return false;
  }

  @Override public int hashCode() {
    // Hashes the six fields in the order equals checks them. For a profile with every field null,
    // each XOR adds 0, so the result is 1 multiplied by 1000003 six times, with int overflow
    // wrapping.
    int h = 1;
    h *= 1000003;
    h ^= (firstName == null) ? 0 : this.firstName.hashCode();
    h *= 1000003;
    h ^= (phoneContractNumber == null) ? 0 : this.phoneContractNumber.hashCode();
    h *= 1000003;
    h ^= (email == null) ? 0 : this.email.hashCode();
    h *= 1000003;
    h ^= (profileUrl == null) ? 0 : this.profileUrl.hashCode();
    h *= 1000003;
    h ^= (lastName == null) ? 0 : this.lastName.hashCode();
    h *= 1000003;
    h ^= (phoneNumber == null) ? 0 : this.phoneNumber.hashCode();
    return h;
  }

}
