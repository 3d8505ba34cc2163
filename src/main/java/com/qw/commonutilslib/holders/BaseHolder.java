/*
 * Base for list view holders: it inflates the row layout, keeps the Context for subclasses, and
 * leaves bind to each subclass to fill the row from one item and its adapter position.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {
    public Context context;

    public BaseHolder(int layoutId, Context context) {
        // With a null root, the layout root's own layout_ attributes are not applied.
        super(LayoutInflater.from(context).inflate(layoutId, null));
        this.context = context;
    }

    public BaseHolder(int layoutId,ViewGroup parent, Context context) {
        // attachToRoot is false because RecyclerView attaches the view itself.
        super(LayoutInflater.from(context).inflate(layoutId, parent,false));
        this.context = context;
    }

    public abstract void bind(T entity, int position);

}
