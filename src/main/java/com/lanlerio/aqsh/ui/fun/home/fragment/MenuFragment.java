/*
 * Side menu of the home screen. It shows the current device's nickname and relabels four menu
 * slots according to the device model. It also sends each row's click to the screen or dialog that
 * fits that model. updateDevice chooses the icons and labels, and onClick chooses the
 * destinations, using the same model checks. Both read the current device from the app object, so
 * what a slot shows and what it opens must be kept in step by hand.
 */
package com.lanlerio.aqsh.ui.fun.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.activity.MessageCenterActivity;
import com.lanlerio.aqsh.activity.SafeAreaActivity;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.ui.common.core.BaseFragment;
import com.lanlerio.aqsh.ui.fun.advice.view.AdviceActivity;
import com.lanlerio.aqsh.ui.fun.classmode.view.ClassModeActivity;
import com.lanlerio.aqsh.ui.fun.clock.view.WatchClockActivity;
import com.lanlerio.aqsh.ui.fun.devicelist.view.DeviceListActivity;
import com.lanlerio.aqsh.ui.fun.friends.view.FriendsActivity;
import com.lanlerio.aqsh.ui.fun.health.view.HealthActivity;
import com.lanlerio.aqsh.ui.fun.home.action.IMenuAction;
import com.lanlerio.aqsh.ui.fun.home.action.MenuActionImpl;
import com.lanlerio.aqsh.ui.fun.loveheart.view.LoveHeartActivity;
import com.lanlerio.aqsh.ui.fun.messageremind.view.MessageRemindSettingActivity;
import com.lanlerio.aqsh.ui.fun.modifypwd.view.ModifyPasswordActivity;
import com.lanlerio.aqsh.ui.fun.question.view.QuestionActivity;
import com.lanlerio.aqsh.utils.ScreenUtils;

