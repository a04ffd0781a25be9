/*
 * Response holding a list of NeedPayInfo entries read from the JSON key list. NeedPayInfo is not
 * imported, so it resolves to this same package.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.core.network.restful.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivityGetNeedPayResponse extends AbstractResponse {

  @SerializedName("list")
  private List<NeedPayInfo> list;

  public List<NeedPayInfo> getList() {
    return list;
  }

  public void setList(List<NeedPayInfo> list) {
    this.list = list;
  }
}
