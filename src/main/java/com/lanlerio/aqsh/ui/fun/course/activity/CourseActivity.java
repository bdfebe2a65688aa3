/*
 * Shows a weekly timetable as a grid of 8 rows by 5 columns of Course cells, with a row of 6 date
 * headers above it and 8 period labels at its left. Clicking a cell opens an UpdateCourseFragment
 * dialog to edit it, and clicking a label opens a popup with that period's time. The dialog's time
 * picker goes through PickTimeSlotActivity and returns in onActivityResult. A save is checked by
 * checkCourse and passed to the action object, and the updateCourse, onUpdateSuccess and
 * onUpdateFailed callbacks then redraw a cell or show a message. Course ids double as list and
 * adapter positions throughout.
 */
package com.lanlerio.aqsh.ui.fun.course.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.entity.Course;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.common.util.BaseItemDecoration;
import com.lanlerio.aqsh.ui.common.view.SwipeRefreshLayout;
import com.lanlerio.aqsh.ui.fun.course.ICourseView;
import com.lanlerio.aqsh.ui.fun.course.action.CourseActionImpl;
import com.lanlerio.aqsh.ui.fun.course.action.ICourseAction;
import com.lanlerio.aqsh.ui.fun.course.adapter.CourseAdapter;
import com.lanlerio.aqsh.ui.fun.course.adapter.CourseLeftAdapter;
import com.lanlerio.aqsh.ui.fun.course.adapter.CourseTopAdapter;
import com.lanlerio.aqsh.ui.fun.course.fragment.UpdateCourseFragment;
import com.lanlerio.aqsh.ui.fun.coursetime.CourseTimeActivity;
import com.lanlerio.aqsh.ui.fun.datetimepicker.PickTimeSlotActivity;
import com.lanlerio.aqsh.utils.DateUtils;
import com.lanlerio.aqsh.utils.LogUtils;
import com.lanlerio.aqsh.utils.ScreenUtils;
import com.lanlerio.aqsh.utils.SharedPreferencedUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 课程
 */
