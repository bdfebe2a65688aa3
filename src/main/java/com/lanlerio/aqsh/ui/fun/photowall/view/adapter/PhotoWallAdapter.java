/*
 * Lists photos as items showing the local image file and a time label, and reports the tapped
 * item's index to an optional listener. Each bind loads the file through a Glide RequestManager
 * tied to the context given at construction. It also parses the photo's create time with the
 * date_time_format pattern and prints it back with that pattern. The owner must call onDestory to
 * stop that manager's requests.
 */
package com.lanlerio.aqsh.ui.fun.photowall.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.entity.Photo;
import com.lanlerio.aqsh.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class PhotoWallAdapter extends RecyclerView.Adapter<PhotoWallAdapter.PhotoWallHolder> {

    public interface OnItemClickListener {
        public void onItemClicked(int position);
    }

    public class PhotoWallHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.item_photo_wall_image)
        ImageView imageView;

        @Bind(R.id.item_photo_wall_label)
        TextView labelView;

        public PhotoWallHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    private Context mContext;

    private List<Photo> mDataList;

    private OnItemClickListener mOnItemClickListener;

    private RequestManager mRequestManager;

    private SimpleDateFormat mFormat;

    public PhotoWallAdapter(Context context, List<Photo> dataList) {
        mContext = context;
        mDataList = dataList;
        // Glide.with ties the manager to the lifecycle of this context.
        mRequestManager = Glide.with(context);
        // Built once and reused on each bind rather than parsing the pattern for every row.
        mFormat = new SimpleDateFormat(context.getString(R.string.date_time_format), Locale.getDefault());
    }

    @Override
    public PhotoWallHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoWallHolder(LayoutInflater.from(mContext).inflate(R.layout.item_photo_wall, parent, false));
    }

    @Override
    public void onBindViewHolder(final PhotoWallHolder holder, final int position) {
        Photo photo = mDataList.get(position);

        // skipMemoryCache(true) keeps these bitmaps out of Glide's memory cache, so each bind
        // decodes the image again.
        mRequestManager
                .load(photo.getLocalPath())
                .asBitmap()
                .skipMemoryCache(true)
                .into(holder.imageView);
        // The same pattern is used to parse createTime and to format the result, so the label uses
        // the layout stored in the photo.
        holder.labelView.setText(mFormat.format(DateUtils.parseString2Date(mContext.getString(R.string.date_time_format), photo.getCreateTime())));
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks are ignored until setOnItemClickListener has been called.
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    /**
     * Stops and clears the requests this manager started; call it when the owning screen is
     * destroyed.
     */
    public void onDestory() {
        mRequestManager.onDestroy();
    }
}
