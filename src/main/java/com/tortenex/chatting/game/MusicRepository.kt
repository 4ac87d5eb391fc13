/*
 * Stores the room's music list in one SQLite table and reads it back as MusicBean objects.
 * addMusic writes a row and gives the bean its id, getAllMusic returns all rows by ascending id,
 * and deleteMusic removes one row; ChatService maps list positions to tracks by that order.
 */
package com.tortenex.chatting.game

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.tortenex.chatting.bean.db.MusicBean
import com.tortenex.common.core.SdkInitializer

/**
 * The room's music list: local music files kept in an SQLite store.
 */
object MusicRepository {

    /**
     * Created on first use from the application that SdkInitializer holds; at schema version 1,
     * onUpgrade does nothing.
     */
    private val helper by lazy {
        object : SQLiteOpenHelper(SdkInitializer.instance.getApplication(), "chatting_music.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                // AUTOINCREMENT keeps a deleted track's id from being given to a later one.
                db.execSQL("CREATE TABLE music (music_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, artist TEXT, album TEXT, path TEXT)")
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
    }

    fun addMusic(bean: MusicBean): Long {
        val values = ContentValues()
        values.put("title", bean.title)
        values.put("artist", bean.artist)
        values.put("album", bean.album)
        values.put("path", bean.path)
        // insert returns the new row id, or -1 on failure; either value is written back into the
        // bean.
        bean.musicId = helper.writableDatabase.insert("music", null, values)
        return bean.musicId
    }

    fun getAllMusic(): ArrayList<MusicBean> {
        val list = ArrayList<MusicBean>()
        // use closes the cursor even when reading throws.
        helper.readableDatabase.rawQuery("SELECT music_id, title, artist, album, path FROM music ORDER BY music_id", null).use {
            while (it.moveToNext()) {
                val bean = MusicBean()
                bean.musicId = it.getLong(0)
                bean.title = it.getString(1)
                bean.artist = it.getString(2)
                bean.album = it.getString(3)
                bean.path = it.getString(4)
                list.add(bean)
            }
        }
        return list
    }

    fun deleteMusic(musicId: Long) {
        helper.writableDatabase.delete("music", "music_id = ?", arrayOf(musicId.toString()))
    }
}
