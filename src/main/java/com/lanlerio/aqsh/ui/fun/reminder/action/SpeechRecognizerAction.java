/*
 * Lets the user add a reminder by voice by holding down the record view. Pressing starts an
 * iFlytek speech-understanding session and releasing stops it. The JSON result is read into Result
 * with Gson. An rc of 0 goes straight to dealResult. An rc of 4 that carries recognised text is
 * sent once more through the text understander with "提醒" in front, and is then handled the same
 * way. dealResult builds a Reminder from the date, time and content slots and opens
 * ReminderEditFragment in add mode. Both engines are created in onCreateView and released in
 * onDestroy, and touch handling uses mAsr, so onCreateView must run first.
 */
package com.lanlerio.aqsh.ui.fun.reminder.action;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.TextUnderstander;
import com.iflytek.cloud.TextUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.entity.Reminder;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.ui.fun.reminder.fragment.ReminderEditFragment;
import com.lanlerio.aqsh.ui.fun.reminder.view.ISpeechRecognizerView;
import com.lanlerio.aqsh.utils.DateUtils;
import com.lanlerio.aqsh.utils.GsonUtil;
import com.lanlerio.aqsh.utils.LogUtils;

import java.util.Locale;

public class SpeechRecognizerAction extends BaseAction<ISpeechRecognizerView> implements View.OnTouchListener {
    private SpeechUnderstander mAsr; // 语音理解对象
    private TextUnderstander mTextUnderstander; // 文本理解对象
    /**
     * Filled with the record view's window coordinates on every ACTION_DOWN.
     */
    private int[] mLocation = new int[2];

    public SpeechRecognizerAction(ISpeechRecognizerView view) {
        super(view);
    }

    @Override
    public void onCreateView() {
        super.onCreateView();

        // From here on, presses on the record view go to onTouch, which starts and stops
        // recognition through setMBtnRecordSelected.
        mView.getRecord().setOnTouchListener(this);

        // 初始化语音理解对象
        mAsr = SpeechUnderstander.createUnderstander(mView.getContext(), mInitListener);
        // 设置参数
        mAsr.setParameter("domain", "iat");
        mAsr.setParameter("asr_sch", "1");
        mAsr.setParameter("nlp_version", "2.0");
        // 设置返回结果格式
        mAsr.setParameter("result_type", "json");

        // 初始化文本理解对象
        mTextUnderstander = TextUnderstander.createTextUnderstander(mView.getContext(), mInitListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each engine is checked on its own, because onDestroy can run without onCreateView having
        // created them.
        if (mAsr != null) {
            mAsr.destroy();
        }
        if (mTextUnderstander != null) {
            mTextUnderstander.destroy();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event on the record view is consumed, so the view keeps receiving the gesture
        // until ACTION_UP. Only DOWN, UP and CANCEL change state.
        boolean isHandle = false;
        // Touches on any other view return false and are left to that view.
        if (v == mView.getRecord()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    v.getLocationInWindow(mLocation);
                    setMBtnRecordSelected(true);
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    setMBtnRecordSelected(false);
                    break;
                }
            }
            isHandle = true;
        }
        return isHandle;
    }

    private void stopRecord() {
        LogUtils.log("----------停止录音---------");
        // Ends the session opened by setMBtnRecordSelected(true); any result still reaches the
        // listener given in that call.
        mAsr.stopUnderstanding();
    }

