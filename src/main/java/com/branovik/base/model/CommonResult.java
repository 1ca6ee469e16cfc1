/*
 * Response envelope that Jackson serializes through its getters.
 */
package com.branovik.base.model;

import com.branovik.base.enums.ResponseErrorEnums;

/**
 * @Description: 接口统一返回结果
 */
public class CommonResult<T> {

    private boolean state;

    private Integer code;

    private String message;

    private T value;

    /**
     * Leaves code null; used where only a state flag, a message and a value are reported.
     */
    public CommonResult(boolean state, String message, T value) {
        this.state = state;
        this.message = message;
        this.value = value;
    }

    /**
     * Failure form: state is false, code and message come from the enum, and value stays null.
     */
    public CommonResult(ResponseErrorEnums error) {
        this.state = false;
        this.code = error.getCode();
        this.message = error.getMessage();
    }

    public boolean getState() {
        return state;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getValue() {
        return value;
    }
}
