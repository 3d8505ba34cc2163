/*
 * Builds one row per conversation for a list view. setData replaces the rows, and getView fills a
 * recycled or new ViewHolder from each conversation. The name and avatar come from the newest
 * message received from the peer, and the text and time come from the newest message of any
 * direction. checkPositions holds the checked row indexes, so setData, setEditStatus and checkAll
 * keep it in step with the data. Deleting goes out through ItemDeleteClickListener by position;
 * the adapter does not remove anything itself.
 */
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Rows of the conversation list: the peer's avatar and nickname (from the last message they
 * sent), the last message, its time and the unread count. In edit status each row has a check box
 * for deleting several conversations at once; otherwise a delete button.
 */
public class EaseConversationAdapter extends BaseAdapter {

    public interface ItemDeleteClickListener {
        void onItemDeleteClick(View v, int position);
    }

    private final Context context;
    private final List<EMConversation> conversations = new ArrayList<>();
    /**
     * Row indexes, not conversations, so the checks only hold while the data stays as it is; that
     * is why setData clears them. The TreeSet drops duplicates and keeps the indexes ascending for
     * getCheckPositions.
     */
    private final TreeSet<Integer> checkPositions = new TreeSet<>();
    private boolean editStatus;
    private ItemDeleteClickListener itemDeleteClickListener;

    public EaseConversationAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the caller's list rather than keeping it, so later changes to that list do not reach
     * the rows until setData is called again.
     */
    public void setData(List<EMConversation> list) {
        conversations.clear();
        conversations.addAll(list);
        checkPositions.clear();
        notifyDataSetChanged();
    }

    public void setItemDeleteClickListener(ItemDeleteClickListener listener) {
        itemDeleteClickListener = listener;
    }

    public boolean isEditStatus() {
        return editStatus;
    }

    /** Leaving edit status clears the checks. */
    public void setEditStatus(boolean editStatus) {
        this.editStatus = editStatus;
        checkPositions.clear();
        notifyDataSetChanged();
    }

    /**
     * Adds every index from 0 to size minus 1, so getCheckCount then equals getCount.
     */
    public void checkAll() {
        for (int i = 0; i < conversations.size(); i++) {
            checkPositions.add(i);
        }
        notifyDataSetChanged();
    }

    public int getCheckCount() {
        return checkPositions.size();
    }

    /** Checked positions in ascending order. */
    public ArrayList<Integer> getCheckPositions() {
        // Returns a copy, so the caller can use it while the checks change.
        return new ArrayList<>(checkPositions);
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public EMConversation getItem(int position) {
        // Returns null for an index outside the data instead of throwing.
        return position >= 0 && position < conversations.size() ? conversations.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder builds its own view tree, and a recycled one is read back from the tag that
        // the ViewHolder constructor sets on its root.
        ViewHolder holder = convertView == null ? new ViewHolder(context) : (ViewHolder) convertView.getTag();
        EMConversation conversation = getItem(position);
        EMMessage last = conversation.getLastMessage();
        EMMessage fromPeer = lastReceived(conversation);
        // The nickname falls back to the conversation id when the peer has sent nothing or left
        // out the attribute.
        holder.name.setText(attribute(fromPeer, "nickName", conversation.conversationId()));
        ImageLoader.getInstance().loadImage(holder.avatar, attribute(fromPeer, "avatar", null));
        holder.message.setText(last == null ? "" : digest(last));
        // A time from today shows the clock time only; any other day shows a numeric date.
        holder.time.setText(last == null ? "" : DateUtils.isToday(last.getMsgTime())
                ? DateUtils.formatDateTime(context, last.getMsgTime(), DateUtils.FORMAT_SHOW_TIME)
                : DateUtils.formatDateTime(context, last.getMsgTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE));
        int unread = conversation.getUnreadMsgCount();
        // For example, 150 unread shows "99+", 7 shows "7", and 0 hides the badge.
        holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);

        // The old listener is removed before setChecked, so restoring a recycled box's state does
        // not write into checkPositions under the position that box showed before.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(checkPositions.contains(position));
        holder.check.setVisibility(editStatus ? View.VISIBLE : View.GONE);
        // The lambda captures this row's position, so a later rebinding of the box sets a new
        // listener for its new position.
        holder.check.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                checkPositions.add(position);
            } else {
                checkPositions.remove(position);
            }
        });
        holder.delete.setVisibility(editStatus ? View.GONE : View.VISIBLE);
        holder.delete.setOnClickListener(v -> {
            if (itemDeleteClickListener != null) {
                itemDeleteClickListener.onItemDeleteClick(v, position);
            }
        });
        return holder.root;
    }

    /**
     * Walks backwards, so the first received message found is the newest one; returns null when
     * the peer has sent nothing.
     */
    private static EMMessage lastReceived(EMConversation conversation) {
        List<EMMessage> messages = conversation.getAllMessages();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).direct() == EMMessage.Direct.RECEIVE) {
                return messages.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the fallback both for a null message and for a missing attribute, which the chat
     * client reports by throwing.
     */
    private static String attribute(EMMessage message, String key, String fallback) {
        if (message != null) {
            try {
                return message.getStringAttribute(key);
            } catch (HyphenateException e) {
                // not set by the sender
            }
        }
        return fallback;
    }

    /**
     * Text shows with its emoticons rendered, images and voice show fixed labels, and every other
     * type shows nothing.
     */
    private CharSequence digest(EMMessage message) {
        switch (message.getType()) {
            case TXT:
                return EaseSmileUtils.getSmiledText(context, ((EMTextMessageBody) message.getBody()).getMessage());
            case IMAGE:
                return "[图片消息]";
            case VOICE:
                return "[语音消息]";
            default:
                return "";
        }
    }

    private static class ViewHolder {
        final LinearLayout root;
        final CheckBox check;
        final ImageView avatar;
        final TextView name, message, time, unread, delete;

        ViewHolder(Context context) {
            int padding = DensityUtils.dp2px(context, 10f);
            root = new LinearLayout(context);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(padding, padding, padding, padding);
            check = new CheckBox(context);
            // A focusable child in a list row takes the touch away from the row's item click; this
            // box and the delete text are made non-focusable to prevent that.
            check.setFocusable(false);
            root.addView(check);
            avatar = new ImageView(context);
            int size = DensityUtils.dp2px(context, 48f);
            root.addView(avatar, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, 0, padding, 0);
            name = new TextView(context);
            name.setTextColor(0xff333333);
            message = new TextView(context);
            message.setSingleLine(true);
            texts.addView(name);
            texts.addView(message);
            // A width of 0 with a weight of 1 lets the name and message take the space left over
            // after the fixed-size views.
            root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            LinearLayout side = new LinearLayout(context);
            side.setOrientation(LinearLayout.VERTICAL);
            side.setGravity(Gravity.END);
            time = new TextView(context);
            unread = new TextView(context);
            unread.setTextColor(0xffff4d6a);
            side.addView(time);
            side.addView(unread);
            root.addView(side);
            delete = new TextView(context);
            delete.setText("删除");
            delete.setPadding(padding, 0, 0, 0);
            delete.setFocusable(false);
            root.addView(delete);
            root.setTag(this);
        }
    }
}
