/*
 * Builds the header row above the timetable from a list of dates. Position 0 becomes a title cell
 * showing the month of its date, and each later position becomes a cell showing that date's day of
 * month and weekday. Both kinds look up their text in string resource tables indexed by Calendar
 * fields. Widths come from the callback: the title width for the first cell, the item width for
 * the rest. The first date in the list therefore supplies the month title.
 */
package com.lanlerio.aqsh.ui.fun.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CourseTopAdapter extends RecyclerView.Adapter {

    /**
     * Supplies pixel widths: the title cell uses getTitleWidth and every other cell uses
     * getItemWidth.
     */
    public interface TestInterface {
        int getItemWidth();
        int getItemHeight();
        int getTitleWidth();
    }

    private Context mContext;
    private List<Date> mDatas;
    private TestInterface mInterface;

    private static final int VIEW_TYPE_TITLE = 0;
    private static final int VIEW_TYPE_CONTENT = 1;

    /**
     * Indexed directly by Calendar.MONTH, which counts January as 0, so March (MONTH 2) picks
     * mMonths[2].
     */
    private final int[] mMonths = {
            R.string.January,
            R.string.February,
            R.string.March,
            R.string.April,
            R.string.May ,
            R.string.June,
            R.string.July,
            R.string.August,
            R.string.September,
            R.string.October,
            R.string.November,
            R.string.December
    };
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one. DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7,
     * which is why the table starts with Sunday.
     */
    private final int[] mWeeks = {
            R.string.sunday,
            R.string.monday,
            R.string.tuesday,
            R.string.wednesday,
            R.string.thursday,
            R.string.friday,
            R.string.saturday
    };

    /**
     * Indexed by day of month minus one, so the 31 entries cover days 1 to 31; the 5th picks
     * mDates[4].
     */
    private final int[] mDates = {
            R.string.date_1,
            R.string.date_2,
            R.string.date_3,
            R.string.date_4,
            R.string.date_5,
            R.string.date_6,
            R.string.date_7,
            R.string.date_8,
            R.string.date_9,
            R.string.date_10,
            R.string.date_11,
            R.string.date_12,
            R.string.date_13,
            R.string.date_14,
            R.string.date_15,
            R.string.date_16,
            R.string.date_17,
            R.string.date_18,
            R.string.date_19,
            R.string.date_20,
            R.string.date_21,
            R.string.date_22,
            R.string.date_23,
            R.string.date_24,
            R.string.date_25,
            R.string.date_26,
            R.string.date_27,
            R.string.date_28,
            R.string.date_29,
            R.string.date_30,
            R.string.date_31
    };

    public CourseTopAdapter(Context context, TestInterface testInterface, List<Date> datas) {
        mContext = context;
        mDatas = datas;
        mInterface = testInterface;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any other type, in practice only the title at position 0, gets the tab layout.
        if (viewType == VIEW_TYPE_CONTENT) {
            viewHolder = new TopViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_test_top_course, parent, false));
        } else {
            viewHolder = new TitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_course_tab, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The date is read for both cell types; the title cell uses only its month.
        Date date = mDatas.get(position);

        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // A fresh Calendar in the default time zone and locale splits the Date into fields on
        // every bind.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        if (getItemViewType(position) == VIEW_TYPE_CONTENT) {

            lp.width = mInterface.getItemWidth();

            TopViewHolder holder1 = (TopViewHolder) holder;
            // Example: a Tuesday the 5th gives DATE 5 and DAY_OF_WEEK 3, which select mDates[4]
            // and mWeeks[2].
            holder1.mDayView.setText(mDates[calendar.get(Calendar.DATE) - 1]);
            holder1.mWeekView.setText(mWeeks[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
        } else {

            lp.width = mInterface.getTitleWidth();

            TitleViewHolder holder1 = (TitleViewHolder) holder;
            holder1.mTitleView.setText(mMonths[calendar.get(Calendar.MONTH)]);
        }
        // The width set in either branch is written back here, while the height keeps its inflated
        // layout value.
        holder.itemView.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the title; the <= test also maps any negative position to the title
        // type.
        return position <= 0 ? VIEW_TYPE_TITLE : VIEW_TYPE_CONTENT;
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.course_tab)
        TextView mTitleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class TopViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.top_day)
        TextView mDayView;

        @Bind(R.id.top_week)
        TextView mWeekView;

        public TopViewHolder(View itemView) {
            super(itemView);
            // Fills mDayView and mWeekView from itemView before any bind.
            ButterKnife.bind(this, itemView);
        }
    }
}
