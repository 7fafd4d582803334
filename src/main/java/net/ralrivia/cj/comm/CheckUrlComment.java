/*
 * Returns true only when the text after the URL's last '=' is exactly "home"; for example,
 * "a.aspx?p=home" gives true.
 */
package net.ralrivia.cj.comm;

public class CheckUrlComment {
    public static boolean IsCheckHomePage(String url) {
        String cs = url.substring(url.lastIndexOf("=") + 1, url.length());
        if ("home".equals(cs)) {
            return true;
        }
        return false;
    }
}
