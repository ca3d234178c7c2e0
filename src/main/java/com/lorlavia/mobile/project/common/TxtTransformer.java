/*
 * Engine text-transform callback that forwards each string to a TextTemplateStrPrepareUtils and
 * logs both the input and the result.
 */
package com.lorlavia.mobile.project.common;

import com.dordeno.xiaoying.common.LogUtils;
import com.lorlavia.mobile.project.slideshow.TextTemplateStrPrepareUtils;

import xiaoying.engine.base.IQTextTransformer;
import xiaoying.engine.base.QTextTransformerParam;

public class TxtTransformer implements IQTextTransformer {

    private TextTemplateStrPrepareUtils mTextPrepareUtils;

    public TxtTransformer(){
        super();
    }

    public TxtTransformer(TextTemplateStrPrepareUtils prepareUtils){
        this();
        mTextPrepareUtils = prepareUtils;
    }

    @Override
    public String TransformText(String s, QTextTransformerParam qTextTransformerParam) {
        if (null != mTextPrepareUtils){
            String destStr = mTextPrepareUtils.prepareText(s);
            LogUtils.i("yqg", "TransformText destStr=" + destStr + ";s=" + s);
            return destStr;
        }
        return null;
    }
}
