/*
 * Supplies a RecyclerView with one full-size page per image. Each item is a FrameLayout built in
 * code that holds a single SimpleDraweeView, and each holder sets up the drawee's hierarchy once
 * when it is created. Binding loads a URL sized to the image's own width and height, and a null
 * entry sets no URI.
 */
package com.brivitro.android.offer_collection.imageslider

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.brivitro.android.R
import com.brivitro.android.entity.Image

/**
 * ImageSliderAdapter - Handles the data coming for the images slider list.
 */
class ImageSliderAdapter(private val images: List<Image?>) :
    RecyclerView.Adapter<ImageSliderAdapter.ViewHolder>() {
    /**
     * The item views are built in code rather than inflated. The drawee is added to its frame
     * before the holder is built, so the holder's init can set up its hierarchy.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val frameLayout = getFrameLayout(context)
        val simpleDraweeView = getSimpleDraweeView(context)
        frameLayout.addView(simpleDraweeView)
        return ViewHolder(frameLayout, simpleDraweeView)
    }

    private fun getFrameLayout(context: Context): FrameLayout {
        val frameLayout = FrameLayout(context)
        // These are RecyclerView.LayoutParams because this frame becomes a direct child of the
        // RecyclerView.
        frameLayout.layoutParams =
            RecyclerView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        return frameLayout
    }

    private fun getSimpleDraweeView(context: Context): SimpleDraweeView {
        val simpleDraweeView = SimpleDraweeView(context)
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.CENTER
        // The start and end margins come from dimension resources, so they follow the layout
        // direction and inset the image inside the full-width frame.
        layoutParams.marginEnd = context.resources.getDimensionPixelSize(R.dimen.offer_collection_image_slider_image_margin_end)
        layoutParams.marginStart = context.resources.getDimensionPixelSize(R.dimen.offer_collection_image_slider_image_margin_start)
        simpleDraweeView.layoutParams = layoutParams
        return simpleDraweeView
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val image = images[position]
        if (image != null) {
            // The URL is requested at the image's own stored width and height through
            // Image.getUrl.
            holder.setImage(image.getUrl(image.width, image.height))
        }
    }

    override fun getItemCount(): Int {
        return images.size
    }

    class ViewHolder(itemView: View, private val imageView: SimpleDraweeView) :
        RecyclerView.ViewHolder(itemView) {
        init {
            // The loaded image is fit-centered so the whole image shows. The placeholder and
            // failure drawables are the same fallback pattern, center-cropped to fill the frame.
            val hierarchy = GenericDraweeHierarchyBuilder.newInstance(itemView.resources)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).setPlaceholderImageScaleType(
                    ScalingUtils.ScaleType.CENTER_CROP
                )
                .setFailureImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setPlaceholderImage(R.drawable.background_fallback_pattern).setFailureImage(R.drawable.background_fallback_pattern).build()
            imageView.hierarchy = hierarchy
        }

        fun setImage(image: String?) {
            imageView.setImageURI(image)
        }
    }
}
