package com.zenvolio.core.audio.bean;

/**
 * A type of audio album (id, name), as AlbumListActivity.newIntent takes it; its members come
 * with the audio screens.
 */
public class AlbumType {
}
