/*
 * Carries a brochure preview, made of a cached image URL, an Image and the on-screen image view,
 * through a Parcel. Only the URL and the Image are written out. A copy rebuilt from a parcel
 * therefore has the two data fields and no view. Every field is passed through
 * Preconditions.checkNotNull on both construction paths.
 */
package com.brivitro.android.brochure;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.entity.Image;
import com.brivitro.android.misc.Preconditions;

/** A parcelable for communicating brochure preview-images from any screen to another */
public class SharedBrochurePreview implements Parcelable {
    public final String cachedImageUrl;
    public final Image image;
    // null when restored from a parcel
    public final SimpleDraweeView view;

    /**
     * Public path used when all three parts are at hand, including the live view.
     */
    public SharedBrochurePreview(String imageUrl, Image image, SimpleDraweeView view) {
        this.cachedImageUrl = Preconditions.checkNotNull(imageUrl);
        this.image = Preconditions.checkNotNull(image);
        this.view = Preconditions.checkNotNull(view);
    }

    /**
     * Reads the URL first and the Image second, the same order writeToParcel writes them. Swapping
     * either side would mismatch the parcel contents.
     */
    private SharedBrochurePreview(Parcel in){
        this.cachedImageUrl = Preconditions.checkNotNull(in.readString());
        this.image = Preconditions.checkNotNull((Image) in.readParcelable(Image.class.getClassLoader()));
        this.view = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.cachedImageUrl);
        // The view is deliberately not written, because a view cannot be parcelled. This is why
        // the parcel constructor sets it to null.
        parcel.writeParcelable(this.image, flags);
    }

    /**
     * Standard Parcelable creator. It delegates to the private parcel constructor, the only place
     * a view-less instance is made.
     */
    public static final Parcelable.Creator<SharedBrochurePreview> CREATOR = new Parcelable.Creator<SharedBrochurePreview>() {
        @Override
        public SharedBrochurePreview createFromParcel(Parcel parcel) {
            return new SharedBrochurePreview(parcel);
        }

        @Override
        public SharedBrochurePreview[] newArray(int i) {
            return new SharedBrochurePreview[i];
        }
    };
}
