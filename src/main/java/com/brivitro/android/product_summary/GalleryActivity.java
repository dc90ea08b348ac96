/*
 * Gallery screen that reads a parcelable list from the IMAGES intent extra and hands it to its
 * GalleryView, and hides the action bar's title and up button.
 */
package com.brivitro.android.product_summary;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;
import com.brivitro.android.activity.SimpleActivity;

import java.util.ArrayList;

public class GalleryActivity extends SimpleActivity {
    public static final String ARG_IMAGES = "IMAGES";

    @BindView(R.id.gallery) GalleryView gallery;

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_summary_gallery);
        ButterKnife.bind(this);

        Intent i = getIntent();

        // A missing extra yields null and aborts onCreate with a RuntimeException; an empty list
        // passes through to the gallery.
        ArrayList images = i.getParcelableArrayListExtra(ARG_IMAGES);

        if (images == null) {
            throw new RuntimeException("No or wrong IMAGES in intent extras!");
        }

        gallery.setImages(images);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The action bar can be absent, so the check avoids a NullPointerException before the
        // title and up button are hidden.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        return super.onCreateOptionsMenu(menu);
    }
}
