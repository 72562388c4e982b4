/*
 * Parcelable creator that rebuilds a Category through its Parcel constructor and makes typed
 * Category arrays.
 */
package com.daltaren.prettymagazine.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Category objects from parcels for Category.CREATOR.
 */
class CategoryCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return new Category(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        // A Category[] rather than Object[], so the array can be cast to Category[].
        return new Category[size];
    }
}
