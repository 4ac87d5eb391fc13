package com.tortenex.common.core.im;

import com.tortenex.common.bean.IMDevelopBean;
import com.tortenex.common.bean.event.C2CMsgBean;
import com.tortenex.common.bean.event.ConversationBean;
import com.tortenex.common.helper.StatsReporter;
import com.tortenex.common.helper.TokenHolder;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public enum IMManager {

    INSTANCE;

    private HashSet<MessageListener> listeners;

    IMManager() {
        // The SDK message listener is registered once, when INSTANCE is first used; listeners
        // added later share it.
        listeners = new HashSet<>();

        TIMManager.getInstance().addMessageListener(new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> msgs) {

                // Messages are walked once per registered listener, so with no listener added,
                // nothing is dispatched or posted to EventBus.
                for (MessageListener listener : listeners) {
                    for (TIMMessage msg : msgs) {
                        // Group messages carry only text; any non-text element in a group message
                        // is dropped.
                        if (msg.getConversation().getType() == TIMConversationType.Group) {
                            /**
                             * 群组消息, 统一以text解析
                             */
                            for (int i = 0; i < msg.getElementCount(); i++) {
                                TIMElem elem = msg.getElement(i);
                                TIMElemType type = elem.getType();
                                if (type == TIMElemType.Text) {
                                    TIMTextElem text = (TIMTextElem) elem;
                                    listener.onGroupMessage(text.getText());
                                }
                            }
                        } else if (msg.getConversation().getType() == TIMConversationType.C2C) {
                            /**
                             * 单聊消息, 将事件转发
                             */
                            for (int i = 0; i < msg.getElementCount(); i++) {
                                TIMElem elem = msg.getElement(i);
                                TIMElemType type = elem.getType();
                                // A new bean per element: a message with a text and an image
                                // element yields two separate beans.
                                C2CMsgBean bean = new C2CMsgBean();
                                bean.setSender(msg.getSender());
                                bean.setTime(msg.timestamp());
                                if (type == TIMElemType.Text) {
                                    TIMTextElem text = (TIMTextElem) elem;
                                    bean.setMsgType(1);
                                    bean.setContent(text.getText());
                                    listener.onC2CMessage(bean);

                                } else if (type == TIMElemType.Image) {
                                    TIMImageElem image = (TIMImageElem) elem;
                                    for (TIMImage timImage : image.getImageList()) {
                                        // Only the thumbnail sets msgType 2 and the size; if no
                                        // thumbnail is listed, msgType stays unset while
                                        // originalImg may still be filled.
                                        if (timImage.getType() == TIMImageType.Thumb) {
                                            /**
                                             * 缩略图
                                             */
                                            bean.setMsgType(2);
                                            bean.setContent(timImage.getUrl());
                                            bean.setHeight((int) timImage.getHeight());
                                            bean.setWidth((int) timImage.getWidth());
                                        }
                                        if (timImage.getType() == TIMImageType.Original) {
                                            /**
                                             * 原图
                                             */
                                            bean.setOriginalImg(timImage.getUrl());
                                        }
                                    }
                                    listener.onC2CMessage(bean);
                                }
                                // Posted once for every element of a C2C message (on the first
                                // listener's pass), whatever its type, so a bean for an unhandled
                                // element type carries only sender and time.
                                if (listener == listeners.iterator().next()) {
                                    EventBus.getDefault().post(bean);
                                }
                            }
                        }
                    }
                }
                // Returning false lets later SDK message listeners still see these messages
                // instead of this one consuming them.
                return false;
            }
        });
    }

    public void addListener(MessageListener listener) {
        // The set keeps each listener once, so adding the same listener twice still delivers each
        // message to it once.
        listeners.add(listener);
    }

    public void removeListener(MessageListener listener) {
        listeners.remove(listener);
    }

    public interface ActionCallback {
        void onSuccess();

        void onError(int errorCode, String errorMsg);
    }

    public void createGroup(String chatId, ActionCallback callback) {
        // Config is read on the caller's thread before the task runs; run() uses this captured
        // value.
        IMDevelopBean config = TokenHolder.UserManager.getImConfig();
        StatsReporter.INSTANCE.runAsync(new StatsReporter.Callback() {
            @Override
            public void run() {
                TIMGroupManager.CreateGroupParam param = new TIMGroupManager.CreateGroupParam("AVChatRoom", config.getPrefix() + chatId);
                param.setGroupId(config.getPrefix() + chatId);
                TIMGroupManager.getInstance().createGroup(param, new TIMValueCallBack<String>() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Creating a room that already exists counts as success for callers, so
                        // entering an existing chat takes the same path as a new one.
                        if (errorCode == 10025) {
                            /**
                             * 群已经存在
                             */
                            callback.onSuccess();
                        } else {
                            callback.onError(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(String groupId) {
                        callback.onSuccess();
                    }
                });

                // Fired right after createGroup without waiting for its result; its outcome is
                // ignored and never reaches callback.
                TIMGroupManager.getInstance().applyJoinGroup(config.getImBigGroupID(), "", new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {

                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            }

            @Override
            public void onFailure(String reason) {
                // Failures of the async runner reach callers through the same onError path as SDK
                // errors, with code 6014.
                callback.onError(6014, reason);
            }
        });
    }

    public void joinGroup(String chatId, ActionCallback callback) {
        IMDevelopBean config = TokenHolder.UserManager.getImConfig();
        StatsReporter.INSTANCE.runAsync(new StatsReporter.Callback() {
            @Override
            public void run() {
                TIMGroupManager.getInstance().applyJoinGroup(config.getPrefix() + chatId, "", new TIMCallBack() {
                    @Override
                    public void onError(int code, String msg) {
                        callback.onError(code, msg);
                    }

                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }
                });

                // Joining the big group runs alongside the chat join, and callback reports only
                // the chat group result.
                TIMGroupManager.getInstance().applyJoinGroup(config.getImBigGroupID(), "", new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {

                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            }

            @Override
            public void onFailure(String reason) {
                callback.onError(6014, reason);
            }
        });
    }

    public void quitGroup(String chatId, ActionCallback callback) {
        IMDevelopBean config = TokenHolder.UserManager.getImConfig();
        // Runs directly on the caller's thread, not through runAsync as create, join and send do.
        TIMGroupManager.getInstance().quitGroup(config.getPrefix() + chatId, new TIMCallBack() {
            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });

        // The big group is left together with the chat group, and its result is ignored.
        TIMGroupManager.getInstance().quitGroup(config.getImBigGroupID(), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess() {
            }
        });
    }

    public void sendGroupText(String chatId, String content, ActionCallback callback) {
        StatsReporter.INSTANCE.runAsync(new StatsReporter.Callback() {
            @Override
            public void run() {
                TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group,
                        TokenHolder.UserManager.getImConfig().getPrefix() + chatId);
                TIMMessage message = new TIMMessage();
                TIMTextElem txtElem = new TIMTextElem();
                txtElem.setText(content);
                message.addElement(txtElem);
                conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        callback.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onSuccess(TIMMessage sent) {
                        callback.onSuccess();
                    }
                });
            }

            @Override
            public void onFailure(String reason) {
                callback.onError(6014, reason);
            }
        });
    }

    public interface ImageCallback {
        void onError(int errorCode, String errorMsg);

        void onImageLoaded(String url, int height, int width);
    }

    public void sendImageMessage(String userId, String imagePath, ImageCallback callback) {
        IMDevelopBean config = TokenHolder.UserManager.getImConfig();
        StatsReporter.INSTANCE.runAsync(new StatsReporter.Callback() {
            @Override
            public void run() {
                // The prefix from config is prepended, so userId is passed without it.
                TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, config.getPrefix() + userId);
                TIMMessage message = new TIMMessage();
                final TIMImageElem image = new TIMImageElem();
                image.setPath(imagePath);
                // A non-zero result means the image element was not added; callback gets onError
                // with that code.
                int code = message.addElement(image);
                if (code != 0) {
                    callback.onError(code, "图片添加失败");
                    return;
                }
                conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        callback.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onSuccess(TIMMessage sent) {
                        for (int i = 0; i < sent.getElementCount(); i++) {
                            TIMElem elem = sent.getElement(i);
                            TIMElemType type = elem.getType();
                            if (type == TIMElemType.Image) {
                                TIMImageElem image = (TIMImageElem) elem;
                                for (TIMImage timImage : image.getImageList()) {
                                    if (timImage.getType() == TIMImageType.Thumb) {
                                        // Called once for each thumbnail image in the sent
                                        // message; height and width are narrowed from long to int.
                                        callback.onImageLoaded(timImage.getUrl(), (int) timImage.getHeight(), (int) timImage.getWidth());
                                    }
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(String reason) {
                callback.onError(6014, reason);
            }
        });
    }

    /**
     * userId: 不带前缀, 内部会添加
     */
    public void sendC2CText(String userId, String content, ActionCallback callback) {
        StatsReporter.INSTANCE.runAsync(new StatsReporter.Callback() {
            @Override
            public void run() {
                TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C,
                        TokenHolder.UserManager.getImConfig().getPrefix() + userId);
                TIMMessage message = new TIMMessage();
                TIMTextElem txtElem = new TIMTextElem();
                txtElem.setText(content);
                message.addElement(txtElem);
                conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        callback.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onSuccess(TIMMessage sent) {
                        callback.onSuccess();
                    }
                });
            }

            @Override
            public void onFailure(String reason) {
                callback.onError(6014, reason);
            }
        });
    }

    public interface HistoryCallback {
        void onError(int errorCode, String errorMsg);

        void onMessagesLoaded(List<C2CMsgBean> messages, long unreadCount);
    }

    /**
     * userId: 不带前缀, 内部会添加
     */
    public void getHistoryMessages(String userId, int limit, HistoryCallback callback) {
        StatsReporter.INSTANCE.runAsync(new StatsReporter.Callback() {
            @Override
            public void run() {
                TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C,
                        TokenHolder.UserManager.getImConfig().getPrefix() + userId);
                TIMConversationExt ext = new TIMConversationExt(conversation);
                // A null last message starts the read from the newest local message; limit caps
                // how many come back.
                ext.getLocalMessage(limit, null, new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        callback.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> msgs) {
                        List<C2CMsgBean> list = new ArrayList<>();
                        for (TIMMessage msg : msgs) {
                            C2CMsgBean bean = new C2CMsgBean();
                            for (int i = 0; i < msg.getElementCount(); i++) {
                                TIMElem elem = msg.getElement(i);
                                TIMElemType type = elem.getType();
                                // Sender and time are set inside the element loop, so a message
                                // with no elements still adds a bean with only default fields.
                                bean.setSender(msg.getSender());
                                bean.setTime(msg.timestamp());
                                if (type == TIMElemType.Text) {
                                    TIMTextElem text = (TIMTextElem) elem;
                                    bean.setMsgType(1);
                                    bean.setContent(text.getText());
                                } else if (type == TIMElemType.Image) {
                                    TIMImageElem image = (TIMImageElem) elem;
                                    for (TIMImage timImage : image.getImageList()) {
                                        if (timImage.getType() == TIMImageType.Thumb) {
                                            /**
                                             * 缩略图
                                             */
                                            bean.setMsgType(2);
                                            bean.setContent(timImage.getUrl());
                                            bean.setHeight((int) timImage.getHeight());
                                            bean.setWidth((int) timImage.getWidth());
                                        }
                                        if (timImage.getType() == TIMImageType.Original) {
                                            /**
                                             * 原图
                                             */
                                            bean.setOriginalImg(timImage.getUrl());
                                        }
                                    }
                                    // Only the first image element is used; further elements of
                                    // that message are skipped. Text elements do not stop the
                                    // loop, so a later text overwrites an earlier one.
                                    break;
                                }
                            }
                            list.add(bean);
                        }
                        // The unread count is read after loading, from the same conversation, and
                        // does not change because of this read.
                        callback.onMessagesLoaded(list, ext.getUnreadMessageNum());
                    }
                });
            }

            @Override
            public void onFailure(String reason) {
                callback.onError(6014, reason);
            }
        });
    }

    public void loadConversations() {
        List<TIMConversation> list = TIMManagerExt.getInstance().getConversationList();
        List<ConversationBean> convs = new ArrayList<>();
        for (TIMConversation conv : list) {
            // Only one-to-one conversations are listed; group conversations are skipped.
            if (conv.getType() == TIMConversationType.C2C) {
                ConversationBean bean = new ConversationBean();
                bean.setConversationType(1);
                // The peer is stored without the IM prefix, as deleteConversation and markAsRead
                // expect it.
                bean.setUser_id(conv.getPeer().substring(TokenHolder.UserManager.getImConfig().getPrefix().length()));
                bean.setUnreadCount(new TIMConversationExt(conv).getUnreadMessageNum());
                convs.add(bean);
            }
        }
        // The whole list is posted as one event, also when it is empty.
        EventBus.getDefault().post(convs);
    }

    public boolean deleteConversation(String userId) {
        // userId is given without prefix; the prefix is added here before the lookup.
        return TIMManagerExt.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C,
                TokenHolder.UserManager.getImConfig().getPrefix() + userId);
    }

    /**
     * 标记特定会话已读
     */
    private void markReadSilently(String peer) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(
                TIMConversationType.C2C, peer);
        TIMConversationExt ext = new TIMConversationExt(conversation);
        // A null message marks the whole conversation read; errors are ignored.
        ext.setReadMessage(null, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * 标记特定会话已读
     */
    public void markAsRead(String userId) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(
                TIMConversationType.C2C, TokenHolder.UserManager.getImConfig().getPrefix() + userId);
        TIMConversationExt ext = new TIMConversationExt(conversation);
        ext.setReadMessage(null, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * 标记特定会话已读, 并且handle该事件
     */
    public void markAsReadAndNotify(String userId) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(
                TIMConversationType.C2C, TokenHolder.UserManager.getImConfig().getPrefix() + userId);
        TIMConversationExt ext = new TIMConversationExt(conversation);
        ext.setReadMessage(null, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess() {
                // An empty bean is posted only as a signal that this conversation was marked read;
                // it carries no sender or content.
                EventBus.getDefault().post(new C2CMsgBean());
            }
        });
    }

    public void markAllRead() {
        // Marks each one-to-one conversation read one by one; results are not collected, so the
        // method returns before they finish.
        for (TIMConversation conv : TIMManagerExt.getInstance().getConversationList()) {
            if (conv.getType() == TIMConversationType.C2C) {
                markReadSilently(conv.getPeer());
            }
        }
    }

    public long getUnreadCount() {
        long count = 0;
        // Sums unread counts of one-to-one conversations only; group messages never add to the
        // total.
        for (TIMConversation conv : TIMManagerExt.getInstance().getConversationList()) {
            if (conv.getType() == TIMConversationType.C2C) {
                TIMConversationExt ext = new TIMConversationExt(conv);
                count += ext.getUnreadMessageNum();
            }
        }
        return count;
    }

    public String getAppId() {
        return "20000";
    }
}
