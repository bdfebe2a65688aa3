/*
 * Dialog that lets the user pick one of three map types and reports each pick. The getFragment
 * factory stores a handler, a starting type and a message code. onCreateView inflates three
 * selectable rows, places the window near the top and marks the starting row through
 * setCheckedView. Every row click also reaches that method, which checks one row, unchecks the
 * others, and reports the type as a Handler message and to the optional listener. Opening the
 * dialog therefore reports the starting type once.
 */
package com.lanlerio.aqsh.ui.common.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.common.listener.IMapTypeChangedListener;
import com.lanlerio.aqsh.ui.common.view.RelativeLayoutEx;

public class MapTypeSelectFragment extends BaseDialogFragment implements View.OnClickListener{

    private View mView;

    /**
     * 标准
     */
    public static final int MAP_TYPE_STANDARD = 0;
    /**
     * 卫星
     */
    public static final int MAP_TYPE_SATELLITE = 1;
    /**
     * 路况
     */
    public static final int MAP_TYPE_TRAFFIC = 2;

    /**
     * Ordered to match mRLs, so a row's index in mRLs is also its index here.
     */
    private static final int[] MAP_TYPES = new int[]{
            MAP_TYPE_STANDARD, MAP_TYPE_SATELLITE, MAP_TYPE_TRAFFIC
    };

    /**
     * 消息
     */
    private Handler mHandler;

    private RelativeLayoutEx mRLStandard, mRLReal, mRLTraffic;
    private RelativeLayoutEx[] mRLs;
    /**
     * Starting type, read only in onCreateView; unknown values fall back to standard.
     */
    private int mType;
    /**
     * Used as the what field of every message sent to mHandler.
     */
    private int mMessageCode;

    private void setHandler(Handler handler){
        this.mHandler = handler;
    }

    private IMapTypeChangedListener mListener;

    public void setOnMapTypeChangedListener(IMapTypeChangedListener listener) {
        this.mListener = listener;
    }

    public static MapTypeSelectFragment getFragment(Handler handler, int type, int message_code){
        MapTypeSelectFragment fragment = new MapTypeSelectFragment();
        fragment.setHandler(handler);
        fragment.mType = type;
        fragment.mMessageCode = message_code;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_map_type, container, false);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Top-centred with a vertical margin of 0.2, a fraction of the screen height, so the
        // dialog sits below the top edge.
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.verticalMargin = 0.2f;
        window.setAttributes(layoutParams);
        mRLStandard = (RelativeLayoutEx) mView.findViewById(R.id.map_type_rl_standard);
        mRLReal = (RelativeLayoutEx) mView.findViewById(R.id.map_type_rl_real);
        mRLTraffic = (RelativeLayoutEx)mView.findViewById(R.id.map_type_rl_traffic);
        mView.findViewById(R.id.map_type_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Same order as MAP_TYPES: standard, satellite, traffic.
        mRLs = new RelativeLayoutEx[]{
            mRLStandard, mRLReal, mRLTraffic
        };
        mRLStandard.setOnClickListener(this);
        mRLReal.setOnClickListener(this);
        mRLTraffic.setOnClickListener(this);
        switch (mType){
            case MAP_TYPE_STANDARD:
                setCheckedView(mRLStandard);
                break;
            case MAP_TYPE_SATELLITE:
                setCheckedView(mRLReal);
                break;
            case MAP_TYPE_TRAFFIC:
                setCheckedView(mRLTraffic);
                break;
            default:
                setCheckedView(mRLStandard);
                break;
        }
        return mView;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * Needs onCreateView to have run, since mRLs is built there. Example: passing mRLTraffic
     * leaves index 2, so arg1 and the listener get MAP_TYPE_TRAFFIC (2). A view not in mRLs leaves
     * index 0 and reports standard.
     */
    public void setCheckedView(RelativeLayoutEx rl){
        rl.setChecked(true);
        int index = 0;
        for(int i=0; i<mRLs.length; i++){
            RelativeLayoutEx rlTmp = mRLs[i];
            if (rlTmp != rl) rlTmp.setChecked(false);
            else index = i;
        }
        if (mHandler != null) {
            Message message = mHandler.obtainMessage(mMessageCode);
            message.arg1 = MAP_TYPES[index];
            mHandler.sendMessage(message);
        }
        if (mListener != null) {
            mListener.onMapTypeSelected(MAP_TYPES[index]);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the three rows use this listener, so the cast holds.
        setCheckedView((RelativeLayoutEx)v);
    }
}
