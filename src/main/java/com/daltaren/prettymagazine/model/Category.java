/*
 * Category row holding an id and a name, built from a database cursor or from a parcel.
 * writeToParcel writes categoryId and then name, the order in which the parcel constructor reads
 * them back.
 */
package com.daltaren.prettymagazine.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltaren.prettymagazine.provider.CategoryColumns;

public class Category implements Parcelable {

    public static final Parcelable.Creator CREATOR = new CategoryCreator();
    public String categoryId;
    public String name;

    /**
     * categoryId comes from CategoryColumns.tidColumn.
     */
    public Category(Cursor cursor) {
        categoryId = cursor.getString(cursor.getColumnIndex(CategoryColumns.tidColumn));
        name = cursor.getString(cursor.getColumnIndex(CategoryColumns.nameColumn));
    }

    Category(Parcel parcel) {
        categoryId = parcel.readString();
        name = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(categoryId);
        parcel.writeString(name);
    }
}
