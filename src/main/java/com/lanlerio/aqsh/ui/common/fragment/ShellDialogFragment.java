/*
 * Dialog shell that places a caller's content view under a title and above a footer with a confirm
 * button and a cancel button. Setters called before showing only store values. onCreateView
 * inflates the shell and initView applies those values, so the title, labels, visibility and
 * cancelability must be set first. The two listener setters also update buttons that are already
 * built. onStart sizes the dialog to the screen width less a margin, and onDestroy detaches the
 * content view so it can go into another dialog.
 */
package com.lanlerio.aqsh.ui.common.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.utils.ScreenUtils;

public class ShellDialogFragment extends DialogFragment {
    public static final String TAG = "ShellDialogFragment";
    private String title;
    private int height;
    private int footerVisible = View.VISIBLE;
    private int mCancerVisible = View.VISIBLE;
    private int mBackground = -1;

    private LinearLayout mFooterLayout;
    private View.OnClickListener mSureClickListener;
    private View.OnClickListener mCancerClickListener;
    /**
     * The dialog stays non-cancelable unless setCancer(true) is called before showing.
     */
    private boolean mCancerAble = false;

    private FrameLayout frameLayout;
    private View mContentView;
    private View view;
    private TextView tv_title;

    private Button btn_sure;
    private Button btn_cancer;

    /**
     * -1 means the layout's own label is kept.
     */
    private int mSureLabelRes = -1;
    private int mCancerLabelRes = -1;

    public ShellDialogFragment() {
    }

    /**
     * Must be called before showing. initView adds this view to the frame, and a view that still
     * has a parent cannot be added.
     */
    public void setContentView(String title, View view){
        this.title = title;
        this.mContentView = view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view = inflater.inflate(R.layout.fra_shell_dialog,container,false);
        initView();
        return view;
    }

    private void initView() {
        frameLayout = (FrameLayout) view.findViewById(R.id.shell_dialog_framelayout);
        frameLayout.addView(mContentView);
        btn_sure = (Button) view.findViewById(R.id.shell_dialog_btn_sure);
        btn_cancer = (Button)view.findViewById(R.id.shell_dialog_btn_cancer);
        tv_title = (TextView) view.findViewById(R.id.shell_dialog_tv_title);

        mFooterLayout = (LinearLayout) view.findViewById(R.id.shell_dialog_footer);

        mFooterLayout.setVisibility(footerVisible);
        btn_cancer.setVisibility(mCancerVisible);

        if(mCancerLabelRes != -1){
            btn_cancer.setText(mCancerLabelRes);
        }
        if (mSureLabelRes != -1){
            btn_sure.setText(mSureLabelRes);
        }

        // A null title shows as empty text.
        tv_title.setText(title == null ? "" : title);
        setCancelable(mCancerAble);
        // Without a listener, either button just dismisses the dialog.
        if(mSureClickListener != null){
            btn_sure.setOnClickListener(mSureClickListener);
        } else {
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        if(mCancerClickListener == null){
            btn_cancer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            btn_cancer.setOnClickListener(mCancerClickListener);
        }
    }

    public void setCancer(boolean cancer) {
        this.mCancerAble = cancer;
    }

    /**
     * Example: on a 1080-pixel-wide screen with a 64-pixel margin, the width is 1016. A nonzero
     * height sizes the content frame to 1016 by that height; otherwise the window gets width 1016
     * and keeps its current height.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if(height != 0){
            frameLayout.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels - ScreenUtils.getDimensionInt(getContext(), 32), height));
        }else {
            getDialog().getWindow().setLayout(dm.widthPixels - ScreenUtils.getDimensionInt(getContext(), 32), getDialog().getWindow().getAttributes().height);
        }
    }

    /**
     * Stored for initView and also applied at once if the button already exists, so it works
     * before or after showing.
     */
    public void setSureListener(View.OnClickListener sureListener){
        this.mSureClickListener = sureListener;
        if(btn_sure != null){
            btn_sure.setOnClickListener(sureListener);
        }
    }

    public void setCancerListener(View.OnClickListener cancerListener){
        this.mCancerClickListener = cancerListener;
        if(btn_cancer != null){
            btn_cancer.setOnClickListener(cancerListener);
        }
    }

    public void setCancerVisible(int visible){
        mCancerVisible = visible;
    }

    /**
     * Unlike the other setters, this writes to tv_title at once, so it must be called only after
     * onCreateView.
     */
    public void setTitle(String title) {
        this.title = title;
        tv_title.setText(title == null ? "" : title);
    }

    public void setCancerLabel(int res){
        mCancerLabelRes = res;
    }

    public void setSureLabel(int res){
        mSureLabelRes = res;
    }

    /**
     * Height in pixels of the content frame; 0 keeps the window's own height.
     */
    public void setHeight(int height){
        this.height = height;
    }

    public void setFooterVisible(int visible){
        this.footerVisible = visible;
    }

    public void setBackground(int background){
        this.mBackground = background;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching here lets the same content view be passed to a later dialog, whose initView
        // would otherwise fail to add it.
        if(mContentView != null && mContentView.getParent() != null){
            ((ViewGroup)mContentView.getParent()).removeView(mContentView);
        }
    }
}
