/*
 * Four service kinds, each holding its lowercase name in categoryName.
 */
package com.milalor.tigoshop.data.model;

public enum ServiceCategory {
    VOICE("voice"), SMS("sms"), COMBO("combo"), DATA("data");

    public final String categoryName;

   ServiceCategory(String name) {
        this.categoryName = name;
    }

}
