/*
 * Holds the favorite_offer table name, its column names and a page constant, with _id inherited
 * from BaseColumns; the class has no fields or methods of its own.
 */
package com.brivitro.android.storage;

import android.provider.BaseColumns;

public final class FavoriteOffer implements BaseColumns {

    public static final int BROCHURE_PAGE_UNSET = -1;

    public static final String TABLE = "favorite_offer";

    /**
     * Column literally named id, separate from the _id primary key that BaseColumns supplies.
     */
    public static final String COLUMN_ID = "id";

    public static final String COLUMN_IMAGE_ID = "image_id";

    public static final String COLUMN_IMAGE_URL = "image_url";

    public static final String COLUMN_IMAGE_WIDTH = "image_width";

    public static final String COLUMN_IMAGE_HEIGHT = "image_height";

    public static final String COLUMN_IMAGE_TYPE = "image_type";

    public static final String COLUMN_TITLE = "title";

    public static final String COLUMN_STORE_TITLE = "store_title";

    public static final String COLUMN_BROCHURE_PAGE = "brochure_page";

}
