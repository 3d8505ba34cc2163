/*
 * Base RecyclerView view holder that inflates its item layout from a resource id and keeps the
 * supplied context in a public field for subclasses.
 */
package com.qw.yjlive.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {
    public Context context;

    public BaseHolder(int layoutId, Context context) {
        // A null root means the layout's own root layout params are dropped; the three-argument
        // constructor keeps them by inflating against root without attaching.
        super(LayoutInflater.from(context).inflate(layoutId, null));
        this.context = context;
    }


    public BaseHolder(int layoutid, ViewGroup root, Context context) {
        super(LayoutInflater.from(context).inflate(layoutid, root, false));
        this.context = context;
    }

}
