/*
 * Keeps the user's current chat room and role, sends the room actions through NetService, and
 * copies room entry and text messages into the room's IM group through IMManager. A join runs
 * joinRoom, then checkRoomLock, then an optional password dialog, then join, then enterGroup;
 * createRoom goes straight to enterGroup as owner. roomId and role take the new room only when
 * enterGroup's IM step succeeds, and the mic, ban, kick and apply actions all act on that stored
 * roomId. Music plays through one MediaPlayer kept until onDestroy, with currentMusic marking a
 * track that loaded. The static running flag refuses a second join while one is pending.
 */
package com.tortenex.chatting;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.tortenex.chatting.bean.CreateChatBean;
import com.tortenex.chatting.bean.JoinChatBean;
import com.tortenex.chatting.bean.LockedBean;
import com.tortenex.chatting.bean.MicStatusBean;
import com.tortenex.chatting.bean.TextStatusBean;
import com.tortenex.chatting.bean.BanUserStatusBean;
import com.tortenex.chatting.bean.UserInfo;
import com.tortenex.chatting.bean.db.MusicBean;
import com.tortenex.chatting.game.MusicRepository;
import com.tortenex.chatting.net.NetService;
import com.tortenex.chatting.ui.dialog.ChatPasswordDialog;
import com.tortenex.common.bean.LocalUserBean;
import com.tortenex.common.core.im.IMManager;
import com.tortenex.common.helper.TokenHolder;
import com.tortenex.common.helper.ToastUtil;
import com.tortenex.common.net.Callback;

import java.util.List;

/**
 * The chat room service: the room the user is in and their role there (0 member, 1 manager,
 * 2 owner), the room's actions through the chatting NetService and the room's IM group, and the
 * room's music. Bound by ChatServiceHolder; running is true while a join is under way, for at most
 * JOIN_TIME_LIMIT ms.
 */
public class ChatService extends Service {

    /**
     * Thirty seconds: joinRoom posts StopChatTask to run this long after a join starts, unless the
     * join ends first and removes it.
     */
    static final long JOIN_TIME_LIMIT = 30000;
    /** The id of the service's foreground notification. */
    public static final int NOTIFICATION_ID = 22222;

    /**
     * Static, so it is shared by all ChatService objects in the process; joinRoom checks it before
     * any network call.
     */
    private static boolean running;

    private final ChatBinder binder = new ChatBinder();
    /**
     * Runs the join timeout and the state updates that follow IM callbacks on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Empty until a room is entered; enterGroup sets it on success, and clears it when it first
     * leaves a different room.
     */
    private String roomId = "";
    /**
     * Set together with roomId; reset to 0 when the previous room is left, so isOwner and
     * isManager turn false.
     */
    private int role;
    /**
     * Created by the first playMusic and reused for later tracks; released and cleared in
     * onDestroy.
     */
    private MediaPlayer player;
    /**
     * Set only after a track was prepared and started; a failed playMusic or removeMusicAt clears
     * it, and resumeMusic and isPlaying both need it.
     */
    private MusicBean currentMusic;

