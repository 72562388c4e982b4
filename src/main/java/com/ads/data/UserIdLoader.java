/*
 * Fetches the user id from the ad server and turns the server's JSON ad lists into AdItem and
 * AdExtra objects. baseUrl must be set before any address is built, which load ensures by calling
 * PackageUtil.getAppInfo first. Both parsers read the whole stream as text and fall back to an
 * empty list on any error, so a caller never gets a partly filled list.
 */
package com.ads.data;

import android.content.Context;

import com.a.data.AdItem;
import com.ads.model.AdExtra;

import base.http.HttpUtil;
import base.pkg.PackageUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The ad server's address, the user id request and the parsers of the ad lists.
 */
public class UserIdLoader {
    /** Set from R.string.ad_server_url by PackageUtil.getAppInfo. */
    public static String baseUrl;

    /** Asks "userid.php?product=P" for the user id, a bare number; 0 on failure. */
    public static long load(Context context) {
        // Called before the address is built because it sets baseUrl when that is still null.
        String product = PackageUtil.getAppInfo(context)[0];
        try {
            // A null reply, an empty one or text that is not a whole number all throw here and end
            // in 0; whitespace such as a trailing newline is trimmed first.
            return Long.parseLong(HttpUtil.getString(baseUrl + "userid.php?product=" + product).trim());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * {"dateline": N, "list": [{id, url, packageName, title, subtitle, description, imageUrl,
     * coins, version, minSdk, enabled, statKey}]}; sets AdItem.dateline. An empty list when the
     * stream is null or not such a text.
     */
    public static ArrayList<AdItem> parseRalteTia(InputStream in) {
        ArrayList<AdItem> list = new ArrayList<AdItem>();
        try {
            // A null or empty stream makes read throw, which lands in the catch just like
            // malformed JSON.
            JSONObject root = new JSONObject(read(in));
            JSONArray items = root.getJSONArray("list");
            for (int i = 0; i < items.length(); i++) {
                JSONObject o = items.getJSONObject(i);
                AdItem item = new AdItem();
                // opt getters give 0 or an empty string for missing keys, so a sparse entry still
                // becomes an item instead of failing the list.
                item.id = o.optInt("id");
                item.url = o.optString("url");
                item.packageName = o.optString("packageName");
                item.title = o.optString("title");
                item.subtitle = o.optString("subtitle");
                item.description = o.optString("description");
                item.imageUrl = o.optString("imageUrl");
                item.coins = o.optInt("coins");
                item.version = o.optInt("version");
                item.minSdk = o.optInt("minSdk");
                item.enabled = o.optInt("enabled");
                // statKey falls back to the package name when the entry has none.
                item.statKey = o.optString("statKey", item.packageName);
                list.add(item);
            }
            // dateline is read after the loop and is required: without it the whole list is
            // dropped and AdItem.dateline keeps its old value.
            AdItem.dateline = root.getLong("dateline");
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<AdItem>();
        }
        return list;
    }

    /**
     * [{"id", "type", "detail": {minSdk, installFlag, versionCode, showType, packageName, md5,
     * title, content, iconUrl, url}}]; an empty list when the stream is null or not such a text.
     */
    public static ArrayList<AdExtra> parseAnnouncements(InputStream in) {
        ArrayList<AdExtra> list = new ArrayList<AdExtra>();
        try {
            JSONArray items = new JSONArray(read(in));
            for (int i = 0; i < items.length(); i++) {
                JSONObject o = items.getJSONObject(i);
                // detail is required in each entry; one entry without it discards the whole list.
                JSONObject d = o.getJSONObject("detail");
                AdExtra extra = new AdExtra();
                extra.id = o.optInt("id");
                extra.type = o.optString("type");
                extra.detail.minSdk = d.optInt("minSdk");
                extra.detail.installFlag = d.optInt("installFlag");
                extra.detail.versionCode = d.optInt("versionCode");
                extra.detail.showType = d.optInt("showType");
                extra.detail.packageName = d.optString("packageName");
                extra.detail.md5 = d.optString("md5");
                extra.detail.title = d.optString("title");
                extra.detail.content = d.optString("content");
                extra.detail.iconUrl = d.optString("iconUrl");
                extra.detail.url = d.optString("url");
                list.add(extra);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<AdExtra>();
        }
        return list;
    }

    private static String read(InputStream in) throws Exception {
        // \\A makes the whole stream one token; an empty stream has none, so next() throws.
        String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return text;
    }
}
