/*
 * Holds one server answer and has no setters. Before anything fills it, result is false, errCode
 * is 0, and errMsg and data are null.
 */
package com.selterel.vivalite.retrofit.entity.base;

/**
 * The server's common answer: {"result":true,"data":...} or {"result":false,"errCode":n,"errMsg":"..."}.
 */
public class BaseDataWrapper<T> {

    private boolean result;
    private int errCode;
    private String errMsg;
    private T data;

    public boolean isResult() {
        return result;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public T getData() {
        return data;
    }
}
