/*
 * Holds one track as plain fields with getters and setters: its id, title, artist, album and file
 * path.
 */
package com.tortenex.chatting.bean.db;

/**
 * A local music file kept in the room's music list (MusicRepository's store).
 */
public class MusicBean {
    /**
     * Filled by MusicRepository.addMusic with the new row id, or -1 when the insert fails;
     * removeMusicAt matches tracks by it.
     */
    private long musicId;
    private String title;
    private String artist;
    private String album;
    /**
     * Handed to MediaPlayer.setDataSource by playMusic.
     */
    private String path;

    public long getMusicId() {
        return musicId;
    }

    public void setMusicId(long musicId) {
        this.musicId = musicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
