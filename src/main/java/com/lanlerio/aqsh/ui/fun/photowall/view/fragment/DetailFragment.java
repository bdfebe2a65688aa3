/*
 * Shows one Photo in a dialog with its creation time, a fixed reason caption, rotate buttons and
 * previous/next buttons. The host supplies the photo through getInstance or setPhoto. It hears
 * page requests through OnPageChangedListener, which receives the current index and must call
 * setPhoto back with the neighbour. Rotation is a multiple of 90 that selects one of four cached
 * Glide transformations whenever updateUI reloads the image. updateUI runs on resume and after
 * each rotate or photo change.
 */
package com.lanlerio.aqsh.ui.fun.photowall.view.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.entity.Photo;
import com.lanlerio.aqsh.ui.common.fragment.BaseDialogFragment;

public class DetailFragment extends BaseDialogFragment {

    @Bind(R.id.photo_detail_image)
    ImageView mImageView;

    @Bind(R.id.photo_detail_tv_time)
    TextView mTvTime;

    @Bind(R.id.photo_detail_tv_reason)
    TextView mTvReason;

    private Photo photo;

    private int index;

    /**
     * Degrees clockwise, kept at 0, 90, 180 or 270 by the click handlers and reset to 0 by
     * setPhoto.
     */
    private int mRotate = 0;
    /**
     * Indexed by mRotate / 90 and filled in onCreateView, so updateUI depends on the view having
     * been created.
     */
    private final BitmapTransformation[] mRotateTransformations = new BitmapTransformation[4];

    private OnPageChangedListener mListener;

    /**
     * current is the index the fragment was last given; the listener works out the neighbour and
     * supplies it through setPhoto.
     */
    public interface OnPageChangedListener {
        void onPreClicked(int current);

        void onNextClicked(int current);
    }

    private RequestManager mRequestManager;

    /**
     * Only stores the photo and index; nothing is drawn until onResume calls updateUI.
     */
    public static DetailFragment getInstance(int index, Photo photo) {
        DetailFragment mFragment = new DetailFragment();

        mFragment.photo = photo;
        mFragment.index = index;

        return mFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_photo_detail, container, false);
        // A tap on the root layout dismisses the dialog, while the buttons handle their own
        // clicks.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ButterKnife.bind(this, view);

        // Using the application context gives a request manager that is not tied to this
        // fragment's lifecycle.
        mRequestManager = Glide.with(getContext().getApplicationContext());

        // Slot order matches rotateIndex: slot 0 is 0 degrees, slot 1 is 90, slot 2 is 180 and
        // slot 3 is 270.
        mRotateTransformations[0] = new RotateTransformation(getContext().getApplicationContext(), 0f);
        mRotateTransformations[1] = new RotateTransformation(getContext().getApplicationContext(), 90f);
        mRotateTransformations[2] = new RotateTransformation(getContext().getApplicationContext(), 180f);
        mRotateTransformations[3] = new RotateTransformation(getContext().getApplicationContext(), 270f);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Clears Glide's memory cache before the bound views are released.
        Glide.get(getContext()).clearMemory();
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }

    @OnClick(R.id.photo_detail_btn_rotate_left)
    public void onRotateLeftClicked() {
        mRotate -= 90;
        // Wraps negatives, for example 0 - 90 = -90, then (-90 + 360) % 360 = 270.
        mRotate = (mRotate + 360) % 360;
        updateUI();
    }

    @OnClick(R.id.photo_detail_btn_rotate_right)
    public void onRotateRightClicked() {
        mRotate += 90;
        // For example 270 + 90 = 360, then (360 + 360) % 360 = 0.
        mRotate = (mRotate + 360) % 360;
        updateUI();
    }

    @OnClick(R.id.photo_detail_btn_pre)
    public void onPreBtnClicked() {
        // With no listener set, the previous and next buttons do nothing.
        if (mListener != null) {
            mListener.onPreClicked(index);
        }
    }

    @OnClick(R.id.photo_detail_btn_next)
    public void onNextBtnClicked() {
        if (mListener != null) {
            mListener.onNextClicked(index);
        }
    }

    public void setPhoto(int position, Photo photo) {
        this.index = position;
        this.photo = photo;
        mRotate = 0;

        // Before resume the views may not be bound, so the new photo waits for onResume to draw
        // it.
        if (isResumed()) {
            updateUI();
        }
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        mListener = listener;
    }

    private void updateUI() {
        if (photo != null) {
            // The reason line joins two fixed strings and does not depend on the photo.
            mTvTime.setText(getString(R.string.photo_wall_time) + photo.getCreateTime());
            mTvReason.setText(getString(R.string.photo_wall_reason) + getString(R.string.photo_wall_title));

            // For example mRotate 270 gives 3, then (3 % 4 + 4) % 4 = 3. A value of -90 would give
            // -1, and (-1 + 4) % 4 = 3, so the index always lands in 0..3.
            final int rotateIndex = ((mRotate / 90) % mRotateTransformations.length + mRotateTransformations.length) % mRotateTransformations.length;
            // With a null or empty local path the image view keeps whatever it showed before.
            if (!TextUtils.isEmpty(photo.getLocalPath())) {
                // Clear pending requests before starting a new load
                mRequestManager.onDestroy();
                // Memory cache is skipped, so each load decodes again. The transformation id keeps
                // each angle's result separate in the disk cache.
                mRequestManager.load(photo.getLocalPath())
                        .asBitmap()
                        .transform(mRotateTransformations[rotateIndex])
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .into(mImageView);
            }
        }
    }

    /**
     * An inner class, so each instance keeps a reference to the enclosing fragment.
     */
    public class RotateTransformation extends BitmapTransformation {

        private float rotateRotationAngle = 0f;

        public RotateTransformation(Context context, float rotateRotationAngle) {
            super(context);
            this.rotateRotationAngle = rotateRotationAngle;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotateRotationAngle);
            // outWidth and outHeight are ignored, so the output keeps the source size with width
            // and height swapped at 90 or 270. filter true smooths the rotated pixels.
            return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(),
                    toTransform.getHeight(), matrix, true);
        }

        @Override
        public String getId() {
            // Gives a distinct cache key per angle, such as "rotate90.0".
            return "rotate" + rotateRotationAngle;
        }
    }

}
