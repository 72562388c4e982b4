package com.daltaren.shortcut;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a ShortcutData from a Parcel.
 */
class ShortcutDataCreator implements Parcelable.Creator<ShortcutData> {

	public ShortcutData createFromParcel(Parcel parcel) {
		return new ShortcutData(parcel);
	}

	public ShortcutData[] newArray(int size) {
		return new ShortcutData[size];
	}
}
