package com.lanlerio.aqsh.ui.fun.course.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.entity.Course;
import com.lanlerio.aqsh.ui.common.fragment.BaseDialogFragment;
import com.lanlerio.aqsh.utils.LogUtils;

import java.io.UnsupportedEncodingException;

/**
 * 课程修改表
 *
 */
public class UpdateCourseFragment extends BaseDialogFragment implements View.OnClickListener {

    @Bind(R.id.course_update_course)
    EditText mEtCourse;
    @Bind(R.id.course_update_timepicker)
    TextView mBtnTime;

    public static final String TAG = "UpdateCourseFragment";

    private Course course;
    private String mTimeSlot;
    private UpdateListener l;

    /**
     * Builds a new Course holding only the id and name, so edits stay on this copy until
     * onUpdateCourse hands it back. The id, name and slot are kept in the arguments too, for a
     * dialog the system recreates.
     */
    public static UpdateCourseFragment getInstance(Course course, String timeSlot, UpdateListener l) {
        UpdateCourseFragment fragmentByTag = new UpdateCourseFragment();
        fragmentByTag.course = new Course();
        fragmentByTag.course.id = course.id;
        fragmentByTag.course.course = course.course;
        fragmentByTag.mTimeSlot = timeSlot;
        fragmentByTag.l = l;
        Bundle args = new Bundle();
        args.putInt("id", course.id);
        args.putString("course", course.course);
        args.putString("timeSlot", timeSlot);
        fragmentByTag.setArguments(args);
        return fragmentByTag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Recreated by the system: the copy and the slot come from the arguments, the listener is
        // the activity.
        if (course == null) {
            course = new Course();
            course.id = getArguments().getInt("id");
            course.course = getArguments().getString("course");
            mTimeSlot = getArguments().getString("timeSlot");
            l = (UpdateListener) getActivity();
        }
        // A fully transparent window background, so only the inflated layout is visible and not
        // the default dialog frame.
        ColorDrawable cd = new ColorDrawable(0x00000000);
        getDialog().getWindow().setBackgroundDrawable(cd);

        // The Back key is consumed and passed to the listener, so the dialog never closes itself
        // on Back. l has no null check here, unlike in onClick.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                LogUtils.log(TAG, "onKey");
                boolean onKeyHandled = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    onKeyHandled = true;
                    l.onBackPressed(keyCode);
                }
                return onKeyHandled;
            }
        });
        // Touches on the whole dialog window go to the listener. Its return value decides whether
        // the touch is consumed.
        getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return l.onFragmentTouch(event);
            }
        });
        // Outside taps and Back cannot dismiss the dialog. Only btn_cancel or the listener closes
        // it.
        setCancelable(false);
        View view = inflater.inflate(R.layout.frag_update_course, container, false);
        ButterKnife.bind(this, view);

        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_sure).setOnClickListener(this);
        mBtnTime.setOnClickListener(this);

        mEtCourse.addTextChangedListener(new TextWatcher() {
            // Text length before the current edit. Shadows onTextChanged's parameter.
            private int before;
            // Start and length of the text inserted by the current edit.
            private int editStart;
            private int editCount;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = mEtCourse.getText().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editStart = start;
                editCount = count;
            }

            // Pure Chinese names are capped at 4 characters, anything else at 18 GBK bytes
            @Override
            public void afterTextChanged(Editable s) {
                String e = s.toString();
                // The range is CJK unified ideographs only. The empty string also matches.
                if (e.matches("^[\\u4E00-\\u9FA5]{0,100}$")) {
                    if (s.length() > 4) {
                        s.delete(4, s.length());
                    }
                } else {
                    try {
                        byte[] bytes = e.getBytes("GBK");
                        if (bytes.length > 18) {
                            // Removes the text inserted by this edit. Example: "ab" plus 8
                            // Chinese characters is 2 + 16 = 18 GBK bytes and is kept; one more
                            // Chinese character makes 20 and is removed.
                            s.delete(editStart, editStart + editCount);
                        }
                    } catch (UnsupportedEncodingException e1) {
                        LogUtils.log("-----" + e1.toString());
                    }
                }
            }
        });

        // The watcher is already attached, so the initial name goes through the same length cap.
        if (!TextUtils.isEmpty(course.course)) {
            mEtCourse.setText(course.course);
        }

        if (!TextUtils.isEmpty(mTimeSlot)) {

            mBtnTime.setText(mTimeSlot);
        } else {
            // "00:00-00:00" is the value CourseTimeAction treats as an unset slot.
            mBtnTime.setText("00:00-00:00");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Confirming does not dismiss; the listener decides. onCreateView registers this listener on
     * the two buttons and the time slot.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_sure:
                // The trimmed name is written into the copy, not the caller's Course.
                course.course = mEtCourse.getText().toString().trim();
                if (l != null) {
                    l.onUpdateCourse(course, mBtnTime.getText().toString());
                }
                break;
            case R.id.course_update_timepicker:
                if (l != null) {
                    l.onTimePickerClicked(course);
                }
                break;
        }
    }

    /**
     * Stores the given Course itself, not a copy. Views are null before onCreateView and after
     * unbind, so then only the field changes.
     */
    public void setCourse(Course course, String result) {
        this.course = course;
        if (mEtCourse != null) {
            mEtCourse.setText(course.course);
        }
        if (mBtnTime != null) {
            mBtnTime.setText(result);
        }
    }

    /**
     * Callbacks to the host. onBackPressed and onFragmentTouch are called without a null check on
     * the listener.
     */
    public interface UpdateListener {
        void onUpdateCourse(Course course, String timeStr);

        void onTimePickerClicked(Course course);

        boolean onFragmentTouch(MotionEvent event);

        void onBackPressed(int code);
    }
}
