/*
 * Decides whether the signed-in user may send a chat message, sends it through the Hyphenate chat
 * manager, and asks the server to bill it. Send calls go through sendMessage. It blocks users who
 * are neither female nor anchors, then for non-anchors checks the balance and VIP tier with
 * costMoney, showWarnDialog and getUserType. It then hands off to sendFreeMsg, whose status
 * callback reports the billed message to the server after delivery. Every message built here first
 * gets sender profile attributes and push-notification extras from processAttrMsg and
 * setMsgCommonAttr. All balance, price and VIP data is read from the shared UserSessionManager
 * session, so that session must be filled before any call.
 */
package com.hyphenate.easeui.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.CallRecordRequestBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.RechargeRxbusBean;
import com.qw.commonutilslib.bean.UploadResultBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.bean.VChatBean;
import com.qw.commonutilslib.bean.VideoPriceBean;
import com.qw.commonutilslib.c.ResultCallback;
import com.qw.commonutilslib.c.TwoButtonListener;
import com.qw.commonutilslib.utils.RxBus;

import java.io.File;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton: the holder class is loaded only on the first getInstance call, and the
 * JVM's class initialisation makes that creation happen once.
 */
public class ChatCostManager {
    private ChatCostManager() {
    }

    public static ChatCostManager getInstance() {
        return ChatCostManagerHolder.chatCostManager;
    }

    private static class ChatCostManagerHolder {
        static final ChatCostManager chatCostManager = new ChatCostManager();
    }

    /**
     * 根据消息类型和vip判断是否可以发送
     *
     * @param message
     * @return 是否可以发送
     */
    public boolean costMoney(EMMessage message) {
        return costMoney(message, false);
    }

    /**
     * Passes its flag through as isRealCost of the three-argument overload, so the one-argument
     * form never runs the strict balance check.
     */
    public boolean costMoney(EMMessage message, boolean isDeductFreeMsg) {
        return costMoney(message, 1, isDeductFreeMsg);
    }


    /**
     * @param message
     * @param num     发送的个数
     * @return 是否可以发送
     */

    public boolean costMoney(EMMessage message, int num, boolean isRealCost) {
        // Price per type: text uses the anchor price, or the user's own price when no anchor price
        // is set. Image and voice read only the anchor price. Any other type costs 0. With a text
        // price of "2" and num 3, the total is 6. On a balance of 5 with isRealCost, a toast is
        // shown and false is returned. Otherwise 5 - 6 = -1 goes to showWarnDialog as the
        // remaining balance.
        long userMoney = UserSessionManager.getInstance().getUserInfo().getCurrencyNumber();
        VideoPriceBean mAnchorVideoPrice = UserSessionManager.getInstance().getAnchorVideoPrice();
        long price = 0L;
        EMMessage.Type type = message.getType();
        if (type == EMMessage.Type.TXT) {
            if (mAnchorVideoPrice == null) {
                VideoPriceBean myPrice = UserSessionManager.getInstance().getVideoPrice();
                if (myPrice != null) {
                    // The price fields are strings, so Long.parseLong throws NumberFormatException
                    // if they are not numeric.
                    price = Long.parseLong(myPrice.getTextNumber());
                }
            } else {
                price = Long.parseLong(mAnchorVideoPrice.getTextNumber());
            }
        } else if (type == EMMessage.Type.IMAGE) {
            price = Long.parseLong(mAnchorVideoPrice.getImgNumber());
        } else if (type == EMMessage.Type.VOICE) {
            price = Long.parseLong(mAnchorVideoPrice.getVoicemessageNumber());
        }
        price = num * price;
        if (isRealCost) {
            if (price > userMoney) {
                ToastUtils.show("当前余额不足~");
                return false;
            }
        }
        // Without isRealCost a shortfall is not rejected here; the negative remainder lets
        // showWarnDialog decide and show the dialog.
        return showWarnDialog(message, userMoney - price);
    }