public class CourseActivity extends BaseActivity<ICourseAction> implements ICourseView,
        CourseAdapter.TestInterface, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener,
        CourseTopAdapter.TestInterface, CourseLeftAdapter.TestInterface, UpdateCourseFragment.UpdateListener {

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.recycler_view_left)
    RecyclerView mLeftRecyclerView;

    @Bind(R.id.recycler_view_top)
    RecyclerView mTopRecyclerView;

    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @Bind(R.id.titleBarBtnBack)
    AppCompatImageButton mBtnBack;

    /**
     * The open edit dialog, set on each cell click or recovered in onCreate; onUpdateSuccess and
     * onActivityResult call it directly.
     */
    private UpdateCourseFragment mCourseFragment;

    /**
     * Reused buffer for the back button's screen bounds in onFragmentTouch, so a touch does not
     * allocate a new Rect.
     */
    private Rect mRect = new Rect();

    private RecyclerView.Adapter mAdapter;

    /**
     * Built on the first label click and kept, so later clicks only change its text and position.
     */
    private PopupWindow mPopWindow;

    /**
     * One entry per grid cell, 8 rows by 5 columns; each entry's index equals its Course.id.
     */
    private final List<Course> mCourses = new ArrayList<>(8 * 5);

    private final List<Date> mDates = new ArrayList<>(6);

    /**
     * One label per grid row, matching the 8 rows used by getItemHeight and mCourses.
     */
    private final int[] mLeftLabels = new int[]{
            R.string.course_label_1, R.string.course_label_2,
            R.string.course_label_3, R.string.course_label_4,
            R.string.course_label_5, R.string.course_label_6,
            R.string.course_label_7, R.string.course_label_8
    };

    /**
     * Natural height of the popup content, cached when the popup is built and used to centre it on
     * the clicked label.
     */
    private int mPopHeight;

    /**
     * Course being edited while PickTimeSlotActivity is open, read back in onActivityResult.
     */
    private Course mCourseTmp;

    @Override
    public int getLayoutId() {
        return R.layout.act_course;
    }

    @Override
    public ICourseAction getAction() {
        return new CourseActionImpl(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleBarTitle(R.string.course);
        // A lesson dialog left open before a recreation is back already.
        mCourseFragment = (UpdateCourseFragment) getSupportFragmentManager().findFragmentByTag("UpdateCourseFragment");

        // Init course datas.
        for (int i = 0; i < 8 * 5; i++) {
            Course course = new Course();
            // The id is the list index, which updateCourse and onUpdateSuccess use as the adapter
            // position.
            course.id = i;
            mCourses.add(course);
        }

        mAdapter = new CourseAdapter(this, this, mCourses);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5, OrientationHelper.VERTICAL, false));
        recyclerView.addItemDecoration(new BaseItemDecoration(this));
        recyclerView.setAdapter(mAdapter);

        int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. On a Wednesday (4), start is 2 and
        // the loop passes 3, 2, 1, 0, -1, -2 to getPastDateTime. On a Saturday, 7 % 7 = 0, so
        // start is -2.
        int start = week % 7 - 2;
        for (int i = 0; i < 6; i++) {
            mDates.add(DateUtils.getPastDateTime(start - i + 1));
        }

        mTopRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false));
        mTopRecyclerView.setAdapter(new CourseTopAdapter(this, this, mDates));
        mTopRecyclerView.addItemDecoration(new BaseItemDecoration(this));

        mLeftRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        mLeftRecyclerView.addItemDecoration(new BaseItemDecoration(this));
        mLeftRecyclerView.setAdapter(new CourseLeftAdapter(this, this, mLeftLabels));

        // Pull-to-refresh and load-more are off, and the two listeners only clear the refreshing
        // and loading flags.
        mRefreshLayout.setMode(SwipeRefreshLayout.Mode.DISABLED);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        mRefreshLayout.setProgressBarVisible(false);
        mRefreshLayout.setProgressBarBottomVisible(false);

        // Show cling view.
        if (SharedPreferencedUtils.getInstance(this, "AQSH").getBoolean("COURSE_CLING", true)) {
            findViewById(R.id.cling).setVisibility(View.VISIBLE);
            // Register button click
            findViewById(R.id.first_btn_next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    findViewById(R.id.cling).setVisibility(View.GONE);
                    SharedPreferencedUtils.getInstance(CourseActivity.this, "AQSH").putBoolean("COURSE_CLING", false);
                }
            });
        } else {
            findViewById(R.id.cling).setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemHeight() {
        // Splits the grid's measured height across 8 rows; before layout the measured height is 0,
        // so this returns 0.
        return recyclerView.getMeasuredHeight() / 8;
    }

    @Override
    public int getItemWidth() {
        // Header row width minus the label column, split five ways with integer division: a width
        // of 1080 and a title width of 130 give 190.
        return (mTopRecyclerView.getMeasuredWidth() - getTitleWidth()) / 5;
    }

    @Override
    public int getTitleWidth() {
        return mLeftRecyclerView.getMeasuredWidth() - ScreenUtils.getDimensionInt(this, 1);
    }

    @Override
    public void onItemClicked(int position) {
        Course course = mCourses.get(position);
        // Passes the course with its time text from the action; the tag lets onCreate find the
        // dialog again after recreation.
        mCourseFragment = UpdateCourseFragment.getInstance(course, mAction.getCourseTime(course), this);
        mCourseFragment.show(getSupportFragmentManager(), "UpdateCourseFragment");

    }

    @Override
    public void onLabelItemClicked(View v, int position) {
        // Time text for the clicked row, set on the popup each time it is shown.
        String classtime = mAction.getItemTime(position);

        // Init pop window.
        if (mPopWindow == null) {
            mPopWindow = new PopupWindow(this);
            mPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopWindow.setOutsideTouchable(true);
            mPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.course_pop_bg));
            // Inflated without a parent, so explicit MATCH_PARENT params are set on it before
            // measuring.
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_time, null, false);
            // Set layout params.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // Register click listener.
            mAction.registerOnClickListener(contentView, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the time editor with the action's class time, a schedule built from
                    // mCourses and the id, then hides the popup.
                    Intent intent = new Intent(CourseActivity.this, CourseTimeActivity.class);
                    intent.putExtra("classtime", mAction.getClassTime());
                    intent.putExtra("schedule", mAction.getSchedule(mCourses));
                    intent.putExtra("id", mAction.getId());
                    startActivity(intent);
                    mPopWindow.dismiss();
                }
            });

            contentView.setLayoutParams(lp);
            // measure(0, 0) passes UNSPECIFIED specs, giving the content's natural height without
            // a layout pass.
            contentView.measure(0, 0);
            mPopHeight = contentView.getMeasuredHeight();
            mPopWindow.setContentView(contentView);
        }

        // Set tv text.
        TextView tv = (TextView) mPopWindow.getContentView().findViewById(R.id.tv_time);
        tv.setText(classtime);

        // Get location to  show popwindow.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Places the popup at the label's right edge, centred vertically on it: a label at y 400
        // with height 100 and a popup height of 60 gives y = 400 + 50 - 30 = 420.
        mPopWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth(), location[1] + v.getHeight() / 2 - mPopHeight / 2);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Logs every touch, then dispatches it as usual with the result unchanged.
        LogUtils.log("CourseActivity ", "dispatchTouchEvent");
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void showLoadingDialog(boolean show, boolean progress) {
        // No dialog is shown while the activity is hidden or finishing.
        if (!mIsVisible || isFinishing()) {
            return;
        }
        Dialog loadingDialog = mDialogUtils.getLoadingDialog(show, progress);
        // A dialog already showing is dismissed, then shown again at the end with fresh listeners.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Register back event.
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Back on the dialog ends the activity through onBackPressed; returning false
                // still lets the dialog handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed(keyCode);
                }
                return false;
            }
        });

        // Register touch event.
        loadingDialog.getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches on the dialog window are checked against the title bar back button, so
                // it stays usable while the dialog covers it.
                return onFragmentTouch(motionEvent);
            }
        });
        loadingDialog.show();
    }

    @Override
    public void onRefresh() {
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoad() {
        mRefreshLayout.setLoading(false);
    }

    // - 更新课程后对课程的操作回调接口

    @Override
    public void onUpdateSuccess(String message, List<Course> list, Course course) {
        // Relies on course.id being the adapter position of the changed cell.
        mCourseFragment.dismiss();
        showShortToast(message);
        // 通知更新改变到页面
        mAdapter.notifyItemChanged(course.id);
    }

    @Override
    public void onUpdateFailed(String message) {
        showShortToast(message);
    }

    @Override
    public void onTimePickerClicked(Course course) {
        mCourseTmp = course;
        Intent intent = new Intent(this, PickTimeSlotActivity.class);
        String time = mAction.getCourseTime(course);
        String beginHour = "00";
        String beginMin = "00";
        String endHour = "00";
        String endMin = "00";
        // Expects text such as 08:00-09:45, read at fixed offsets into 08, 00, 09 and 45. A
        // shorter string throws at the first out-of-range substring; parts read before that keep
        // their values and the rest stay 00.
        if (!TextUtils.isEmpty(time)) {
            try {
                beginHour = time.substring(0, 2);

                beginMin = time.substring(3, 5);

                endHour = time.substring(6, 8);

                endMin = time.substring(9, 11);
            } catch (Exception e) {}
        }
        intent.putExtra("BEGIN_request_hour", beginHour);
        intent.putExtra("BEGIN_request_min", beginMin);
        intent.putExtra("END_request_hour", endHour);
        intent.putExtra("END_request_min", endMin);
        // Request code 1 is matched in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public void updateCourse(Course c) {
        // c.id must lie in 0..39, since it indexes mCourses directly and is the adapter position
        // to redraw.
        mCourses.set(c.id, c);
        LogUtils.log("updateCourse", c.id + ", " + c.course + Thread.currentThread().getName());
        mAdapter.notifyItemChanged(c.id);
    }

    @Override
    public void onUpdateCourse(Course course, String time) {
        // A name that fails the check only shows a toast; a valid one shows the loading dialog and
        // passes the whole list to the action.
        if (checkCourse(course)) {
            showLoadingDialog(true, false);
            mAction.updateCourse(mCourses, course, time);
        } else {
            showShortToast(R.string.less_than_20_litters);
        }
    }

    private boolean checkCourse(Course course) {
        try {
            if (course.course != null) {
                // The limit is 20 GBK bytes, not characters: ten Chinese characters at two bytes
                // each pass, eleven fail, and 20 ASCII letters pass. A null name returns false.
                return course.course.getBytes("GBK").length <= 20;
            }
        } catch (UnsupportedEncodingException e) {
            LogUtils.log(e.toString());
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            String time = data.getStringExtra("result");
            if (!TextUtils.isEmpty(time) && mCourseTmp != null) {
                // An empty result or a null mCourseTmp is ignored; otherwise the action checks the
                // range before the dialog gets the course with its new time.
                if (mAction.checkSingleTime(time)) {
                    mCourseFragment.setCourse(mCourseTmp, time);
                } else {
                    showShortToast(R.string.begin_time_cannot_large_than_end_time);
                }
            }
        }
    }

    // - Dialog touch back event.

    @Override
    public void onBackPressed(int keyCode) {
        // Called from the loading dialog's key listener; only the back key closes the dialog and
        // ends the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeDialog();
            finish();
        }
    }

    @Override
    public boolean onFragmentTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN inside the back button's visible screen bounds counts.
            // getGlobalVisibleRect returns false when the button is fully hidden, and raw
            // coordinates are in the same screen space as the rect. Returning true consumes the
            // touch.
            if (mBtnBack.getGlobalVisibleRect(mRect)) {
                if (mRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    closeDialog();
                    finish();
                    return true;
                }
            }
        }
        return false;
    }
}
