/*
 * Holds a display name and an icon drawable picked from an included resource's category, and can
 * be passed through an Android Parcel. The constructor copies the description and maps the
 * category string, through ResourceType.fromValue, to one icon. writeToParcel and the Parcel
 * constructor must write and read the name and then the icon in the same order.
 */
package com.milalor.tigoshop.ui.store.products.resources;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;

import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.model.TigoModels;

public class ProductLine implements Parcelable {

    private String name;

    @DrawableRes
    private int iconResId;

    public ProductLine(TigoModels.IncludedResource resource) {
        name = resource.description();
        setIconFromType(resource.category());
    }

    /**
     * Each listed type gets its own icon, and UNKNOWN gets the default icon. Any type not listed
     * falls to the empty default branch, which leaves iconResId at the int default of 0.
     */
    private void setIconFromType(String type) {
        switch (TigoModels.IncludedResource.ResourceType.fromValue(type)) {
            case DATA:
                iconResId = R.drawable.ic_resource_data;
                break;
            case VOICE:
                iconResId = R.drawable.ic_resource_voice;
                break;
            case FAVORITES:
                iconResId = R.drawable.ic_resource_favorites;
                break;
            case APP_PASS:
                iconResId = R.drawable.ic_resource_apppass;
                break;
            case SMS:
                iconResId = R.drawable.ic_resource_sms;
                break;
            case Q:
                iconResId = R.drawable.ic_resource_q;
                break;
            case UNKNOWN:
                iconResId = R.drawable.ic_resource_default;
                break;
            default:
                break;
        }
    }

    public String getName() {
        return name;
    }

    @DrawableRes
    public int getIconResId() {
        return iconResId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.iconResId);
    }

    protected ProductLine(Parcel in) {
        this.name = in.readString();
        this.iconResId = in.readInt();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ProductLine> CREATOR = new Parcelable.Creator<ProductLine>() {
        @Override
        public ProductLine createFromParcel(Parcel source) {
            return new ProductLine(source);
        }

        @Override
        public ProductLine[] newArray(int size) {
            return new ProductLine[size];
        }
    };
}
