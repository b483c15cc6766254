/*
 * Renders one phone contact as a tappable list row. bindViewHolder writes the number, an optional
 * name, the photo and the star state into a holder inflated from contact_lvi, then forwards taps
 * to a ContactClickListener. Photos load through Picasso, with a local profile icon when there is
 * no URL. Each optional view gets its visibility set on both branches because RecyclerView reuses
 * holders, and a value left over from another contact would otherwise stay on screen.
 */
package com.milalor.tigoshop.ui.lvi.contacts;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.model.PhoneContact;
import com.milalor.tigoshop.ui.lvi.ListItem;
import com.milalor.tigoshop.util.Strings;
import com.squareup.picasso.Picasso;

public class ContactLvi implements ListItem<ContactLvi.ViewHolder> {
    private PhoneContact contact;
    private ContactClickListener listener;

    public ContactLvi(PhoneContact contact, ContactClickListener listener) {
        this.contact = contact;
        this.listener = listener;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        // The row's own context is used both for Picasso and for drawable lookups.
        Context context = holder.itemView.getContext();
        holder.numberText.setText(contact.getPhoneNumber());

        loadPhoto(context, holder.photoImage);

        // A contact with no name shows only the number; GONE also removes the name's space from
        // the layout.
        if (!Strings.isEmpty(contact.getName())) {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(contact.getName());
        } else {
            holder.nameText.setVisibility(View.GONE);
        }

        // Set on both branches so a holder recycled from a starred contact does not keep showing
        // the star.
        if(contact.isStarred()){
            holder.starImage.setVisibility(View.VISIBLE);
        } else {
            holder.starImage.setVisibility(View.GONE);
        }

        // Tapping a starred contact does nothing; the listener is assumed non-null here.
        holder.contactLayout.setOnClickListener(v -> {
            if(!contact.isStarred()){
                listener.onContactClicked(contact);
            }
        });
    }

    /**
     * When the photo URL is null or empty, the default profile icon is shown without a network
     * load.
     */
    private void loadPhoto(Context context, ImageView imageView) {
        if(contact.getPhotoUrl()==null || contact.getPhotoUrl().isEmpty()) {
            // An earlier Picasso load started for this recycled ImageView could still finish and
            // overwrite the default icon, so it is cancelled first.
            Picasso.with(context).cancelRequest(imageView);
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_profile_blue));
        } else {
            // The same profile icon serves as placeholder while loading and as error image on
            // failure, so the row never shows an empty photo.
            Picasso.with(context)
                    .load(contact.getPhotoUrl())
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_profile_blue))
                    .error(ContextCompat.getDrawable(context, R.drawable.ic_profile_blue))
                    .into(imageView);
        }
    }

    @Override
    public int getViewType() {
        // Fixed type constant, distinct from the header's 501.
        return 500;
    }

    /**
     * Receives the bound contact when a row is tapped, and only for contacts that are not starred.
     */
    public interface ContactClickListener {
        void onContactClicked(PhoneContact phoneContact);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.contact_layout)
        RelativeLayout contactLayout;
        @BindView(R.id.contact_photo_image)
        ImageView photoImage;
        @BindView(R.id.contact_name)
        TextView nameText;
        @BindView(R.id.contact_number)
        TextView numberText;
        @BindView(R.id.contact_star_image)
        ImageView starImage;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public static ViewHolder create(ViewGroup parent) {
            // attachToRoot is false: RecyclerView attaches the inflated row itself.
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_lvi, parent, false);

            return new ViewHolder(convertView);
        }
    }
}
