package com.daltaren.prettymagazine.util;

import android.text.Spanned;
import android.text.SpannedString;

/**
 * Tidies the text of one paragraph of an article.
 */
public class TextUtil {

	/**
	 * Drops the line breaks and spaces around the text and keeps at most one blank line inside it.
	 * The result is Spanned, so that it fills ContentItem.styledText.
	 */
	public static Spanned normalize(String text) {
		return new SpannedString(text.replaceAll("\n{3,}", "\n\n").trim());
	}
}