public class MenuFragment extends BaseFragment<IMenuAction> implements IMenuView,
        View.OnClickListener {

    /**
     * Each field is filled by the generated view binder. Names such as mFriendsIcon or mClassLabel
     * describe the default slot; updateDevice gives these slots other meanings for some models.
     */
    @Bind(R.id.home_menu_head_img)
    ImageView mHeadImageView;
    @Bind(R.id.home_menu_shape_view)
    ImageView mMenuBackground;
    @Bind(R.id.home_menu_tv_nickname)
    TextView mTvNickName;
    @Bind(R.id.home_menu_friends)
    ImageView mFriendsIcon;
    @Bind(R.id.home_menu_item_friends_tv)
    TextView mFriendsLabel;
    @Bind(R.id.home_menu_heart)
    ImageView mHeartIcon;
    @Bind(R.id.home_menu_item_heart_tv)
    TextView mHeartLabel;
    @Bind(R.id.home_menu_health)
    ImageView mHealthIcon;
    @Bind(R.id.home_menu_item_health_tv)
    TextView mHealthLabel;
    @Bind(R.id.home_menu_mode)
    ImageView mClassIcon;
    @Bind(R.id.home_menu_item_mode_tv)
    TextView mClassLabel;

    @Override
    public int getLayoutId() {
        return R.layout.layout_menu;
    }

    @Override
    public IMenuAction getAction() {
        return new MenuActionImpl(this);
    }

    @Override
    public ImageView getMenuBackgroundImageView() {
        return mMenuBackground;
    }

    @Override
    public ImageView getHeadImageView() {
        return mHeadImageView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set Height
        ViewGroup.LayoutParams lp = mMenuBackground.getLayoutParams();
        // The header image takes 28% of the screen height whatever its source size. For example, a
        // 1920 px tall screen gives 1920 * 0.28 = 537.6, cast down to 537 px.
        lp.height = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.28);
        mMenuBackground.setLayoutParams(lp);
        // CENTER_CROP fills the resized height and cuts off the overflow, so the header has no
        // empty bands.
        mMenuBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // 设置监听
        mAction.registerOnClickListener(view.findViewById(R.id.home_menu_item_safe), this);
        // Every row registered here goes to onClick below, and each row id needs a matching case
        // there to do anything.
        mAction.registerOnClickListener(view.findViewById(R.id.home_menu_item_mode), this);
        mAction.registerOnClickListener(view.findViewById(R.id.home_menu_item_friends), this);
        mAction.registerOnClickListener(view.findViewById(R.id.home_menu_item_health), this);
        mAction.registerOnClickListener(view.findViewById(R.id.home_menu_item_message), this);
        mAction.registerOnClickListener(view.findViewById(R.id.home_menu_item_heart), this);
    }

    /**
     * Meets the IMenuView contract by handing out this fragment's own FragmentManager.
     */
    @Override
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a device chosen on another screen shows up here on return.
        updateDevice(getApp().getCurrentDevice());
    }

    /**
     * Does nothing when there is no device or the view is not yet created. The nickname is checked
     * on its own, while the slot fields are used without a check. The model is compared with
     * literals through equals on the literal, so a null model falls through to the default branch.
     */
    public void updateDevice(Device device) {
        if (device != null && getView() != null) {
            if (mTvNickName != null) {
                mTvNickName.setText(device.getNickname());
            }
            // Five models share one layout: message reminder, love heart, health and class mode.
            if ("g36".equals(device.getModel())
                    || "g36c".equals(device.getModel())
                    || "g65".equals(device.getModel())
                    || "g75".equals(device.getModel())
                    || "g601".equals(device.getModel())) {

                mFriendsIcon.setBackgroundResource(R.drawable.home_menu_message_reminder);
                mFriendsLabel.setText(R.string.message_remind);
                mHeartIcon.setBackgroundResource(R.drawable.home_menu_heart);
                mHeartLabel.setText(R.string.love_heart);
                mHealthIcon.setBackgroundResource(R.drawable.home_menu_step);
                mHealthLabel.setText(R.string.health_title);
                mClassIcon.setBackgroundResource(R.drawable.home_menu_mode);
                mClassLabel.setText(R.string.class_mode_title);
            } else if ("g36a".equals(device.getModel())) {
                mFriendsIcon.setBackgroundResource(R.drawable.home_menu_message_reminder);
                mFriendsLabel.setText(R.string.message_remind);
                mHeartIcon.setBackgroundResource(R.drawable.home_menu_modify_pwd);
                mHeartLabel.setText(R.string.modify_password);
                mHealthIcon.setBackgroundResource(R.drawable.home_menu_step);
                mHealthLabel.setText(R.string.health_title);
                mClassIcon.setBackgroundResource(R.drawable.home_menu_device_list_white);
                mClassLabel.setText(R.string.device_list);
            } else if ("g36f".equals(device.getModel())) {

                // g36f differs from the first group only in the health slot, which becomes the
                // alarm and opens WatchClockActivity.
                mFriendsIcon.setBackgroundResource(R.drawable.home_menu_message_reminder);
                mFriendsLabel.setText(R.string.message_remind);
                mHeartIcon.setBackgroundResource(R.drawable.home_menu_heart);
                mHeartLabel.setText(R.string.love_heart);
                mHealthIcon.setBackgroundResource(R.drawable.home_menu_alarm);
                mHealthLabel.setText(R.string.device_alarm);
                mClassIcon.setBackgroundResource(R.drawable.home_menu_mode);
                mClassLabel.setText(R.string.class_mode_title);
            } else if ("g58".equals(device.getModel())) {
                // For g58 all four slots change: device list, voice listener, advice and question.
                mClassIcon.setBackgroundResource(R.drawable.home_menu_device_list_white);
                mClassLabel.setText(R.string.device_list);
                mFriendsIcon.setBackgroundResource(R.drawable.home_menu_voice);
                mFriendsLabel.setText(R.string.setting_voice_listener);
                mHealthIcon.setBackgroundResource(R.drawable.home_menu_advice_white);
                mHealthLabel.setText(R.string.advice);
                mHeartIcon.setBackgroundResource(R.drawable.home_menu_question_white);
                mHeartLabel.setText(R.string.question);
            } else {
                // Any model not listed above, including an empty or null one, gets the friends,
                // heart, health and class mode layout.
                mFriendsIcon.setBackgroundResource(R.drawable.home_menu_add_friends);
                mFriendsLabel.setText(R.string.touch_friends);
                mHeartIcon.setBackgroundResource(R.drawable.home_menu_heart);
                mHeartLabel.setText(R.string.love_heart);
                mHealthIcon.setBackgroundResource(R.drawable.home_menu_step);
                mHealthLabel.setText(R.string.health_title);
                mClassIcon.setBackgroundResource(R.drawable.home_menu_mode);
                mClassLabel.setText(R.string.class_mode_title);
            }
        }
    }

    /**
     * The current device is read again on each click rather than taken from updateDevice. With no
     * device, only the message and safe rows go on, because their targets do not depend on the
     * model. Every other row returns here, so device is not null where getModel is called below.
     */
    @Override
    public void onClick(View v) {
        Device device = getApp().getCurrentDevice();
        if (device == null && v.getId() != R.id.home_menu_item_message
                && v.getId() != R.id.home_menu_item_safe) {
            return;
        }
        switch (v.getId()) {
            // Example: a g36a device opens password change, a g58 opens questions, and any other
            // model opens love heart.
            case R.id.home_menu_item_heart:
                if ("g36a".equals(device.getModel())) {
                    // 跳转到修改密码
                    toActivity(ModifyPasswordActivity.class);
                } else if ("g58".equals(device.getModel())) {
                    toActivity(QuestionActivity.class);
                } else {
                    toActivity(LoveHeartActivity.class);
                }
                break;
            // g36f opens the watch clock and g58 opens advice, matching the alarm and advice
            // labels set in updateDevice.
            case R.id.home_menu_item_health:
                if ("g36f".equals(device.getModel())) {
                    toActivity(WatchClockActivity.class);
                } else if ("g58".equals(device.getModel())) {
                    toActivity(AdviceActivity.class);
                } else {
                    toActivity(HealthActivity.class);
                }
                break;
            case R.id.home_menu_item_message:
                toActivity(MessageCenterActivity.class);
                break;
            case R.id.home_menu_item_safe:
                toActivity(SafeAreaActivity.class);
                break;
            // g58 and g36a open the device list, and all others open class mode.
            case R.id.home_menu_item_mode:
                if ("g58".equals(device.getModel()) || "g36a".equals(device.getModel())) {
                    toActivity(DeviceListActivity.class);
                } else {
                    toActivity(ClassModeActivity.class);
                }
                break;
            // The seven models whose slot reads "message remind" open its settings. g58 asks the
            // action object for the voice listener dialog instead of starting an activity.
            case R.id.home_menu_item_friends:
                if ("g36".equals(device.getModel())
                        || "g36c".equals(device.getModel())
                        || "g65".equals(device.getModel())
                        || "g75".equals(device.getModel())
                        || "g601".equals(device.getModel())
                        || "g36f".equals(device.getModel())
                        || "g36a".equals(device.getModel())) {

                    toActivity(MessageRemindSettingActivity.class);
                } else if ("g58".equals(device.getModel())) {
                    // 语音监听
                    mAction.showVoiceListenerDialog();
                } else {
                    toActivity(FriendsActivity.class);
                }
                break;
        }
    }
}
