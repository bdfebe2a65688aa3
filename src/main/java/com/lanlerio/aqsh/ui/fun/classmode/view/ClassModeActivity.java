/*
 * Screen that hosts a list of class-mode time ranges and a submit button, with its logic handed to
 * a ClassModeAction created in getAction. To edit a range, askForTimePicker opens the time-slot
 * picker with the range's hours and minutes, using the ClassMode id as the request code.
 * onActivityResult turns that code back into the id and passes the checked begin and end times to
 * the action.
 */
package com.lanlerio.aqsh.ui.fun.classmode.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.bean.ClassMode;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.fun.classmode.action.ClassModeAction;
import com.lanlerio.aqsh.ui.fun.datetimepicker.PickTimeSlotActivity;
import com.lanlerio.aqsh.utils.LogUtils;

import java.util.regex.Pattern;

public class ClassModeActivity extends BaseActivity<ClassModeAction> {

    @Bind(R.id.class_mode_recycler_view)
    RecyclerView mRvClassMode;

    @Bind(R.id.submit)
    Button mBtnSubmit;

    public Button getBtnSubmit() {
        return mBtnSubmit;
    }

    public RecyclerView getRecyclerView() {
        return mRvClassMode;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_class_mode;
    }

    @Override
    public ClassModeAction getAction() {
        return new ClassModeAction(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleBarTitle(R.string.class_mode_title);
    }

    public void askForTimePicker(ClassMode classMode) {
        Intent intent = new Intent(this, PickTimeSlotActivity.class);
        try {
            // Times are read as HH:mm: characters 0 and 1 are the hour, and 3 and 4 are the
            // minute, so 08:30 gives 08 and 30.
            intent.putExtra("BEGIN_request_hour", classMode.begin.substring(0, 2));
            intent.putExtra("BEGIN_request_min", classMode.begin.substring(3, 5));
            intent.putExtra("END_request_hour", classMode.end.substring(0, 2));
            intent.putExtra("END_request_min", classMode.end.substring(3, 5));
        } catch (Exception e) {
            LogUtils.log(e);
            intent.putExtra("BEGIN_request_hour", "00");
            intent.putExtra("BEGIN_request_min", "00");
            intent.putExtra("END_request_hour", "00");
            intent.putExtra("END_request_min", "00");
        }
        // The id doubles as the request code, which onActivityResult hands back to identify the
        // edited entry.
        startActivityForResult(intent, classMode.id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            // Both times stay 00:00 when no result intent arrives.
            String begin = "00:00";
            String end = "00:00";
            if (data != null) {
                begin = data.getStringExtra("BEGIN_RESULT");
                // Only exactly two digits, a colon and two digits pass, so 8:30 or 08:30:00
                // becomes 00:00.
                if (!Pattern.compile("^\\d{2}:\\d{2}$").matcher(begin).matches()) {
                    begin = "00:00";
                }
                end = data.getStringExtra("END_RESULT");
                if (!Pattern.compile("^\\d{2}:\\d{2}$").matcher(end).matches()) {
                    end = "00:00";
                }
            }
            mAction.onClassModeItemUpdated(requestCode, begin, end);
        }
    }
}
