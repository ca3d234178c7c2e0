package com.lorlavia.mobile.tools.service.tools;

import com.dordeno.vivashow.router.IBaseKeepProguardService;

/**
 * 工具框架Service
 */
public interface IToolsFrameworkService extends IBaseKeepProguardService {

    /**
     * 初始化
     */
    void initToolsFramework();

    /**
     * 删除当前工程
     */
    void deleteCurPrj(String pujPath);
}
