/*
 * Backs a RecyclerView with the entries of a string array resource, read once in the constructor.
 * Each row inflates item_changelog and shows the entry at its position, and the count is the
 * array's length.
 */
package com.dordadex.butterfly.adapter.recycler;

import android.content.Context;
import android.support.annotation.ArrayRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordadex.butterfly.R;

/**
 * One row for each entry of a string array.
 */
public class ChangelogAdapter extends RecyclerView.Adapter<ChangelogAdapter.ViewHolder> {

    private String[] mEntries;

    public ChangelogAdapter(Context context, @ArrayRes int entries) {
        mEntries = context.getResources().getStringArray(entries);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_changelog, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.text.setText(mEntries[position]);
    }

    @Override
    public int getItemCount() {
        return mEntries.length;
    }

    /**
     * Keeps the looked-up text view, so binding a recycled row needs no findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }
    }
}
