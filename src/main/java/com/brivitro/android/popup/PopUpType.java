/*
 * Holds the popup type name passed to PopUpActionListener, along with a source-only annotation
 * type.
 */
package com.brivitro.android.popup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PopUpType {

    public static final String GDPR_POPUP = "GDPR_POPUP";

    @Retention(RetentionPolicy.SOURCE)
    public @interface Name {
    }
}
