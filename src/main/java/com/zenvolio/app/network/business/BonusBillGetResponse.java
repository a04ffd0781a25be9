/*
 * Response type for the bonus list, holding the BonusModel entries in bBills; getBBills returns
 * null until setBBills stores a list.
 */
package com.zenvolio.app.network.business;

import com.zenvolio.app.module.shopping.bean.BonusModel;
import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.List;

public class BonusBillGetResponse extends AbstractResponse{
  private List<BonusModel> bBills;

  public List<BonusModel> getBBills() {
    return bBills;
  }

  public void setBBills(List<BonusModel> bBills) {
    this.bBills = bBills;
  }
}
