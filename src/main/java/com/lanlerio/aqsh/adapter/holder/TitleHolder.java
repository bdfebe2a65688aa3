/*
 * Holder for a section title row, whose single label is bound from the item view by ButterKnife in
 * the constructor.
 */
package com.lanlerio.aqsh.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;

public class TitleHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.label)
    public TextView label;

    public TitleHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
