/*
 * Shows a list of strings in a RecyclerView dialog built through Builder, which carries the
 * context, items, click listener and an array of three color resources. The constructor copies the
 * listener from the builder and keeps the builder itself, so initView reads the items and the
 * adapter reads the colors when rows bind. Rows are colored by position: the last row uses
 * colors[2], the second-to-last uses colors[1] and all others use colors[0]. Tapping a row
 * notifies the listener with the item and its position and then dismisses the dialog.
 */
package com.qw.commonutilslib.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.c.OnItemClickListener;

import java.util.List;

/**
 * 底部 从底部弹出：对话框
 */
public class BottomListDialog extends BaseDialog {

    /**
     * Copied from the builder in the constructor; setting a listener on the builder after build
     * does not reach this field.
     */
    private OnItemClickListener itemClickListener;
    private Builder builder;

    public BottomListDialog(Builder builder) {
        super(builder.context);
        setBuilder(builder);
        this.builder = builder;
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_bottom_list;
    }

    @Override
    void initView() {
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // A null items list shows no rows, since getItemCount then returns 0.
        ItemAdapter adapter = new ItemAdapter(builder.items);
        rvList.setAdapter(adapter);
    }


    public static class Builder{
        private Context context;
        private List<String> items;
        /**
         * These are resource ids, not color values. Any non-empty list reads indices 0 and 2, so a
         * replacement array needs at least three entries.
         */
        private int[] colors = new int[]{R.color.base_color_black, R.color.base_color_pink_3, R.color.base_color_gray_5};
        private OnItemClickListener itemClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setItems(List<String> items) {
            this.items = items;
            return this;
        }

        public Builder setItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        public Builder setColors(int[] colors) {
            this.colors = colors;
            return this;
        }

        public BottomListDialog build(){
            return new BottomListDialog(this);
        }
    }


    private class ItemAdapter extends RecyclerView.Adapter{

        private List<String> items;


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder,position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent,viewType);
        }

        public ItemAdapter(List<String> items) {
            this.items = items;
        }

        
        public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated with the app context from Utils and no parent, so the layout
            // attributes on the row's root are dropped.
            View view = LayoutInflater.from(Utils.getContext()).inflate(R.layout.dialog_bottom_view,null);
            return new ItemViewHolder(view);
        }

        
        public void bindItem(ItemViewHolder holder, int position) {
            String name = items.get(position);
            holder.nameView.setText(name);
            // Example: with 4 items, positions 0 and 1 use colors[0], position 2 uses colors[1]
            // and position 3 uses colors[2]. With a single item, position 0 is the last one and
            // gets colors[2].
            int color = getContext().getResources().getColor(builder.colors[0]);
            if (position == items.size() - 1){
                color = getContext().getResources().getColor(builder.colors[2]);
            } else if (position == items.size() - 2) {
                color = getContext().getResources().getColor(builder.colors[1]);
            }
            holder.nameView.setTextColor(color);
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener may be null, but the dialog still dismisses after any tap.
                    if (itemClickListener != null){
                        itemClickListener.onItemClick(v,items.get(position),position);
                    }
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder{

        private TextView nameView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_item_name);
        }
    }

    /**
     * Only the listener is copied; the items and colors are read from the kept builder when the
     * views are built.
     */
    private void setBuilder(Builder builder){
        setItemClickListener(builder.itemClickListener);
    }

    private void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Rows register their own listeners, so the BaseDialog click hook has nothing to do here.
     */
    @Override
    public void onClick(View v) {

    }
    
}