    /**
     * 检查是否是vip或者余额是否够用
     *
     * @param message
     * @param remains
     * @return true 可以发送  false 已显示vip或充值弹窗
     */
    public boolean showWarnDialog(EMMessage message, long remains) {
        // Because getUserType returns only 0 to 3, the fall-through returns in the image branch
        // are never reached. Types other than text, image and voice return false.
        EMMessage.Type type = message.getType();
        int userType = getUserType();
        UserSessionManager.getInstance().getUserInfo();
        if (type == EMMessage.Type.TXT) {
            if (userType == 0) {
                DialogUtils.showRechargeDialog();
                return false;
            } else if (userType == 1) {
                if (remains >= 0) {
                    return true;
                } else {
                    DialogUtils.showRechargeDialog();
                    return false;
                }

            } else {
                LogUtils.warn("I am your father~");
                return true;
            }
        } else if (type == EMMessage.Type.IMAGE) {

            // Images: tiers 0 and 1 get the VIP-rights dialog with code 6, tier 2 gets the
            // recharge dialog, and tier 3 may send whatever the remaining balance is.
            if (userType == 0) {
                DialogUtils.showVipNoRightDialog(6);
                return false;
            } else if (userType == 1) {
                DialogUtils.showVipNoRightDialog(6);
                return false;
            } else if (userType == 2) {
                DialogUtils.showRechargeDialog();
                return false;
            } else if (userType == 3) {
                return true;
            }
            return true;

        } else if (type == EMMessage.Type.VOICE) {

            // Voice works like images but uses dialog code 7, and tier 3 must also have a
            // remaining balance of at least 0.
            if (userType == 0) {
                DialogUtils.showVipNoRightDialog(7);
                return false;
            } else if (userType == 1) {
                DialogUtils.showVipNoRightDialog(7);
                return false;
            } else if (userType == 2) {
                DialogUtils.showRechargeDialog();
                return false;
            } else if (userType == 3) {
                if (remains >= 0) {
                    return true;
                } else {
                    DialogUtils.showRechargeDialog();
                    return false;
                }
            }
        }
        return false;
    }


