// Stand-in for the ironSource storage helpers: real folder work on the file system.
package com.ironsource.sdk.utils;

import java.io.File;

public class IronSourceStorageUtils {

    public static String buildAbsolutePathToDirInCache(String cacheRoot, String dir) {
        return cacheRoot + File.separator + dir;
    }

    /** Deletes the folder and everything in it; false when it could not be removed (or was absent). */
    public static boolean deleteFolder(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** Creates the folder with its parents; true when it exists afterwards. */
    public static boolean makeDir(String path) {
        File dir = new File(path);
        return dir.mkdirs() || dir.isDirectory();
    }
}
