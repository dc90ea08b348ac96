/*
 * Renders ul, ol and li tags during Html parsing by appending tab-indented bullets or numbers to
 * the output. State holds only the innermost open list and an item counter, and closing any list
 * resets both.
 */
package com.brivitro.android.misc;

import android.text.Editable;
import android.text.Html;

import java.util.Locale;

import org.xml.sax.XMLReader;

public final class TagHandler implements Html.TagHandler {
    public static final String BULLET = "\u2022";
    private String parentTag = null;
    private int liIndex = 1;

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        switch (tag) {
            case "ul":
                parentTag = opening ? tag : null;
                liIndex = 1;
                if (!opening) {
                    // Closing a list adds a blank line after its last item.
                    output.append("\n\n");
                }
                break;
            case "ol":
                parentTag = opening ? tag : null;
                liIndex = 1;
                if (!opening) {
                    output.append("\n\n");
                }
                break;
            case "li":
            case "li1":
                if (opening) {
                    // The first item starts with a tab only and later items start on a new line,
                    // so ol items read "\t1. " then "\n\t2. ".
                    output.append(liIndex == 1 ? "\t" : "\n\t");

                    if (parentTag != null && parentTag.equals("ol")) {
                        output.append(String.format(Locale.ENGLISH, "%d.", liIndex));
                    } else {
                        output.append(BULLET);
                    }
                    output.append(" ");

                    liIndex++;
                }
                break;
        }
    }
}
