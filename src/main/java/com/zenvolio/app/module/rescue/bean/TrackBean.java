package com.zenvolio.app.module.rescue.bean;

import java.io.Serializable;

/**
 * A saved track: its id and its points as "index,lat,lng,0|..." (see
 * {@link com.zenvolio.core.database.handler.DBCycRecordManager#analysisContent(String)}).
 */
public class TrackBean implements Serializable {

    private String trackId;
    private String content;

    public String getTrackId() {
        return trackId;
    }

    public String getContent() {
        return content;
    }
}
