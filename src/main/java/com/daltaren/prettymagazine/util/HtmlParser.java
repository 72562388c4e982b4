/*
 * Turns an HTML string into styled text. A TagSoup parser is given the shared HTML schema, then
 * handed with the source and tag handler to the converter, whose result is returned.
 */
package com.daltaren.prettymagazine.util;

import android.text.Spanned;

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class HtmlParser {
	public static Spanned fromHtml(String source, HtmlTagHandler tagHandler) {
		HtmlToSpannedConverter converter;
		Parser parser;
		
		parser = new Parser();
		// Either SAX property failure is rethrown unchecked, so callers need not handle checked
		// exceptions.
		try {
			parser.setProperty("http://www.ccil.org/~cowan/tagsoup/properties/schema", SchemaHolder.schema);
		} catch (SAXNotRecognizedException e) {
			throw new RuntimeException(e);
		} catch (SAXNotSupportedException e) {
			throw new RuntimeException(e);
		}

		converter = new HtmlToSpannedConverter(source, tagHandler, parser);
		return converter.convert();
	}
}
