package com.brivitro.android.entity;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.brivitro.android.misc.ParcelHelper;
import com.brivitro.android.misc.Preconditions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Image whose properties such as width, height and type are stored in the object.
 * <p>
 * These can be used to request a sized image URL via {@link #getUrl(int, int)}.
 * <p>
 * To build URLs from the image host, id and type with
 * {@link #getUrl(int, int, int)}, use the constructor which accepts the {@code id} attribute.
 */
@JsonObject
@Root
public final class Image implements Parcelable {
    private static final String URL_PATTERN                          = "https://%s/%d_%dx%d.%s";
    private static final String URL_PATTERN_FILL                     = "https://%s/%d_%dx%d_fill%s.%s";
    /**
     * The doubled %% survives the first format as %d, leaving a template whose width and height
     * are filled by a later String.format.
     */
    private static final String URL_PATTERN_WITH_DIMENSIONS_PLACEHOLDERS     = "https://%s/%d_%%dx%%d.%s";

    public static final int TEXTURE_SIZE_1024 = 1024;
    public static final int TEXTURE_SIZE_2048 = 2048;
    public static final int TEXTURE_SIZE_4096 = 4096;
    public static final int TEXTURE_SIZE_8192 = 8192;

    @Retention(RetentionPolicy.SOURCE)
    public @interface TextureSize {
    }

    @Element
    @JsonField
    Long id;

    @Element
    @JsonField
    String url;

    @Element
    @JsonField
    int width;
    @Element
    @JsonField
    int height;
    @Element
    @JsonField
    String type;

    public Image() {}

    /**
     * Url and type must be non-null here; with id set, getUrl builds from the pattern instead of
     * using url as given.
     */
    public Image(final String url, final long id, final int width, final int height, final String type) {
        this.url = Preconditions.checkNotNull(url);
        this.id = id;
        this.width = width;
        this.height = height;
        this.type = Preconditions.checkNotNull(type);
    }

    /**
     * Simple image model for images lacking an id.
     *
     * @param url      the url to the image
     * @param width    the width of the image
     * @param height   the height of the image
     */
    public Image(final String url, final int width, final int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    /**
     * Reads fields in the same order writeToParcel writes them; changing either order corrupts
     * unparcelled images.
     */
    private Image(Parcel in) {
        id = ParcelHelper.readLong(in);
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
        type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelHelper.writeLong(dest, id);
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(type);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    /**
     * Unboxes id, so this throws NullPointerException for images built without an id.
     */
    public long getId() {
        return id;
    }

    /**
     * Return the original url.
     *
     * @return the original url
     */
    public String getUrl() {
        return url;
    }

    /**
     * Return a url with the given size.
     * <p>
     * The requested size might be reduced to match the image's aspect ratio.
     * The texture size defaults to 2048 pixels.
     *
     * @param maxWidth The desired width. If this exceeds the actual width of the image, the actual width is chosen.
     * @param maxHeight The desired height. If this exceeds the actual height of the image, the actual height is chosen.
     * @return A full URL including image host and positive dimensions, i.e. width and height.
     */
    public String getUrl(int maxWidth, int maxHeight) {
        return getUrl(maxWidth, maxHeight, TEXTURE_SIZE_2048);
    }

    /**
     * Return a url with the given size.
     * <p>
     * The requested size might be reduced to match the image's aspect ratio.
     *
     * @param maxWidth The desired width. If this exceeds the actual width of the image, the actual width is chosen.
     * @param maxHeight The desired height. If this exceeds the actual height of the image, the actual height is chosen.
     * @param textureSize The maximum texture size; the requested dimensions are limited to it.
     * @return A full URL including image host and positive dimensions, i.e. width and height.
     */
    public String getUrl(int maxWidth, int maxHeight, @TextureSize int textureSize) {
        // Checked before the zero-size case, so non-positive sizes fail even when the image size
        // is unknown.
        if (maxWidth <= 0 || maxHeight <= 0)
            throw new IllegalArgumentException("dimensions must be greater than zero!");

        // With no known image size, url itself is used as a format template taking the requested
        // width and height.
        if (width == 0 || height == 0)
            return String.format(Locale.ENGLISH, url, maxWidth, maxHeight);

        Point actualDimensions = getDimensions(maxWidth, maxHeight, width, height, textureSize);
        // Without both id and type, url is treated as a format template with two integer slots.
        if (id != null && type != null)
            return String.format(Locale.ENGLISH, URL_PATTERN, url, id, actualDimensions.x, actualDimensions.y, type);
        else
            return String.format(Locale.ENGLISH, url, actualDimensions.x, actualDimensions.y);
    }

    /**
     * Return a url with placeholders for the dimensions.
     *
     * @return A URL template, if we are able to build one, else the original this.url
     */
    public String getUrlWithDimensionPlaceholders() {
        if (id != null && type != null) {
            return String.format(Locale.ENGLISH,
                    URL_PATTERN_WITH_DIMENSIONS_PLACEHOLDERS, url, id, type);
        } else {
            return url;
        }
    }

    /**
     * Return a url with the given fill size.
     *
     * @param fW The desired width.
     * @param fH The desired height.
     * @param fId The fill ID.
     * @return A full URL including image host and positive dimensions, i.e. width and height.
     */
    public String getUrl(int fW, int fH, String fId) {
        // The fill size is used as given, with no limit by image size or texture size.
        if (fW <= 0 || fH <= 0)
            throw new IllegalArgumentException("dimensions must be greater than zero!");

        if (id != null && type != null)
            return String.format(Locale.ENGLISH, URL_PATTERN_FILL, url, id, fW, fH, fId, type);
        else
            return String.format(Locale.ENGLISH, url, fW, fH);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the actual dimension given the maximum dimensions.
     * <p>
     * The actual dimensions are the maximum dimensions limited according to the image's width, height and the texture size.
     *
     * @param maxWidth The desired width of the returned point. The actual one will be this or less.
     * @param maxHeight The desired height of the returned point. The actual one will be this or less.
     * @param actualWidth The width of the image.
     * @param actualHeight the height of the image.
     */
    public static Point getDimensions(int maxWidth, int maxHeight, int actualWidth, int actualHeight) {
        return getDimensions(maxWidth, maxHeight, actualWidth, actualHeight, TEXTURE_SIZE_2048);
    }

    /**
     * Returns the actual dimension given the maximum dimensions.
     * <p>
     * The actual dimensions are the maximum dimensions limited according to the image's width, height and the texture size.
     *
     * @param maxWidth The desired width of the returned point. The actual one will be this or less.
     * @param maxHeight The desired height of the returned point. The actual one will be this or less.
     * @param actualWidth The width of the image.
     * @param actualHeight the height of the image.
     * @param textureSize The maximum texture size; the requested dimensions are limited to it.
     */
    public static Point getDimensions(int maxWidth, int maxHeight, int actualWidth, int actualHeight, @TextureSize int textureSize) {
        // never scale up, and keep both sides within the texture size
        float scaleW = Math.max((float)actualWidth / (float)Math.min(maxWidth, textureSize), 1.f);
        float scaleH = Math.max((float)actualHeight / (float)Math.min(maxHeight, textureSize), 1.f);
        // The larger ratio wins so both sides fit, e.g. 4000x3000 into 1000x1000 gives scale 4 and
        // 1000x750; an image smaller than the request keeps its size.
        float scale = Math.max(scaleW, scaleH);
        int actualWidth_ = Math.round(actualWidth / scale);
        int actualHeight_ = Math.round(actualHeight / scale);

        // Rounding can reach zero for very thin images, e.g. 5000x1 into 100x100 gives scale 50
        // and height 0.
        if (actualWidth_ <= 0 || actualHeight_ <= 0) {
            throw new IllegalArgumentException("Actual width or height for " + maxWidth + "x" + maxHeight + "became zero!");
        }

        return new Point(actualWidth_, actualHeight_);
    }

    @Override
    public String toString() {
        // Uses the full pattern even when id or type is null, which then appear as "null" in the
        // text.
        return String.format(Locale.ENGLISH, URL_PATTERN, url, id, width, height, type);
    }
}
