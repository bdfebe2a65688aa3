/*
 * RecyclerView row holder that exposes a data text, an icon, a label, an indicator image and a
 * line view. The constructor binds all five from the row view through ButterKnife, so they are set
 * once construction finishes.
 */
package com.lanlerio.aqsh.ui.common.adapter;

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

    public ItemHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
