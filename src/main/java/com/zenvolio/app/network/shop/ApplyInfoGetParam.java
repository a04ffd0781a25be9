/*
 * Has no parameters of its own. It only names the APPLY_INFO_GET URL and ApplyInfoGetResponse as
 * the type to parse.
 */
package com.zenvolio.app.network.shop;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.BaseApiParam;

public class ApplyInfoGetParam extends BaseApiParam {
    @Override
    protected String getRestUrl() {
        return Url.APPLY_INFO_GET;
    }

    @Override
    public Class getResponseClazz() {
        return ApplyInfoGetResponse.class;
    }

}
