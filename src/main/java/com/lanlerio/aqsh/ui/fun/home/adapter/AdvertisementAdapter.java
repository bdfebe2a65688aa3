/*
 * Pages advertisement images in a ViewPager as a loop. getCount reports ten times the list size,
 * and each position is reduced modulo the list size to pick an ad, and modulo five to pick a
 * fallback drawable and a cached page view. Page views are inflated once per slot and reused from
 * mCacheView after being destroyed. Glide loads each ad's local path over the fallback, and
 * loading pauses while the user drags. notifyDataSetChanged forces the pages to rebind and reports
 * the real page count to the listener, which also receives clicks.
 */
package com.lanlerio.aqsh.ui.fun.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.entity.Advertisement;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvertisementAdapter extends PagerAdapter implements CirclePageIndicator.PageIndicatorCount {

    /**
     * Counts the getItemPosition calls that should still return POSITION_NONE;
     * notifyDataSetChanged sets it to the list size.
     */
    private int mChildCount = 0;
    /**
     * 广告内容
     */
    private List<Advertisement> mAdvertisementList;
    /**
     * Page views keyed by position modulo 5, so at most five are kept and reused.
     */
    private final Map<Integer, View> mCacheView = new HashMap<>(5);
    private RequestManager mRequestManager;

    private Context mContext;

    /** 默认广告图 */
    private final int[] sDefaultAdvRes = new int[] {
            R.drawable.home_adv_01,
            R.drawable.home_adv_02,
            R.drawable.home_adv_03,
            R.drawable.home_adv_04,
            R.drawable.home_adv_05,
    };

    private AdvertisementListener listener;

    /**
     * One RequestManager serves all loads for this context, so onPageScrollStateChanged can pause
     * and resume them together.
     */
    public AdvertisementAdapter(Context context, AdvertisementListener listener, List<Advertisement> list) {
        mContext = context;
        this.listener = listener;
        mAdvertisementList = list;
        mRequestManager = Glide.with(mContext);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View imageLayout = (View) object;
        // Clears any pending Glide load on the image before the view returns to the cache under
        // its slot.
        Glide.clear(((ViewHolder) imageLayout.getTag()).icon);
        container.removeView(imageLayout);
        mCacheView.put(position % sDefaultAdvRes.length, imageLayout);
    }

    @Override
    public int getCount() {
        // Ten pages per ad let the pager loop: three ads give 30 pages, and an empty list gives
        // none.
        return mAdvertisementList.size() * 10;
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        // Position 7 uses slot 2 (7 % 5), so it reuses that cached view with home_adv_03 as
        // placeholder. With three ads it shows the ad at index 1 (7 % 3).
        View imageLayout = mCacheView.get(position % sDefaultAdvRes.length);
        ViewHolder holder;
        if (imageLayout == null) {
            imageLayout = LayoutInflater.from(mContext).inflate(R.layout.view_adv, view, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) imageLayout.findViewById(R.id.view_adv_iv);
            imageLayout.setTag(holder);
            mCacheView.put(position % sDefaultAdvRes.length, imageLayout);
        } else {
            holder = (ViewHolder) imageLayout.getTag();
        }
        int res = sDefaultAdvRes[position % sDefaultAdvRes.length];
        holder.icon.setImageResource(res);
        // Paths ending in .gif load as animated images and other paths as bitmaps. Both fall back
        // to the placeholder on error and use the path as cache signature, and a null path loads
        // the placeholder itself.
        if (mAdvertisementList.size() > 0) {
            Advertisement adv = mAdvertisementList.get(position % mAdvertisementList.size());
            String pic = adv.getLocal();
            if (pic != null && pic.endsWith(".gif")) {
                mRequestManager
                        .load(pic)
                        .asGif()
                        .signature(new StringSignature(pic))
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .skipMemoryCache(false)
                        .fitCenter()
                        .error(res)
                        .into(holder.icon);
            } else if (pic != null) {
                mRequestManager
                        .load(pic)
                        .asBitmap()
                        .error(res)
                        .signature(new StringSignature(pic))
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .skipMemoryCache(false)
                        .fitCenter()
                        .into(holder.icon);
            } else {
                mRequestManager.load(res).asBitmap().into(holder.icon);
            }
        }
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reduces the position the same way as above and also passes the raw pager
                // position; the listener must be non-null here.
                listener.onAdvertisementClicked(mAdvertisementList.get(position % mAdvertisementList.size()), position);
            }
        });

        // A cached view may still have a parent, and addView rejects a view that already has one,
        // so it is detached first.
        if (imageLayout.getParent() != null) {
            ((ViewGroup) imageLayout.getParent()).removeView(imageLayout);
        }

        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own view, as instantiateItem returns it.
        return view.equals(object);
    }

    @Override
    public int getItemPosition(Object object) {
        // After notifyDataSetChanged, the next mChildCount calls return POSITION_NONE so the pager
        // rebuilds those pages. With three ads, three calls do so and later ones fall back to the
        // default.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        // Set before super, because the pager's getItemPosition calls happen inside
        // super.notifyDataSetChanged.
        mChildCount = mAdvertisementList.size();
        super.notifyDataSetChanged();
        if (listener != null) {
            listener.onPageCountChanged(mAdvertisementList.size());
        }
    }

    @Override
    public int getPageCount() {
        // Real ad count for the page indicator, not the tenfold getCount.
        return mAdvertisementList.size();
    }

    /**
     * Not a PagerAdapter override, so the pager's scroll listener must forward its state here.
     * Settling leaves loads as they are, so paused loads resume only on idle.
     */
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // 闲置时, 可以继续加载
                mRequestManager.resumeRequests();
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                // 拖动时, 为了滑动流畅, 暂停加载图片
                mRequestManager.pauseRequests();
                break;
        }
    }

    /**
     * 广告点击及页数变化监听
     */
    public interface AdvertisementListener {
        void onAdvertisementClicked(Advertisement adv, int position);

        void onPageCountChanged(int pageCount);
    }

    private class ViewHolder {
        ImageView icon;
    }
}
