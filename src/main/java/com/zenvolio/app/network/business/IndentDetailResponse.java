/*
 * Response type for the indent get request, holding one Order in the indent field; getIndent
 * returns null until it is set.
 */
package com.zenvolio.app.network.business;

import com.zenvolio.app.module.shopping.bean.Order;
import com.zenvolio.core.network.restful.api.AbstractResponse;

public class IndentDetailResponse extends AbstractResponse {

    private Order indent;


    public Order getIndent() {
        return indent;
    }

    public void setIndent(Order indent) {
        this.indent = indent;
    }
}
