/*
 * Shows photos in a three-column grid and opens one reused DetailFragment dialog for the tapped
 * photo. The presenter built in getAction reports back through the IPhotoWallView callbacks.
 * Downloaded batches are prepended, single updates are appended, and refresh outcomes stop the
 * spinner. mPhotoList is handed to the adapter, and each change to it is followed by
 * notifyDataSetChanged. mDetailIndex records which entry the dialog shows; it shifts on prepends
 * and wraps on previous/next.
 */
package com.lanlerio.aqsh.ui.fun.photowall.view.impl;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.entity.Photo;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.fun.photowall.action.IPhotoWallPresenter;
import com.lanlerio.aqsh.ui.fun.photowall.action.PhotoWallPresenter;
import com.lanlerio.aqsh.ui.fun.photowall.view.IPhotoWallView;
import com.lanlerio.aqsh.ui.fun.photowall.view.adapter.PhotoWallAdapter;
import com.lanlerio.aqsh.ui.fun.photowall.view.fragment.DetailFragment;
import com.lanlerio.securitysdk.response.BaseCmdResponse;

import java.util.ArrayList;
import java.util.List;

public class PhotoWallActivity extends BaseActivity<IPhotoWallPresenter> implements IPhotoWallView, PhotoWallAdapter.OnItemClickListener, DetailFragment.OnPageChangedListener {
    private static final String TAG = "PhotoWallActivity";

    @Bind(R.id.photo_wall_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @Bind(R.id.photo_wall_btn_capture)
    View mBtnCapture;

    private PhotoWallAdapter mAdapter;
    private final ArrayList<Photo> mPhotoList = new ArrayList<>();

    /**
     * Created on the first item click and reused for later clicks.
     */
    private DetailFragment mDetailFragment;
    /**
     * Index in mPhotoList of the photo the dialog currently shows.
     */
    private int mDetailIndex;

    @Override
    public View getBtnCapture() {
        return mBtnCapture;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    @Override
    public IPhotoWallPresenter getAction() {
        // Returns a new presenter on each call.
        return new PhotoWallPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_photo_wall;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleBarTitle(R.string.photo_wall_title);

        setupViews();
    }

    private void setupViews() {

        mAdapter = new PhotoWallAdapter(this, mPhotoList);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.photo_wall_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Every item gets the same vertical and horizontal spacing, read from resources on
                // each offset query.
                outRect.top = PhotoWallActivity.this.getResources().getDimensionPixelOffset(R.dimen.photo_wall_margin_vertical);
                outRect.bottom = PhotoWallActivity.this.getResources().getDimensionPixelOffset(R.dimen.photo_wall_margin_vertical);

                outRect.left = PhotoWallActivity.this.getResources().getDimensionPixelOffset(R.dimen.photo_wall_margin_horizontal);
                outRect.right = PhotoWallActivity.this.getResources().getDimensionPixelOffset(R.dimen.photo_wall_margin_horizontal);
            }
        });
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        mAdapter.onDestory();

        // Clears Glide's memory cache through both the activity and the application context.
        Glide.get(this).clearMemory();
        Glide.get(getApplicationContext()).clearMemory();
        super.onDestroy();
    }

    @Override
    public void onSuccess(BaseCmdResponse response) {
        // A null response shows no toast.
        if (response != null) {
            showShortToast(R.string.send_successfully);
        }
    }

    @Override
    public void onPhotosDownloaded(List<Photo> photos) {
        // Downloaded photos go to the front and single updates go to the end. Inserting at the
        // front shifts the indices, so the index the detail dialog holds is moved along with them.
        mPhotoList.addAll(0, photos);
        mAdapter.notifyDataSetChanged();
        if (mDetailFragment != null) {
            // For example, if the dialog shows index 2 and 5 photos are prepended, the same photo
            // is now at 7.
            mDetailIndex += photos.size();
            // A detached dialog is not updated here; the next item click sets its photo.
            if (mDetailFragment.isAdded()) {
                mDetailFragment.setPhoto(mDetailIndex, mPhotoList.get(mDetailIndex));
            }
        }

        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onPhotoUpdate(Photo photo) {
        // Appending leaves existing indices alone, so mDetailIndex needs no change.
        mPhotoList.add(photo);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPhotoRefreshSuccess(List<Photo> photos) {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onPhotoRefreshFailed() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onItemClicked(int position) {
        // Out-of-range positions are ignored, which keeps get() from throwing.
        if (position < 0 || position >= mPhotoList.size()) {
            return;
        }

        mDetailIndex = position;

        if (mDetailFragment == null) {
            mDetailFragment = DetailFragment.getInstance(position, mPhotoList.get(position));
            mDetailFragment.setOnPageChangedListener(this);
        } else {
            mDetailFragment.setPhoto(position, mPhotoList.get(position));
        }

        // When the dialog is already showing, a second tap only swaps the photo instead of showing
        // it twice.
        if (!mDetailFragment.isAdded()) {
            mDetailFragment.show(getSupportFragmentManager(), TAG);
        }
    }

    @Override
    public void onPreClicked(int current) {
        // The size check prevents a modulo by zero on an empty list.
        if (mDetailFragment != null && mPhotoList.size() > 0) {
            // Wraps to the end, for example with 5 photos and current 0, (0 - 1 + 5) % 5 = 4.
            final int index = (current - 1 + mPhotoList.size()) % mPhotoList.size();
            mDetailIndex = index;
            mDetailFragment.setPhoto(index, mPhotoList.get(index));
        }
    }

    @Override
    public void onNextClicked(int current) {
        if (mDetailFragment != null && mPhotoList.size() > 0) {
            // Wraps to the start, for example with 5 photos and current 4, (4 + 1 + 5) % 5 = 0.
            final int index = (current + 1 + mPhotoList.size()) % mPhotoList.size();
            mDetailIndex = index;
            mDetailFragment.setPhoto(index, mPhotoList.get(index));
        }
    }
}
