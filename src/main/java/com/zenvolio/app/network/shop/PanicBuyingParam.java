/*
 * Targets PANIC_BUYING_URL and parses replies as PanicBuyingResponse. Callers choose every key.
 */
package com.zenvolio.app.network.shop;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.BaseApiParam;

public class PanicBuyingParam extends BaseApiParam {
    @Override
    protected String getRestUrl() {
        return Url.PANIC_BUYING_URL;
    }

    @Override
    public Class getResponseClazz() {
        return PanicBuyingResponse.class;
    }

    /**
     * Writes directly into the inherited params map instead of calling setParam.
     */
    public void putParam(String key, String value){
        params.put(key,value);
    }
}
