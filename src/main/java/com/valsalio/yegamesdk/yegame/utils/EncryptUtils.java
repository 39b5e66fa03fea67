/*
 * Exposes the channel library's MD5 helper inside this package for hashing text.
 */
package com.valsalio.yegamesdk.yegame.utils;

import com.selvaren.inner.utils.MD5;

public class EncryptUtils {
    public static String md5(String str) {
        return MD5.getMD5String(str);
    }
}
