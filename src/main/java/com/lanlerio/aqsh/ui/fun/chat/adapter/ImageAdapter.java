/*
 * Shows a grid in which position 0 is a fixed capture tile and each later position shows
 * datas[position - 1], loaded by path through a Glide RequestManager. Tapping a photo toggles its
 * checkbox, and the checkbox callback adds or removes that Image in the adapter's selection list,
 * then hands that same list to the OnImageSelectedListener. Tapping the capture tile calls
 * onCaptureClicked instead, and scroll states passed to onScrollStateChanged pause or resume
 * loading.
 */
package com.lanlerio.aqsh.ui.fun.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 图片选择适配器
 */

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

	private static final String TAG = "ImageAdapter";

	/**
	 * Selected images in the order they were checked. Image does not override equals, so contains
	 * and remove match by identity, and the listener receives this live list, not a copy.
	 */
	private final List<Image> mCheckedPosition = new ArrayList<Image>(10);

	private Context context;
	private List<Image> datas;
	private RequestManager requestManager;
	private OnImageSelectedListener mOnImageSelectedListener;

	public ImageAdapter(Context context, List<Image> datas) {
		this.context = context;
		this.datas = datas;
		requestManager = Glide.with(context);
	}

	@Override
	public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ImageViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_image_pick, parent, false));
	}

	@Override
	public void onBindViewHolder(final ImageViewHolder holder, int position) {
		if(position > 0) {
			// Shift by one because position 0 is the capture tile: with 5 images the count is 6,
			// and position 3 shows datas.get(2).
			final Image image = datas.get(position-1);
			// Blank the recycled view so the previous tile's bitmap is not shown while the new
			// load runs.
			holder.imageView.setImageDrawable(null);
			holder.checkBox.setVisibility(View.VISIBLE);
			requestManager.load(image.path)
					.asBitmap()
					.centerCrop()
					.into(holder.imageView);
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					holder.checkBox.toggle();
				}
			});
			// This listener is installed before the setChecked call below. setChecked fires the
			// attached listener only when the state changes, so with the old listener still
			// attached, a recycled holder would add or remove its previous image instead of this
			// one.
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked) {
						if(!mCheckedPosition.contains(image)) {
							mCheckedPosition.add(image);
						}
					} else {
						if(mCheckedPosition.contains(image)) {
							mCheckedPosition.remove(image);
						}
					}
					if(mOnImageSelectedListener != null) {
						mOnImageSelectedListener.onImageSelected(mCheckedPosition);
					}
				}
			});
			if(mCheckedPosition.contains(image)) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
		} else {
			holder.checkBox.setVisibility(View.GONE);
			// Cancel any load still pending for this recycled view so it cannot overwrite the
			// capture icon.
			Glide.clear(holder.imageView);
			holder.imageView.setImageResource(R.drawable.image_picker_capture);
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mOnImageSelectedListener != null) {
						mOnImageSelectedListener.onCaptureClicked();
					}
				}
			});
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		// One extra slot for the capture tile, so an empty list still shows one item.
		return datas.size() + 1;
	}

	public void setOnImageSelectedListener(OnImageSelectedListener l) {
		this.mOnImageSelectedListener = l;
	}

	public void onScrollStateChanged(int scrollState) {
		switch (scrollState) {
			// These AbsListView constants share their values with RecyclerView's idle, dragging
			// and settling states, which the caller passes in. Any other value leaves loading
			// unchanged.
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				LogUtils.log(TAG, "继续加载");
				requestManager.resumeRequests();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				LogUtils.log(TAG, "暂停加载");
				requestManager.pauseRequests();
				break;
		}
	}

	public static class Image {
		public String path;
	}

	public interface OnImageSelectedListener {

		void onImageSelected(List<Image> Images);

		void onCaptureClicked();
	}

	public class ImageViewHolder extends RecyclerView.ViewHolder {

		CheckBox checkBox;
		ImageView imageView;

		public ImageViewHolder(View itemView) {
			super(itemView);
			checkBox = (CheckBox) itemView.findViewById(R.id.image_picker_checkbox);
			imageView = (ImageView) itemView.findViewById(R.id.image_picker_imageview);
		}
	}
}
