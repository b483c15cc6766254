/*
 * Binds the four views of UpdateAppActivity's layout into its fields by resource ID, and clears
 * them again on unbind.
 */
package com.milalor.tigoshop.ui.updateApp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

public class UpdateAppActivity_ViewBinding implements Unbinder {

    private UpdateAppActivity target;

    public UpdateAppActivity_ViewBinding(UpdateAppActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view with this ID is missing or not of the given
        // type, naming the field in the message.
        target.mCancelImage = Utils.findRequiredViewAsType(source, R.id.cancel_update_image, "field 'mCancelImage'", ImageView.class);
        target.mUpdateButton = Utils.findRequiredViewAsType(source, R.id.update_Button, "field 'mUpdateButton'", TextView.class);
        target.mCancelButton = Utils.findRequiredViewAsType(source, R.id.cancel_Button, "field 'mCancelButton'", TextView.class);
        target.mUpdateAppDescText = Utils.findRequiredViewAsType(source, R.id.update_app_desc, "field 'mUpdateAppDescText'", TextView.class);
    }

    @Override
    public void unbind() {
        UpdateAppActivity target = this.target;
        // A second unbind call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.mCancelImage = null;
        target.mUpdateButton = null;
        target.mCancelButton = null;
        target.mUpdateAppDescText = null;
    }
}
