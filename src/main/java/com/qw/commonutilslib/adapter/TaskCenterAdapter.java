/*
 * Builds a task center list that mixes section titles and task rows in one RecyclerView. Each bean
 * reports its own view type through getItemType, createHolder turns that type into a holder name
 * for HolderFactory, and bindHolder passes the bean to the holder's bind. Task rows also receive
 * the click callback and the total item count, but only once setCallback has been called before
 * binding.
 */
package com.qw.commonutilslib.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.ITaskCenterBaseBean;
import com.qw.commonutilslib.bean.TaskCenterItemBean;
import com.qw.commonutilslib.c.OnItemClickListener;
import com.qw.commonutilslib.holders.BaseHolder;
import com.qw.commonutilslib.holders.TaskCenterItemHolder;
import com.qw.commonutilslib.holders.factory.HolderFactory;

import java.util.ArrayList;
import java.util.List;

public class TaskCenterAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty so getItemCount is 0 before setItems, though setItems may still replace it with
     * null.
     */
    private List<ITaskCenterBaseBean> items = new ArrayList<>();
    private OnItemClickListener<TaskCenterItemBean> callback;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        // Type 1 is a title and type 2 a task row; any other type falls back to a title holder.
        if (viewType == 1)
            return HolderFactory.getInstance().createHolder("TaskCenterTitleHolder", parent, viewType);
        else if (viewType == 2)
            return HolderFactory.getInstance().createHolder("TaskCenterItemHolder", parent, viewType);
        return HolderFactory.getInstance().createHolder("TaskCenterTitleHolder", parent, viewType);
    }

    public void bindHolder(BaseHolder holder, int position) {
        // Without a callback, task rows are bound without a listener or count.
        if (holder instanceof TaskCenterItemHolder && null != callback) {
            ((TaskCenterItemHolder) holder).setOnItemClickListener(callback);
            ((TaskCenterItemHolder) holder).setCount(getItemCount());
        }
        holder.bind(getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (null != items)
            return items.get(position).getItemType();
        // Only reached when items is null, in which case getItemCount is already 0.
        return 1;
    }

    public void setItems(List<ITaskCenterBaseBean> data) {
        items = data;
        notifyDataSetChanged();
    }

    public List<ITaskCenterBaseBean> getItems() {
        return items;
    }

    private ITaskCenterBaseBean getItem(int position) {
        if (null != items) return items.get(position);
        return null;
    }

    public void setCallback(OnItemClickListener<TaskCenterItemBean> callback) {
        this.callback = callback;
    }
}
