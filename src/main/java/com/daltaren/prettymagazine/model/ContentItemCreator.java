/*
 * Rebuilds ContentItem objects from parcels; the interface methods forward to the typed readItem
 * and newItemArray.
 */
package com.daltaren.prettymagazine.model;

import android.os.Parcel;
import android.os.Parcelable;

class ContentItemCreator implements Parcelable.Creator {

    ContentItemCreator() {
    }

    /**
     * Reads the fields in the order ContentItem.writeToParcel wrote them.
     */
    public ContentItem readItem(Parcel parcel) {
        return new ContentItem(parcel);
    }

    public ContentItem[] newItemArray(int size) {
        return null;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readItem(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newItemArray(size);
    }
}
