/*
 * Parcelable contact: writeToParcel writes name, phone number, photo URL, starred flag and
 * normalized number, and CREATOR reads them back in that same order, so the two must always change
 * together.
 */
package com.milalor.tigoshop.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The concrete PhoneContact, parcelled field by field in constructor order.
 */
final class ContactData extends BaseContact {

  ContactData(String name, String phoneNumber, String photoUrl, boolean starred,
              String normalizedNumber) {
    super(name, phoneNumber, photoUrl, starred, normalizedNumber);
  }

  public static final Parcelable.Creator<ContactData> CREATOR = new Parcelable.Creator<ContactData>() {
    @Override
    public ContactData createFromParcel(Parcel in) {
      // Java evaluates arguments left to right, so the reads follow the write order; the starred
      // flag travels as an int, and any value other than 1 reads as false.
      return new ContactData(in.readString(), in.readString(), in.readString(), in.readInt() == 1,
          in.readString());
    }

    @Override
    public ContactData[] newArray(int size) {
      return new ContactData[size];
    }
  };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(getName());
    dest.writeString(getPhoneNumber());
    dest.writeString(getPhotoUrl());
    dest.writeInt(isStarred() ? 1 : 0);
    dest.writeString(getNormalizedNumber());
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no content flags are set.
    return 0;
  }
}
