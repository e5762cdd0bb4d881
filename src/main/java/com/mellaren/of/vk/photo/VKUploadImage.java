/*
 * Pairs a Bitmap with its VKImageParameters and flattens both into a Parcel. The order is the
 * bitmap, then the type, then the quality. The private constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package com.mellaren.of.vk.photo;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image waiting to be posted to VK: the bitmap and how it is to be encoded. Parcelable, so the
 * share dialog can keep it in its saved state.
 */
public class VKUploadImage implements Parcelable {
    public static final Parcelable.Creator<VKUploadImage> CREATOR = new Parcelable.Creator<VKUploadImage>() {
        @Override
        public VKUploadImage createFromParcel(Parcel source) {
            return new VKUploadImage(source);
        }

        @Override
        public VKUploadImage[] newArray(int size) {
            return new VKUploadImage[size];
        }
    };

    public Bitmap mImageData;
    public VKImageParameters mParameters;

    public VKUploadImage(Bitmap data, VKImageParameters params) {
        mImageData = data;
        mParameters = params;
    }

    /**
     * Always builds a new VKImageParameters, so a restored image never shares its parameters
     * object with the one that was written.
     */
    private VKUploadImage(Parcel in) {
        mImageData = in.readParcelable(Bitmap.class.getClassLoader());
        mParameters = new VKImageParameters();
        mParameters.mImageType = in.readInt();
        mParameters.mJpegQuality = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the private constructor. mParameters must
        // be non-null here, since its fields are read directly.
        dest.writeParcelable(mImageData, flags);
        dest.writeInt(mParameters.mImageType);
        dest.writeFloat(mParameters.mJpegQuality);
    }
}
