/*
 * A random UUID with its hyphens removed, giving a 32-character hex id.
 */
package com.branovik.base.util;

import java.util.UUID;

/**
 * @Description: 唯一ID生成
 */
public class UniqueIdUtil {

    public static String getSuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
