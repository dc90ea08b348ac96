/*
 * Resizes a Fresco drawee view to match each image it loads. setImageURI builds a controller that
 * carries one shared listener. The listener passes every intermediate and final image into
 * updateViewSize, which sets the view's aspect ratio so its free dimension follows the picture.
 */
package com.brivitro.android.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Drawee view that adapts its aspect ratio to the loaded image. Consumers of this class update the
 * URI by using {@link #setImageURI(Uri, Object)}.
 */

public class WrapContentDraweeView extends SimpleDraweeView {
    private final ControllerListener listener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
            updateViewSize(imageInfo);
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            updateViewSize(imageInfo);
        }
    };

    public WrapContentDraweeView(Context context) {
        super(context);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs, int defStyle, int defAttr) {
        super(context, attrs, defStyle, defAttr);
    }

    public WrapContentDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext) {
        PipelineDraweeControllerBuilder builder = (PipelineDraweeControllerBuilder) getControllerBuilder();

        // The current controller is passed as the old one so the builder can reuse it, and the
        // listener is attached again on every build.
        DraweeController controller = builder
                .setControllerListener(listener)
                .setCallerContext(callerContext)
                .setUri(uri)
                .setOldController(getController())
                .build();

        setController(controller);
    }


    void updateViewSize(ImageInfo imageInfo) {
        // Null image info leaves the current ratio unchanged.
        if (imageInfo != null) {
            // Width over height: an 800 x 600 image gives 1.333. Because this is float division, a
            // zero height yields infinity rather than an exception.
            setAspectRatio((float) imageInfo.getWidth() / (float) imageInfo.getHeight());
        }
    }
}
