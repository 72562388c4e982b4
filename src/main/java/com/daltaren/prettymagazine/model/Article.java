package com.daltaren.prettymagazine.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltaren.prettymagazine.provider.ArticleColumns;
import com.daltaren.prettymagazine.util.MagazineUtils;

/**
 * Article row that is also Parcelable. Texts are plain in memory and mixed in the DB.
 */
public class Article implements Parcelable {

	public boolean isNull = false;

	public static final Parcelable.Creator CREATOR = new ArticleCreator();
	
	/**
	 * 1 means true and 2 false, for inserted in the DB and for both flags in parcels. Any stored
	 * value other than 1 reads as false.
	 */
	public final int onValue = 1, offValue = 2;

    /** Row ID stored in DB */
	public int articleId;
	public String articleNo;
	public String categoryId;
	public String title;
	public String intro;
	public String thumbUrl;
	public String ctype;
	public String content;
	public boolean inserted;
    /** Cursor position */
	public int position;
    /** Mixed forms of the fields above, as stored in DB */
	private String encodedTitle, encodedIntro,
			encodedThumbUrl, encodedCtype, encodedContent;

	protected Article() {
	}

	/**
	 * articleNo comes from ArticleColumns.noColumn, categoryId from ArticleColumns.tidColumn and
	 * each other field from its namesake. Keep this pairing equal to toContentValues.
	 */
	public Article(Cursor cursor) {
		articleId = cursor.getInt(cursor.getColumnIndex("_id"));
		articleNo = cursor.getString(cursor.getColumnIndex(ArticleColumns.noColumn));
		categoryId = cursor.getString(cursor.getColumnIndex(ArticleColumns.tidColumn));
		encodedTitle = cursor.getString(cursor
				.getColumnIndex(ArticleColumns.titleColumn));
		// unmixString undoes the mixString applied in toContentValues.
		title = MagazineUtils.unmixString(encodedTitle);
		encodedIntro = cursor.getString(cursor
				.getColumnIndex(ArticleColumns.introColumn));
		intro = MagazineUtils.unmixString(encodedIntro);
		encodedThumbUrl = cursor.getString(cursor
				.getColumnIndex(ArticleColumns.thumbColumn));
		thumbUrl = MagazineUtils.unmixString(encodedThumbUrl);
		encodedCtype = cursor.getString(cursor
				.getColumnIndex(ArticleColumns.ctypeColumn));
		ctype = MagazineUtils.unmixString(encodedCtype);
		encodedContent = cursor.getString(cursor
				.getColumnIndex(ArticleColumns.contentColumn));
		content = MagazineUtils.unmixString(encodedContent);
		inserted = cursor.getInt(cursor
				.getColumnIndex(ArticleColumns.insertedColumn)) == onValue;
		// The cursor row index; neither toContentValues nor the parcel keeps it.
		position = cursor.getPosition();
	}

	/**
	 * Recomputes the encoded fields from the plain ones, so later edits are included. articleId
	 * and position are not written.
	 */
	public ContentValues toContentValues() {
		encodedTitle = MagazineUtils.mixString(title);
		encodedIntro = MagazineUtils.mixString(intro);
		encodedThumbUrl = MagazineUtils.mixString(thumbUrl);
		encodedCtype = MagazineUtils.mixString(ctype);
		encodedContent = MagazineUtils.mixString(content);

		ContentValues values = new ContentValues();
		values.put(ArticleColumns.noColumn, articleNo);
		values.put(ArticleColumns.tidColumn, categoryId);
		values.put(ArticleColumns.titleColumn, encodedTitle);
		values.put(ArticleColumns.introColumn, encodedIntro);
		values.put(ArticleColumns.thumbColumn, encodedThumbUrl);
		values.put(ArticleColumns.ctypeColumn, encodedCtype);
		values.put(ArticleColumns.contentColumn, encodedContent);
		values.put(ArticleColumns.insertedColumn, inserted ? onValue : offValue);
		return values;
	}

	/**
	 * Reads in writeToParcel's order; a new field must be added to both at the same place.
	 */
	Article(Parcel in) {
		articleId = in.readInt();
		articleNo = in.readString();
		categoryId = in.readString();
		title = in.readString();
		intro = in.readString();
		thumbUrl = in.readString();
		ctype = in.readString();
		content = in.readString();
		inserted = in.readInt() == onValue;
		isNull = in.readInt() == onValue;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(articleId);
		out.writeString(articleNo);
		out.writeString(categoryId);
		out.writeString(title);
		out.writeString(intro);
		out.writeString(thumbUrl);
		out.writeString(ctype);
		out.writeString(content);
		out.writeInt(inserted ? onValue : offValue);
		out.writeInt(isNull ? onValue : offValue);
	}
}
