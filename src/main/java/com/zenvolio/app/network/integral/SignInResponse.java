/*
 * Response type with two independent payload fields: a single SignInBean in t1 and a list of
 * SignInDetailsBean entries in t2. Each field has a plain getter and setter.
 */
package com.zenvolio.app.network.integral;

import com.zenvolio.app.module.base.integral.bean.SignInBean;
import com.zenvolio.app.module.base.integral.bean.SignInDetailsBean;
import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.List;

public class SignInResponse extends AbstractResponse{

  private SignInBean t1;
  private List<SignInDetailsBean> t2;

  public SignInBean getT1() {
    return t1;
  }

  public void setT1(SignInBean t1) {
    this.t1 = t1;
  }

  public List<SignInDetailsBean> getT2() {
    return t2;
  }

  public void setT2(List<SignInDetailsBean> t2) {
    this.t2 = t2;
  }
}
