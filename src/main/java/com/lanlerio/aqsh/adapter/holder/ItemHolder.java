/*
 * Row holder for one message entry, exposing its time text, icon, label, indicator and divider
 * views.
 */
package com.lanlerio.aqsh.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;

public class ItemHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.data)
    public TextView data;
    @Bind(R.id.icon)
    public ImageView icon;
    @Bind(R.id.label)
    public TextView label;
    @Bind(R.id.indicator)
    public ImageView indicator;
    @Bind(R.id.line)
    public View line;

    public ItemHolder(View itemView) {
        super(itemView);
        // Fills the @Bind fields from itemView, so they are set as soon as the constructor
        // returns.
        ButterKnife.bind(this, itemView);
    }
}
