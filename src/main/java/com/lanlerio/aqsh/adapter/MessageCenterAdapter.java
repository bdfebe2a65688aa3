/*
 * Lists alarm messages grouped by day as one flat list, where each Info adds a title row followed
 * by one row per entry in its infos list. getItemCount, getItemViewType and getItem each walk the
 * groups in order to map a flat position to a group, so they must agree on that layout. Title rows
 * show the group's date with a weekday name. Item rows show an AlarmInfo's icon, label and time,
 * plus a divider when another item follows.
 */
package com.lanlerio.aqsh.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.adapter.ItemHolder;
import com.lanlerio.aqsh.ui.common.adapter.TitleHolder;
import com.lanlerio.aqsh.data.entity.AlarmInfo;
import com.lanlerio.aqsh.ui.model.Info;
import com.lanlerio.aqsh.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessageCenterAdapter extends RecyclerView.Adapter {
    /**
     * Weekday names indexed from Sunday at 0, matching the values returned by Date.getDay.
     */
    private final int[] weeks = {
            R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday,
            R.string.thursday, R.string.friday, R.string.saturday
    };
    private Context context;
    private List<Info> infos;
    private SimpleDateFormat mFormat;

    public MessageCenterAdapter(Context context, List<Info> infos) {
        this.context = context;
        this.infos = infos;
        mFormat = new SimpleDateFormat(context.getString(R.string.date_format), Locale.getDefault());
    }

    @Override
    public int getItemViewType(int position) {
        int count = 0;

        // Returns 1 for a title row and -1 for an item. Example with groups of 2 and 1 items:
        // position 0 skips the loop and is a title. Position 1 reaches count 3 > 1, so it is an
        // item. Position 3 reaches count 3, then the loop stops at count == position, so it is the
        // second title.
        for (int i = 0; position > count; i++) {
            count++; // 自身的数量
            count += infos.get(i).infos.size();
            if (count > position) {
                return -1;
            }
        }
        return 1;
    }

    public Object getItem(int position) {
        int count = 0;

        int i = 0;
        // Same walk as getItemViewType. index is the flat position of the group's first item, so
        // position - index is the offset within that group. When the loop stops with count equal
        // to position, i names the group whose title sits there.
        for (; position > count; i++) {
            count += 1; // 自身的数量
            int index = count; // 当前位置
            count += infos.get(i).infos.size();
            if (count > position) {
                return infos.get(i).infos.get(position - index);
            }
        }
        return infos.get(i).title;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 1 ? new TitleHolder(LayoutInflater.from(context).inflate(R.layout.view_alarm_title, parent, false))
                : new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        Object item = getItem(position);
        if (getItemViewType(position) == 1) {
            // TitleHolder.
            Date date = DateUtils.parseString2Date("yyyy-MM-dd", item.toString());
            ((TitleHolder) h).label.setText(String.format(Locale.getDefault(), "%1$s %2$s", mFormat.format(date), context.getString(weeks[date.getDay()])));
        } else {
            AlarmInfo info = (AlarmInfo) item;
            ItemHolder holder = (ItemHolder) h;
            switch (info.getType()) {
                case 1:
                    holder.icon.setImageResource(R.drawable.message_center_icon_sos);
                    holder.label.setText(R.string.message_center_sos_remind);
                    break;
                case 2:
                    holder.icon.setImageResource(R.drawable.message_center_icon_lower_battery);
                    holder.label.setText(R.string.message_center_lower_battery_remind);
                    break;
                case 3:
                    holder.icon.setImageResource(R.drawable.message_center_icon_out_range);
                    holder.label.setText(R.string.message_center_out_of_range_remind);
                    break;
                case 4:
                    holder.icon.setImageResource(R.drawable.message_center_icon_in_range);
                    holder.label.setText(R.string.message_center_in_to_range_remind);
                    break;
                case 5:
                    holder.icon.setImageResource(R.drawable.message_center_icon_watch_removed);
                    holder.label.setText(R.string.message_center_watch_remove_remind);
                    break;
            }
            holder.indicator.setVisibility(View.GONE);
            // Keeps the characters from index 11 onward. A createtime shorter than 11 characters
            // throws here.
            holder.data.setText(info.getCreatetime().substring(11));
            // 分隔线
            if (position < getItemCount() - 1 && getItemViewType(position + 1) != 1) {
                holder.line.setBackgroundResource(R.drawable.layer_list_bg_border_bottom);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.line.setBackground(null);
                } else {
                    holder.line.setBackgroundDrawable(null);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        int size = 0;
        for (Info i : infos) {
            size += i.infos.size();
        }
        // One title row per group plus all of their items. An empty infos list yields 0.
        return infos.size() + size;
    }
}