    //经验不足且音视频余额不足            0
    //经验不足但是音视频余额达标          1
    //经验达标但是余额不足                2
    //经验和金额都达标                   3
    public int getUserType() {
        // Anchors and VIP users share the same test, giving 3 or 2. Others get 1 or 0. The test is
        // strictly greater than zero, so a balance of exactly 0 counts as insufficient: an anchor
        // with 0 gets 2, and a non-VIP with 0 gets 0.
        UserDetailInfoBean user = UserSessionManager.getInstance().getUserInfo();
        long remains = user.getCurrencyNumber();
        if (user.isIsAnchor()) {
            if (remains > 0) {
                return 3;
            } else {
                return 2;
            }
        } else {
            if (UserSessionManager.getInstance().isVipLevel()) {
                if (remains > 0) {
                    return 3;
                } else {
                    return 2;
                }
            } else {
                if (remains > 0) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }


    /**
     * 发送文本消息
     *
     * @param message   消息
     * @param to        发送对象
     * @param isDeduct  决定发送成功后扣费使用的类型
     * @param needPrice 为 true 时跳过余额判断直接发送
     */
    public void sendTextMsg(String message, String to, boolean isDeduct, boolean needPrice, ResultCallback resultCallback, ChatMsgCallBack chatMsgCallBack) {
        // The push and profile attributes are added before sending, so they travel with the
        // message.
        EMMessage msg = EMMessage.createTxtSendMessage(message, to);
        msg = processAttrMsg(msg);
        sendMessage(msg, isDeduct, needPrice, resultCallback, chatMsgCallBack);
    }

    /**
     * Callbacks from sendFreeMsg on delivery or failure. The success payload is a fixed status
     * string, not the message.
     */
    public interface ChatMsgCallBack<T> {
        void onSuccess(T msg);

        void onFail();
    }


    /**
     * 处理需要显示为推送的消息扩展
     *
     * @param msg
     */
    private EMMessage processAttrMsg(EMMessage msg) {
        // Copies the current user's profile onto the message, then builds the em_apns_ext push
        // payload. For text, each emoji token is replaced by a placeholder, and the push content
        // becomes "nickname: text". The cleaned text without the nickname is also stored as a
        // separate em_push_content attribute.
        UserDetailInfoBean user = UserSessionManager.getInstance().getUserInfo();
        setMsgCommonAttr(msg, 0);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("em_push_name", "您收到一条新消息");
            String content = "";
            if (msg.getType().equals(EMMessage.Type.TXT)) {
                String content2 = ((EMTextMessageBody) msg.getBody()).getMessage();
                StringBuilder sb = new StringBuilder(content2);
                LogUtils.debug("3转前："+sb.toString());
                // Each match replaces 9 characters, "emoji_" plus the next three. For example, "hi
                // emoji_001 ok" becomes "hi [表情] ok". The search restarts from 0 after each
                // replacement, and the placeholder does not contain "emoji_", so the loop ends.
                // StringBuilder.replace clamps an end past the string's length, so a token near
                // the end is handled without error.
                int index = sb.indexOf("emoji_");
                while (index != -1) {
                    sb = sb.replace(index, index + 9, "[表情]");
                    index = sb.indexOf("emoji_", 0);
                }
                content = sb.toString();
                jsonObject.put("em_push_content", sb.toString());
                msg.setAttribute("em_push_content", sb.toString());
                LogUtils.debug("3转以后："+sb.toString());
            } else if (msg.getType().equals(EMMessage.Type.IMAGE)) {
                content = "[图片消息]";
            } else if (msg.getType().equals(EMMessage.Type.VOICE)) {
                content = "[语音消息]";
            } else if (msg.getType().equals(EMMessage.Type.VIDEO)) {
                content = "[视频消息]";
            } else if (msg.getType().equals(EMMessage.Type.FILE)) {
                content = "[文件消息]";
            } else if (msg.getType().equals(EMMessage.Type.LOCATION)) {
                content = "[位置消息]";
            }
            // An empty text body leaves content empty. In that case the push content keeps the
            // earlier value without the nickname prefix.
            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("em_push_content", user.getNickName() + ": " + content);
            }
            jsonObject.put("em_huawei_push_badge_class", "com.qw.yjlive.login.SplashActivity");
            msg.setAttribute("em_apns_ext", jsonObject);
        } catch (JSONException e) {
            // If building the JSON fails, only the stack trace is printed and the message is still
            // returned, possibly without em_apns_ext.
            e.printStackTrace();
        }
        return msg;
    }


