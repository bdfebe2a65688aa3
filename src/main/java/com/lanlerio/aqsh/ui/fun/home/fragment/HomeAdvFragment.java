/*
 * Shows advertisements in a cycling, auto-scrolling pager with a circle indicator. The fragment
 * owns one list of ads, which the adapter reads directly. The list starts as five empty
 * placeholders, and loadAdvertisements overwrites it in place when real ads arrive. Auto-scrolling
 * runs only between onStart and onStop. Clicking an ad that has a link opens that link and
 * broadcasts it along with the ad's one-based number.
 */
package com.lanlerio.aqsh.ui.fun.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.entity.Advertisement;
import com.lanlerio.aqsh.ui.common.core.BaseFragment;
import com.lanlerio.aqsh.ui.common.widget.AutoScrollViewPager;
import com.lanlerio.aqsh.ui.fun.home.action.HomeAdvAction;
import com.lanlerio.aqsh.ui.fun.home.adapter.AdvertisementAdapter;
import com.lanlerio.aqsh.utils.AccessUtils;
import com.lanlerio.aqsh.utils.LogUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HomeAdvFragment extends BaseFragment<HomeAdvAction> implements AdvertisementAdapter.AdvertisementListener {
	private static final String TAG = "HomeAdvFragment";

    @Bind(R.id.view_pager)
	AutoScrollViewPager mViewPager;

    @Bind(R.id.indicator)
	CirclePageIndicator mIndicator;

    private AdvertisementAdapter mAdapter;

    private final List<Advertisement> mAdvs = new ArrayList<>(5);

    @Override
    public HomeAdvAction getAction() {
        return new HomeAdvAction(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_adv;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Placeholders are added only when the list is empty, so ads already loaded survive the
        // view being recreated.
        if (mAdvs.isEmpty())
            for (int i = 0; i < 5; i ++)
                mAdvs.add(new Advertisement());
		mAdapter = new AdvertisementAdapter(getContext(), this, mAdvs);

		mViewPager.setAdapter(mAdapter);
		mIndicator.setPageCountListener(mAdapter);
		mIndicator.setViewPager(mViewPager);

		mViewPager.setCycle(true);
		mViewPager.setInterval(5 * 1000);
		mViewPager.setSlideBorderMode(1);

		// The pager starts near the middle of the adapter's range, so the user can swipe both
		// ways. The start is rounded down to a multiple of the page count. For example, a count of
		// 1003 with 5 pages gives 501, and 501 - 501 % 5 = 500.
		int position = mAdapter.getCount() / 2;
		mViewPager.setCurrentItem(position - position % mAdapter.getPageCount());
    }

	@Override
	public void onStart() {
		super.onStart();
		mViewPager.startAutoScroll();
	}

	@Override
	public void onStop() {
		super.onStop();
		mViewPager.stopAutoScroll();
	}

    //广告的点击事件处理
	@Override
	public void onAdvertisementClicked(Advertisement adv, int position) {
		LogUtils.log(TAG, "onAdvertisementClicked--adv = " + adv.getUrl() + adv.getPic());
		if (!TextUtils.isEmpty(adv.getUrl())) {//如果广告的连接不为空的话
			AccessUtils.gotoUrl(getContext(), adv.getUrl());//到该广告的链接去

			//发送广告点击广播
			Intent intent = new Intent("ACTION_START_ADVER_CLICKED");
			intent.putExtra("KEY_ADV_TO_URL", adv.getUrl());//广告链接
			// When cycling, the pager position runs past the list size, so it is reduced modulo
			// the size and made one-based: position 507 with five ads sends 3. The empty check
			// avoids a modulo by zero.
			intent.putExtra("KEY_ADV_NUMBER", mAdvs.isEmpty() ? 1 : position % mAdvs.size() + 1);//广告序号
			getContext().sendBroadcast(intent);//发广播通知
		}
	}

	@Override
	public void onPageCountChanged(int pageCount) {
    }

    public void loadAdvertisements(List<Advertisement> list) {
        //用获取到的广告替换本地占位的广告数据,然后更新界面
        if (list != null) {
            // Entries are replaced in place rather than the list being swapped, because the
            // adapter reads this same list. Entries past the incoming size keep their current
            // value.
            for (int i = 0; i < list.size(); i ++) {
                if (i < mAdvs.size())
                    mAdvs.set(i, list.get(i));
                else
                    mAdvs.add(list.get(i));
            }
            mAction.checkAdvertisement(mAdvs);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void updateAdvertisement() {
		mAdapter.notifyDataSetChanged();
	}
}