    public void setMBtnRecordSelected(boolean selected) {
        // The record view's background must be an AnimationDrawable, or this cast throws
        // ClassCastException on the first touch.
        AnimationDrawable background = (AnimationDrawable) mView.getRecord().getBackground();
        if (selected) {
            // 开始播放
            if (!background.isRunning()) {
                // The check keeps a repeated DOWN from restarting an animation that is already
                // playing.
                background.start();
            }

            // Each press opens a new session with a new listener; startUnderstanding returns 0 on
            // success and any other value is shown to the user as a code.
            LogUtils.log("-------------开始录音-------------");

            // 开始识别语音命令
            int ret = mAsr.startUnderstanding(new SpeechUnderstanderListener() {

                @Override
                public void onVolumeChanged(int volume, byte[] bytes) {
                    LogUtils.log("-------------------");
                }

                @Override
                public void onResult(UnderstanderResult understanderResult) {
                    LogUtils.log("onResult: " + understanderResult.getResultString());
                    // A null parse (null result or unparsable JSON) is ignored without feedback.
                    Result result = ParserUtils.parseResult(understanderResult);
                    if (result != null) {
                        // Routing by rc: 0 goes to dealResult; 4 with non-empty text is re-sent as
                        // text, e.g. text "明天开会" becomes "提醒明天开会"; any other rc, or 4 with empty
                        // text, shows wrong_format_none.
                        if (result.rc == 0) {
                            dealResult(result);
                        } else if (result.rc == 4 && !TextUtils.isEmpty(result.text)) {
                            // 对于识别成功但是没有解析出结果做二次解析
                            mTextUnderstander.understandText("提醒" + result.text, new TextUnderstanderListener() {
                                @Override
                                public void onResult(UnderstanderResult result) {
                                    LogUtils.log("-------------文本理解结果-------------" + result.getResultString());
                                    Result r = ParserUtils.parseResult(result);
                                    // The second pass counts only when rc is 0; any other outcome,
                                    // including a null parse, shows wrong_format.
                                    if (r != null && r.rc == 0) {
                                        LogUtils.log("-------------文本理解成功------------");
                                        // 对结果进行分析
                                        dealResult(r);
                                    } else {
                                        mView.showShortToast(R.string.wrong_format);
                                    }
                                }

                                @Override
                                public void onError(SpeechError error) {
                                    LogUtils.log("-------文本理解错误-------errorCode: " + error.getErrorCode());
                                    LogUtils.log("-------文本理解错误-------errorDescription: " + error.getErrorDescription());
                                    LogUtils.log("-------文本理解错误-------message: " + error.getMessage());
                                    mView.showShortToast(R.string.wrong_format);
                                }
                            });
                        } else {
                            LogUtils.log(" ---------解析错误------------ ");
                            mView.showShortToast(R.string.wrong_format_none);
                        }
                    }
                }

                @Override
                public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
                    LogUtils.log("-------------------eventType: " + eventType);
                }

                @Override
                public void onError(SpeechError error) {
                    // A null error is skipped; otherwise the engine's own description is shown as
                    // the toast.
                    if (error != null) {
                        LogUtils.log("-------------------errorCode: " + error.getErrorCode());
                        LogUtils.log("-------------------errorDescription: " + error.getErrorDescription());
                        LogUtils.log("-------------------message: " + error.getMessage());
                        mView.showShortToast(error.getErrorDescription());
                    }
                }

                @Override
                public void onEndOfSpeech() {
                    LogUtils.log("----------onEndOfSpeech---------");
                }

                @Override
                public void onBeginOfSpeech() {
                    LogUtils.log("----------onBeginOfSpeech---------");
                }
            });
            // The session did not start, so no listener callbacks will follow for this press.
            if (ret != 0) {
                mView.showShortToast("识别失败,错误码: " + ret);
            }

        } else {
            // 停止播放
            if (background.isRunning()) {
                // Returning to frame 0 before stopping leaves the button showing its idle frame,
                // not wherever the animation stopped.
                background.selectDrawable(0);
                background.stop();
            }

            // Called on every release, even when the animation was not running.
            stopRecord();
        }

    }

    private void dealResult(Result r) {
        // Any exception here is caught and shown as wrong_format, including a NullPointerException
        // when semantic, slots or datetime is missing from the JSON.
        try {
            final Result.DateTime datetime = r.semantic.slots.datetime; // 获取日期时间
            final Result.Slots slots = r.semantic.slots; // 获取内容

            // Only logged, never shown or stored.
            String format = String.format(Locale.getDefault(), "%1$s %2$s %3$s", datetime.date, datetime.time, slots.content);
            // 这里仅仅是检测一下
            Reminder reminder = new Reminder();
            // The id is the current time in milliseconds.
            reminder.id = System.currentTimeMillis();
            reminder.content = slots.content;
            // date and time are joined with a space and must match yyyy-MM-dd HH:mm:ss together,
            // so date must have the form yyyy-MM-dd and time HH:mm:ss.
            reminder.date = DateUtils.parseString2Date("yyyy-MM-dd HH:mm:ss", String.format(Locale.getDefault(), "%1$s %2$s", datetime.date, datetime.time));
            // If getCurrentDevice() returns null, the NullPointerException lands in the catch
            // below.
            reminder.did = mView.getApp().getCurrentDevice().getDid();
            reminder.open = 1;
            reminder.status = -1;
            reminder.type = 1;
            reminder.week = "";

            LogUtils.log("-------------format text--" + format);

            // 打开编辑页面
            ReminderEditFragment editFragment = ReminderEditFragment.getInstance(reminder, ReminderEditFragment.CMD_ADD);
            editFragment.setReminder(reminder);
            // The edit screen is added over R.id.container and put on the back stack, so Back
            // removes it and shows this screen again.
            mView.getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_left)
                    .add(R.id.container, editFragment, "add")
                    .addToBackStack(null)
                    .commit();
        } catch (Exception e) {
            LogUtils.log(" ---------解析错误------------ " + e);
            mView.showShortToast(R.string.wrong_format);
        }
    }

    // 语义理解返回的 json 结果
    public static class Result {
        /**
         * Gson fills these fields by name, so each one must match its JSON key; rc 4 is the value
         * onResult treats as recognised text without semantics.
         */
        public int rc; // 0:成功
        public String text;
        public String service;
        public Semantic semantic;
        public String operation;

        public static class Semantic {
            public Slots slots;
        }

        public static class Slots {
            public DateTime datetime;
            public String content;
            public String name;
        }

        public static class DateTime {
            /**
             * The fields are package-private, and Gson still fills them by reflection; only date
             * and time are read, by dealResult.
             */
            String date;
            String dateOrig;
            String time;
            String timeOrig;
            String type;
        }
    }


    public static class ParserUtils {
        public static Result parseResult(UnderstanderResult result) {
            // A null input gives null; otherwise GsonUtil's return value is cast to Result.
            return result == null ? null : (Result) GsonUtil.jsonString2Obj(result.getResultString(), Result.class);
        }
    }

    /**
     * Being a field initializer, this exists before onCreateView passes it to both create calls.
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            LogUtils.log("SpeechRecognizer init() code = " + code);
            // 0 means the engine initialised; any other code is shown to the user.
            if (code != 0) {
                mView.showShortToast("初始化失败,错误码：" + code);
            }
        }

    };
}
