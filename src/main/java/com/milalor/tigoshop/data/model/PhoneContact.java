/*
 * Models a phone contact as an AutoValue type. create reduces the raw number to digits with
 * ContactsHelper.digitsOnly and stores both forms in a ContactData. Gson handling is delegated to
 * BaseContact.BaseContactAdapter. matchesNumber tests a target against stored numbers and
 * tolerates a leading country code on the stored side.
 */
package com.milalor.tigoshop.data.model;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.milalor.tigoshop.util.ContactsHelper;
import com.milalor.tigoshop.util.Country;
import com.milalor.tigoshop.util.PhoneUtils;

import java.util.List;

@AutoValue
public abstract class PhoneContact implements Parcelable {

    public static PhoneContact create(String name, String phoneNumber, String photoUrl, boolean starred) {
        String normalizedNumber = ContactsHelper.digitsOnly(phoneNumber);
        return new ContactData(name, phoneNumber, photoUrl, starred, normalizedNumber);
    }

    public static TypeAdapter<PhoneContact> typeAdapter(Gson gson) {
        return new BaseContact.BaseContactAdapter(gson);
    }

    public abstract String getName();

    public abstract String getPhoneNumber();

    public abstract String getPhotoUrl();

    public abstract boolean isStarred();

    public abstract String getNormalizedNumber();

    /**
     * Only the target is reduced to digits, so candidates are compared as given and must already
     * be digit-only. A null or empty list gives false.
     */
    public static boolean matchesNumber(String target, List<String> candidates) {
        if (candidates == null || candidates.isEmpty()) {
            return false;
        }
        String normalizedTarget = PhoneUtils.digitsOnly(target);
        for (String number : candidates) {
            if (normalizedTarget.equals(number)) {
                return true;
            }
            // Also compare with the candidate's leading country code (of the default region) cut off
            String lengthCountryCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(Country.getDefault().getRegionCode()) + "";
            // Say the default region's code is 57: candidate 573001234567 loses its first two
            // characters and matches target 3001234567. The length check keeps substring in range.
            if (number.length() >= lengthCountryCode.length()
                    && normalizedTarget.equals(number.substring(lengthCountryCode.length()))) {
                return true;
            }
        }

        return false;
    }
}
