/*
 * A one-item RecyclerView adapter whose single row is a CardNoConnection card.
 */
package com.renravel.summer.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A list whose one item is the no-connection card.
 */
public class RecyclerAdapterNoConnection extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    public RecyclerAdapterNoConnection(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The card's layout params are adjusted for a RecyclerView before it is wrapped; the empty
        // anonymous subclass is needed because ViewHolder is abstract.
        return new RecyclerView.ViewHolder(new CardNoConnection(context).overrideParametersRecyclerView()) {
        };
    }

    /**
     * The card carries no data, so there is nothing to bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
