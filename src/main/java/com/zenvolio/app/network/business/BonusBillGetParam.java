/*
 * Request parameters for the business server's bonus list path, parsed as BonusBillGetResponse.
 * Besides iid and rid, where null is sent as an empty string, callers page through results by
 * setting pageSize and pageNumber, both sent as decimal text.
 */
package com.zenvolio.app.network.business;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.BaseApiParam;

public class BonusBillGetParam extends BaseApiParam {
  @Override
  protected String getRestUrl() {
    return Url.BUSINESS_SERVER_URL+"/shop/bonus/list";
  }

  @Override
  public Class getResponseClazz() {
    return BonusBillGetResponse.class;
  }
  public void setIid(String iid) {
    if (iid==null){
      params.put("iid", "");
    }else {
      params.put("iid", iid);
    }
  }

  public void setRid(String rid) {
    if (rid==null){
      params.put("rid", "");
    }else {
      params.put("rid", rid);
    }
  }
  public void setPageSize(int pageSize) {
    params.put("pageSize", String.valueOf(pageSize));
  }

  public void setPageNumber(int pageNumber) {
    params.put("pageNumber", String.valueOf(pageNumber));
  }
}
