/*
 * Describes an error by server code, HTTP status and message, read through three getters.
 */
package com.selterel.vivalite.retrofit.errorcode;

public interface ErrorCode {
    int getCode();     //服务器错误码

    int getHttpCode(); //http 错误码,eg:200

    String getMessage();
}
