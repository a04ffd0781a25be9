/*
 * Response type carrying a list of BnbRoomBean entries in rooms; getRooms returns the stored
 * reference, or null before setRooms is called.
 */
package com.zenvolio.app.network.bnb;

import com.zenvolio.app.module.base.bnb.bean.BnbRoomBean;
import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.List;

public class BnbRoomResponse extends AbstractResponse {

    private List<BnbRoomBean> rooms;

    public List<BnbRoomBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<BnbRoomBean> rooms) {
        this.rooms = rooms;
    }
}
