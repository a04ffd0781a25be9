/*
 * Reply for the join activity call; it holds its result in a single data field of type
 * JoinActivityResult, which stays null until set.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.app.module.outdoors.bean.JoinActivityResult;
import com.zenvolio.core.network.restful.api.AbstractResponse;

public class JoinActivityResponse extends AbstractResponse{
    private JoinActivityResult data;

    public JoinActivityResult getData() {
        return data;
    }

    public void setData(JoinActivityResult data) {
        this.data = data;
    }
}
