/*
 * Lets a host attach handlers for the close button, a tapped product image and the clickout
 * button. DetailView implements it.
 */
package com.brivitro.android.offer_collection;

import android.view.View;

import androidx.core.util.Consumer;

import com.brivitro.android.entity.Image;

public interface DetailViewClickListener {

    void setOnCloseClickListener(View.OnClickListener closeListener);
    void setOnImageClickListener (Consumer<Image> imageClickListener);
    void setOnClickoutClickListener(Consumer<OfferCollection.Block.Module.Item> clickoutClickListener);
}
