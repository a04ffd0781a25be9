package com.zenvolio.core.bean;

import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * People's indoor positions: for each person the floor name and the map coordinates.
 */
public class LocationBean extends AbstractResponse {

    /** Empty when the reply has none. */
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String floor;
        private double crox;
        private double croy;

        public String getFloor() {
            return floor;
        }

        public double getCrox() {
            return crox;
        }

        public double getCroy() {
            return croy;
        }
    }
}
