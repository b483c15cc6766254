/*
 * Looks up every view of a contact row by id in the given view and stores it on the ViewHolder;
 * unbind nulls all of them so the holder no longer references the layout. The target field also
 * marks whether binding is still live, so a second unbind throws IllegalStateException. A missing
 * id, or a view of the wrong type under an id, makes the constructor fail through
 * findRequiredViewAsType.
 */
package com.milalor.tigoshop.ui.lvi.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

public class ContactLvi$ViewHolder_ViewBinding implements Unbinder {
  private ContactLvi.ViewHolder target;

  public ContactLvi$ViewHolder_ViewBinding(ContactLvi.ViewHolder target, View source) {
    this.target = target;

    target.contactLayout = Utils.findRequiredViewAsType(source, R.id.contact_layout, "field 'contactLayout'", RelativeLayout.class);
    target.photoImage = Utils.findRequiredViewAsType(source, R.id.contact_photo_image, "field 'photoImage'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'nameText'", TextView.class);
    target.numberText = Utils.findRequiredViewAsType(source, R.id.contact_number, "field 'numberText'", TextView.class);
    target.starImage = Utils.findRequiredViewAsType(source, R.id.contact_star_image, "field 'starImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    ContactLvi.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactLayout = null;
    target.photoImage = null;
    target.nameText = null;
    target.numberText = null;
    target.starImage = null;
  }
}
