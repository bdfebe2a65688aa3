/*
 * Screen for viewing a device's track on a map within a chosen date and time window. Buttons hold
 * the date and the begin and end times as text. Each button opens a picker activity under its own
 * request code, and onActivityResult writes the picked value back to that button. getKSTime and
 * getJSTime rebuild the window's ends from that text for TrailAction, which loads records for the
 * app's current device and user. The records are then either drawn at once or replayed in the
 * TrailMapView fragment, and a floating button opens a map-type dialog whose choice is passed to
 * the same fragment.
 */
package com.lanlerio.aqsh.ui.fun.trail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.common.listener.IMapTypeChangedListener;
import com.lanlerio.aqsh.data.bean.Record;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.common.fragment.MapTypeSelectFragment;
import com.lanlerio.aqsh.ui.fun.datetimepicker.PickDateActivity;
import com.lanlerio.aqsh.ui.fun.datetimepicker.PickTimeActivity;
import com.lanlerio.aqsh.ui.fun.trail.ITrailView;
import com.lanlerio.aqsh.ui.fun.trail.action.ITrailAction;
import com.lanlerio.aqsh.ui.fun.trail.action.TrailAction;
import com.lanlerio.aqsh.ui.fun.trail.fragment.TrailMapView;
import com.lanlerio.aqsh.utils.DateUtils;
import com.lanlerio.aqsh.utils.LogUtils;

import java.util.Date;
import java.util.List;

/**
 * 轨迹预览界面
 *
 */
