/*
 * Creates a WAP access point in the system telephony carriers provider and makes it the preferred
 * one. getAPNId inserts the row and reads back its _id. setWapAPN and createWapApnAndSet first
 * look for an id saved under the "apnId" preference and create and save one only when that value
 * is 0. They then write the id as apn_id to the preferred-APN URI, keeping the preferences and id
 * in static fields.
 */
package net.ralrivia.cj.comm;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class SetCtWap {

    static final String APN_URI = "content://telephony/carriers";// 系统保存apn设置信息的uri
    static final String MAIN_APN = "content://telephony/carriers/preferapn";// 当前使用的apn接入点设置信息

    static final String MY_APN = "电信CtWap";
    private static SharedPreferences sharedPreferences;
    private static int apnId = 0;

    /**
     * 创建APN。并返回ID
     */
    public static int getAPNId(ContentResolver contentProvider) {
        // Stays -1 when the insert returns no row URI.
        int id = -1;
        ContentValues values = new ContentValues();
        values.put("name", MY_APN);
        values.put("apn", "ctWap");
        values.put("proxy", "10.0.0.200");
        values.put("port", "80");
        values.put("numeric", "46003");
        values.put("mcc", "460");
        values.put("mnc", "03");
        values.put("user", "ctwap@mycdma.cn");
        values.put("password", "vnet.mobi");
        Cursor c = null;
        // 插入新的APN
        Uri newRow = contentProvider.insert(Uri.parse(APN_URI), values);
        if (newRow != null) {
            c = contentProvider.query(newRow, null, null, null, null);
            int idIndex = c.getColumnIndex("_id");
            c.moveToFirst();
            // The new row's _id is read as a short and widened to int.
            id = c.getShort(idIndex);
        }
        if (c != null) {
            c.close();
        }
        return id;
    }

    /**
     * 设置系统APN 没有保存的id时就创建一个出来
     */
    public static void setWapAPN(ContentResolver contentProvider, SharedPreferences _sharedPreferences) {
        ContentValues values = new ContentValues();
        sharedPreferences = _sharedPreferences;
        // 0 is the default, so a missing key and a stored 0 both lead to creating a new APN.
        apnId = sharedPreferences.getInt("apnId", 0);
        if (apnId == 0) {
            int id = getAPNId(contentProvider);
            Log.i("MainActivity", "重新创建了一个");
            // Here the static apnId stays 0; only the preference and the update values get the new
            // id, whereas createWapApnAndSet also assigns apnId.
            values.put("apn_id", id);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // If getAPNId returned -1, then -1 is saved; since -1 is not 0, later calls reuse it
            // instead of creating the APN again.
            editor.putInt("apnId", id);
            editor.commit();
        } else {
            Log.i("MainActivity", "设置以前的");
            values.put("apn_id", apnId);
        }
        contentProvider.update(Uri.parse(MAIN_APN), values, null, null);

    }

    public static void createWapApnAndSet(ContentResolver contentProvider, SharedPreferences _sharedPreferences) {
        ContentValues values = new ContentValues();
        sharedPreferences = _sharedPreferences;
        apnId = sharedPreferences.getInt("apnId", 0);
        if (apnId == 0) {
            int id = getAPNId(contentProvider);
            apnId = id;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("apnId", id);
            editor.commit();
        }
        values.put("apn_id", apnId);
        contentProvider.update(Uri.parse(MAIN_APN), values, null, null);
    }
}
