/*
 * Lets the user pick gallery images or take a new photo, and returns the chosen file paths to the
 * caller as a String array under the "data" extra with RESULT_OK. onCreate builds the grid and
 * adapter first, then queries gallery paths on an IO thread and wraps each in an
 * ImageAdapter.Image. On the main thread it fills mImageList, the same list instance the adapter
 * reads, and then refreshes the grid. The adapter reports selections into mSelectedImageList and
 * capture taps into onCaptureClicked, and either the title's right button or a successful capture
 * finishes the activity.
 */
package com.lanlerio.aqsh.ui.fun.chat.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.fun.chat.adapter.ImageAdapter;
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

/**
 * 功能描述: 图片选择界面 [后台加载图片-展示图片-进行选择-确定回调]
 */
public class ImagePickerActivity extends BaseActivity implements ImageAdapter.OnImageSelectedListener {

	private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
	private static final String STATE_PICTURE_URI_TMP = "picture_uri_tmp";

	private ImageAdapter adapter;

	/**
	 * File Uri handed to the camera. It is saved in the instance state because this activity may
	 * be recreated while the camera is in front, and onActivityResult needs it to find the photo.
	 */
	private Uri mPictureUriTmp;

	private Subscription subscription;
	private final List<ImageAdapter.Image> mImageList = new ArrayList<ImageAdapter.Image>();
	private List<ImageAdapter.Image> mSelectedImageList;

	@Override
	public int getLayoutId() {
		return R.layout.act_image_picker;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null) mPictureUriTmp = savedInstanceState.getParcelable(STATE_PICTURE_URI_TMP);

		setTitleBarTitle(R.string.images_picker_title);

		// Must run before the query below so that adapter exists when the subscriber's callbacks
		// use it.
		setUpViews();

		// The emitted activity is ignored: just(this) only starts a chain whose first map runs the
		// gallery query on the io scheduler.
		subscription = Observable.just(this)
				.map(new Func1<Object, List<String>>() {
					@Override
					public List<String> call(Object o) {
						return Images.getGalleryImages(ImagePickerActivity.this.getApplicationContext());
					}
				})
				.map(new Func1<List<String>, List<ImageAdapter.Image>>() {
					@Override
					public List<ImageAdapter.Image> call(List<String> strings) {
						List<ImageAdapter.Image> list = null;
						if(strings != null) {
							list = new ArrayList<ImageAdapter.Image>(strings.size());
							for(String path : strings) {
								ImageAdapter.Image image = new ImageAdapter.Image();
								image.path = path;
								list.add(image);
							}
							strings.clear();
						}
						return list;
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<List<ImageAdapter.Image>>() {
					@Override
					public void onCompleted() {
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onError(Throwable throwable) {
						Log.e("ImagePickerActivity", "gallery query failed", throwable);
						// Still refreshes, so the grid at least shows the capture tile.
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onNext(List<ImageAdapter.Image> Images) {
						mImageList.clear();
						mImageList.addAll(Images);
					}
				});
	}


	private void setUpViews() {
		View view = findViewById(R.id.title_right_btn);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent intent = getIntent();

				// With nothing selected the activity finishes without calling setResult, so the
				// caller gets the default canceled result. Three checked images produce a
				// three-element array in the order they were checked.
				if(mSelectedImageList != null && !mSelectedImageList.isEmpty()) {
					String[] images = new String[mSelectedImageList.size()];
					for(int i=0; i<mSelectedImageList.size(); i++) {
						images[i] = mSelectedImageList.get(i).path;
					}
					intent.putExtra("data", images);
					setResult(Activity.RESULT_OK, intent);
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
				adapter.onScrollStateChanged(newState);
			}
		});
		// Three columns, so the capture tile sits at the top left.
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
		// Unsubscribing before super keeps a pending query from delivering into the adapter after
		// the screen is destroyed.
		if(subscription != null && !subscription.isUnsubscribed()) subscription.unsubscribe();

		//清空缓存
		Glide.get(this).clearMemory();

		super.onDestroy();
	}

	@Override
	public void onImageSelected(List<ImageAdapter.Image> Images) {
		// Keeps a reference to the adapter's live selection list, so later checks and unchecks
		// show up here without another call.
		mSelectedImageList = Images;
	}

	@Override
	public void onCaptureClicked() {
		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Each capture gets a new file in the external cache directory named after the current
		// time in milliseconds.
		mPictureUriTmp = Uri.fromFile(new File(getExternalCacheDir(), System.currentTimeMillis()+".jpg"));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mPictureUriTmp);
		startActivityForResult(intent, REQUEST_CODE_IMAGE_CAPTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_IMAGE_CAPTURE:
					if(mPictureUriTmp != null) {
						File file;
						try {
							// Converts the file Uri to a java.net.URI so File can resolve its
							// path. A canceled camera or a missing file leaves the activity open.
							file = new File(new URI(mPictureUriTmp.toString()));
							if(file.exists() && file.isFile()) {
								final Intent intent = getIntent();
								String[] images = new String[]{file.getAbsolutePath()};
								intent.putExtra("data", images);
								setResult(Activity.RESULT_OK, intent);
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
