/*
 * Request parameters for the business server's goods image download path, parsed as
 * DownLoadImagesResponse. It takes iid, rid and the goods id as longs, and each is sent in params
 * as decimal text.
 */
package com.zenvolio.app.network.business;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.BaseApiParam;

public class DownLoadImagesParam extends BaseApiParam {
  @Override
  protected String getRestUrl() {
    return Url.BUSINESS_SERVER_URL+"/shop/goods/image/download";
  }

  @Override
  public Class getResponseClazz() {
    return DownLoadImagesResponse.class;
  }

  public void setIid(long iid) {
    params.put("iid", String.valueOf(iid));
  }

  public void setRid(long rid) {
    params.put("rid", String.valueOf(rid));
  }
  public void setGoodsId(long goodsId) {
    params.put("goodsId", String.valueOf(goodsId));
  }
}
