/*
 * Response type for the commission list, holding CommissionModel entries in cBills; getCBills
 * returns the stored list, or null before setCBills is called.
 */
package com.zenvolio.app.network.business;

import com.zenvolio.app.module.shopping.bean.CommissionModel;
import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.List;

public class CommissionBillGetResponse extends AbstractResponse{
  private List<CommissionModel> cBills;

  public List<CommissionModel> getCBills() {
    return cBills;
  }

  public void setCBills(List<CommissionModel> cBills) {
    this.cBills = cBills;
  }
}
