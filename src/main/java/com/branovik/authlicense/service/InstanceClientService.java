/*
 * Contract for per-pool instance URL lists, user registration checks and instance-count
 * validation; LicenseController calls validCountLimit at runtime start-up.
 */
package com.branovik.authlicense.service;

import com.branovik.base.vo.InstanceLimitValidVo;

import java.util.List;

public interface InstanceClientService {

    /**
     * 同步实例URL
     */
    List<String> updateUrlList(String poolId, List<String> urlList);

    /**
     * 获取实例URL
     */
    List<String> getUrlList(String poolId);

    /**
     * 检查注册用户是否合法
     * @param userId
     */
    Boolean checkAndAdd(String userId);

    /**
     * 校验实例数量限制
     */
    InstanceLimitValidVo validCountLimit(InstanceLimitValidVo instancePoolRelInfoReqVoCaller) throws Exception;
}
