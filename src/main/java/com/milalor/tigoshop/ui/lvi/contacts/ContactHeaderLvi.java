/*
 * Shows a section heading row in a RecyclerView list. The item holds one heading string and writes
 * it into the holder's TextView when bound. ViewHolder.create inflates contact_header_lvi, and the
 * ViewHolder constructor has ButterKnife fill headingView, so bindViewHolder expects holders built
 * that way.
 */
package com.milalor.tigoshop.ui.lvi.contacts;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.ui.lvi.ListItem;

public class ContactHeaderLvi implements ListItem<ContactHeaderLvi.ViewHolder> {
    private String heading;

    public ContactHeaderLvi(String heading) {
        this.heading = heading;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        // A null heading shows as empty text, since TextView.setText treats null as an empty
        // string.
        holder.headingView.setText(heading);
    }

    @Override
    public int getViewType() {
        // Fixed type constant, distinct from the values the other items in these packages return
        // (500, 400, 100).
        return 501;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.contact_heading)
        TextView headingView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public static ViewHolder create(ViewGroup parent) {
            // attachToRoot is false: the parent only supplies layout params, and RecyclerView
            // attaches the view itself later.
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_header_lvi, parent, false);
            return new ViewHolder(convertView);
        }
    }
}
