/*
 * Request parameters for the business server's comment add path, with the reply parsed as the
 * plain ApiResponse. isShow, goodsId, indentId, type and isSync go out as decimal text. iid and
 * rid become empty strings when null. The text fields name, imgPath and content are put as given.
 */
package com.zenvolio.app.network.business;

import android.text.TextUtils;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.ApiResponse;
import com.zenvolio.core.network.restful.api.BaseApiParam;

public class IndentCommentParam extends BaseApiParam{
  @Override
  protected String getRestUrl() {
    return Url.BUSINESS_SERVER_URL+"/shop/comment/add";
  }

  @Override
  public Class getResponseClazz() {
    return ApiResponse.class;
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
  public void setIsShow(int isShow) {
    params.put("isShow", String.valueOf(isShow));
  }
  public void setName(String name) {
    params.put("name", name);
  }
  public void setImgPath(String imgPath) {
    params.put("imgPath", imgPath);
  }
  public void setGoodsId(long goodsId) {
    params.put("goodsId", String.valueOf(goodsId));
  }
  public void setIndentId(long indentId) {
    params.put("indentId", String.valueOf(indentId));
  }
  public void setProperty(String property) {
    // Unlike the order requests, a null or empty property is still sent as an empty string, so the
    // key is always present.
    String propertyStr = TextUtils.isEmpty(property) ? "" : property;
    params.put("property", propertyStr);
  }
  public void setType(int type) {
    params.put("type", String.valueOf(type));
  }
  public void setContent(String content) {
    params.put("content", content);
  }
  public void setIsSync(int isSync) {
    params.put("isSync", String.valueOf(isSync));
  }
}
