package com.lanlerio.aqsh.ui.common.view;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * The support library's swipe and drag helper, with its callbacks nested here so that a
 * {@link SimpleCallback} can be used wherever a {@link Callback} is expected.
 */
public class ItemTouchHelperEx extends ItemTouchHelper {

    public ItemTouchHelperEx(Callback callback) {
        super(callback);
    }

    /**
     * Base of the callbacks this helper takes.
     */
    public abstract static class Callback extends ItemTouchHelper.Callback {
    }

    /**
     * Callback with fixed drag directions and default swipe directions, changeable with
     * {@link #setDefaultSwipeDirs} or per item by overriding {@link #getSwipeDirs}.
     */
    public abstract static class SimpleCallback extends Callback {

        private int mDefaultSwipeDirs;
        private final int mDefaultDragDirs;

        public SimpleCallback(int dragDirs, int swipeDirs) {
            mDefaultSwipeDirs = swipeDirs;
            mDefaultDragDirs = dragDirs;
        }

        public void setDefaultSwipeDirs(int defaultSwipeDirs) {
            mDefaultSwipeDirs = defaultSwipeDirs;
        }

        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return mDefaultSwipeDirs;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(mDefaultDragDirs, getSwipeDirs(recyclerView, viewHolder));
        }
    }
}
