/*
 * Holds one shortcut entry, which can come from three sources. A database row is read with its
 * stored text fields decoded by unmixString, a server JSON object has its text fields encoded by
 * mixString for storage, and a Parcel carries the decoded fields. toContentValues writes the
 * encoded raw fields, so an entry built from JSON can be inserted. writeToParcel writes the
 * decoded fields in the same order the Parcel constructor reads them.
 */
package com.daltaren.shortcut;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltaren.prettymagazine.util.MagazineUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ShortcutData implements Parcelable
{
  /**
   * Parcelable requires this; ShortcutDataCreator builds instances from a Parcel.
   */
  public static final Parcelable.Creator<ShortcutData> CREATOR = new ShortcutDataCreator();
  /**
   * Booleans are stored as 1 for true and 2 for false, both in the database and in a Parcel; the
   * readers test only for 1.
   */
  public boolean ask = false;
  /**
   * The JSON constructor never sets created, so an entry parsed from the server stays created =
   * true.
   */
  public boolean created = true;
  public String icon;
  public String id;
  // Encrypted forms, as stored in the database
  private String rawIcon;
  private String rawIntro;
  private String rawName;
  private String rawPkg;
  private String rawType;
  private String rawUrl;
  public String intro;
  public String name;
  public String pkg;
  /**
   * sdkCode stays plain text in every form and is never encoded; the response handlers parse it as
   * the minimum API level.
   */
  public String sdkCode;
  public String type;
  public String url;

  public ShortcutData(Cursor c)
  {
    this.id = c.getString(c.getColumnIndex("id"));
    this.rawName = c.getString(c.getColumnIndex("name"));
    this.name = MagazineUtils.unmixString(this.rawName);
    this.rawType = c.getString(c.getColumnIndex("type"));
    this.type = MagazineUtils.unmixString(this.rawType);
    this.rawUrl = c.getString(c.getColumnIndex("url"));
    this.url = MagazineUtils.unmixString(this.rawUrl);
    this.rawIcon = c.getString(c.getColumnIndex("icon"));
    this.icon = MagazineUtils.unmixString(this.rawIcon);
    this.rawPkg = c.getString(c.getColumnIndex("pkg"));
    this.pkg = MagazineUtils.unmixString(this.rawPkg);
    // The column name "introl" matches the table schema in ShortcutDbHelper.
    this.rawIntro = c.getString(c.getColumnIndex("introl"));
    this.intro = MagazineUtils.unmixString(this.rawIntro);
    this.sdkCode = c.getString(c.getColumnIndex("sdkcode"));
    this.ask = (c.getInt(c.getColumnIndex("ask")) == 1);
    this.created = (c.getInt(c.getColumnIndex("created")) == 1);
  }

  /**
   * A Parcel carries only decoded fields, so every raw field stays null here and toContentValues
   * on such an object writes null to the encoded columns.
   */
  ShortcutData(Parcel parcel)
  {
    this.id = parcel.readString();
    this.name = parcel.readString();
    this.type = parcel.readString();
    this.url = parcel.readString();
    this.icon = parcel.readString();
    this.pkg = parcel.readString();
    this.intro = parcel.readString();
    this.sdkCode = parcel.readString();
    // The order of these reads must match writeToParcel exactly, or every later field gets the
    // wrong value.
    this.ask = (parcel.readInt() == 1);
    this.created = (parcel.readInt() == 1);
  }

  public ShortcutData(JSONObject json)
  {
    try
    {
      this.id = json.getString("id");
      this.name = json.getString("name");
      this.rawName = MagazineUtils.mixString(this.name);
      this.type = json.getString("type");
      this.rawType = MagazineUtils.mixString(this.type);
      this.url = json.getString("url");
      this.rawUrl = MagazineUtils.mixString(this.url);
      this.icon = json.getString("icon");
      this.rawIcon = MagazineUtils.mixString(this.icon);
      // packname is optional; if it is missing, pkg and rawPkg stay null.
      if (json.has("packname"))
      {
        this.pkg = json.getString("packname");
        this.rawPkg = MagazineUtils.mixString(this.pkg);
      }
      this.intro = json.getString("intro");
      this.rawIntro = MagazineUtils.mixString(this.intro);
      this.sdkCode = json.getString("sdkcode");
      this.ask = (json.getInt("install") == 1);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * id and sdkCode are stored as they are; the other text columns take the raw forms, so loading
   * the row back through unmixString restores the plain values.
   */
  public ContentValues toContentValues()
  {
    ContentValues values = new ContentValues();
    values.put("id", this.id);
    values.put("name", this.rawName);
    values.put("type", this.rawType);
    values.put("url", this.rawUrl);
    values.put("icon", this.rawIcon);
    values.put("pkg", this.rawPkg);
    values.put("introl", this.rawIntro);
    values.put("sdkcode", this.sdkCode);
    values.put("ask", Integer.valueOf(this.ask ? 1 : 2));
    values.put("created", Integer.valueOf(this.created ? 1 : 2));
    return values;
  }

  public int describeContents()
  {
    return 0;
  }

  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.id);
    parcel.writeString(this.name);
    parcel.writeString(this.type);
    parcel.writeString(this.url);
    parcel.writeString(this.icon);
    parcel.writeString(this.pkg);
    parcel.writeString(this.intro);
    parcel.writeString(this.sdkCode);
    parcel.writeInt(this.ask ? 1 : 2);
    parcel.writeInt(this.created ? 1 : 2);
  }
}
