package com.branovik.authlicense.service;

import com.branovik.authlicense.model.BpmBloom;
import com.branovik.base.manager.BaseManager;
import com.branovik.base.vo.LicenseDataVo;

/**
 * BpmBloom服务接口
 */
public interface MauService extends BaseManager<BpmBloom> {

    /**
     * 获取授权信息
     */
    public LicenseDataVo getLicenseData(boolean isParse);

    /**
     * 布隆过滤器数据保存
     */
    public void saveBloomData();

    /**
     * 清空布隆过滤器数据
     */
    public boolean clearBloomData();

    /**
     * 到期临近检查
     */
    public boolean checkExpireIn() ;

    /**
     * 注册用户是否合法
     * @param userId
     */
    boolean isAllowed(String userId);
}
