package com.daltaren.prettymagazine.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltaren.prettymagazine.provider.ArticleColumns;
import com.daltaren.prettymagazine.util.MagazineUtils;

/**
 * Article row that is also Parcelable. URLs are plain in memory and mixed in the DB.
 */
public class Article implements Parcelable {

	public boolean isNull = false;

	public static final Parcelable.Creator CREATOR = new ArticleCreator();
	
	/**
	 * 1 means true and 2 false, for favorite in the DB and for both flags in parcels. Any stored
	 * value other than 1 reads as false.
	 */
	public final int onValue = 1, offValue = 2;

    /** Row ID stored in DB */
	public int articleId;
	public String title;
	public String author;
	public String thumbnailUrl;
	public String largeImageUrl;
	public String contentUrl;
	public String shareUrl;
	public String sourceUrl;
	public boolean favorite;
    /** Cursor position */
	public int position;
    /** Mixed forms of the fields above, as stored in DB */
	private String encodedThumbnailUrl, encodedLargeImageUrl,
			encodedContentUrl, encodedShareUrl, encodedSourceUrl;

	protected Article() {
	}

	/**
	 * Columns do not match field names: title comes from ArticleColumns.noColumn, thumbnailUrl from
	 * ArticleColumns.titleColumn, and so on. Keep this pairing equal to toContentValues.
	 */
	public Article(Cursor cursor) {
		articleId = cursor.getInt(cursor.getColumnIndex("_id"));
		title = cursor.getString(cursor.getColumnIndex(ArticleColumns.noColumn));
		author = cursor.getString(cursor.getColumnIndex(ArticleColumns.tidColumn));
		encodedThumbnailUrl = cursor.getString(cursor
				.getColumnIndex(ArticleColumns.titleColumn));
		// unmixString undoes the mixString applied in toContentValues.
		thumbnailUrl = MagazineUtils.unmixString(encodedThumbnailUrl);
		encodedLargeImageUrl = cursor.getString(cursor
				.getColumnIndex(ArticleColumns.introColumn));
		largeImageUrl = MagazineUtils.unmixString(encodedLargeImageUrl);
		encodedContentUrl = cursor.getString(cursor
				.getColumnIndex(ArticleColumns.thumbColumn));
		contentUrl = MagazineUtils.unmixString(encodedContentUrl);
		encodedShareUrl = cursor.getString(cursor
				.getColumnIndex(ArticleColumns.ctypeColumn));
		shareUrl = MagazineUtils.unmixString(encodedShareUrl);
		encodedSourceUrl = cursor.getString(cursor
				.getColumnIndex(ArticleColumns.contentColumn));
		sourceUrl = MagazineUtils.unmixString(encodedSourceUrl);
		favorite = cursor.getInt(cursor
				.getColumnIndex(ArticleColumns.insertedColumn)) == onValue;
		// The cursor row index; neither toContentValues nor the parcel keeps it.
		position = cursor.getPosition();
	}

	/**
	 * Recomputes the encoded fields from the plain ones, so later edits are included. articleId
	 * and position are not written.
	 */
	public ContentValues toContentValues() {
		encodedThumbnailUrl = MagazineUtils.mixString(thumbnailUrl);
		encodedLargeImageUrl = MagazineUtils.mixString(largeImageUrl);
		encodedContentUrl = MagazineUtils.mixString(contentUrl);
		encodedShareUrl = MagazineUtils.mixString(shareUrl);
		encodedSourceUrl = MagazineUtils.mixString(sourceUrl);

		ContentValues values = new ContentValues();
		values.put(ArticleColumns.noColumn, title);
		values.put(ArticleColumns.tidColumn, author);
		values.put(ArticleColumns.titleColumn, encodedThumbnailUrl);
		values.put(ArticleColumns.introColumn, encodedLargeImageUrl);
		values.put(ArticleColumns.thumbColumn, encodedContentUrl);
		values.put(ArticleColumns.ctypeColumn, encodedShareUrl);
		values.put(ArticleColumns.contentColumn, encodedSourceUrl);
		values.put(ArticleColumns.insertedColumn, favorite ? onValue : offValue);
		return values;
	}

	/**
	 * Reads in writeToParcel's order; a new field must be added to both at the same place.
	 */
	Article(Parcel in) {
		articleId = in.readInt();
		title = in.readString();
		author = in.readString();
		thumbnailUrl = in.readString();
		largeImageUrl = in.readString();
		contentUrl = in.readString();
		shareUrl = in.readString();
		sourceUrl = in.readString();
		favorite = in.readInt() == onValue;
		isNull = in.readInt() == onValue;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(articleId);
		out.writeString(title);
		out.writeString(author);
		out.writeString(thumbnailUrl);
		out.writeString(largeImageUrl);
		out.writeString(contentUrl);
		out.writeString(shareUrl);
		out.writeString(sourceUrl);
		out.writeInt(favorite ? onValue : offValue);
		out.writeInt(isNull ? onValue : offValue);
	}
}
