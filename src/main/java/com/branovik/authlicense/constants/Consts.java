package com.branovik.authlicense.constants;

/**
 * @Description: 项目中常用常量定义
 */
public interface Consts {

    /**
     * 非法标示
     */
    String AUTH_INVALID_FLAG = "deny";

    /**
     * 合法标示
     */
    String AUTH_VALID_FLAG = "agree";

    /**
     * 服务调用URI
     */
    String CALLBACK_API_URI = "/instance/client/v1/get";

    /**
     * 实例URL缓存KEY前缀
     */
    String CACHE_KEY_AUTH_INSTANCE_URLS_PREFIX = "auth:instance:urls";

    /**
     * 实例URL缓存KEY后缀
     */
    String CACHE_KEY_AUTH_INSTANCE_URLS_LIST = "list";

    /**
     * 实例URL缓存临时握手KEY
     */
    String LOCK_KEY_VISIT_INSTANCE_URLS = "lock_key_visit_instance_urls";
    /**
     * 清空时retry次数
     */
    Integer CLEAR_DATA_RETRY_COUNT = 3;

}
