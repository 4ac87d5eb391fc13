/*
 * Renders a one-to-one chat history from a list of C2CMsgBean and picks a text row or an image row
 * for each message from its msgType. Each row layout holds both a "self" half and an "other" half.
 * Binding compares the sender with the logged-in user ID from UserManager and shows only the
 * matching half. A time header appears on the first message and whenever a message's time is more
 * than 60 after the previous message's time. Tapping an avatar opens the sender's home page
 * through ARouter, and tapping an image bubble opens the original image in a viewer route.
 */
package com.tortenex.chatting.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tortenex.chatting.R;
import com.tortenex.common.bean.event.C2CMsgBean;
import com.tortenex.common.helper.ImageLoader;
import com.tortenex.common.helper.TimeFormatter;
import com.tortenex.common.helper.UserManager;

import java.util.ArrayList;
import java.util.List;

public class PrivateChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<C2CMsgBean> messages;

    public PrivateChatAdapter(Context context, List<C2CMsgBean> messages) {
        this.context = context;
        this.messages = messages;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 gets the text layout and type 2 the image layout. Any other msgType also falls
        // back to the text layout, so unknown kinds show their content as plain text.
        if (viewType == 1) {
            return new TextMessageViewHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_chat_private_text, parent, false));
        } else if (viewType == 2) {
            return new ImageMessageViewHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_chat_private_image, parent, false));
        } else {
            return new TextMessageViewHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_chat_private_text, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // msgType is returned unchanged as the view type, so its values must match the cases
        // tested in onCreateViewHolder.
        return messages.get(position).getMsgType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The two holder classes are unrelated, so at most one of these checks matches a given
        // holder.
        if (holder instanceof TextMessageViewHolder) {
            bindTextMessage(((TextMessageViewHolder) holder), position);
        }
        if (holder instanceof ImageMessageViewHolder) {
            bindImageMessage(((ImageMessageViewHolder) holder), position);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    private void bindTextMessage(TextMessageViewHolder holder, int position) {
        // Both avatar handlers use the message's sender. Only one half is visible per row, so the
        // visible avatar always leads to that sender's page, including your own.
        holder.selfAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/user/userhomepage").withString("user_id", messages.get(position).getSender()).navigation();
            }
        });
        holder.otherAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/user/userhomepage").withString("user_id", messages.get(position).getSender()).navigation();
            }
        });
        // The sender string is parsed to an integer before comparing it. A null or non-numeric
        // sender makes Integer.valueOf throw NumberFormatException during binding.
        if (UserManager.Companion.getUserId() == Integer.valueOf(messages.get(position).getSender())) {
            // Both halves get an explicit visibility on every bind because holders are recycled.
            // Otherwise a row last used for the other side would keep both halves visible.
            holder.otherLayout.setVisibility(View.GONE);
            holder.selfLayout.setVisibility(View.VISIBLE);
            holder.selfText.setText(messages.get(position).getContent());
            // Your own avatar comes from the profile in UserManager, while the other side's avatar
            // comes from the face stored on the message.
            ImageLoader.Companion.loadWithPlaceholder(context, UserManager.Companion.getUserInfo().getFace(), holder.selfAvatar, R.drawable.common_avter_placeholder);
        } else {
            holder.selfLayout.setVisibility(View.GONE);
            holder.otherLayout.setVisibility(View.VISIBLE);
            holder.otherText.setText(messages.get(position).getContent());
            ImageLoader.Companion.loadWithPlaceholder(context, messages.get(position).getFace(), holder.otherAvatar, R.drawable.common_avter_placeholder);
        }
        // Selectability is set on both text views every bind, so copying works whichever half is
        // shown.
        holder.selfText.setTextIsSelectable(true);
        holder.otherText.setTextIsSelectable(true);
        // For example, if the previous message has time 1000, a message at 1061 shows a header
        // (difference 61 > 60). A message at 1060 hides it, because the difference of 60 is not
        // greater than 60.
        if (position == 0) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(TimeFormatter.formatTime(messages.get(position).getTime()));
        } else if (messages.get(position).getTime() - messages.get(position - 1).getTime() > 60) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(TimeFormatter.formatTime(messages.get(position).getTime()));
        } else {
            // The header must be hidden explicitly, or a recycled row would keep the time it
            // showed for an earlier message.
            holder.timeView.setVisibility(View.GONE);
        }
    }

    private void bindImageMessage(ImageMessageViewHolder holder, int position) {
        holder.selfAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/user/userhomepage").withString("user_id", messages.get(position).getSender()).navigation();
            }
        });
        // The viewer gets a one-element list holding getOriginalImg, not the content URL shown in
        // the bubble, and is_click set to false.
        holder.selfBubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> urlList = new ArrayList<>();
                urlList.add(messages.get(position).getOriginalImg());
                ARouter.getInstance().build("/user/bigimg").withStringArrayList("imgUrl_list", urlList).withBoolean("is_click", false).navigation();
            }
        });
        holder.otherBubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> urlList = new ArrayList<>();
                urlList.add(messages.get(position).getOriginalImg());
                ARouter.getInstance().build("/user/bigimg").withStringArrayList("imgUrl_list", urlList).withBoolean("is_click", false).navigation();
            }
        });
        holder.otherAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/user/userhomepage").withString("user_id", messages.get(position).getSender()).navigation();
            }
        });
        if (UserManager.Companion.getUserId() == Integer.valueOf(messages.get(position).getSender())) {//是自己
            holder.otherLayout.setVisibility(View.GONE);
            holder.selfLayout.setVisibility(View.VISIBLE);
            // The message's width and height become the bubble size in pixels, so your own images
            // keep the stored proportions.
            FrameLayout.LayoutParams bubbleParams =
                    new FrameLayout.LayoutParams(messages.get(position).getWidth(), messages.get(position).getHeight());
            holder.selfBubble.setLayoutParams(bubbleParams);
            // The bubble displays getContent as its image source, while a tap opens
            // getOriginalImg, so the two may point to different images.
            ImageLoader.Companion.load(context, messages.get(position).getContent(), holder.selfBubble);
            ImageLoader.Companion.loadWithPlaceholder(context, UserManager.Companion.getUserInfo().getFace(), holder.selfAvatar, R.drawable.common_avter_placeholder);
        } else {
            holder.selfLayout.setVisibility(View.GONE);
            holder.otherLayout.setVisibility(View.VISIBLE);
            // Images from the other side always get a fixed 200 by 200 pixel bubble, whatever size
            // the message stores.
            FrameLayout.LayoutParams bubbleParams =
                    new FrameLayout.LayoutParams(200, 200);
            holder.otherBubble.setLayoutParams(bubbleParams);
            ImageLoader.Companion.load(context, messages.get(position).getContent(), holder.otherBubble);
            ImageLoader.Companion.loadWithPlaceholder(context, messages.get(position).getFace(), holder.otherAvatar, R.drawable.common_avter_placeholder);
        }
        // This uses the same header rule as text rows, so mixed message types share one timeline
        // spacing.
        if (position == 0) {//是第一条消息
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(TimeFormatter.formatTime(messages.get(position).getTime()));
        } else if (messages.get(position).getTime() - messages.get(position - 1).getTime() > 60) {//与前一条间隔超过60
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(TimeFormatter.formatTime(messages.get(position).getTime()));
        } else {
            holder.timeView.setVisibility(View.GONE);
        }
    }

    /**
     * This holder uses the same view IDs as the text layout, but tv_me and tv_other are ImageViews
     * here. onCreateViewHolder must therefore pair each layout with its own holder.
     */
    class ImageMessageViewHolder extends RecyclerView.ViewHolder {
        LinearLayout otherLayout;
        RelativeLayout selfLayout;
        TextView timeView;
        ImageView otherAvatar, selfAvatar, selfBubble, otherBubble;

        public ImageMessageViewHolder(View itemView) {
            super(itemView);
            otherLayout = itemView.findViewById(R.id.ll_other);
            otherBubble = itemView.findViewById(R.id.tv_other);
            otherAvatar = itemView.findViewById(R.id.iv_other);
            selfLayout = itemView.findViewById(R.id.ll_me);
            selfBubble = itemView.findViewById(R.id.tv_me);
            selfAvatar = itemView.findViewById(R.id.iv_me);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * tv_me and tv_other are TextViews in this layout, so it only works with the text row inflated
     * for view type 1 or the fallback.
     */
    class TextMessageViewHolder extends RecyclerView.ViewHolder {
        LinearLayout otherLayout;
        RelativeLayout selfLayout;
        TextView timeView, otherText, selfText;
        ImageView otherAvatar, selfAvatar;

        public TextMessageViewHolder(View itemView) {
            super(itemView);
            otherLayout = itemView.findViewById(R.id.ll_other);
            otherText = itemView.findViewById(R.id.tv_other);
            otherAvatar = itemView.findViewById(R.id.iv_other);
            selfLayout = itemView.findViewById(R.id.ll_me);
            selfText = itemView.findViewById(R.id.tv_me);
            selfAvatar = itemView.findViewById(R.id.iv_me);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }
}
