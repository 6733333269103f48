/*
 * Html.fromHtml hands each tag it does not handle itself to handleTag. An opening strike tag
 * leaves a zero-width mark at the current end of the output, and the closing tag swaps the latest
 * mark for a strike-through span over the text in between.
 */
package com.pritalor.kfitapp.util;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

/**
 * Renders {@code <strike>} as strike-through text, for the Html.fromHtml versions that do not.
 */
public class CustomHtmlTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"strike".equalsIgnoreCase(tag)) {
            return;
        }
        int length = output.length();
        if (opening) {
            // An empty mark span holds the start until the closing tag.
            output.setSpan(new StrikethroughSpan(), length, length, Spannable.SPAN_MARK_MARK);
            return;
        }
        StrikethroughSpan[] spans = output.getSpans(0, length, StrikethroughSpan.class);
        // Scanning from the end pairs a closing tag with the nearest open mark.
        for (int i = spans.length - 1; i >= 0; i--) {
            if (output.getSpanFlags(spans[i]) == Spannable.SPAN_MARK_MARK) {
                int start = output.getSpanStart(spans[i]);
                output.removeSpan(spans[i]);
                // Empty content, e.g. "<strike></strike>", gets no span, but its mark is still
                // removed.
                if (start < length) {
                    output.setSpan(new StrikethroughSpan(), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return;
            }
        }
    }
}
