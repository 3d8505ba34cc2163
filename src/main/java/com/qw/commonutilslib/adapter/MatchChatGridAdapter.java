package com.qw.commonutilslib.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.ChatCallManager;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.c.TwoButtonListener;
import com.qw.commonutilslib.holders.factory.HolderFactory;
import com.qw.commonutilslib.holders.MatchChatGridViewHolder;

import java.util.List;

/**
 * Grid of anchors. A tap can start a call, but only while UserSessionManager.payTestMode is on.
 */
public class MatchChatGridAdapter extends RecyclerView.Adapter {
    private List<AnchorDetailBean> items;

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the
     * {@link "RecyclerView.ViewHolder#itemView} to reflect the item at the given
     * position.
     * <p>
     * Note that unlike {@link android.widget.ListView}, RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use {@link "RecyclerView.ViewHolder#getAdapterPosition()} which
     * will have the updated adapter position.
     * <p>
     * Override {@link "#onBindViewHolder(RecyclerView.ViewHolder, int, List)} instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // createHolder only ever returns MatchChatGridViewHolder, so this cast holds.
        bindHolder((MatchChatGridViewHolder) holder, position);
    }

    /**
     * Called when RecyclerView needs a new {@link "RecyclerView.ViewHolder} of the given type to represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link "#onBindViewHolder(RecyclerView.ViewHolder, int, List)}. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link "View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see #getItemViewType(int)
     * @see "#onBindViewHolder(RecyclerView.ViewHolder, int)
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Kept by reference without copying. Null shows an empty grid.
     */
    public void setItems(List<AnchorDetailBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Returns null while no list is held. Out-of-range positions still throw.
     */
    private AnchorDetailBean getItem(int position) {
        if (items != null) return items.get(position);
        return null;
    }

    public MatchChatGridViewHolder createHolder(ViewGroup parent, int viewType) {
        // The string key must match the registry name of this holder.
        return (MatchChatGridViewHolder) HolderFactory.getInstance().createHolder("MatchChatGridViewHolder", parent, viewType);
    }

    public void bindHolder(MatchChatGridViewHolder viewHolder, int position) {
        final AnchorDetailBean boundItem = getItem(position);
        viewHolder.bind(boundItem, position);
        // A listener is attached only when the flag is on at bind time. Turning the flag on later
        // has no effect on rows bound before that.
        if (UserSessionManager.payTestMode) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is checked again at tap time, so turning it off disables the dialog
                    // even for rows already bound.
                    if (UserSessionManager.payTestMode) {
                        // Asks for confirmation first. The left button does nothing, and only the
                        // right button starts the call.
                        DialogUtils.showMatchChatDialog(boundItem, new TwoButtonListener() {
                            @Override
                            public void leftClick() {

                            }

                            @Override
                            public void rightClick() {
                                // The item is the one captured when the row was bound.
                                final AnchorDetailBean item = boundItem;
                                final Activity activity = ActivityUtils.getInstance().getTopActivity();
                                // The call starts from the current top activity, with the anchor's
                                // user id and IM account.
                                ChatCallManager.getInstance().startCall(activity, item.getUserId(), item.getImAccount(),
                                        false, 1);
                            }
                        });
                    }
                }
            });
        }


    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Get the row ID for the item at <code>position</code>.
     * <p>
     * <p>Subclasses with stable IDs should override this method to return the
     * same ID for the same item.</p>
     *
     * @param position Adapter position to query
     * @return the stable ID of the item at position
     */
    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes whenever items shift.
        return position;
    }
}
