/*
 * Shows the class time slots passed in the intent as a list and lets the user change each one
 * before CourseTimeAction saves them. Each "HH:mm-HH:mm" slot is held both in mClassTime and in a
 * map in mTimes, which the adapter lays out under two grey title rows at positions 0 and 5.
 * Tapping a slot opens PickTimeSlotActivity with that slot's begin and end hours and minutes and
 * records the slot's index. The picked result is then written into both the array and the map, and
 * the list is refreshed. When save is pressed, the action reads mClassTime, the schedule and the
 * id through the getters.
 */
package com.lanlerio.aqsh.ui.fun.coursetime;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.fun.datetimepicker.PickTimeSlotActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseTimeActivity extends BaseActivity<CourseTimeAction> {

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.btn_save)
    Button mBtnSave;

    private CourseTimeAdapter mAdapter;
    /**
     * This is the array the action reads through getClassTime. onActivityResult writes picked
     * slots into it, so save sends the edits.
     */
    private String[] mClassTime;
    private String mSchedule;
    /**
     * Index of the slot whose picker is open, -1 until a row is tapped. It is kept in instance
     * state so the picker's result still lands on the right slot after the activity is recreated.
     */
    private int mCurrentItem = -1;
    private long mId;
    /**
     * One map per slot, holding its time string and its label resource id, in intent order, for
     * the adapter.
     */
    private List<Map<String, Object>> mTimes = new ArrayList<>(8);

    /**
     * Labels for up to eight slots, matched to slots by index in onCreate.
     */
    private int[] resource = {R.string.course_time_index_01, R.string.course_time_index_02, R.string.course_time_index_03, R.string.course_time_index_04, R.string.course_time_index_05, R.string.course_time_index_06, R.string.course_time_index_07, R.string.course_time_index_08};

    @Override
    public int getLayoutId() {
        return R.layout.act_course_time;
    }

    @Override
    public CourseTimeAction getAction() {
        return new CourseTimeAction(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleBarTitle(R.string.course_time_title);
        if (savedInstanceState != null) {
            mCurrentItem = savedInstanceState.getInt("current_item", -1);
        }

        Intent intent = getIntent();
        mClassTime = intent.getStringArrayExtra("classtime");
        mSchedule = intent.getStringExtra("schedule");
        // Defaults to -1 when the intent has no id, which makes the action upload without one.
        mId = intent.getLongExtra("id", -1);
        // Expects the intent to carry the classtime array. Entry i gets label resource[i].
        for (int i = 0; i < mClassTime.length; i++) {
            Map<String, Object> map = new HashMap<>(1);
            map.put("time", mClassTime[i]);
            map.put("label", resource[i]);
            mTimes.add(map);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Draws the theme's listDivider below each visible row, from the padded left edge to the
        // padded right edge. If the theme has no such drawable, nothing is drawn.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                Drawable mDivider = obtainStyledAttributes(new int[]{android.R.attr.listDivider}).getDrawable(0);
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();

                if (null != mDivider) {
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        View child = parent.getChildAt(i);
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                        // The divider starts just below the child's bottom margin and is as tall
                        // as the drawable's intrinsic height.
                        int top = child.getBottom() + params.bottomMargin;
                        int bottom = top + mDivider.getIntrinsicHeight();

                        mDivider.setBounds(left, top, right, bottom);
                        mDivider.draw(c);
                    }
                }
            }
        });
        mAdapter = new CourseTimeAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current_item", mCurrentItem);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from picker request 0x01 with a non-empty result is applied, and it
        // goes to the slot saved in mCurrentItem.
        if (resultCode == RESULT_OK && requestCode == 0x01) {
            String result = data.getStringExtra("result");
            if (!TextUtils.isEmpty(result)) {
                mClassTime[mCurrentItem] = result;
                mTimes.get(mCurrentItem).put("time", result);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public class CourseTimeAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) return new CourseViewHolder(LayoutInflater.from(CourseTimeActivity.this).inflate(R.layout.item_course_time, parent, false));
            else return new CourseTitleHolder(LayoutInflater.from(CourseTimeActivity.this).inflate(R.layout.view_alarm_title, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CourseViewHolder) {
                // Positions 0 and 5 are section titles
                final int index = position - position / 5 - 1;
                // Maps a row position to a slot index by subtracting the title rows above it.
                // Position 3 gives 3 - 0 - 1 = 2, and position 7 gives 7 - 1 - 1 = 5.
                final Map<String, Object> map = mTimes.get(index);

                ((CourseViewHolder) holder).mTvData.setText(map.get("time").toString());
                ((CourseViewHolder) holder).mTvLabel.setText((int) map.get("label"));

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CourseTimeActivity.this, PickTimeSlotActivity.class);
                        String time = map.get("time").toString();
                        String hourBegin = "00";
                        String minBegin = "00";
                        String hourEnd = "00";
                        String minEnd = "00";
                        // Each piece defaults to "00". If slicing fails partway, the pieces read
                        // before the failure keep their values.
                        if (!TextUtils.isEmpty(time)) {

                            try {
                                hourBegin = time.substring(0, 2);
                                minBegin = time.substring(3, 5);
                                hourEnd = time.substring(6, 8);
                                minEnd = time.substring(9, 11);
                            } catch (Exception e) {

                            }
                        }
                        intent.putExtra("BEGIN_request_hour", hourBegin);
                        intent.putExtra("BEGIN_request_min", minBegin);
                        intent.putExtra("END_request_hour", hourEnd);
                        intent.putExtra("END_request_min", minEnd);
                        // Recorded before the picker starts so onActivityResult knows which slot
                        // to update.
                        mCurrentItem = index;
                        startActivityForResult(intent, 0x01);
                    }
                });
            } else if (holder instanceof CourseTitleHolder) {
                // Title rows bind no data; only their background is set.
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.grey));
            }
        }

        @Override
        public int getItemCount() {
            // Two extra rows hold the titles. With eight slots that makes ten rows: a title, four
            // slots, a title, then four more slots.
            return mTimes.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position != 0 && position != 5 ? 1 : 0;
        }

        public class CourseViewHolder extends RecyclerView.ViewHolder {
            TextView mTvData;
            TextView mTvLabel;
            public CourseViewHolder(View itemView) {
                super(itemView);
                mTvData = (TextView) itemView.findViewById(R.id.item_data);
                mTvLabel = (TextView) itemView.findViewById(R.id.item_label);
            }
        }
        public class CourseTitleHolder extends RecyclerView.ViewHolder {
            public CourseTitleHolder(View itemView) {
                super(itemView);
            }
        }
    }

    public View getBtnSave() {
        return mBtnSave;
    }

    public void showTimeSlotCompareError(int position) {
        showShortToast(R.string.time_slot_error);
    }

    public void showSingleTimeError(int position) {
        showShortToast(R.string.begin_time_cannot_large_than_end_time);
    }

    /**
     * Shows the server's message from a response whose status is not success.
     */
    public void onUpdateFailed(String message) {
        showShortToast(message);
    }

    public String[] getClassTime() {
        return mClassTime;
    }

    public String getSchedule() {
        return mSchedule;
    }

    public long getId() {
        return mId;
    }
}
