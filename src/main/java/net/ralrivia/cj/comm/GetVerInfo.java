/*
 * Gathers device and app identity values and appends them as query parameters to a URL. Each
 * getter reads its value fresh from Build, PackageManager or TelephonyManager, stores it in the
 * matching field and returns it, turning null into "" where checked. getUrl calls the getters in
 * turn and builds one query string from their results. The fields only cache the last value each
 * getter produced.
 */
package net.ralrivia.cj.comm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.URLEncoder;

public class GetVerInfo {

    // 手机型号
    private String os;
    // 系统版本号
    private String sys;
    // 应用版本号
    private String verCode;
    // 版本号名称
    private String verName;
    // uid
    private String uid;
    private String sid;
    // 手机唯一编号
    private String imei;
    // 手机sim卡号
    private String imsi;
    // 当前版本名称
    private String currVer;

    /**
     * 获取手机型号
     */
    public String getOs() {
        os = Build.MODEL;
        if (os == null) {
            os = "";
        }
        return os;
    }

    /**
     * 获取手机系统版本号
     */
    public String getSys() {
        sys = Build.VERSION.RELEASE;
        if (sys == null) {
            sys = "";
        }
        return sys;
    }

    /**
     * 获取版本号
     * 
     * @param context
     */
    public String getVerCode(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // If the package lookup throws, the catch leaves verCode at its earlier value, which
            // is null before any successful call.
            verCode = pi.versionCode + "";
            if (verCode == null) {
                verCode = "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;

    }

    /**
     * 获取版本名称
     * 
     * @param context
     */
    public String getVerName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            verName = pi.versionName;
            if (verName == null) {
                verName = "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * 获得会员uid
     */
    public String getUid() {
        // Always returns an empty string.
        uid = "";
        return uid;
    }

    public String getSid() {
        // getUrl writes the same literal "sid=cjtv" itself instead of calling this.
        sid = "cjtv";
        return sid;
    }

    /**
     * 得到手机唯一编号
     * 
     * @param context
     */
    public String getImei(Context context) {
        TelephonyManager mTelephonyMgr;
        mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null device id becomes "", so getUrl never gets null from this.
        imei = mTelephonyMgr.getDeviceId();
        if (imei == null) {
            imei = "";
        }
        return imei;
    }

    /**
     * 得到手机sim卡IMSI
     * 
     * @param context
     */
    public String getImsi(Context context) {
        TelephonyManager mTelephonyMgr;
        mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        imsi = mTelephonyMgr.getSubscriberId();
        if (imsi == null) {
            imsi = "";
        }
        return imsi;
    }

    /**
     * 获得当前版本名称
     * 
     * @param context
     */
    public String getCurrVer(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // Same lookup as getVerName; on failure the previous currVer is returned.
            currVer = pi.versionName;
            if (currVer == null) {
                currVer = "";
            }
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        return currVer;
    }

    public String getUrl(String url, Context context) {
        String hand = "";
        // Separator choice, for example: "a.aspx" gets "?"; "a.aspx?x=1" gets "&", since the '?'
        // at 6 is before the last index 9; "a.aspx?" gets "", since the '?' is the last character.
        if (url.contains("?")) {
            if (url.indexOf("?") < (url.length() - 1)) {
                hand = "&";
            }
        } else {
            hand = "?";
        }
        // Read once and reused for currVer, verName and deviceToken.
        String versionName = getVerName(context);
        // URLEncoder.encode(String) uses the platform default charset; uid is always empty, and
        // imsi and verCode are appended as they are.
        hand += "sys=" + URLEncoder.encode(getOs()) + "&os=" + URLEncoder.encode("android" + getSys()) + "&uid=" + ("") + "&imei=" + URLEncoder.encode(getImei(context)) + "&imsi="
                + getImsi(context) + "&currVer=" + URLEncoder.encode(versionName) + "&verCode=" + getVerCode(context) + "&verName=" + URLEncoder.encode(versionName) + "&sid=cjtv"
                + "&deviceToken=" + URLEncoder.encode(versionName) + "&push=off";

        return url + hand;
    }

}
