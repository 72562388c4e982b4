package com.daltaren.prettymagazine.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltaren.prettymagazine.provider.CategoryColumns;

public class Category implements Parcelable {

    public static final Parcelable.Creator CREATOR = new CategoryCreator();
    public String name;
    public String slug;

    /**
     * name comes from CategoryColumns.tidColumn and slug from CategoryColumns.nameColumn.
     */
    public Category(Cursor cursor) {
        name = cursor.getString(cursor.getColumnIndex(CategoryColumns.tidColumn));
        slug = cursor.getString(cursor.getColumnIndex(CategoryColumns.nameColumn));
    }

    /**
     * Order must match writeToParcel.
     */
    Category(Parcel parcel) {
        name = parcel.readString();
        slug = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(slug);
    }
}
