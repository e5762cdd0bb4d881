/*
 * Plain holder of the encoding choice, built through jpgImage or pngImage; VKUploadImage writes
 * both fields into a Parcel.
 */
package com.mellaren.of.vk.photo;

/**
 * How an image for a VK upload is encoded: JPEG with a quality from 0 to 1, or PNG.
 */
public class VKImageParameters {
    public static final int TYPE_JPG = 0;
    public static final int TYPE_PNG = 1;

    /**
     * Defaults to PNG, so a plain new instance is a PNG request.
     */
    public int mImageType = TYPE_PNG;
    public float mJpegQuality;

    /**
     * quality is stored exactly as given, with no clamping.
     */
    public static VKImageParameters jpgImage(float quality) {
        VKImageParameters parameters = new VKImageParameters();
        parameters.mImageType = TYPE_JPG;
        parameters.mJpegQuality = quality;
        return parameters;
    }

    public static VKImageParameters pngImage() {
        VKImageParameters parameters = new VKImageParameters();
        parameters.mImageType = TYPE_PNG;
        return parameters;
    }
}
