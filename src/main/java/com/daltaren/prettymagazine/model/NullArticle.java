/*
 * Article placeholder whose isNull flag travels in parcels and marks it as empty.
 */
package com.daltaren.prettymagazine.model;

public class NullArticle extends Article {

	public NullArticle() {
		isNull = true;
	}
}
