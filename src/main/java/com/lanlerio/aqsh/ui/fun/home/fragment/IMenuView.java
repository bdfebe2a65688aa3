/*
 * View contract giving a menu presenter a fragment manager plus the head and menu-background image
 * views.
 */
package com.lanlerio.aqsh.ui.fun.home.fragment;

import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.lanlerio.aqsh.ui.common.core.IBaseView;

public interface IMenuView extends IBaseView {

    FragmentManager getSupportFragmentManager();

    ImageView getHeadImageView();

    ImageView getMenuBackgroundImageView();

}
