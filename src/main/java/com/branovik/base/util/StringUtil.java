/*
 * Null or zero-length counts as empty; a string of spaces does not.
 */
package com.branovik.base.util;

/**
 * @Description: 字符串工具类
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
