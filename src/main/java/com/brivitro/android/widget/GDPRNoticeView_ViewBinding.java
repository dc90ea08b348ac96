/*
 * ButterKnife binder for GDPRNoticeView. It looks up each annotated view by id and assigns it to
 * the matching field, and unbind() clears those fields again. A binder can be unbound only once.
 */
package com.brivitro.android.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

public class GDPRNoticeView_ViewBinding implements Unbinder {

    private GDPRNoticeView target;

    @UiThread
    public GDPRNoticeView_ViewBinding(GDPRNoticeView target) {
        // The view itself is the root searched for its children.
        this(target, target);
    }

    @UiThread
    public GDPRNoticeView_ViewBinding(GDPRNoticeView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not a TextView. The
        // quoted field name appears in that error.
        target.paragraph1_1 = Utils.findRequiredViewAsType(source, R.id.gdpr_paragraph_1_1, "field 'paragraph1_1'", TextView.class);
        target.paragraph1_2 = Utils.findRequiredViewAsType(source, R.id.gdpr_paragraph_1_2, "field 'paragraph1_2'", TextView.class);
        target.paragraph1_3 = Utils.findRequiredViewAsType(source, R.id.gdpr_paragraph_1_3, "field 'paragraph1_3'", TextView.class);
        target.paragraph3_1 = Utils.findRequiredViewAsType(source, R.id.gdpr_paragraph_3_1, "field 'paragraph3_1'", TextView.class);
        target.header4 = Utils.findRequiredViewAsType(source, R.id.gdpr_notice_header_4, "field 'header4'", TextView.class);
        target.paragraph4_1 = Utils.findRequiredViewAsType(source, R.id.gdpr_notice_paragraph_4_1, "field 'paragraph4_1'", TextView.class);
    }

    @Override
    public void unbind() {
        GDPRNoticeView target = this.target;
        // A second unbind() fails here, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.paragraph1_1 = null;
        target.paragraph1_2 = null;
        target.paragraph1_3 = null;
        target.paragraph3_1 = null;
        target.header4 = null;
        target.paragraph4_1 = null;
    }
}
