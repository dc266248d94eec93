/*
 * Reports whether a path names an existing file or directory; a null or empty path, or any
 * exception raised while checking, counts as absent.
 */
package com.ixsavo.romote.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * 文件相关辅助类
 */
public class FileUtils {

    /**
     * 判断文件是否存在
     */
    public static boolean isExist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        try {
            File file = new File(path);
            if (!file.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

}