    /**
     * @param msg
     * @param isDeduct  决定发送成功后扣费使用的类型
     * @param isNeedPer 为 true 时跳过余额判断直接发送
     */
    public void sendMessage(EMMessage msg, boolean isDeduct, boolean isNeedPer, ResultCallback resultCallback, ChatMsgCallBack chatMsgCallBack) {
        // Only female users or anchors may chat. Anyone else gets a confirm dialog, and its right
        // button opens the anchor verification screen on the top activity, loaded by class name
        // through reflection. If that class is absent, the ClassNotFoundException is only printed.
        if (!UserSessionManager.getInstance().isFemaleUser() && !UserSessionManager.getInstance().getUserInfo().isIsAnchor()) {
            DialogUtils.showConfirmDialog(
                    "您还没有完成主播认证\n" +
                            "通过认证后才能聊天哦~", "取消", "去认证", new TwoButtonListener() {
                        @Override
                        public void rightClick() {
                            Class authActivityClass = null;
                            try {
                                Activity act = ActivityUtils.getInstance().getTopActivity();
                                authActivityClass = Class.forName("com.qw.yjlive.AnchorAuthenticationActivity");
                                Intent intent = new Intent(act, authActivityClass);
                                act.startActivity(intent);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void leftClick() {

                        }
                    });
            return;
        }
        // The null check comes after the verification gate, so a null message still shows the
        // dialog to users who are not verified.
        if (msg == null) {
            return;
        }

        // When isNeedPer is true, all price and VIP checks are skipped. Anchors also skip them and
        // reach sendFreeMsg directly.
        if (isNeedPer) {
            sendFreeMsg(msg, isDeduct, true, resultCallback, chatMsgCallBack);
        } else {
            if (!UserSessionManager.getInstance().getUserInfo().isIsAnchor()) {
                long price;
                EMMessage.Type type = msg.getType();
                // costMoney runs before the type branch for every message type, so its dialogs can
                // appear even for text, whose result is then decided by the balance check below.
                boolean isVipOk = costMoney(msg);

                //文字消息按余额判断  其他类型按 costMoney 的结果判断
                if (type == EMMessage.Type.TXT) {
                    // Text carrying an em_gift attribute skips the balance check entirely.
                    String giftDemand = getEmGiftString(msg);
                    boolean isgift = !TextUtils.isEmpty(giftDemand);

                    //如果不为vip  并且金额不足  不能发普通信息
                    if (!isgift) {

                        // A user in session tier 3 sends through the chat manager directly, with
                        // no status callback. That path does no billing and does not call
                        // chatMsgCallBack.
                        if (UserSessionManager.getInstance().getUserType() == 3) {
                            EMClient.getInstance().chatManager().sendMessage(msg);
                            return;
                        }
                        long money = UserSessionManager.getInstance().getUserInfo().getCurrencyNumber();
                        VideoPriceBean mAnchorVideoPrice = UserSessionManager.getInstance().getAnchorVideoPrice();
                        if (mAnchorVideoPrice == null) {
                            mAnchorVideoPrice = UserSessionManager.getInstance().getVideoPrice();
                        }
                        // The text price comes from the anchor price or falls back to the user's
                        // own price, and is 0 when neither exists. With a balance of 1 and a price
                        // of 2, the recharge dialog is shown and nothing is sent.
                        price = mAnchorVideoPrice == null ? 0L : Long.parseLong(mAnchorVideoPrice.getTextNumber());
                        if (money < price) {
                            DialogUtils.showRechargeDialog();
                            return;
                        }
                    }
                } else {
                    if (!isVipOk) {
                        return;
                    }
                }
            }

            sendFreeMsg(msg, isDeduct, isNeedPer, resultCallback, chatMsgCallBack);
        }
    }


    /**
     * 发送消息，发送成功后按消息扣费
     *
     * @param msg          消息
     * @param isNeedDeduct 为 true 时扣费类型为 "8"，否则为 "3"
     * @param needCost     未使用
     */
    public void sendFreeMsg(final EMMessage msg, boolean isNeedDeduct, boolean needCost, ResultCallback resultCallback, ChatMsgCallBack chatMsgCallBack) {
        // The callback must be set before sendMessage so that delivery events from the chat
        // manager reach it. On success it bills the message and then notifies chatMsgCallBack; on
        // error it only notifies.
        msg.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                String to = msg.getTo();

                // The body is cast to a text body, so this billing path expects text messages.
                String textMsg = ((EMTextMessageBody) msg.getBody()).getMessage();
                String tfbCallType = "3" ;
                if (isNeedDeduct){
                    tfbCallType = "8";
                }
                // Each billing request gets a fresh random UUID as its order id. The recipient id
                // is parsed as a long, so it must be numeric.
                String randomOrder = UUID.randomUUID().toString();
                RetrofitApiClient.getInstance().deductCallByNumber(tfbCallType, Long.parseLong(to), textMsg,randomOrder, resultCallback);
                if (chatMsgCallBack!=null){
                    chatMsgCallBack.onSuccess("消息发送成功");
                }
            }

            @Override
            public void onError(int i, String s) {
                if (chatMsgCallBack!=null){
                    chatMsgCallBack.onFail();
                }

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
        EMClient.getInstance().chatManager().sendMessage(msg);
    }


    /**
     * 读取消息扩展中的礼物信息
     *
     * @param msg
     * @return
     */
    private String getEmGiftString(EMMessage msg) {
        String giftDemand = "";
        try {
            // Reads em_gift first as a JSON attribute and falls back to the string form when that
            // is empty. If the read throws, the initial empty string is returned, which callers
            // treat as not a gift.
            giftDemand = msg.getJSONObjectAttribute("em_gift").toString();
            if (TextUtils.isEmpty(giftDemand)) {
                giftDemand = msg.getStringAttribute("em_gift");
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        return giftDemand;
    }

    /**
     * A message without a readable em_gift_demand string attribute counts as not a gift-demand
     * message.
     */
    private boolean isGiftDemandMessage(EMMessage msg) {
        boolean isGiftDemand;
        try {
            isGiftDemand = !TextUtils.isEmpty(msg.getStringAttribute("em_gift_demand"));
        } catch (HyphenateException e) {
            e.printStackTrace();
            return false;
        }
        return isGiftDemand;
    }


    /**
     * Bills one sent message by type: text as "3", image as "4", voice as "5". Gift and
     * gift-demand text is not billed. The record's order id is a random UUID, and the recipient id
     * must parse as a long.
     */
    public void MSGDeductionAction(EMMessage emMessage, ResultCallback resultCallback) {
        String to = emMessage.getTo();
        CallRecordRequestBean callRecordRequestBean = new CallRecordRequestBean();
        callRecordRequestBean.setBeUserId(Long.parseLong(to));
        callRecordRequestBean.setNumber(1);
        callRecordRequestBean.setRandomOrder(UUID.randomUUID().toString());
        String note = "";
        if (emMessage.getType() == EMMessage.Type.TXT) {
            String giftDemand = getEmGiftString(emMessage);
            boolean isgift = !TextUtils.isEmpty(giftDemand) || isGiftDemandMessage(emMessage);

            if (isgift) {
                return;
            }
            note = ((EMTextMessageBody) emMessage.getBody()).getMessage();
            callRecordRequestBean.setCallType("3");
        } else if (emMessage.getType() == EMMessage.Type.IMAGE) {
            callRecordRequestBean.setCallType("4");
            try {
                // The note for an image is the uploaded URL stored in the img_upload_url
                // attribute. If it cannot be read, the note stays empty and billing still happens.
                note = emMessage.getStringAttribute("img_upload_url");
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        } else if (emMessage.getType() == EMMessage.Type.VOICE) {
            callRecordRequestBean.setCallType("5");
            String localUrl = ((EMVoiceMessageBody) emMessage.getBody()).getLocalUrl();
            File file = new File(localUrl);
            // Voice is billed only after the local file uploads, using the returned URL as the
            // note. The early return stops the general billing call below from running as well. An
            // upload error ends quietly with no billing.
            RetrofitApiClient.getInstance().uploadVoice(file, new RetrofitApiClient.ResultCallback<NetBaseResponseBean<UploadResultBean>>() {
                @Override
                public void onNext(NetBaseResponseBean<UploadResultBean> response) {
                    String netAddress = response.getData().getUrl();
                    RetrofitApiClient.getInstance().deductCallByNumber(callRecordRequestBean.getCallType(), Long.parseLong(to), netAddress, callRecordRequestBean.getRandomOrder(), resultCallback);

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(String msg) {

                }
            });
            return;
        }

        // Types other than text, image and voice reach this call with no call type set on the
        // record and an empty note.
        RetrofitApiClient.getInstance().deductCallByNumber(callRecordRequestBean.getCallType(), Long.parseLong(to), note, callRecordRequestBean.getRandomOrder(), resultCallback);
    }

    /**
     * 设置消息的附带属性
     *
     * @param message
     * @param type    0  使用当前用户信息   1  使用会话中保存的 VChatBean
     */
    public void setMsgCommonAttr(EMMessage message, int type) {
        // Any type value other than 0 or 1 adds no attributes.
        if (type == 0) {
            setSenderAttrsFromCurrentUser(message);
        } else if (type == 1) {
            setSenderAttrsFromCallExt(message);
        }
    }

    /**
     * Attribute keys must match what the receiving side reads. The balance, grade and age are sent
     * as strings, while level, vipType and firstChargeLb keep their bean types.
     */
    private void setSenderAttrsFromCurrentUser(EMMessage message) {
        UserDetailInfoBean userDetailInfoBean = UserSessionManager.getInstance().getUserInfo();

        message.setAttribute("nickName", userDetailInfoBean.getNickName());
        message.setAttribute("userNumber", userDetailInfoBean.getUserNumber());
        message.setAttribute("avatar", userDetailInfoBean.getAvatar());
        message.setAttribute("userMoney", String.valueOf(userDetailInfoBean.getCurrencyNumber()));
        message.setAttribute("getGrade", String.valueOf(userDetailInfoBean.getLevel()));
        //增加年龄
        message.setAttribute("age", String.valueOf(userDetailInfoBean.getAge()));
        message.setAttribute("level", userDetailInfoBean.getLevel());
        message.setAttribute("vipType", userDetailInfoBean.getVipType());
        message.setAttribute("firstChargeLb", userDetailInfoBean.getFirstChargeLb());
    }

    private void setSenderAttrsFromCallExt(EMMessage message) {
        String callExtJson = UserSessionManager.getInstance().getIncomingCallExt();
        Gson gson = new Gson();
        // The incoming call ext must hold VChatBean JSON, which Gson parses before the attributes are
        // copied.
        VChatBean vChatBean = gson.fromJson(callExtJson, VChatBean.class);

        // Uses the same keys as the current-user version, filled from the parsed call extension.
        message.setAttribute("nickName", vChatBean.getNickName());
        message.setAttribute("userNumber", vChatBean.getUserNumber());
        message.setAttribute("avatar", vChatBean.getAvatar());
        message.setAttribute("userMoney", String.valueOf(vChatBean.getUserNumber()));
        message.setAttribute("getGrade", String.valueOf(vChatBean.getLevel()));
        //增加年龄
        message.setAttribute("age", String.valueOf(vChatBean.getAge()));
        message.setAttribute("level", vChatBean.getLevel());
        message.setAttribute("vipType", vChatBean.getVipType());
        message.setAttribute("firstChargeLb", vChatBean.getFirstChargeLb());

    }


    public void deleteConversation(EMConversation conversation) {
        String uId = conversation.conversationId();
        // The second argument also deletes the conversation's stored messages, not just the
        // conversation entry.
        EMClient.getInstance().chatManager().deleteConversation(uId, true);
    }

    /**
     * 充值消息
     *
     * @param msg
     * @param isAnchorAdditional
     */
    public void sendRechargeRowMsg(String msg, String to, boolean isAnchorAdditional) {
        // Recharge notices are text messages flagged with em_is_recharge_msg and
        // is_anchor_additional_msg, with push extras added by processAttrMsg. The status callback
        // posts a RechargeRxbusBean on the RxBus after a successful send.
        EMMessage message = processAttrMsg(EMMessage.createTxtSendMessage(msg, to));
        message.setAttribute("em_is_recharge_msg", true);
        message.setAttribute("is_anchor_additional_msg", isAnchorAdditional);
        message.setChatType(EMMessage.ChatType.Chat);
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                RechargeRxbusBean bean = new RechargeRxbusBean();
                RxBus.getInstance().post(bean);
            }

            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
        if (isAnchorAdditional) {
            //主播额外赠送的 只保存在本地 不发送
            EMClient.getInstance().chatManager().saveMessage(message);
        } else {
            //发送给对方
            EMClient.getInstance().chatManager().sendMessage(message);
        }

    }
}
