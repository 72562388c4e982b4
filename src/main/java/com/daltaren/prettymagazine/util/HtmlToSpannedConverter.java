package com.daltaren.prettymagazine.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;

import java.io.StringReader;

/**
 * Reads HTML with the given TagSoup parser into a Spanned. Text is appended with its white space
 * collapsed; br, p, div and h1-h6 break the line; every other tag goes to the HtmlTagHandler, whose
 * spans stay in the result.
 */
class HtmlToSpannedConverter implements ContentHandler {
	private final String source;
	private final HtmlTagHandler tagHandler;
	private final Parser parser;
	private final SpannableStringBuilder out = new SpannableStringBuilder();

	HtmlToSpannedConverter(String source, HtmlTagHandler tagHandler, Parser parser) {
		this.source = source;
		this.tagHandler = tagHandler;
		this.parser = parser;
	}

	/**
	 * A parse failure becomes a RuntimeException, as in HtmlParser.
	 */
	Spanned convert() {
		parser.setContentHandler(this);
		try {
			parser.parse(new InputSource(new StringReader(source)));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return out;
	}

	private static boolean isBlock(String tag) {
		return tag.equals("p") || tag.equals("div")
				|| (tag.length() == 2 && tag.charAt(0) == 'h' && tag.charAt(1) >= '1' && tag.charAt(1) <= '6');
	}

	private void newLine() {
		int length = out.length();
		if (length > 0 && out.charAt(length - 1) != '\n') {
			out.append('\n');
		}
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equals("br")) {
			out.append('\n');
		} else if (isBlock(localName)) {
			newLine();
		} else {
			tagHandler.handleTag(true, localName, out, parser, attributes);
		}
	}

	public void endElement(String uri, String localName, String qName) {
		if (isBlock(localName)) {
			newLine();
		} else if (!localName.equals("br")) {
			tagHandler.handleTag(false, localName, out, parser, null);
		}
	}

	public void characters(char[] ch, int start, int length) {
		StringBuilder text = new StringBuilder();
		for (int i = start; i < start + length; i++) {
			char c = ch[i];
			if (c == ' ' || c == '\n' || c == '\r' || c == '\t') {
				int len = text.length();
				char previous = len > 0 ? text.charAt(len - 1) : (out.length() > 0 ? out.charAt(out.length() - 1) : '\n');
				if (previous != ' ' && previous != '\n') {
					text.append(' ');
				}
			} else {
				text.append(c);
			}
		}
		out.append(text);
	}

	public void setDocumentLocator(Locator locator) {}
	public void startDocument() {}
	public void endDocument() {}
	public void startPrefixMapping(String prefix, String uri) {}
	public void endPrefixMapping(String prefix) {}
	public void ignorableWhitespace(char[] ch, int start, int length) {}
	public void processingInstruction(String target, String data) {}
	public void skippedEntity(String name) {}
}
