/*
 * Parcelable creator that rebuilds an Article through its Parcel constructor and makes typed
 * Article arrays.
 */
package com.daltaren.prettymagazine.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Article objects from parcels for Article.CREATOR.
 */
class ArticleCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return new Article(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        // An Article[] rather than Object[], so the array can be cast to Article[].
        return new Article[size];
    }
}
