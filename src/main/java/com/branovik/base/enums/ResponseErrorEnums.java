/*
 * Error codes with fixed messages. CommonResult(ResponseErrorEnums) copies the code and message
 * into a failed response, e.g. code 1001 for an expired licence.
 */
package com.branovik.base.enums;

/**
 * @Description: 接口错误码
 */
public enum ResponseErrorEnums {

    LICENSE_EXPIRE(1001, "验证授权码已过期，请联系授权管理人员！"),

    OVER_MAU_LIMIT(1002, "已超过月活跃用户数量限制！");

    private final int code;

    private final String message;

    ResponseErrorEnums(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
