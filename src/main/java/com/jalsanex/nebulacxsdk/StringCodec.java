/*
 * Turns an encoded string back into UTF-8 text in three steps. First each letter is shifted back
 * four places in the alphabet, then the whole string is reversed. Finally it is Base64-decoded
 * with the URL-safe alphabet and no line wrapping.
 */
package com.jalsanex.nebulacxsdk;

import android.util.Base64;

import java.nio.charset.Charset;

class StringCodec {
    public static String decode(String line) {
        String result = rotate(line, 4);
        result = new StringBuffer(result).reverse().toString();
        return new String(Base64.decode(result.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP), Charset.forName("UTF-8"));
    }

    private static String rotate(String input, int n) {
        // Shifting forward by 26 - n equals shifting back by n, so n = 4 maps 'e' to 'a' and 'a'
        // to 'w'.
        return shiftLetters(input, 26 - n);
    }

    private static String shiftLetters(String input, int shiftKey) {
        StringBuilder encoded = new StringBuilder();
        // Adding 26 keeps the key non-negative even for a negative input. A key of 22 becomes 48,
        // and (0 + 48) % 26 = 22 turns 'a' into 'w'.
        shiftKey = shiftKey % 26 + 26;
        for (int char_ : input.toCharArray()) {
            if (Character.isLetter((char) char_)) {
                if (Character.isUpperCase((char) char_)) {
                    char_ -= 'A';
                    encoded.append((char) ('A' + (char_ + shiftKey) % 26));
                } else {
                    char_ -= 'a';
                    encoded.append((char) ('a' + (char_ + shiftKey) % 26));
                }
            } else {
                // Digits and symbols such as '-' and '_' pass through unchanged.
                encoded.append((char) char_);
            }
        }
        return encoded.toString();
    }
}
