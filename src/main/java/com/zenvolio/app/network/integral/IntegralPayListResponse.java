/*
 * Response type carrying a list of PayItemBean entries in data. The getter hands back the stored
 * list itself, so edits to it change this object.
 */
package com.zenvolio.app.network.integral;

import com.zenvolio.app.module.base.integral.bean.PayItemBean;
import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.List;

public class IntegralPayListResponse extends AbstractResponse{

  private List<PayItemBean> data;

  public List<PayItemBean> getData() {
    return data;
  }

  public void setData(List<PayItemBean> data) {
    this.data = data;
  }
}
