/*
 * A plain data holder that pairs a scheme name and an integer type with a nested Info record of
 * four long ids. It has accessors only and no checks, so an unset data reads as null.
 */
package com.zenvolio.app.module.ai.bean;

public class TripQcCode {
    private String schemeName;
    private Info data;
    private int type;

    public String getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public Info getData() {
        return data;
    }

    public void setData(Info data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Its four ids are primitive longs, so an id that was never set reads as 0 rather than null,
     * and callers cannot tell a missing id from a real 0.
     */
    public static class Info {
        private long rid;
        private long iid;
        private long tripId;
        private long addrId;

        public long getRid() {
            return rid;
        }

        public void setRid(long rid) {
            this.rid = rid;
        }

        public long getIid() {
            return iid;
        }

        public void setIid(long iid) {
            this.iid = iid;
        }

        public long getTripId() {
            return tripId;
        }

        public void setTripId(long tripId) {
            this.tripId = tripId;
        }

        public long getAddrId() {
            return addrId;
        }

        public void setAddrId(long addrId) {
            this.addrId = addrId;
        }
    }
}
