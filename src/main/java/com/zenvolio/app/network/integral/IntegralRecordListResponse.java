/*
 * Response type carrying a list of IntegralRecordBean entries in data, on top of AbstractResponse.
 * The getter returns null until setData or parsing has assigned a list.
 */
package com.zenvolio.app.network.integral;

import com.zenvolio.app.module.base.integral.bean.IntegralRecordBean;
import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.List;

public class IntegralRecordListResponse extends AbstractResponse{

  private List<IntegralRecordBean> data;

  public List<IntegralRecordBean> getData() {
    return data;
  }

  public void setData(List<IntegralRecordBean> data) {
    this.data = data;
  }
}
