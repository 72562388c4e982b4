/*
 * Holds one HTML schema shared by every parser HtmlParser creates.
 */
package com.daltaren.prettymagazine.util;

import org.ccil.cowan.tagsoup.HTMLSchema;

class SchemaHolder {
	final static HTMLSchema schema = new HTMLSchema();
}
