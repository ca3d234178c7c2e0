package com.selterel.vivalite.template.basecomponent;

/**
 * module提供对外暴露的功能,必须实现该接口.
 */
public interface DBApi {
}
