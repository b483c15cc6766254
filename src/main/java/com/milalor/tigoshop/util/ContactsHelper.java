package com.milalor.tigoshop.util;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.milalor.tigoshop.App;
import com.milalor.tigoshop.data.model.PhoneContact;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Reads the device's phone contacts (needs the contacts permission).
 */
public class ContactsHelper {

    public static String digitsOnly(String number) {
        return PhoneUtils.digitsOnly(number);
    }

    /** True when the number has a possible length in the default country. */
    public static boolean isValidPhoneLength(String number) {
        // Null and empty numbers are rejected before the library check. A number without a country
        // code is read in the default country's region.
        return !Strings.isEmpty(number)
                && PhoneNumberUtil.getInstance().isPossibleNumber(number, Country.getDefault().getRegionCode());
    }

    /**
     * All contacts with a phone number; those whose number is among the starred ones are primary.
     */
    public static Observable<List<PhoneContact>> findContacts(final List<String> starredNumbers) {
        // Contacts are read on subscription, on the io scheduler, not when this method is called.
        return Observable.fromCallable(() -> {
            List<PhoneContact> contacts = new ArrayList<>();
            for (String[] row : readPhones()) {
                // Row 0 is the display name and row 1 the number as stored on the device.
                contacts.add(PhoneContact.create(row[0], row[1], null,
                        PhoneContact.matchesNumber(row[1], starredNumbers)));
            }
            return contacts;
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The contact with the given number; completes empty when there is none.
     */
    public static Observable<PhoneContact> findContact(final String number) {
        // take(1) stops at the first match in display-name order, so with duplicate numbers the
        // first name alphabetically is returned.
        return Observable.fromCallable(ContactsHelper::readPhones)
                .flatMapIterable(rows -> rows)
                .filter(row -> PhoneContact.matchesNumber(row[1], singletonDigits(number)))
                .take(1)
                .map(row -> PhoneContact.create(row[0], row[1], null, false))
                .subscribeOn(Schedulers.io());
    }

    /**
     * matchesNumber takes a list, so the single number is wrapped in one as digits only.
     */
    private static List<String> singletonDigits(String number) {
        List<String> list = new ArrayList<>();
        list.add(digitsOnly(number));
        return list;
    }

    /** Name and number of each phone entry. */
    private static List<String[]> readPhones() {
        List<String[]> rows = new ArrayList<>();
        // Sorted by display name. The cursor is closed by try-with-resources, and a null cursor
        // leaves the list empty.
        try (Cursor cursor = App.getAppContext().getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, Phone.DISPLAY_NAME)) {
            while (cursor != null && cursor.moveToNext()) {
                // Column indexes follow the projection: 0 is the name, 1 the number. Either can be
                // null.
                rows.add(new String[]{cursor.getString(0), cursor.getString(1)});
            }
        }
        return rows;
    }
}
