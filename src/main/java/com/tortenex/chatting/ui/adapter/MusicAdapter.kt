/*
 * Lists music tracks from a list that the caller passes in and that is edited in place, letting
 * the user delete a track or control playback from its row. Deletion goes through the chat
 * service's queue, then MusicRepository, then the shared list, then a full redraw. Tapping a row
 * compares that track with the service's current music to choose between pause, resume and play.
 */
package com.tortenex.chatting.ui.adapter

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.tortenex.chatting.R
import com.tortenex.chatting.api.ChatServiceHolder
import com.tortenex.chatting.bean.db.MusicBean
import com.tortenex.chatting.game.MusicRepository

class MusicAdapter(private var items: ArrayList<MusicBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as MusicHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): MusicHolder {
        // Inflating against parent without attaching lets the row keep the layout parameters from
        // its XML root.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.chatting_item_music, parent, false)
        return MusicHolder(view)
    }

    fun bindHolder(holder: MusicHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class MusicHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(bean: MusicBean, position: Int) {
            itemView.findViewById<TextView>(R.id.music_title).text = bean.title
            itemView.findViewById<TextView>(R.id.music_artist).text = bean.artist
            itemView.findViewById<TextView>(R.id.music_album).text = bean.album


            itemView.findViewById<Button>(R.id.delete_btn).setOnClickListener {
                // position is the value captured at bind time, and the full redraw below rebinds
                // every row so each click handler gets the shifted positions after a removal.
                ChatServiceHolder.getChatService().removeMusicAt(position)
                MusicRepository.deleteMusic(bean.musicId)
                // This list is the constructor argument itself, so the caller's list shrinks too.
                items.removeAt(position)
                notifyDataSetChanged()
            }
            // Tapping the current track toggles pause/resume, any other track starts playing it
            itemView.findViewById<ConstraintLayout>(R.id.item_content).setOnClickListener {
                val playing = ChatServiceHolder.getChatService().getCurrentMusic()
                // Tracks match by musicId, and when nothing is current the tapped track is played.
                if (playing != null && playing.musicId == bean.musicId) {
                    if (ChatServiceHolder.getChatService().isPlaying()) {
                        ChatServiceHolder.getChatService().pauseMusic()
                    } else {
                        ChatServiceHolder.getChatService().resumeMusic()
                    }
                } else {
                    ChatServiceHolder.getChatService().playMusic(bean)
                }
            }
        }

    }
}
