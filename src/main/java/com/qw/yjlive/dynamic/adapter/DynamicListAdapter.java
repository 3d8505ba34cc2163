/*
 * Backs a RecyclerView of UserMediaInfo posts, each drawn by a DynamicListHolder inflated from one
 * layout. The adapter registers itself as the delete and attention listener of every holder it
 * binds. A holder's delete request removes that row from the backing list. An attention change is
 * applied to the attached holders and to every list entry with the same user id, and then the
 * whole list is rebound. replaceData serves a first page and appendData serves later pages.
 */
package com.qw.yjlive.dynamic.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.UserMediaInfo;
import com.qw.yjlive.R;
import com.qw.yjlive.dynamic.holder.DynamicListHolder;

import java.util.ArrayList;
import java.util.List;

public class DynamicListAdapter extends RecyclerView.Adapter implements DynamicListHolder.DeleteListener, DynamicListHolder.AttentionListener {

    /**
     * The adapter owns this list, created in the constructor. replaceData copies entries into it
     * instead of keeping the caller's list.
     */
    private List<UserMediaInfo> dataList;

    /**
     * Passed to every holder created and never changed after construction.
     */
    private boolean attentionEnabled = false;
    /**
     * Used only by onAttentionChanged to reach the child views that are currently attached.
     */
    private RecyclerView recyclerView;

    public DynamicListAdapter(RecyclerView recyclerView) {
        this(recyclerView, false);
    }

    public DynamicListAdapter(RecyclerView recyclerView, boolean isAttention) {
        this.recyclerView = recyclerView;
        attentionEnabled = isAttention;
        dataList = new ArrayList<>();
    }

    public void replaceData(List<UserMediaInfo> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void appendData(List<UserMediaInfo> list) {
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Positions at or past the end are ignored, but negative positions are not checked. Both
     * notifications end in a full rebind, so every remaining row is bound again with its new
     * position.
     */
    public void removeItem(int position) {
        if (position < dataList.size()) {
            dataList.remove(position);
            notifyItemChanged(position);
            notifyDataSetChanged();
        }
    }

    public DynamicListHolder createDynamicHolder(ViewGroup parent, int viewType) {
        return new DynamicListHolder(R.layout.layout_item_dynamic, parent, parent.getContext(), attentionEnabled);
    }

    public void bindDynamicHolder(DynamicListHolder holder, int position) {
        // Listeners are set again on every bind because holders are recycled. The position passed
        // to bind is the one a holder later reports back through onDelete.
        holder.bind(dataList.get(position), position);
        holder.setDeleteListener(this);
        holder.setAttentionListener(this);
    }


    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDynamicHolder((DynamicListHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDynamicHolder(parent, viewType);
    }

    @Override
    public void onDelete(int position) {
        removeItem(position);
    }

    /**
     * 更新可见条目和数据列表中该用户的关注状态
     */
    @Override
    public void onAttentionChanged(String userId, int attentionStatus) {
        // Updating only the holders would be lost on the next rebind, and updating only the data
        // would leave attached rows stale until then, so both are done. Example: userId "7" with
        // status 1 sets status 1 on every entry with id "7" that differs.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int count = layoutManager.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = layoutManager.getChildAt(i);
            DynamicListHolder holder = (DynamicListHolder) recyclerView.getChildViewHolder(view);
            if(holder != null){
                holder.updateAttention(userId, attentionStatus);
            }
        }
        for (int i = 0; i < dataList.size(); i++) {
            UserMediaInfo userMediaInfo = dataList.get(i);
            if(userMediaInfo.getUserId().equals(userId) && userMediaInfo.getIsAttention() != attentionStatus){
                userMediaInfo.setIsAttention(attentionStatus);
            }
        }
        notifyDataSetChanged();
    }
}
