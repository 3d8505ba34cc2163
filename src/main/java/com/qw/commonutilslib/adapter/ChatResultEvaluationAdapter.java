/*
 * Shows DictionaryDataBean entries as checkbox rows held by ChatResultEvaluationHolder instances
 * from the HolderFactory. Each bind installs a click handler on the holder's checkbox, which
 * reports the row to the listener from setClickListener.
 */
package com.qw.commonutilslib.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.bean.DictionaryDataBean;
import com.qw.commonutilslib.holders.ChatResultEvaluationHolder;
import com.qw.commonutilslib.holders.factory.HolderFactory;
import com.qw.commonutilslib.c.OnItemClickListener;

import java.util.List;

public class ChatResultEvaluationAdapter extends RecyclerView.Adapter {

    private List<DictionaryDataBean> items;
    private OnItemClickListener clickListener;

    public ChatResultEvaluationHolder createHolder(ViewGroup parent, int viewType){
        return (ChatResultEvaluationHolder) HolderFactory.getInstance().createHolder("ChatResultEvaluationHolder", parent, viewType);
    }

    public void bindHolder(ChatResultEvaluationHolder viewHolder, int position) {
        viewHolder.bind(items.get(position), position);
        // The handler captures the position passed to this bind and reads items again at click
        // time. It therefore reports the row at that index in whatever list is current when the
        // checkbox is clicked.
        viewHolder.getCheckBox().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener != null){
                    // The view passed on is the holder's tagCheckBox field rather than the clicked
                    // view argument. With no listener set, clicks do nothing here.
                    clickListener.onItemClick(viewHolder.tagCheckBox,items.get(position),position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List<DictionaryDataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((ChatResultEvaluationHolder)holder, position);
    }

    public void setClickListener(OnItemClickListener clickListener){
        this.clickListener = clickListener;
    }
}
