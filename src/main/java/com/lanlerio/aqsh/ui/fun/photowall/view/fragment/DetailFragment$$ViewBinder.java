/*
 * Binds the photo detail dialog's image view and its two text views to fields on the target
 * fragment. It also wires four buttons to the fragment's rotate-left, rotate-right, previous and
 * next handlers, each through a DebouncingOnClickListener so back-to-back clicks are suppressed.
 * bind needs the inflated layout as source, because findRequiredView throws when an id is missing.
 * unbind clears only the three view fields and leaves the listeners on the buttons.
 */
package com.lanlerio.aqsh.ui.fun.photowall.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanlerio.aqsh.R;

// Generated code from Butter Knife. Do not modify!
public class DetailFragment$$ViewBinder<T extends DetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only labels the field in the exception raised when the view cannot be
    // found or cast.
    view = finder.findRequiredView(source, R.id.photo_detail_image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.photo_detail_image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.photo_detail_tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.photo_detail_tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.photo_detail_tv_reason, "field 'mTvReason'");
    target.mTvReason = finder.castView(view, R.id.photo_detail_tv_reason, "field 'mTvReason'");
    // Buttons are looked up only to attach listeners, and no field keeps them, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.photo_detail_btn_rotate_left, "method 'onRotateLeftClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRotateLeftClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.photo_detail_btn_rotate_right, "method 'onRotateRightClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRotateRightClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.photo_detail_btn_pre, "method 'onPreBtnClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPreBtnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.photo_detail_btn_next, "method 'onNextBtnClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNextBtnClicked();
      }
    });
  }

  /**
   * Nulling the view fields lets the fragment drop its references to the destroyed view tree.
   */
  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mTvTime = null;
    target.mTvReason = null;
  }
}
