/*
 * Content piece with a type, a URL or styled text, and an order, passed between components as a
 * parcel.
 */
package com.daltaren.prettymagazine.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spanned;

/**
 * One piece of content. The constructor used sets either url or styledText; the other stays null.
 */
public class ContentItem implements Parcelable {

	public int type;
	public String url;
	public Spanned styledText;
	/**
	 * Neither constructor sets it, so it stays 0 until assigned.
	 */
	public int order;
	public static final Parcelable.Creator CREATOR = new ContentItemCreator();

	public ContentItem(int type, Spanned styledText) {
		this.type = type;
		this.styledText = styledText;
	}

	public ContentItem(int type, String url) {
		this.type = type;
		this.url = url;
	}

	ContentItem(Parcel in) {
		type = in.readInt();
		url = in.readString();
		// Both url and styledText are always written, so whichever one is null comes back as null.
		// The text is read back with the class loader of Spanned.
		styledText = (Spanned) in.readValue(Spanned.class.getClassLoader());
		order = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(type);
		out.writeString(url);
		out.writeValue(styledText);
		out.writeInt(order);
	}
}
