/*
 * Shows gallery images in a three-column grid, lets the user select some or take a new photo, and
 * returns the chosen file paths to the caller as a String array extra "data" on the launching
 * intent. onCreate must call setUpViews before starting the load, because the load's subscriber
 * calls notifyDataSetChanged on the adapter that setUpViews creates. Gallery paths are fetched and
 * wrapped as ImageAdapter.Image on an io thread, then copied on the main thread into mImageList,
 * the same list the adapter was built with. The adapter reports selections through onImageSelected
 * and capture taps through onCaptureClicked. The camera's target URI is kept in mPictureUriTmp and
 * carried through saved instance state.
 */
package com.lanlerio.aqsh.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.adapter.ImageAdapter;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.utils.image.Images;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ImagePickerActivity extends BaseActivity implements ImageAdapter.OnImageSelectedListener {

    /**
     * Request code for the camera intent; onActivityResult matches on it.
     */
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
    private static final String STATE_PICTURE_URI_TMP = "picture_uri_tmp";

    /**
     * The adapter was given this exact list, so loads replace its contents in place rather than
     * swapping the reference.
     */
    private final List<ImageAdapter.Image> mImageList = new ArrayList<>();
    private ImageAdapter adapter;
    private Subscription subscription;
    /**
     * Latest selection reported by the adapter; it stays null until the first report, and the
     * confirm button then returns no data.
     */
    private List<ImageAdapter.Image> mSelectedImageList;
    /**
     * File URI the camera is told to write to; it is saved and restored because the activity can
     * be recreated while the camera app is in front.
     */
    private Uri mPictureUriTmp;

    @Override
    public int getLayoutId() {
        return R.layout.act_image_picker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mPictureUriTmp = savedInstanceState.getParcelable(STATE_PICTURE_URI_TMP);
        }

        setTitleBarTitle(R.string.images_picker_title);

        setUpViews();
        // The value from just(this) is ignored; it only starts the chain so that the gallery query
        // runs on the io scheduler chosen by subscribeOn.
        subscription = Observable
                .just(this)
                .map(new Func1<Object, List<String>>() {
                    @Override
                    public List<String> call(Object o) {
                        return Images.getGalleryImages(getApplicationContext());
                    }
                })
                .map(new Func1<List<String>, List<ImageAdapter.Image>>() {
                    @Override
                    public List<ImageAdapter.Image> call(List<String> strings) {
                        // A null path list maps to null; otherwise each path becomes one Image in
                        // the same order.
                        List<ImageAdapter.Image> images = null;
                        if (strings != null) {
                            images = new ArrayList<ImageAdapter.Image>(strings.size());
                            ImageAdapter.Image image;
                            for (String path : strings) {
                                image = new ImageAdapter.Image();
                                image.path = path;
                                images.add(image);
                            }

                            // The source list is emptied once its paths are copied, since only the
                            // wrapped Image objects are kept.
                            strings.clear();
                        }

                        return images;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ImageAdapter.Image>>() {
                    @Override
                    public void onCompleted() {
                        // Completion and error both refresh the grid; after an error the list
                        // keeps whatever it held before.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNext(List<ImageAdapter.Image> images) {
                        // This runs on the main thread, the same thread the adapter reads the list
                        // on.
                        mImageList.clear();
                        mImageList.addAll(images);
                    }
                });
    }

    /**
     * Sets the title bar's right button as the confirm action and attaches the adapter, the scroll
     * hook and the grid layout.
     */
    private void setUpViews() {
        View rightBtn = findViewById(R.id.title_right_btn);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                // With no selection the activity finishes without setResult, so the caller gets
                // the default canceled result. Two selected images A and B give RESULT_OK with
                // data {pathA, pathB}.
                if (mSelectedImageList != null && !mSelectedImageList.isEmpty()) {
                    String[] images = new String[mSelectedImageList.size()];
                    for (int i = 0; i < mSelectedImageList.size(); i++) {
                        images[i] = mSelectedImageList.get(i).path;
                    }
                    intent.putExtra("data", images);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });

        RecyclerView mGridView = (RecyclerView) findViewById(R.id.image_picker_gridview);
        adapter = new ImageAdapter(this, mImageList);
        mGridView.setAdapter(adapter);
        mGridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll state changes are passed on to the adapter so it can adjust while the
                // grid is moving.
                adapter.onScrollStateChanged(newState);
            }
        });
        // Three columns, scrolling vertically, not reversed.
        mGridView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        adapter.setOnImageSelectedListener(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_PICTURE_URI_TMP, mPictureUriTmp);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops any late delivery from touching the adapter after the activity is
        // gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        Glide.get(this).clearMemory();
        super.onDestroy();
    }

    @Override
    public void onImageSelected(List<ImageAdapter.Image> images) {
        mSelectedImageList = images;
    }

    @Override
    public void onCaptureClicked() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is named after the current time in milliseconds (a time of 123456789 gives
        // 123456789.jpg) and sits in the app's external cache directory.
        mPictureUriTmp = Uri.fromFile(new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg"));
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, mPictureUriTmp);
        startActivityForResult(intent, REQUEST_CODE_IMAGE_CAPTURE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so cancelling the camera leaves the picker open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_IMAGE_CAPTURE:
                    // 拍照
                    if (mPictureUriTmp != null) {
                        try {
                            // The file-scheme URI is turned back into a File; if the camera wrote
                            // nothing at that path, the picker stays open.
                            File file = new File(new URI(mPictureUriTmp.toString()));
                            if (file.exists() && file.isFile()) {
                                Intent intent = getIntent();
                                // The photo is returned on its own, in the same "data" array shape
                                // the confirm button uses, whatever is selected in the grid.
                                String[] images = new String[]{file.getAbsolutePath()};
                                intent.putExtra("data", images);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }
}
