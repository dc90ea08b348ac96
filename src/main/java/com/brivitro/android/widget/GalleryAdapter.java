/*
 * Shows a list of Image entries as square, centered thumbnails in a RecyclerView.
 * onCreateViewHolder builds each row in code: a full-size FrameLayout holding one SimpleDraweeView
 * of imageSize by imageSize. ViewHolder sets up its Fresco hierarchy and click handling once, and
 * onBindViewHolder then only swaps the URL. The click listener is handed to each holder when it is
 * created, so setOnItemClickListener has to be called before rows are created for those rows to
 * report clicks.
 */
package com.brivitro.android.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.R;
import com.brivitro.android.entity.Image;
import com.brivitro.android.offer_collection.reusable.OnListItemClickListener;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    private OnListItemClickListener onListItemClickListener;
    /**
     * Held as given, not copied; the adapter reads it on every bind and count, so changes to it
     * need the matching notify calls.
     */
    private final List<Image> images;

    /**
     * Edge length in pixels, used both for the image view's layout size and for the URL requested
     * from each Image.
     */
    private final int imageSize;

    public GalleryAdapter(List<Image> images, int imageSize) {
        this.images = images;
        this.imageSize = imageSize;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView imageView;

        public ViewHolder(View view,
                          SimpleDraweeView image,
                          OnListItemClickListener onListItemClickListener) {
            super(view);
            imageView = image;

            // Loaded images are fitted whole inside the square with FIT_CENTER, while the
            // placeholder and failure pattern fill it by cropping with CENTER_CROP.
            GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(
                    view.getResources()).
                    setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).
                    setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).
                    setFailureImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).
                    setPlaceholderImage(R.drawable.background_fallback_pattern).
                    setFailureImage(R.drawable.background_fallback_pattern).
                    build();
            image.setHierarchy(hierarchy);

            if (onListItemClickListener != null) {
                // getLayoutPosition is read at click time, so the position reflects where the row
                // currently sits, not where it was first bound.
                imageView.setOnClickListener(imageView -> onListItemClickListener.onListItemClicked(imageView, getLayoutPosition()));
            }
        }

        public void setImage(String url) {
            imageView.setImageURI(url);
        }
    }

    @NonNull
    @Override
    public GalleryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout view = new FrameLayout(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        SimpleDraweeView image = new SimpleDraweeView(parent.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageSize, imageSize);
        params.gravity = Gravity.CENTER;
        image.setLayoutParams(params);

        view.addView(image);
        return new ViewHolder(view, image, onListItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Image image = images.get(position);
        // A null entry in the list gives a null URL rather than an exception.
        String imageUrl = image != null ? image.getUrl(imageSize, imageSize) : null;
        holder.setImage(imageUrl);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public void setOnItemClickListener(OnListItemClickListener onListItemClickListener) {
        this.onListItemClickListener = onListItemClickListener;
    }
}
