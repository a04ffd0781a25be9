package com.zenvolio.core.audio.bean;

/**
 * A type of audio album (id, name), as AlbumListActivity.newIntent takes it.
 */
public class AlbumType {

    private long id;

    private String name;

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
