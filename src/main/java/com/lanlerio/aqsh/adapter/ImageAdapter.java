/*
 * Shows a picker list in which position 0 is a fixed capture tile and every later position shows
 * one Image, loaded by Glide, with a check box. Tapping a picture toggles its box. The box's
 * listener keeps mCheckedPosition in step and reports the whole selection to the registered
 * OnImageSelectedListener, while tapping the capture tile calls onCaptureClicked instead. The host
 * calls onScrollStateChanged as scrolling changes, which pauses and resumes the one shared Glide
 * RequestManager.
 */
package com.lanlerio.aqsh.adapter;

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

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    private static final String TAG = "ImageAdapter";

    private Context context;
    /**
     * Backing images, whose indexes are one less than their adapter positions, so getItemCount is
     * datas.size() + 1 and an empty list still shows the capture tile.
     */
    private List<Image> datas;
    /**
     * Checked images in the order they were checked, with no duplicates. Image does not override
     * equals, so contains and remove match by reference. The listener receives this same list, not
     * a copy.
     */
    private final List<Image> mCheckedPosition = new ArrayList<>(10);
    /**
     * Created once from the constructor's context, so every image load and every pause or resume
     * call go through one Glide request manager.
     */
    private RequestManager requestManager;

    private OnImageSelectedListener mOnImageSelectedListener;

    public ImageAdapter(Context context, List<Image> datas) {

        this.context = context;
        this.datas = datas;
        this.requestManager = Glide.with(context);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image_pick, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int p) {
        if (p > 0) {
            // position 0 is the capture entry, so images are shifted by one
            final int position = p - 1;
            final Image image = datas.get(position);
            // Clears the recycled holder's previous picture so it does not show while the new load
            // runs.
            holder.imageView.setImageDrawable(null);
            holder.checkBox.setVisibility(View.VISIBLE);
            requestManager.load(image.path).asBitmap().centerCrop().into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.checkBox.toggle();
                }
            });
            // Set before the setChecked calls below, so restoring a recycled box can fire this
            // listener and notify the listener again. The contains guards keep that from adding a
            // second copy or removing an absent one.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (!mCheckedPosition.contains(image)) {
                            mCheckedPosition.add(image);
                        }
                    } else if (mCheckedPosition.contains(image)) {
                        mCheckedPosition.remove(image);
                    }
                    if (mOnImageSelectedListener != null) {
                        mOnImageSelectedListener.onImageSelected(mCheckedPosition);
                    }
                }
            });

            // Restores the box from the shared selection, because the holder may last have shown a
            // different image.
            if (mCheckedPosition.contains(image)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
            // Cancels any pending Glide load into this reused view so that it cannot later replace
            // the capture icon.
            Glide.clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.image_picker_capture);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnImageSelectedListener != null) {
                        mOnImageSelectedListener.onCaptureClicked();
                    }
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are adapter positions, so the capture tile is 0 and the image at index n of datas is
        // n + 1.
        return position;
    }

    @Override
    public int getItemCount() {
        return datas.size() + 1;
    }

    public void setOnImageSelectedListener(OnImageSelectedListener listener) {
        this.mOnImageSelectedListener = listener;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.image_picker_checkbox);
            this.imageView = (ImageView) itemView.findViewById(R.id.image_picker_imageview);
        }
    }

    public static class Image {
        public String path;
    }

    public interface OnImageSelectedListener {
        void onImageSelected(List<Image> position);

        void onCaptureClicked();
    }

    /**
     * Takes a scroll state code compared with the AbsListView constants. Idle resumes paused Glide
     * requests, touch scroll and fling pause them, and any other value does nothing.
     */
    public void onScrollStateChanged(int newState) {
        switch (newState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                // 当前为停止滑动
                LogUtils.log(TAG, "继续加载");
                requestManager.resumeRequests();
                break;
            }
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING: {
                // 用户手指抛动时, 对正在加载的进行暂停.
                LogUtils.log(TAG, "暂停加载");
                requestManager.pauseRequests();
                break;
            }
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
                // 暂停正在加载的项目
                LogUtils.log(TAG, "暂停加载");
                requestManager.pauseRequests();
                break;
            }
        }
    }
}
