/*
 * Base for presenters that, on construction, register the module APIs returned by getModuleApi
 * into the shared DBApiHelper registry.
 */
package com.selterel.vivalite.template.basecomponent;

import java.util.Map;

public abstract class BasePresenter {
    Map<Class<? extends DBApi>,DBApi> map;

    public BasePresenter() {
        if(map == null){
            // Runs before the subclass's field initializers, so implementations must not depend on
            // subclass fields.
            map = getModuleApi();
        }

        if(map == null || map.isEmpty())
            return;
        DBApiHelper.registerAll(map);
    }

    /**
     * 存储所有该module的公开api,供其他module使用
     * 必须实现该方法,如果没有任何接口,则返回null
     */
    public abstract Map<Class<? extends DBApi>,DBApi> getModuleApi();

}
