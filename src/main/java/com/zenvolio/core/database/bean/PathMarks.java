package com.zenvolio.core.database.bean;

/**
 * A remark filed on a marker of a recorded track: the track's file, the marker's index, the role,
 * and the remark's type (1 text, 2 image, 3 audio, 4 video).
 */
public class PathMarks {

    private String file;
    private int index;
    private long roleId;
    private Integer makerType;

    public PathMarks(String file, int index, long roleId, Integer makerType) {
        this.file = file;
        this.index = index;
        this.roleId = roleId;
        this.makerType = makerType;
    }

    public String getFile() {
        return file;
    }

    public int getIndex() {
        return index;
    }

    public long getRoleId() {
        return roleId;
    }

    public Integer getMakerType() {
        return makerType;
    }
}
