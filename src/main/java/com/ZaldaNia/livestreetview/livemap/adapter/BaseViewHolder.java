/*
 * Generic holder that keeps the last bound data in item for subclasses; position and count are
 * ignored.
 */
package com.ZaldaNia.livestreetview.livemap.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    protected T item;

    public void bind(T data, int position, int itemCount) {
        this.item = data;
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
