/*
 * Shows a popup menu in the top-right corner, with rows that depend on the model of the current
 * device. onResume rebuilds mMenuList, a list of maps that each hold an icon drawable id, a label
 * and a click handler. The list adapter built in onCreateView reads those maps directly to draw
 * each row. Each row's handler, a MoreMenuItemClick, is keyed by that row's drawable id. It turns
 * the id into one of the MENU_ITEM codes for the listener given to getInstance, then closes the
 * dialog.
 */
package com.lanlerio.aqsh.ui.fun.home.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.application.AQSHApplication;
import com.lanlerio.aqsh.ui.common.fragment.BaseDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeMoreMenuFragment extends BaseDialogFragment {

    /**
     * Keys of each row map: ICON holds an Integer drawable id, LABEL a String and ACTION a
     * View.OnClickListener. getView reads them back as these types.
     */
    public static final String ICON = "icon";
    public static final String LABEL = "label";
    public static final String ACTION = "action";

    /**
     * Codes sent to the listener. They name the item rather than its row, because which rows
     * exist, and so their positions, depends on the device model.
     */
    public static final int MENU_ITEM_PERSONAL_INFO = 0;
    public static final int MENU_ITEM_BABY_INFO = 1;
    public static final int MENU_ITEM_DEVICE_LIST = 2;
    public static final int MENU_ITEM_UPDATE_PASSWORD = 3;
    public static final int MENU_ITEM_ADVICE = 4;
    public static final int MENU_ITEM_QUESTION = 5;
    public static final int MENU_ITEM_ABOUT = 6;
    public static final int MENU_ITEM_HELP = 7;
    public static final int MENU_ITEM_LOGIN_OUT = 8;

    private OnMenuItemClickListener mListener;
    private final List<Map<String, Object>> mMenuList = new ArrayList<>();

    /**
     * With a null listener, every menu item only closes the dialog.
     */
    public static HomeMoreMenuFragment getInstance(OnMenuItemClickListener l) {
        HomeMoreMenuFragment fragment = new HomeMoreMenuFragment();
        fragment.mListener = l;
        fragment.setCancelable(true);
        return fragment;
    }

    //创建菜单视图，列表数据来自mMenuList
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_pop_menu, container, false);//pop_menu弹出菜单

        // Pins the dialog window to the top-right corner and makes the window background
        // transparent, so only the inflated layout shows.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //主页下面的更多里面的mlistView
        ListView mListView = (ListView) view.findViewById(R.id.pop_menu_home_more_listview);
        mListView.setAdapter(new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null)
                    convertView = View.inflate(getContext(), R.layout.view_popup_home_menu, null);

                // The icon is stored as an Integer, so toString followed by Integer.valueOf gives
                // the same resource id back.
                convertView.findViewById(R.id.view_menu_icon).setBackgroundResource(Integer.valueOf(mMenuList.get(position).get(ICON).toString()));
                ((TextView) convertView.findViewById(R.id.view_menu_label)).setText(mMenuList.get(position).get(LABEL).toString());
                // Each row gets the MoreMenuItemClick stored with it, and a recycled convertView
                // has its previous handler replaced here.
                convertView.setOnClickListener((View.OnClickListener) mMenuList.get(position).get(ACTION));

                return convertView;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return mMenuList.get(position);
            }

            // The count and the items are read from mMenuList on each call, so the list shows
            // whatever initMoreMenu last put there.
            @Override
            public int getCount() {
                return mMenuList.size();
            }
        });

        //点击空白处就关闭
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    //每次恢复时重新加载菜单列表
    @Override
    public void onResume() {
        super.onResume();
        // The current device may have changed since the menu was last shown, which is why the rows
        // are rebuilt here rather than once.
        initMoreMenu(getContext());
    }

    //菜单项的点击处理
    public class MoreMenuItemClick implements android.view.View.OnClickListener {
        /**
         * Drawable id of the row this handler belongs to; it serves as the item's identity in the
         * switch below.
         */
        private int resId;

        public MoreMenuItemClick(int resId) {
            this.resId = resId;
        }

        @Override
        public void onClick(View v) {
            if (mListener == null)
                dismiss();
            else {
                // Case labels on R.drawable ids require those ids to be compile-time constants. An
                // id not listed here forwards nothing, but the dialog still closes.
                switch (resId) {
                    case R.drawable.home_menu_about:
                        mListener.onMenuItemClickListener(MENU_ITEM_ABOUT);
                        break;

                    case R.drawable.home_menu_advice:
                        mListener.onMenuItemClickListener(MENU_ITEM_ADVICE);
                        break;

                    case R.drawable.home_menu_baby_info:
                        mListener.onMenuItemClickListener(MENU_ITEM_BABY_INFO);
                        break;

                    case R.drawable.home_menu_device_list:
                        mListener.onMenuItemClickListener(MENU_ITEM_DEVICE_LIST);
                        break;

                    case R.drawable.home_menu_help:
                        mListener.onMenuItemClickListener(MENU_ITEM_HELP);
                        break;

                    case R.drawable.home_menu_login_out:
                        mListener.onMenuItemClickListener(MENU_ITEM_LOGIN_OUT);
                        break;

                    case R.drawable.home_menu_password_update:
                        mListener.onMenuItemClickListener(MENU_ITEM_UPDATE_PASSWORD);
                        break;

                    case R.drawable.home_menu_personal_info:
                        mListener.onMenuItemClickListener(MENU_ITEM_PERSONAL_INFO);
                        break;

                    case R.drawable.home_menu_question:
                        mListener.onMenuItemClickListener(MENU_ITEM_QUESTION);
                        break;
                    default:
                        break;
                }
                // Closes the dialog after the listener has been told, whichever item was chosen.
                dismiss();
            }
        }
    }

    //根据当前设备机型初始化菜单列表
    private void initMoreMenu(Context context) {
        // Clearing first keeps repeated onResume calls from stacking duplicate rows.
        // getCurrentDevice must return a device, because its model is read again for every check
        // below. Row order follows the order of these blocks. A g58 device shows only about, help
        // and log out. A g36a device also shows questions and advice, for five rows. A g601 device
        // shows all nine rows, and any other model shows eight, everything except baby info.
        mMenuList.clear();//清掉
        //非g36a、g58机型：个人信息
        if (!("g36a".equals(AQSHApplication.get().getCurrentDevice().getModel()))
            && !("g58".equals(AQSHApplication.get().getCurrentDevice().getModel()))){
            Map<String, Object> map = new HashMap<>();
            map.put(ICON, R.drawable.home_menu_personal_info);
            map.put(LABEL, context.getString(R.string.personal_info));
            map.put(ACTION, new MoreMenuItemClick(R.drawable.home_menu_personal_info));
            mMenuList.add(map);
        }

        //g601机型：宝宝信息
        if ("g601".equals(AQSHApplication.get().getCurrentDevice().getModel())) {
            // Only g601 gets the baby info row, which sits right after personal info.
            Map<String, Object> map = new HashMap<>();
            map.put(ICON, R.drawable.home_menu_baby_info);
            map.put(ACTION, new MoreMenuItemClick(R.drawable.home_menu_baby_info));
            map.put(LABEL, getString(R.string.baby_info));
            mMenuList.add(map);
        }

        //非g36a、g58机型：设备列表
        if (!("g36a".equals(AQSHApplication.get().getCurrentDevice().getModel()))
            && !("g58".equals(AQSHApplication.get().getCurrentDevice().getModel()))
            ) {
            Map<String, Object> map = new HashMap<>();
            map.put(ICON, R.drawable.home_menu_device_list);
            map.put(ACTION, new MoreMenuItemClick(R.drawable.home_menu_device_list));
            map.put(LABEL, context.getString(R.string.device_list));
            mMenuList.add(map);
        }

        //非g36a、g58机型：修改密码
        if (!("g36a".equals(AQSHApplication.get().getCurrentDevice().getModel()))
            && !("g58".equals(AQSHApplication.get().getCurrentDevice().getModel()))
            ) {
            Map<String, Object> map = new HashMap<>();
            map.put(ICON, R.drawable.home_menu_password_update);
            map.put(ACTION, new MoreMenuItemClick(R.drawable.home_menu_password_update));
            map.put(LABEL, context.getString(R.string.modify_password));
            mMenuList.add(map);
        }

        //非g58机型：常用问题
        if (!("g58".equals(AQSHApplication.get().getCurrentDevice().getModel()) )) {
            // Questions and advice are hidden only for g58, so g36a keeps them.
            Map<String, Object> map = new HashMap<>(3);
            map.put(ICON, R.drawable.home_menu_question);
            map.put(ACTION, new MoreMenuItemClick(R.drawable.home_menu_question));
            map.put(LABEL, context.getString(R.string.question));
            mMenuList.add(map);
        }

        //非g58机型：建议反馈
        if (!("g58".equals(AQSHApplication.get().getCurrentDevice().getModel()) )) {
            Map<String, Object> map = new HashMap<>();
            map.put(ICON, R.drawable.home_menu_advice);
            map.put(ACTION, new MoreMenuItemClick(R.drawable.home_menu_advice));
            map.put(LABEL, context.getString(R.string.advice));
            mMenuList.add(map);
        }

        //关于
        Map<String, Object> map = new HashMap<>();
            // About, help and log out are added for every model, so the menu is never empty.
            map.put(ICON, R.drawable.home_menu_about);
            map.put(ACTION, new MoreMenuItemClick(R.drawable.home_menu_about));
            map.put(LABEL, context.getString(R.string.about));
            mMenuList.add(map);

        //帮助
        Map<String, Object>  map1 = new HashMap<>();
        map1.put(ICON, R.drawable.home_menu_help);
        map1.put(ACTION, new MoreMenuItemClick(R.drawable.home_menu_help));
        map1.put(LABEL, context.getString(R.string.help));
        mMenuList.add(map1);

        //退出
        Map<String, Object> map2 = new HashMap<>();
            map2.put(ICON, R.drawable.home_menu_login_out);
            map2.put(ACTION, new MoreMenuItemClick(R.drawable.home_menu_login_out));
            map2.put(LABEL, context.getString(R.string.login_out));
            mMenuList.add(map2);

    }

    public interface OnMenuItemClickListener {
        /**
         * Receives one of the MENU_ITEM codes when a row is clicked, just before the dialog
         * closes.
         */
        void onMenuItemClickListener(int menuItem);
    }
}
