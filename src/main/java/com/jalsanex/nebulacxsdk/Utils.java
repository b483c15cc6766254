/*
 * Static helpers for network state, persisted SDK settings and small value transforms. The
 * property ID, the token and its decoded parts, and the inactivity time are kept through
 * LocalStorage under fixed keys. The getters return -1 or an empty string when nothing was stored.
 */
package com.jalsanex.nebulacxsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

class Utils {

    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connManager = ( ConnectivityManager ) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connManager.getActiveNetworkInfo();
        return (network != null && network.isConnected()) ;
    }

    static boolean saveSdkPropertyId(Context context, int propertyId) {
        SdkLogger.log("Utils | validateAndSaveToken | propertyId: " + propertyId, LogSeverity.DEBUG);

        // Rejects a null context and any ID of zero or below and stores nothing, so the -1 default
        // in getSdkPropertyId never matches a saved ID.
        if (context == null || propertyId <= 0) {
            SdkLogger.log("Utils | validateAndSavePropertyId failed, propertyId: " + propertyId, LogSeverity.DEBUG);
            return false;
        }

        LocalStorage.putInt(context, "nebulacxsdk.key.propertyID", propertyId);

        return true;
    }


    static int getSdkPropertyId(Context context) {
        return LocalStorage.getInt(context, "nebulacxsdk.key.propertyID", -1);
    }

    static boolean saveToken(Context context, String rawToken) {
        SdkLogger.log("Utils | validateAndSaveToken | token: " + rawToken, LogSeverity.DEBUG);

        if (context == null || TextUtils.isEmpty(rawToken)) {
            SdkLogger.log("Utils | validateAndSaveToken failed, token: " + rawToken, LogSeverity.DEBUG);
            return false;
        }

        // The raw token is stored before decoding. A token that fails to decode therefore still
        // replaces the stored raw string, while the subdomain and uniqueId keys keep their old
        // values and false is returned.
        try {
            // save raw token
            LocalStorage.putString(context, "nebulacxsdk.key.token.rawString", rawToken);
            // decode token into domain and uniqueId
            String token = StringCodec.decode(rawToken);
            // A limit of 2 splits at the first separator only, so "a::b::c" gives domain "a" and
            // uniqueId "b::c". With no separator the array has one element, reading index 1
            // throws, and the catch returns false.
            String[] splitToken = token.split("::", 2);
            String domain = splitToken[0];
            String uniqueId = splitToken[1];

            // save decoded token fields
            LocalStorage.putString(context, "nebulacxsdk.key.token.subdomain", domain);
            LocalStorage.putString(context, "nebulacxsdk.key.token.uniqueId", uniqueId);

            SdkLogger.log("Utils | validateAndSaveToken | domain: " + domain, LogSeverity.DEBUG);
            SdkLogger.log("Utils | validateAndSaveToken | uniqueId: " + uniqueId, LogSeverity.DEBUG);

            return true;
        } catch (Exception e) {
            SdkLogger.log("Utils | validateAndSaveToken failed with exception: " + e, LogSeverity.DEBUG);
            return false;
        }
    }

    static String getRawToken(Context context) {
        return LocalStorage.getString(context, "nebulacxsdk.key.token.rawString", "");
    }

    static String getSubdomain(Context context) {
        return LocalStorage.getString(context, "nebulacxsdk.key.token.subdomain", "");
    }

    static void saveInactivityTime(Context context, int remoteInactivityTime) {
        LocalStorage.putInt(context, "nebulacxsdk.key.inactivityTime", remoteInactivityTime);
    }

    static int randomPercent() {
        Random random = new Random();
        // nextInt(100) returns 0 to 99 inclusive.
        return random.nextInt(100);
    }

    static String md5Hash(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes());
            byte byteData[] = md.digest();

            //convert the byte to hex format method
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < byteData.length; i++) {
                // Adding 0x100 makes every byte print as three hex digits, and substring(1) drops
                // the leading 1 to leave two zero-padded digits. Byte 0x0a becomes 266, then
                // "10a", then "0a", and a 16-byte digest gives 32 characters.
                sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
            }
            message = sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // If MD5 is unavailable, the input string is returned unchanged.
        return message;
    }
}
