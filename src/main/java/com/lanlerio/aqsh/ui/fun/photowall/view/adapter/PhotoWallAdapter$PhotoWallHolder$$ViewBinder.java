/*
 * Binds a PhotoWallHolder's image and label views by id from the given source, and throws if
 * either is absent. Unbinding clears both references. Unlike the activity binder, it has no base
 * binder to call first.
 */
package com.lanlerio.aqsh.ui.fun.photowall.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;

public class PhotoWallAdapter$PhotoWallHolder$$ViewBinder<T extends PhotoWallAdapter.PhotoWallHolder> implements ButterKnife.ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.item_photo_wall_image, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.item_photo_wall_image, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.item_photo_wall_label, "field 'labelView'");
        target.labelView = finder.castView(view, R.id.item_photo_wall_label, "field 'labelView'");
    }

    public void unbind(T target) {
        target.imageView = null;
        target.labelView = null;
    }
}
