/*
 * Reads and writes single values in one private SharedPreferences file named by NAME; each call
 * looks the file up again, and each write uses a new editor.
 */
package com.jalsanex.nebulacxsdk;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalStorage {

    static final String NAME = "com.jalsanex.nebulacxsdk.shared_prefs";

    static void putString(Context context, String name, String value){
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = context.getSharedPreferences(NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(name, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read straight after sees the new value.
        editor.apply();
    }

    static String getString(Context context, String name, String defValue){
        SharedPreferences prefs = context.getSharedPreferences(NAME, 0);
       // Returns defValue when the key has never been written.
       return prefs.getString(name, defValue);
    }

    static void putInt(Context context, String name, int value){
        SharedPreferences prefs = context.getSharedPreferences(NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(name, value);
        editor.apply();
    }

    static int getInt(Context context, String name, int defValue){
        SharedPreferences prefs = context.getSharedPreferences(NAME, 0);
        return prefs.getInt(name, defValue);
    }

    static void putLong(Context context, String name, long value){
        SharedPreferences prefs = context.getSharedPreferences(NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(name, value);
        editor.apply();
    }

    static long getLong(Context context, String name, long defValue){
        SharedPreferences prefs = context.getSharedPreferences(NAME, 0);
        return prefs.getLong(name, defValue);
    }

}
