/*
 * Plain licence holder, deserialized from the decrypted licence JSON and returned by the licence
 * endpoint.
 */
package com.branovik.base.vo;

import java.time.LocalDateTime;

/**
 * @Description: 授权信息；未读到授权时为0个实例、0个月活用户、无到期时间
 */
public class LicenseDataVo {

    /**
     * 授权实例数量
     */
    private Integer instanceCount = 0;

    /**
     * 授权月活跃用户数量
     */
    private Integer mauCount = 0;

    /**
     * 到期时间
     */
    private LocalDateTime expireTime;

    public Integer getInstanceCount() {
        return instanceCount;
    }

    public void setInstanceCount(Integer instanceCount) {
        this.instanceCount = instanceCount;
    }

    /**
     * MauServiceImpl.isAllowed compares the filter's count against this value; 0 admits no new
     * user.
     */
    public Integer getMauCount() {
        return mauCount;
    }

    public void setMauCount(Integer mauCount) {
        this.mauCount = mauCount;
    }

    /**
     * checkExpireIn reads null as expired.
     */
    public LocalDateTime getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(LocalDateTime expireTime) {
        this.expireTime = expireTime;
    }
}
