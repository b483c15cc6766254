package com.milalor.tigoshop.ui.lvi.profile.userinfo;

import android.text.TextUtils;

import com.milalor.tigoshop.data.model.TigoModels.UserProfile;

/**
 * Flat view data for the profile card, built from a UserProfile or left empty.
 */
public class UserInfo {

    private String fullName;
    private String phone;
    private String iconUrl;

    public UserInfo() {
    }

    public UserInfo(UserProfile profile) {
        // Joins the first and last name with a space. Only ("Ana", "Ruiz") gives "Ana Ruiz". Only
        // "Ana" gives "Ana " with a trailing space. Both empty give "", which clears the card's name.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(profile.firstName()))
            builder.append(profile.firstName()).append(" ");

        if (!TextUtils.isEmpty(profile.lastName()))
            builder.append(profile.lastName());

        fullName = builder.toString();
        phone = profile.phoneNumber();
        iconUrl = profile.pictureUrl();
    }

    public String getFullName() {
        return this.fullName;
    }

    public String getPhone() {
        return phone;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
