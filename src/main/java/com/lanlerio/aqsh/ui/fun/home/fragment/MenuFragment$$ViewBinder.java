/*
 * Binds the eleven view fields of MenuFragment to views in a layout and clears them again. bind
 * looks up each id in source through the Finder, casts the view to the field's type and stores it
 * on the target. unbind sets the same eleven fields back to null, so the fragment keeps no views
 * after teardown.
 */
package com.lanlerio.aqsh.ui.fun.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;

/**
 * The target may be MenuFragment or a subclass, since the fields are written directly on it.
 */
public class MenuFragment$$ViewBinder<T extends MenuFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the library's error message; a required view that is
    // missing makes the lookup fail instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.home_menu_head_img, "field 'mHeadImageView'");
    target.mHeadImageView = finder.castView(view, R.id.home_menu_head_img, "field 'mHeadImageView'");
    view = finder.findRequiredView(source, R.id.home_menu_shape_view, "field 'mMenuBackground'");
    target.mMenuBackground = finder.castView(view, R.id.home_menu_shape_view, "field 'mMenuBackground'");
    view = finder.findRequiredView(source, R.id.home_menu_tv_nickname, "field 'mTvNickName'");
    target.mTvNickName = finder.castView(view, R.id.home_menu_tv_nickname, "field 'mTvNickName'");
    view = finder.findRequiredView(source, R.id.home_menu_friends, "field 'mFriendsIcon'");
    target.mFriendsIcon = finder.castView(view, R.id.home_menu_friends, "field 'mFriendsIcon'");
    view = finder.findRequiredView(source, R.id.home_menu_item_friends_tv, "field 'mFriendsLabel'");
    target.mFriendsLabel = finder.castView(view, R.id.home_menu_item_friends_tv, "field 'mFriendsLabel'");
    view = finder.findRequiredView(source, R.id.home_menu_heart, "field 'mHeartIcon'");
    target.mHeartIcon = finder.castView(view, R.id.home_menu_heart, "field 'mHeartIcon'");
    view = finder.findRequiredView(source, R.id.home_menu_item_heart_tv, "field 'mHeartLabel'");
    target.mHeartLabel = finder.castView(view, R.id.home_menu_item_heart_tv, "field 'mHeartLabel'");
    view = finder.findRequiredView(source, R.id.home_menu_health, "field 'mHealthIcon'");
    target.mHealthIcon = finder.castView(view, R.id.home_menu_health, "field 'mHealthIcon'");
    view = finder.findRequiredView(source, R.id.home_menu_item_health_tv, "field 'mHealthLabel'");
    target.mHealthLabel = finder.castView(view, R.id.home_menu_item_health_tv, "field 'mHealthLabel'");
    view = finder.findRequiredView(source, R.id.home_menu_mode, "field 'mClassIcon'");
    target.mClassIcon = finder.castView(view, R.id.home_menu_mode, "field 'mClassIcon'");
    view = finder.findRequiredView(source, R.id.home_menu_item_mode_tv, "field 'mClassLabel'");
    target.mClassLabel = finder.castView(view, R.id.home_menu_item_mode_tv, "field 'mClassLabel'");
  }

  /**
   * Clears only the fields that bind filled, in the same order, so the two lists must change
   * together.
   */
  @Override public void unbind(T target) {
    target.mHeadImageView = null;
    target.mMenuBackground = null;
    target.mTvNickName = null;
    target.mFriendsIcon = null;
    target.mFriendsLabel = null;
    target.mHeartIcon = null;
    target.mHeartLabel = null;
    target.mHealthIcon = null;
    target.mHealthLabel = null;
    target.mClassIcon = null;
    target.mClassLabel = null;
  }
}
