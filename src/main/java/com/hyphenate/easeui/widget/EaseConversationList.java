/*
 * A ListView whose rows come from the one EaseConversationAdapter created in its constructor. Item
 * lookup, the edit status and the delete-click listener are passed straight to that adapter, so
 * the list keeps no state of its own.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.adapter.EaseConversationAdapter;

import java.util.List;

/**
 * The list of conversations, with an edit status for deleting several at once.
 */
public class EaseConversationList extends ListView {

    /**
     * Set once in the constructor and attached with setAdapter; every method below works through
     * it.
     */
    public EaseConversationAdapter adapter;

    public EaseConversationList(Context context) {
        // Passing null attributes into the two-argument constructor makes both paths create the
        // adapter.
        this(context, null);
    }

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new EaseConversationAdapter(context);
        setAdapter(adapter);
    }

    /** Shows the conversations, replacing those shown before. */
    public void refresh(List<EMConversation> conversations) {
        adapter.setData(conversations);
    }

    public EMConversation getItem(int position) {
        return adapter.getItem(position);
    }

    public boolean isEditStatus() {
        return adapter.isEditStatus();
    }

    public void setEditStatus(boolean editStatus) {
        adapter.setEditStatus(editStatus);
    }

    public void setItemDeleteClickListener(EaseConversationAdapter.ItemDeleteClickListener listener) {
        adapter.setItemDeleteClickListener(listener);
    }
}