    public static void setRunning(boolean running) {
        ChatService.running = running;
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * Handed out by onBind, so a client in the same process reaches this service object directly.
     */
    public class ChatBinder extends Binder {
        public ChatService getService() {
            return ChatService.this;
        }
    }

    public interface ChatCallback {
        void onSuccess();

        void onError(String msg);
    }

    public interface ApplyCallback {
        void onSuccess();

        void onFail(String msg);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Frees the player's native resources; the null check covers a service that never played
        // music.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    public Notification buildNotification() {
        Notification.Builder builder;
        // From API 26 a notification needs a channel; creating a channel again with the same id
        // does not add a second one, so this can run on each update.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("chat", "聊天室", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, "chat");
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle("聊天室")
                .setContentText(roomId.isEmpty() ? "聊天服务运行中" : "正在房间 " + roomId)
                .build();
    }

    public String getRoomId() {
        return roomId;
    }

    public int getRole() {
        return role;
    }

    /**
     * Reflects the room last entered: true after createRoom, or after a join the server answered
     * with user_role 2.
     */
    public boolean isOwner() {
        return role == 2;
    }

    public boolean isManager() {
        return role == 1;
    }

    /**
     * Same answer as isOwner; isRoomManager likewise matches isManager.
     */
    public boolean isRoomOwner() {
        return isOwner();
    }

    public boolean isRoomManager() {
        return isManager();
    }

    /**
     * Only forwards to joinRoom, so the same guard and callbacks apply.
     */
    public void startChat(Activity activity, String chatId, ChatCallback callback) {
        joinRoom(activity, chatId, callback);
    }

    /**
     * Joins the room: a locked room first asks for its password. One join at a time.
     */
    public void joinRoom(Activity activity, String chatId, ChatCallback callback) {
        // A join already pending makes this call fail at once with a wait message; the pending
        // join and its timer are left untouched.
        if (running) {
            callback.onError("正在进入房间，请稍候");
            return;
        }
        setRunning(true);
        mainHandler.postDelayed(StopChatTask.INSTANCE, JOIN_TIME_LIMIT);
        // Each later step reports through done. Its methods remove the pending timeout before
        // passing the result on, and StopChatCallback wraps the pair.
        ChatCallback done = new StopChatCallback(new ChatCallback() {
            @Override
            public void onSuccess() {
                mainHandler.removeCallbacks(StopChatTask.INSTANCE);
                callback.onSuccess();
            }

            @Override
            public void onError(String msg) {
                mainHandler.removeCallbacks(StopChatTask.INSTANCE);
                callback.onError(msg);
            }
        });
        NetService.Companion.getInstance(this).checkRoomLock(chatId, new Callback<LockedBean>() {
            @Override
            public void onSuccess(int code, LockedBean bean, int state) {
                // Any value other than 1 counts as unlocked, so the room is joined at once with no
                // password; for example, locked 0 leads to join(chatId, "", done).
                if (bean.getLocked() != 1) {
                    join(chatId, "", done);
                    return;
                }
                new ChatPasswordDialog(activity, new ChatPasswordDialog.ChatPasswordCallback() {
                    @Override
                    public void onConfirm(ChatPasswordDialog dialog, String value) {
                        // The dialog closes before the network call, and the typed value is sent
                        // as the password exactly as given.
                        dialog.dismiss();
                        join(chatId, value, done);
                    }

                    @Override
                    public void onCancel(ChatPasswordDialog dialog) {
                        dialog.dismiss();
                        // Cancelling ends the join as an error, which also removes the timeout.
                        done.onError("已取消进入房间");
                    }
                }).show();
            }

            @Override
            public void onError(String msg, Throwable throwable, int code) {
                // A failed lock check ends the join without asking for a password.
                done.onError(msg);
            }

            @Override
            public boolean isAlive() {
                return true;
            }
        });
    }

    private void join(String chatId, String password, ChatCallback callback) {
        NetService.Companion.getInstance(this).joinChatRoom(chatId, password, new Callback<JoinChatBean>() {
            @Override
            public void onSuccess(int code, JoinChatBean bean, int state) {
                // The server's user_role becomes the stored role once the IM group is entered.
                enterGroup(chatId, bean.getUser_role(), callback);
            }

            @Override
            public void onError(String msg, Throwable throwable, int code) {
                callback.onError(msg);
            }

            @Override
            public boolean isAlive() {
                return true;
            }
        });
    }

    /**
     * Creates the user's room (the arguments go to the server as given) and enters it as owner.
     */
    public void createRoom(Activity activity, String icon, String name, String password, String intro, int labelId,
                           int locked, String background, String welcome, String type, ChatCallback callback) {
        NetService.Companion.getInstance(this).createChatRoom(icon, name, password, intro, labelId, locked, background,
                welcome, type, new Callback<CreateChatBean>() {
                    @Override
                    public void onSuccess(int code, CreateChatBean bean, int state) {
                        LocalUserBean user = TokenHolder.UserManager.getLocalUser();
                        if (user != null) {
                            // Saves the local user again with the new room id in one field and the
                            // other fields copied; when no user is stored, nothing is saved, but
                            // the room is still entered.
                            TokenHolder.UserManager.saveLocalUser(new LocalUserBean(user.getUser_id(), user.getNickname(),
                                    user.getFace(), user.getGender(), String.valueOf(bean.getRoom_id()), user.getIm_config()));
                        }
                        // The creator enters as owner (role 2), which makes enterGroup create the
                        // IM group first.
                        enterGroup(String.valueOf(bean.getRoom_id()), 2, callback);
                    }

                    @Override
                    public void onError(String msg, Throwable throwable, int code) {
                        callback.onError(msg);
                    }

                    @Override
                    public boolean isAlive() {
                        return true;
                    }
                });
    }

    /**
     * Leaves the current room, if another, then enters the new room's IM group (the owner creates
     * it when it does not exist yet, then joins it).
     */
    private void enterGroup(String chatId, int newRole, ChatCallback callback) {
        // Entering a different room first leaves the old one on the server and in IM, without
        // waiting for either answer; re-entering the same room skips this. Example: roomId "12"
        // and chatId "15" leave 12, then enter 15.
        if (!roomId.isEmpty() && !roomId.equals(chatId)) {
            NetService.Companion.getInstance(this).leaveChat(roomId, new BeanResponseCallback());
            IMManager.INSTANCE.quitGroup(roomId, new NoopChatListener());
            // Cleared at once, so if the new entry then fails, the service is in no room.
            roomId = "";
            role = 0;
        }
        IMManager.ActionCallback entered = new IMManager.ActionCallback() {
            @Override
            public void onSuccess() {
                // The state changes and the caller's callback are posted to the main thread, so
                // roomId and role are written only there.
                mainHandler.post(() -> {
                    roomId = chatId;
                    role = newRole;
                    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, buildNotification());
                    callback.onSuccess();
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // A failed IM step leaves roomId and role as they were, which is already cleared
                // if another room was left.
                mainHandler.post(() -> callback.onError(errorMsg));
            }
        };
        // Only the owner path creates the group; members and managers only join it.
        if (newRole == 2) {
            // createGroup counts a group that exists as created; joining it puts an owner who left back in.
            IMManager.INSTANCE.createGroup(chatId, new IMManager.ActionCallback() {
                @Override
                public void onSuccess() {
                    IMManager.INSTANCE.joinGroup(chatId, entered);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // A create failure skips the join and reports through entered, so the caller
                    // still hears back on the main thread.
                    entered.onError(errorCode, errorMsg);
                }
            });
        } else {
            IMManager.INSTANCE.joinGroup(chatId, entered);
        }
    }

    /**
     * Sends a message of the given kind to the room's IM group once the server lets the user speak.
     */
    public void sendMessage(int type, String content, String chatId) {
        // The server call comes first; the IM message is built and sent only when it succeeds.
        NetService.Companion.getInstance(this).sendText(chatId, content, new Callback<TextStatusBean>() {
            @Override
            public void onSuccess(int code, TextStatusBean bean, int state) {
                LocalUserBean user = TokenHolder.UserManager.getLocalUser();
                // fromUserInfo always carries user_id; nickname and face are added only when a
                // local user is stored.
                JsonObject from = new JsonObject();
                from.addProperty("user_id", TokenHolder.UserManager.getUserId());
                if (user != null) {
                    from.addProperty("nickname", user.getNickname());
                    from.addProperty("face", user.getFace());
                }
                // Uses MsgBean's field names, with opt as the MsgType kind:
                // sendMessage(MsgType.TEXT_MSG, "hi", "12") sends
                // {"opt":1,"content":"hi","roomId":"12","fromUserInfo":{...}}.
                JsonObject msg = new JsonObject();
                msg.addProperty("opt", type);
                msg.addProperty("content", content);
                msg.addProperty("roomId", chatId);
                msg.add("fromUserInfo", from);
                IMManager.INSTANCE.sendGroupText(chatId, msg.toString(), new SilentChatListener());
            }

            @Override
            public void onError(String msg, Throwable throwable, int code) {
                // A server refusal is shown as a notice, and nothing reaches the group.
                ToastUtil.INSTANCE.showNotice(ChatService.this, msg);
            }

            @Override
            public boolean isAlive() {
                return true;
            }
        });
    }

    /**
     * Puts the user onto the mic, or takes them off when they are on it.
     */
    public void inviteToMic(Context context, UserInfo userInfo) {
        // Asks for the opposite of the user's current mic type: type 0 sends 1 and the tip says
        // on, while any other type, such as 1 or 2, sends 0.
        int type = userInfo.getType() == 0 ? 1 : 0;
        // Targets the stored roomId, so it acts on the room last entered.
        NetService.Companion.getInstance(this).micCtrl4Host(roomId, userInfo.getUser_id(), type, new Callback<MicStatusBean>() {
            @Override
            public void onSuccess(int code, MicStatusBean bean, int state) {
                ToastUtil.INSTANCE.showTip(context, type == 1 ? "已抱上麦" : "已抱下麦");
            }

            @Override
            public void onError(String msg, Throwable throwable, int code) {
                ToastUtil.INSTANCE.showNotice(context, msg);
            }

            @Override
            public boolean isAlive() {
                return true;
            }
        });
    }

    /**
     * Bans (or lifts the ban on) the user's mic (type 0) or words (type 1).
     */
    public void banUser(Context context, UserInfo userInfo, int type) {
        // Also targets the room last entered; type goes to the server unchanged.
        NetService.Companion.getInstance(this).banUser4Host(roomId, userInfo.getUser_id(), type, new Callback<BanUserStatusBean>() {
            @Override
            public void onSuccess(int code, BanUserStatusBean bean, int state) {
                ToastUtil.INSTANCE.showTip(context, "操作成功");
            }

            @Override
            public void onError(String msg, Throwable throwable, int code) {
                ToastUtil.INSTANCE.showNotice(context, msg);
            }

            @Override
            public boolean isAlive() {
                return true;
            }
        });
    }

    public void kickOut(Context context, UserInfo userInfo) {
        // The outcome goes to a UniqueIdCallback built with the caller's context.
        NetService.Companion.getInstance(this).kickOut(roomId, userInfo.getUser_id(), new UniqueIdCallback(context));
    }

    /**
     * Answers the user's mic application: type 0 agrees, 1 denies.
     */
    public void handleApply(Context context, int type, UserInfo bean, ApplyCallback callback) {
        // Passes type through unchanged; the caller learns only of success, or gets the server's
        // message.
        NetService.Companion.getInstance(this).applyMicOpt(roomId, bean.getUser_id(), type, new Callback<MicStatusBean>() {
            @Override
            public void onSuccess(int code, MicStatusBean result, int state) {
                callback.onSuccess();
            }

            @Override
            public void onError(String msg, Throwable throwable, int code) {
                callback.onFail(msg);
            }

            @Override
            public boolean isAlive() {
                return true;
            }
        });
    }

    public void playMusic(MusicBean bean) {
        if (player == null) {
            player = new MediaPlayer();
        }
        // reset returns the player to its idle state, which setDataSource needs when the player
        // has already played a track.
        player.reset();
        try {
            player.setDataSource(bean.getPath());
            // prepare is synchronous and blocks the calling thread until the file is ready.
            player.prepare();
            player.start();
            // Set only after start succeeds, so currentMusic names a track that is playing or
            // paused.
            currentMusic = bean;
        } catch (Exception e) {
            // Any failure in setting, preparing or starting the file clears the current track and
            // shows a notice.
            currentMusic = null;
            ToastUtil.INSTANCE.showNotice(this, "播放失败");
        }
    }

    public void pauseMusic() {
        // isPlaying checks player and currentMusic first, so pausing with no track does nothing.
        if (isPlaying()) {
            player.pause();
        }
    }

    public void resumeMusic() {
        // Needs a loaded track. After removeMusicAt stops the player and clears currentMusic, this
        // does nothing, because a stopped MediaPlayer must be prepared again before start.
        if (player != null && currentMusic != null && !player.isPlaying()) {
            player.start();
        }
    }

    public boolean isPlaying() {
        // False when there is no player, no loaded track, or the track is paused.
        return player != null && currentMusic != null && player.isPlaying();
    }

    public MusicBean getCurrentMusic() {
        return currentMusic;
    }

    /**
     * Called as the music at this position of the stored list is deleted: if it is playing, it stops.
     */
    public void removeMusicAt(int position) {
        // Reads the stored list in music_id order, the order the position refers to; this must run
        // before the row is deleted, because afterwards the same position names the next track.
        List<MusicBean> all = MusicRepository.INSTANCE.getAllMusic();
        if (position < 0 || position >= all.size()) {
            return;
        }
        // Matches by musicId, since getAllMusic builds new beans. Example: ids [3, 5, 8] and
        // position 1 select id 5, which stops playback only if currentMusic has id 5.
        if (currentMusic != null && all.get(position).getMusicId() == currentMusic.getMusicId()) {
            // player is non-null here because currentMusic is set only in playMusic, after the
            // player exists.
            player.stop();
            currentMusic = null;
        }
    }
}
