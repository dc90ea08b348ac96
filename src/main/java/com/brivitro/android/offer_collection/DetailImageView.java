/*
 * Full-screen zoomable image overlay that closes through its own close button. The constructor
 * inflates the layout, binds the image view, the close button and the white color, and wires close
 * to hide. show waits until the image view has a measured size so it can ask for an image URL
 * sized to it, then makes the overlay visible.
 */
package com.brivitro.android.offer_collection;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;
import com.brivitro.android.entity.Image;

import me.relex.photodraweeview.PhotoDraweeView;

public class DetailImageView extends FrameLayout {
    @BindView(R.id.detail_image)
    PhotoDraweeView image;
    @BindView(R.id.detail_close)
    View close;

    @BindColor(R.color.white)
    int background;

    public DetailImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.offer_collection_detail_image_view, this);
        // Binding must come after inflate because the views are looked up by id among the inflated
        // children, and background only gets its value here, so setBackgroundColor has to follow.
        ButterKnife.bind(this);
        setBackgroundColor(background);
        close.setOnClickListener(v -> hide());
    }

    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public void show(@NonNull final Image productImage) {
        // The listener is added before the overlay is made visible, so a later pre-draw pass after
        // layout sees the real size.
        image.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // image being 0 width is a strong indicator that the view was not yet measured
                if (image.getWidth() != 0) {
                    // The image is requested at the view's exact pixel size, e.g. a 1080x1920 view
                    // calls getUrl(1080, 1920); the listener then removes itself, so each show
                    // call loads once.
                    image.setPhotoUri(Uri.parse(productImage.getUrl(image.getWidth(), image.getHeight())));
                    image.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // Returning true lets the current frame draw; while the width is still 0 the
                // listener stays registered and tries again on the next pre-draw.
                return true;
            }
        });
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the overlay takes no layout space and isVisible reports
        // false.
        setVisibility(View.GONE);
    }
}
