/*
 * One object serves as both a runtime's start-up request (callback URL, random id, token) and the
 * service's answer. The answer adds result and expire, and may replace randomId and token.
 */
package com.branovik.base.vo;

import java.time.LocalDateTime;

/**
 * @Description: runtime实例数量校验的请求与结果
 */
public class InstanceLimitValidVo {

    private String urlCallback;

    private String randomId;

    private String token;

    /**
     * agree 或 deny
     */
    private String result;

    /**
     * Set only in the answer; the tests expect it to be more than 20 seconds after now.
     */
    private LocalDateTime expire;

    public String getUrlCallback() {
        return urlCallback;
    }

    public void setUrlCallback(String urlCallback) {
        this.urlCallback = urlCallback;
    }

    public String getRandomId() {
        return randomId;
    }

    public void setRandomId(String randomId) {
        this.randomId = randomId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public LocalDateTime getExpire() {
        return expire;
    }

    public void setExpire(LocalDateTime expire) {
        this.expire = expire;
    }
}
