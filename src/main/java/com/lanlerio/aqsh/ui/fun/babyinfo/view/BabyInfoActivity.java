/*
 * Edits a baby's profile: name, height, school, address and interests fields, gender and
 * constellation spinners, a birthday button and six label checkboxes. Views are looked up by hand
 * in onCreate, and BabyInfoAction fills them through updateBabyInfoUI once its load finishes.
 * Tapping the birthday opens PickDateActivity seeded with the shown date, and the picked date is
 * written back onto the button. Submit checks height and birthday before handing the values to the
 * action. Spinner positions and label indexes are stored as 1-based codes, which updateBabyInfoUI
 * and parseMark turn back into positions.
 */
package com.lanlerio.aqsh.ui.fun.babyinfo.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.CheckBox;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.entity.BabyInfo;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.fun.babyinfo.action.BabyInfoAction;
import com.lanlerio.aqsh.ui.fun.datetimepicker.PickDateActivity;
import com.lanlerio.aqsh.utils.DateUtils;
import com.lanlerio.aqsh.utils.LogUtils;
import com.lanlerio.util.ConvertUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BabyInfoActivity extends BaseActivity<BabyInfoAction> implements View.OnClickListener {


    private static final String TAG = "BabyInfoActivity";

    /**
     * 选择日期
     */
    private static final int REQUEST_CODE_FOR_PICK_DATE = 0;

    /**
     * 生日按钮
     */
    private AppCompatButton mBirthdayBtn;

    /**
     * 姓名
     */
    private AppCompatEditText mNameEt;

    /**
     * 身高
     */
    private AppCompatEditText mHeightEt;

    /**
     * 学校
     */
    private AppCompatEditText mSchoolEt;

    /**
     * 地址
     */
    private AppCompatEditText mAddressEt;

    /**
     * 爱好
     */
    private AppCompatEditText mFavoriteEt;

    /**
     * 星座
     */
    private AppCompatSpinner mConstellationSpinner;

    /**
     * 性别
     */
    private AppCompatSpinner mGenderSpinner;

    /**
     * 标签
     */
    private final CheckBox[] mLabels = new CheckBox[6];

    @Override
    public int getLayoutId() {
        return R.layout.activity_baby_info;
    }

    @Override
    public BabyInfoAction getAction() {
        return new BabyInfoAction(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarTitle(R.string.baby_info);
        setupViews();
    }

    private void setupViews() {
        mConstellationSpinner = (AppCompatSpinner) findViewById(R.id.baby_info_sp_constellationSpinner);
        mGenderSpinner = (AppCompatSpinner) findViewById(R.id.baby_info_sp_gender);
        mBirthdayBtn = (AppCompatButton) findViewById(R.id.baby_info_btn_birthday);
        mNameEt = (AppCompatEditText) findViewById(R.id.baby_info_et_name);
        mHeightEt = (AppCompatEditText) findViewById(R.id.baby_info_et_height);
        mSchoolEt = (AppCompatEditText) findViewById(R.id.baby_info_et_school);
        mAddressEt = (AppCompatEditText) findViewById(R.id.baby_info_et_address);
        mFavoriteEt = (AppCompatEditText) findViewById(R.id.baby_info_favorite);
        mLabels[0] = (CheckBox) findViewById(R.id.baby_info_tab_01);
        mLabels[1] = (CheckBox) findViewById(R.id.baby_info_tab_02);
        mLabels[2] = (CheckBox) findViewById(R.id.baby_info_tab_03);
        mLabels[3] = (CheckBox) findViewById(R.id.baby_info_tab_04);
        mLabels[4] = (CheckBox) findViewById(R.id.baby_info_tab_05);
        mLabels[5] = (CheckBox) findViewById(R.id.baby_info_tab_06);
        // The birthday click is registered through the action and forwarded to this activity's
        // onClick, while submit uses this activity directly, so both end up in one switch.
        mAction.registerOnClickListener(mBirthdayBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BabyInfoActivity.this.onClick(mBirthdayBtn);
            }
        });
        // Defaults to today in the R.string.date_format pattern. The picker launch and submit both
        // parse the button text back with that same pattern, so all three must agree.
        mBirthdayBtn.setText(DateUtils.getFormatDateTime(getString(R.string.date_format),
                new Date()));
        findViewById(R.id.baby_info_btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.baby_info_btn_birthday:
                Intent intent = new Intent(BabyInfoActivity.this, PickDateActivity.class);
                try {
                    Date current_date = DateUtils.parseString2Date(getString(R.string.date_format),
                            mBirthdayBtn.getText().toString().trim());
                    // Date.getYear counts from 1900 and getMonth from 0, so a button showing 5
                    // March 2015 sends 2015, 3 and 5.
                    intent.putExtra("current_year", current_date.getYear() + 1900);
                    intent.putExtra("current_month", current_date.getMonth() + 1);
                    intent.putExtra("current_day", current_date.getDate());
                } catch (Exception e) {
                    // If the button text cannot be parsed, the picker still opens, only without
                    // the current_* extras.
                    LogUtils.log(TAG, e);
                }
                startActivityForResult(intent, REQUEST_CODE_FOR_PICK_DATE);
                overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_top_down);
                break;

            case R.id.baby_info_btn_submit:
                // Each checked box adds its 1-based index and a dash, so boxes 1 and 4 give
                // "1-4-". parseMark reads this format back.
                StringBuilder interestsBuilder = new StringBuilder();
                for (int i = 0; i < mLabels.length; i++) {
                    if (mLabels[i].isChecked()) {
                        interestsBuilder.append(i + 1);
                        interestsBuilder.append("-");
                    }
                }
                short height;
                try {
                    // An empty or non-numeric height, or one outside short range, makes parseShort
                    // throw. The field is then flagged and the submission stops.
                    height = Short.parseShort(mHeightEt.getText().toString());
                } catch (Exception e) {
                    mHeightEt.setError(getString(R.string.baby_info_height_format_error));
                    showShortToast(R.string.baby_info_height_cannot_be_null);
                    break;
                }
                // Spinner positions become 1-based codes, and the birthday is converted from the
                // display pattern to yyyy-MM-dd. The free-text favourites go in as interests and
                // the checkbox string as mark.
                upBabyInfo(mNameEt.getText().toString().trim(),
                        (byte) (mGenderSpinner.getSelectedItemPosition() + 1),
                        (byte) (mConstellationSpinner.getSelectedItemPosition() + 1),
                        height,
                        DateUtils.getFormatDateTime("yyyy-MM-dd", DateUtils.parseString2Date(getString(R.string.date_format), mBirthdayBtn.getText().toString().trim())),
                        mSchoolEt.getText().toString().trim(),
                        mAddressEt.getText().toString().trim(), mFavoriteEt.getText().toString(),
                        interestsBuilder.toString());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_FOR_PICK_DATE:
                // If the picker returns no data, the button keeps its date.
                if (data != null) {
                    // The picker's parts arrive as strings and are joined year-month-day, so
                    // "2015", "3" and "5" give "2015-3-5". This is parsed with yyyy-MM-dd and
                    // shown in the display pattern.
                    String dateString = String.format(Locale.getDefault(), "%1$s-%2$s-%3$s",
                            data.getStringExtra("result_year"),
                            data.getStringExtra("result_month"),
                            data.getStringExtra("result_date"));
                    mBirthdayBtn.setText(DateUtils.getFormatDateTime(getString(R.string.date_format),
                            DateUtils.parseString2Date("yyyy-MM-dd", dateString)));
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 上传宝贝信息
     *
     * @param name      姓名
     * @param sex       性别
     * @param xingzuo   星座
     * @param height    身高
     * @param birthday  生日
     * @param school    学校
     * @param address   住处
     * @param interests 爱好
     * @param mark      标签
     */
    private void upBabyInfo(String name, byte sex, byte xingzuo, short height,
                            final String birthday, String school, String address, String interests, String mark) {
        // Heights from 1 to 250 clear any earlier field error; any other value sets the error and
        // nothing is sent.
        if (height >= 1 && height <= 250) {
            mHeightEt.setError(null);
        } else {
            mHeightEt.setError(getString(R.string.baby_info_height_format_error));
            return;
        }
        // The birthday and the current date are both read with the yyyy-MM-dd pattern. A birthday
        // after today is refused with a toast and is not sent to the action.
        if (DateUtils.parseString2Date("yyyy-MM-dd", birthday).getTime() > DateUtils.parseString2Date("yyyy-MM-dd",
                DateUtils.getCurrentDate()).getTime()) {
            showShortToast(R.string.baby_info_birth_cannot_later);
            return;
        } else {
            mAction.updateBabyInfo(name, sex, xingzuo, height, birthday, school, address, interests, mark);
        }
    }

    /**
     * Called by the action when its load completes or fails; a null profile leaves every field
     * unchanged. Stored codes are 1-based, so sex 2 selects spinner position 1.
     */
    public void updateBabyInfoUI(BabyInfo info) {
        if (info != null) {
            mAddressEt.setText(info.getAddress());
            mSchoolEt.setText(info.getSchool());
            mConstellationSpinner.setSelection(info.getXingzuo() - 1);
            mGenderSpinner.setSelection(info.getSex() - 1);
            mFavoriteEt.setText(info.getInterests());
            mHeightEt.setText(String.valueOf(info.getHeight()));
            mNameEt.setText(info.getName());

            // Starts from the current date, so if splitting or converting the stored birthday
            // throws, the button shows today. This includes a birthday with fewer than three
            // parts.
            Date date=new Date();
            try {
                String[] split = info.getBirthday().split("-");
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                // Each part goes to ConvertUtils.parseInteger with a second value taken from
                // today's calendar: the year minus one, the 0-based Calendar.MONTH, or the day of
                // month.
                int year = ConvertUtils.parseInteger(split[0], c.get(Calendar.YEAR) - 1);
                int month = ConvertUtils.parseInteger(split[1], c.get(Calendar.MONTH));
                int day = ConvertUtils.parseInteger(split[2], c.get(Calendar.DAY_OF_MONTH));
                // The parts are zero-padded before parsing, so 2015, 3 and 5 become "2015-03-05".
                date = DateUtils.parseString2Date("yyyy-MM-dd"
                        , String.format(Locale.getDefault(), "%1$04d-%2$02d-%3$02d", year, month, day));
            } catch (Exception e) {
                LogUtils.log("--------解析日期错误---------");
            }
            mBirthdayBtn.setText(DateUtils.getFormatDateTime(getString(R.string.date_format), date));
            String mark = info.getMark();
            parseMark(mark);
        }
    }

    /**
     * Splits the stored mark on dashes and checks the box for each number from 1 to 6, so "1-4-"
     * checks the first and fourth. Non-numeric and out-of-range parts are skipped. A null mark
     * ends up in the catch. Boxes are only ever checked here, never cleared.
     */
    private void parseMark(String mark) {
        try {
            String[] split = mark.split("-");
            for (String aSplit : split) {
                if (aSplit.matches("^\\d*$")) {
                    int labelNumber = Integer.parseInt(aSplit);
                    if (labelNumber > mLabels.length || labelNumber < 1) continue;
                    mLabels[(labelNumber - 1)].setChecked(true);
                }
            }
        } catch (Exception e) {
            LogUtils.log(e);
        }
    }

}
