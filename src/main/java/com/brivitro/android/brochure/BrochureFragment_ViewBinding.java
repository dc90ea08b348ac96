/*
 * Binds BrochureFragment's toolbar frame, toolbar, tab bar, content and progress bar views from an
 * inflated view and reads its primary color; unbind clears the view references.
 */
package com.brivitro.android.brochure;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

public class BrochureFragment_ViewBinding implements Unbinder {
    private BrochureFragment target;

    public BrochureFragment_ViewBinding(BrochureFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source, and the typed lookups also check
        // the view's class, so a layout change fails here rather than later.
        target.toolbarFrame = Utils.findRequiredView(source, R.id.toolbar_frame, "field 'toolbarFrame'");
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tabbar = Utils.findRequiredViewAsType(source, R.id.tabbar, "field 'tabbar'", BrochureTabbar.class);
        target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
        target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", RelativeLayout.class);
        // A color value rather than a view, so unbind leaves it in place.
        target.primaryColor = ContextCompat.getColor(source.getContext(), R.color.ci_primary);
    }

    @Override
    public void unbind() {
        BrochureFragment target = this.target;
        // A second unbind throws; target is nulled before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarFrame = null;
        target.toolbar = null;
        target.tabbar = null;
        target.content = null;
        target.progress_bar = null;
    }
}
