/*
 * Declares a cache contract that stores and returns URL string lists keyed by resource name.
 */
package com.branovik.authlicense.service;

import java.util.List;

public interface UrlCacheService {
    /**
     *  更新缓存中的url列表
     */
    List<String> updateUrlList(String resource, List<String> urlList);

    /**
     * 取出缓存中的url列表
     */
    List<String> getUrlList(String resource);
}
