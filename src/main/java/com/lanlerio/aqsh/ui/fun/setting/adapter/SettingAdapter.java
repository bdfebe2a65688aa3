/*
 * Shows a list of SettingItem as rows of three kinds: a blank spacer for ITEM_ID_NONE, a text-only
 * row for ITEM_ID_LOGIN_OUT, and an icon-and-label row for every other id. getItemViewType turns
 * each item's id into a view type, and onCreateViewHolder and onBindViewHolder switch on that same
 * type to inflate and then fill the matching holder. The constructor keeps the given list itself,
 * so later changes to it show up after the adapter is notified. A click on any row passes its
 * current adapter position to the optional OnItemClickedListener.
 */
package com.lanlerio.aqsh.ui.fun.setting.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.adapter.ItemHolder;
import com.lanlerio.aqsh.ui.common.adapter.OnItemClickedListener;
import com.lanlerio.aqsh.ui.fun.setting.model.SettingItem;

import java.util.List;

public class SettingAdapter extends RecyclerView.Adapter {

    private List<SettingItem> settingItemList;
    private Context context;
    private OnItemClickedListener onItemClickedListener;

    public SettingAdapter(Context context, List<SettingItem> settingItemList, OnItemClickedListener onItemClickedListener) {
        this.context = context;
        this.settingItemList = settingItemList;
        this.onItemClickedListener = onItemClickedListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        switch (viewType) {

            // -1 and -2 must match the values returned by getItemViewType; any other type, in
            // practice 1, gets the standard ItemHolder.
            case -1:
                holder = new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_empty, parent, false));
                break;

            case -2:
                holder = new LabelViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text_view, parent, false));
                break;

            default:
                holder = new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {

        SettingItem item = settingItemList.get(position);

        // ITEM_ID_NONE (-1) gives -1 (spacer), ITEM_ID_LOGIN_OUT (11) gives -2 (label), and any
        // other id gives 1. For example, id 5 yields 1 and an ItemHolder row.
        return item.id != SettingItem.ITEM_ID_NONE ? item.id == SettingItem.ITEM_ID_LOGIN_OUT ? -2 : 1 : -1;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        SettingItem item = settingItemList.get(position);

        switch (getItemViewType(position)) {

            case -2:
                LabelViewHolder h = (LabelViewHolder) holder;
                h.label.setText(item.label);
                break;

            // Spacer rows have nothing to fill.
            case -1:
                break;

            default:
                ItemHolder itemHolder = (ItemHolder) holder;
                itemHolder.icon.setImageResource(item.icon);
                itemHolder.label.setText(item.label);

                // A bottom border is drawn only when the next row is also a standard item, so the
                // last item of a group, such as one followed by a spacer or the logout row, or the
                // final row, has no divider.
                if (position < getItemCount() - 1 && getItemViewType(position + 1) == 1) {
                    itemHolder.line.setBackgroundResource(R.drawable.layer_list_bg_border_bottom);
                } else {
                    // The background must be cleared explicitly because holders are recycled, and
                    // a reused row would otherwise keep an earlier border. setBackground exists
                    // only from API 16, so older versions use setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        itemHolder.line.setBackground(null);
                    } else {
                        itemHolder.line.setBackgroundDrawable(null);
                    }
                }
                break;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured while binding, so it stays
                // correct after rows move. It can be RecyclerView.NO_POSITION if the row was
                // removed.
                if (onItemClickedListener != null) onItemClickedListener.onItemClicked(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return settingItemList.size();
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Non-private so the generated binder in this package can set label.
     */
    public class LabelViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.label)
        TextView label;

        public LabelViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
