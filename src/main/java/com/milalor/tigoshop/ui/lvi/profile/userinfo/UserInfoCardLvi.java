/*
 * Shows one user's name, national-format phone and profile picture as a RecyclerView row. The item
 * holds a UserInfo that setInfo can swap, and the new values appear the next time the adapter
 * binds a holder. bindViewHolder writes each view from that info, and loadIcon either starts a
 * Picasso load or sets the default icon. ViewHolder.create inflates the card layout and
 * ButterKnife fills its fields.
 */
package com.milalor.tigoshop.ui.lvi.profile.userinfo;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.ui.lvi.ListItem;
import com.milalor.tigoshop.util.PhoneUtils;
import com.milalor.tigoshop.util.ViewAnimations;
import com.squareup.picasso.Picasso;

public class UserInfoCardLvi implements ListItem<UserInfoCardLvi.ViewHolder> {

    private UserInfo info;

    public UserInfoCardLvi(UserInfo info) {
        this.info = info;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        // An empty name or phone clears the view, so no earlier text stays.
        holder.name.setText(info.getFullName());
        holder.phoneNumber.setText(PhoneUtils.formatToNational(info.getPhone()));

        // Called after the text is set. A null or empty url shows the default icon at once instead
        // of a network image.
        loadIcon(holder.profileIcon, info.getIconUrl());
    }

    public void setInfo(UserInfo info) {
        this.info = info;
    }

    @Override
    public int getViewType() {
        // Row type code for this card. The other items here use 200, 202 and 204.
        return 300;
    }

    private void loadIcon(ImageView view, String url) {
        if (!TextUtils.isEmpty(info.getIconUrl())) {
            // The same size is passed for width and height, so Picasso scales the image to a
            // square before it sets it, showing the default icon while loading.
            int size = (int) ViewAnimations.dpToPx(view.getContext().getResources().getDimension(R.dimen.profile_icon_size), view.getContext());
            Picasso.with(view.getContext())
                    .load(url)
                    .resize(size, size)
                    .placeholder(R.drawable.ic_profile_blue)
                    .into(view);
        } else {
            view.setImageDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_profile_blue));
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.profile_image) ImageView profileIcon;
        @BindView(R.id.profile_name) TextView name;
        @BindView(R.id.profile_number) TextView phoneNumber;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public static ViewHolder create(ViewGroup parent) {
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // and leaves attaching it to RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_lvi_contact_card, parent, false);
            return new ViewHolder(view);
        }
    }
}
