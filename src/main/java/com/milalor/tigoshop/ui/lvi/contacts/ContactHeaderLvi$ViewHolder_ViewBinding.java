/*
 * Binds a contact header row's heading TextView by looking up the contact_heading id in the given
 * view, and clears it again on unbind. Setting target to null on the first unbind makes any later
 * unbind throw IllegalStateException. A layout without that id, or with a view of another type
 * there, makes the constructor fail.
 */
package com.milalor.tigoshop.ui.lvi.contacts;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

public class ContactHeaderLvi$ViewHolder_ViewBinding implements Unbinder {
  private ContactHeaderLvi.ViewHolder target;

  public ContactHeaderLvi$ViewHolder_ViewBinding(ContactHeaderLvi.ViewHolder target, View source) {
    this.target = target;

    target.headingView = Utils.findRequiredViewAsType(source, R.id.contact_heading, "field 'headingView'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactHeaderLvi.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headingView = null;
  }
}
