/*
 * Turns opening img, video and music tags that have a non-empty src into IndexedImageSpan marks of
 * type 1, 2 or 3. Each mark is a zero-length SPAN_MARK_MARK span at the current end of the output,
 * so parseSpans later splits the text where the tag stood. Closing tags and other tags add
 * nothing.
 */
package com.daltaren.prettymagazine.view;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.daltaren.prettymagazine.util.HtmlTagHandler;
import com.daltaren.prettymagazine.util.IndexedImageSpan;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

class SpanTagHandler implements HtmlTagHandler {
	
	final LoadContentTask task;
    
    SpanTagHandler(LoadContentTask loadContentTask) {
        this.task = loadContentTask;
    }

	@Override
	public void handleTag(boolean opening, String tag, SpannableStringBuilder output, XMLReader xmlReader, Attributes attributes) {
		if (!opening) {
			return;
		}

		// src is looked up with an empty namespace URI.
		String value = attributes.getValue("", "src");
		if (value == null || value.length() == 0) {
			return;
		}

		int imgType = -1;
		if ("img".equals(tag)) {
			imgType = 1;
		} else if ("video".equals(tag)) {
			imgType = 2;
		} else if ("music".equals(tag)) {
			imgType = 3;
		}

		if (imgType != -1) {
			IndexedImageSpan span = new IndexedImageSpan(value, imgType);
			int spanStartIndex = output.length();
			output.setSpan(span, spanStartIndex, spanStartIndex, Spanned.SPAN_MARK_MARK);
		}
	}

}
