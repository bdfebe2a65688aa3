/*
 * A row in the settings list: its id, its drawable and string resource ids, and an optional data
 * string. getInstance builds a preset item from one of the ITEM_ID constants. SettingAdapter shows
 * ITEM_ID_NONE as a spacer and ITEM_ID_LOGIN_OUT as a text-only row.
 */
package com.lanlerio.aqsh.ui.fun.setting.model;

import com.lanlerio.aqsh.R;

public class SettingItem {

    /**
     * Drawable resource id, passed to setImageResource when the row is bound.
     */
    public int icon;
    /**
     * String resource id, not text; it is passed to setText.
     */
    public int label;
    public String data;

    /**
     * Marks a blank spacer row in SettingAdapter.
     */
    public static final int ITEM_ID_NONE = -1;
    public static final int ITEM_ID_SMS = 1;
    public static final int ITEM_ID_ALARM_INFO = 2;
    public static final int ITEM_ID_SAVE_ZONE = 3;
    public static final int ITEM_ID_BLACK = 4;
    public static final int ITEM_ID_DEVICE_LIST = 5;
    public static final int ITEM_ID_MODIFY_PWD = 6;
    public static final int ITEM_ID_MODIFY_PHONE = 7;
    /**
     * The only id that SettingAdapter draws as a text-only label row.
     */
    public static final int ITEM_ID_LOGIN_OUT = 11;

    public int id;

    public SettingItem(int id, int icon, int label, String data) {
        this.id = id;
        this.icon = icon;
        this.label = label;
        this.data = data;
    }
    public SettingItem(){}

    /**
     * For an id with no case here, icon and label stay 0 and data stays null, while id still keeps
     * the value passed in. Every preset leaves data null.
     */
    public static SettingItem getInstance(int itemId) {
        SettingItem settingItem = new SettingItem();
        settingItem.id = itemId;
        switch (itemId) {
            case ITEM_ID_SMS:
                settingItem.icon = R.drawable.setting_sms_setting;
                settingItem.label = R.string.message_remind;
                settingItem.data = null;
                break;
            case ITEM_ID_ALARM_INFO:
                settingItem.icon = R.drawable.setting_sms_alarm;
                settingItem.label = R.string.message_center;
                settingItem.data = null;
                break;
            case ITEM_ID_SAVE_ZONE:
                settingItem.icon = R.drawable.setting_rail;
                settingItem.label = R.string.safe_area;
                settingItem.data = null;
                break;
            case ITEM_ID_BLACK:
                settingItem.icon = R.drawable.setting_black;
                settingItem.label = R.string.banned_tel_settings;
                settingItem.data = null;
                break;
            case ITEM_ID_DEVICE_LIST:
                settingItem.icon = R.drawable.setting_devices;
                settingItem.label = R.string.device_list;
                settingItem.data = null;
                break;
            case ITEM_ID_MODIFY_PWD:
                settingItem.icon = R.drawable.setting_pwd;
                settingItem.label = R.string.modify_password;
                settingItem.data = null;
                break;
            case ITEM_ID_MODIFY_PHONE:
                settingItem.icon = R.drawable.setting_number_setting;
                settingItem.label = R.string.center_number;
                settingItem.data = null;
                break;
            case ITEM_ID_LOGIN_OUT:
                settingItem.icon = R.drawable.home_menu_login_out;
                settingItem.label = R.string.login_out;
                settingItem.data = null;
                break;
        }

        return settingItem;
    }
}
