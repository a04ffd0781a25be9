/*
 * Request parameters for the business server's customer service path, parsed as
 * CustomerServiceResponse. Both iid and rid are longs written into params as decimal text, so no
 * null case arises.
 */
package com.zenvolio.app.network.business;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.BaseApiParam;

public class CustomerServiceParam extends BaseApiParam {
  @Override
  protected String getRestUrl() {
    return Url.BUSINESS_SERVER_URL+"/shop/customer/service";
  }

  @Override
  public Class getResponseClazz() {
    return CustomerServiceResponse.class;
  }

  public void setIid(long iid){
    params.put("iid", String.valueOf(iid));
  }
  public void setRid(long rid){
    params.put("rid", String.valueOf(rid));
  }
}
