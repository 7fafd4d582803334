/*
 * Holds storage paths built once, when the interface is first loaded, by appending subfolders to
 * the external storage root.
 */
package net.dravator.web;

import android.os.Environment;

import java.io.File;

public interface FilePathUtils {

    /**
     * 手机SDcard部分的路径
     */
    public final static String SDCARD_ROOT_PATH = Environment
            .getExternalStorageDirectory() + File.separator + "CJSJT/";
    public final static String DOWNLOAD_PIC_CACHE = SDCARD_ROOT_PATH
            + "download/";
    public final static String START_IMAGE_DIR = SDCARD_ROOT_PATH
            + "startImage/";
    public final static String SHARE_IMG_FILENAME = "share_img.jpg";
    public final static String CRASHHANDLER_DIR = SDCARD_ROOT_PATH + "rchcrash/";
    public final static String CACHE_IMG_DIR_NAME = "CacheDir";
    /**
     * The directory constants that end in a slash can be prefixed straight onto a file name;
     * CACHE_IMG_DIR has no trailing slash, so a separator must be added before a file name.
     */
    public final static String CACHE_IMG_DIR = SDCARD_ROOT_PATH + CACHE_IMG_DIR_NAME;
    public final static String CRASHHANDLER_TEXTDIR = SDCARD_ROOT_PATH
            + "textfileDir/";

}
