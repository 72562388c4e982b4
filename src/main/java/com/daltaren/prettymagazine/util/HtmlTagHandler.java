/*
 * Hook for custom tag handling during HTML conversion, with the output text and parser state.
 */
package com.daltaren.prettymagazine.util;

import android.text.SpannableStringBuilder;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

public interface HtmlTagHandler {
	void handleTag(boolean opening, String tag, SpannableStringBuilder output, 
			XMLReader xmlReader, Attributes attributes);
}
