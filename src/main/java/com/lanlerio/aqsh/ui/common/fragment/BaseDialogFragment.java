/*
 * Shows a caller-supplied view as an untitled dialog. setView stores the view, onCreate picks the
 * no-title style, and onCreateView hands back that same view.
 */
package com.lanlerio.aqsh.ui.common.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseDialogFragment extends DialogFragment {

    private View view;

    public void setView(View view){
        this.view = view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE,0);
    }

    /**
     * Detaches the view from any earlier parent first, because a view can have only one parent.
     * Returns null if setView was never called.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