public class TrailActivity extends BaseActivity<ITrailAction> implements ITrailView,
        View.OnClickListener, IMapTypeChangedListener {

    private static final String TAG = "TrailActivity";

    /**
     * These codes tell onActivityResult which button a picked value belongs to, so they must stay
     * distinct.
     */
    private static final int REQUEST_CODE_FOR_PICK_DATE = 0;
    private static final int REQUEST_CODE_FOR_PICK_BEGIN_TIME = 1;
    private static final int REQUEST_CODE_FOR_PICK_END_TIME = 2;

    @Bind(R.id.trail_btn_date)
    Button mBtnDate;

    @Bind(R.id.trail_btn_begin_time)
    Button mBtnBeginTime;

    @Bind(R.id.trail_btn_end_time)
    Button mBtnEndTime;

    @Bind(R.id.trail_cb_base_station)
    CheckBox mCBFilter;

    private TrailMapView mMapFragment;


    @Override
    public int getLayoutId() {
        return R.layout.act_trail;
    }

    @Override
    public ITrailAction getAction() {
        return new TrailAction(this);
    }

    @Override
    public String getKSTime() {
        // Joins the date text and the trimmed begin-time text with a space, such as the date
        // followed by " 14:30". The result then matches the "yyyy-MM-dd HH:mm" pattern passed to
        // DateUtils.
        return DateUtils.trans2UTCTimeZoneDateTime(new StringBuilder(mBtnDate.getText().toString()).append(" ").append(mBtnBeginTime.getText().toString().trim()).toString(),
                "yyyy-MM-dd HH:mm");
    }

    @Override
    public String getJSTime() {
        // Works like getKSTime but uses the end-time text, so both ends of the window share the
        // single date on mBtnDate.
        return DateUtils.trans2UTCTimeZoneDateTime(new StringBuilder(mBtnDate.getText().toString()).append(" ").append(mBtnEndTime.getText().toString().trim()).toString(),
                "yyyy-MM-dd HH:mm");
    }

    @Override
    public boolean getFilterLBS() {
        // Reads the check box each time it is called, so the search uses its state at that moment.
        return mCBFilter.isChecked();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleBarTitle(R.string.trail);

        // Clicks are routed through the action's registerOnClickListener, with this activity as
        // the listener; onClick then switches on the view id.
        mAction.registerOnClickListener(mBtnDate, this);
        mAction.registerOnClickListener(mBtnBeginTime, this);
        mAction.registerOnClickListener(mBtnEndTime, this);
        mAction.registerOnClickListener(findViewById(R.id.trail_btn_trail), this);
        mAction.registerOnClickListener(findViewById(R.id.trail_btn_replay), this);
        mAction.registerOnClickListener(findViewById(R.id.trail_fab_type), this);

        // The map fragment comes from the layout by id, and every trail, replay and map-type call
        // goes through this reference.
        mMapFragment = (TrailMapView) getSupportFragmentManager().findFragmentById(R.id.trail_map);

        // The initial window uses DateUtils: the current date, with begin and end text from
        // getPastHour with 1 and 0.
        mBtnDate.setText(DateUtils.getCurrentDate());
        mBtnBeginTime.setText(DateUtils.getPastHour(1));
        mBtnEndTime.setText(DateUtils.getPastHour(0));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.trail_btn_date:
                selDate(v);
                break;

            case R.id.trail_btn_begin_time:
                selBeginTime(v);
                break;
            case R.id.trail_btn_end_time:
                selEndTime(v);
                break;

            case R.id.trail_btn_replay:
                showReplay();
                break;

            case R.id.trail_btn_trail:
                showTrail();
                break;

            case R.id.trail_fab_type:
                showSelectMapType();
                break;

        }
    }

    private void showReplay() {

        // The dialog is closed only inside the data callback below.
        showLoadingDialog(R.string.loading);

        // Any running replay is stopped and the old track cleared before loading, so the new
        // records are not mixed with the previous ones on the map.
        mMapFragment.stopReplay();
        mMapFragment.clearTrail();
        mAction.searchTrail(getApp().getCurrentDevice(), getApp().getCurrentUser(), new ITrailAction.OnDataLoadedListener() {
            @Override
            public void onDataLoaded(List<Record> recordList) {
                TrailActivity.this.closeDialog();
                mMapFragment.replay(recordList);
            }
        });

    }

    private void showTrail() {

        // Follows the same steps as showReplay, but the loaded records are drawn as a whole trail
        // instead of replayed.
        showLoadingDialog(R.string.loading);

        mMapFragment.stopReplay();
        mMapFragment.clearTrail();
        mAction.searchTrail(getApp().getCurrentDevice(), getApp().getCurrentUser(), new ITrailAction.OnDataLoadedListener() {
            @Override
            public void onDataLoaded(List<Record> recordList) {
                TrailActivity.this.closeDialog();
                mMapFragment.drawTrail(recordList);
            }
        });

    }

    @Override
    public CheckBox getFilterCheckBox() {
        return mCBFilter;
    }

    private void showSelectMapType() {
        MapTypeSelectFragment fragment = new MapTypeSelectFragment();
        fragment.setOnMapTypeChangedListener(this);
        // The dialog opens with the fragment's current map type selected, and its choice comes
        // back through onMapTypeSelected.
        fragment.setType(mMapFragment.getMapType());
        fragment.show(getSupportFragmentManager(), TAG);
    }

    public void selDate(View view) {
        Intent intent = new Intent(this, PickDateActivity.class);
        try {
            // The button text is parsed back to a Date to preset the picker. If parsing fails, the
            // error is logged and the picker opens without these extras.
            Date current_date = DateUtils.parseString2Date("yyyy-MM-dd", mBtnDate.getText().toString().trim());
            // Date.getYear counts from 1900 and getMonth from 0, so the offsets give the calendar
            // year and a 1-based month; month index 0, for example, becomes 1. getDate already
            // returns the day of the month.
            intent.putExtra("current_year", current_date.getYear() + 1900);
            intent.putExtra("current_month", current_date.getMonth() + 1);
            intent.putExtra("current_day", current_date.getDate());
        } catch (Exception e) {
            LogUtils.log(TAG, e);
        }
        startActivityForResult(intent, REQUEST_CODE_FOR_PICK_DATE);
        // The picker's enter and exit animations are set right after it is launched.
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_top_down);
    }

    public void selBeginTime(View view){
        Intent intent = new Intent(this, PickTimeActivity.class);
        try{
            // Text such as "14:30" splits into "14" and "30", which are passed as string extras.
            // Text without a colon, such as "14", throws at time_split[1], and the exception is
            // caught and logged. In that case request_hour is already set but request_min is not.
            String[] time_split = mBtnBeginTime.getText().toString().trim().split(":");
            intent.putExtra("request_hour", time_split[0]);
            intent.putExtra("request_min", time_split[1]);
        }
        catch (Exception e){
            LogUtils.log(TAG, e);
        }

        startActivityForResult(intent, REQUEST_CODE_FOR_PICK_BEGIN_TIME);
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_top_down);
    }

    public void selEndTime(View view) {
        Intent intent = new Intent(this, PickTimeActivity.class);
        try{
            // Parses the end-time text the same way selBeginTime parses the begin time.
            String[] time_split = mBtnEndTime.getText().toString().trim().split(":");
            intent.putExtra("request_hour", time_split[0]);
            intent.putExtra("request_min", time_split[1]);
        }
        catch (Exception e){
            LogUtils.log(TAG, e);
        }
        startActivityForResult(intent, REQUEST_CODE_FOR_PICK_END_TIME);
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_top_down);
    }

    /**
     * A cancelled pick or an empty result leaves the button text as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each request code updates only its own button, and getKSTime and getJSTime read the new
        // text on the next search.
        switch (requestCode) {
            case REQUEST_CODE_FOR_PICK_DATE:
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("result");
                    if (!TextUtils.isEmpty(result)) {
                        mBtnDate.setText(result);
                    }
                }
                break;

            case REQUEST_CODE_FOR_PICK_BEGIN_TIME:
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("result");
                    if (!TextUtils.isEmpty(result)) {
                        mBtnBeginTime.setText(result);
                    }
                }
                break;

            case REQUEST_CODE_FOR_PICK_END_TIME:
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("result");
                    if (!TextUtils.isEmpty(result)) {
                        mBtnEndTime.setText(result);
                    }
                }
                break;
        }
    }

    @Override
    public void onMapTypeSelected(int type) {
        // Passes the dialog's choice on to the map fragment.
        mMapFragment.onMapTypeSelected(type);
    }

}
