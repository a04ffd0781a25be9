/*
 * Holds the list of campsite room beans of a room list reply; getRooms returns the list setRooms
 * stored, or null before that.
 */
package com.zenvolio.app.network.camp;

import com.zenvolio.app.module.camp.bean.CampRoomBean;
import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.List;

public class CampRoomResponse extends AbstractResponse {
    private List<CampRoomBean> rooms;

    public List<CampRoomBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<CampRoomBean> rooms) {
        this.rooms = rooms;
    }
}
