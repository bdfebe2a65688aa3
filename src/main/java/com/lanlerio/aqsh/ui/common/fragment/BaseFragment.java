/*
 * Fragment base whose back handler pops the top back-stack entry and ignores the view.
 */
package com.lanlerio.aqsh.ui.common.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment {
    public void onBackBtnClick(View view){
        getFragmentManager().popBackStack();
    }
}
