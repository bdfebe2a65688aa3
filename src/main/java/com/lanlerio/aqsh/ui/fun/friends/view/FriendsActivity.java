/*
 * Friends screen holding a ListView and a no-data container, into which a WebView built in code
 * loads a local asset page. FriendsAction reads both views through the getters and toggles their
 * visibility as results arrive. onCreate starts with the empty state shown and the list hidden.
 * onDestroy detaches and destroys the WebView before the base teardown runs.
 */
package com.lanlerio.aqsh.ui.fun.friends.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.fun.friends.action.FriendsAction;
import com.lanlerio.aqsh.utils.ScreenUtils;

/**
 * 联系人好友界面
 */
public class FriendsActivity extends BaseActivity<FriendsAction> {

    @Bind(R.id.friends_lv)
    ListView mLvFriends;
    @Bind(R.id.friends_ll_no_data)
    LinearLayout mView;

    private WebView mWebView;

    @Override
    public int getLayoutId() {
        return R.layout.act_friends;
    }

    @Override
    public FriendsAction getAction() {
        return new FriendsAction(this);
    }

    public ListView getLvFriends() {
        return mLvFriends;
    }

    public WebView getWebView() {
        return mWebView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarTitle(R.string.touch_friends);

        mLvFriends = (ListView) findViewById(R.id.friends_lv);
        mView = (LinearLayout) findViewById(R.id.friends_ll_no_data);

        // Built with the application context rather than the activity, so the WebView holds no
        // reference to this activity.
        mWebView = new WebView(getApplicationContext());
        LinearLayout.LayoutParams layoutParams = new
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(layoutParams);
        mView.addView(mWebView);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The initial scale is the screen width in pixels divided by 1000, as a percent: a width
        // of 1080 gives 1.08 and setInitialScale(108).
        float scaleWidth = ScreenUtils.getScreenWidth(this) / 1000f;
        mWebView.setInitialScale((int) (scaleWidth * 100));
        // A plain WebViewClient keeps page navigation inside this WebView.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl("file:///android_asset/content/gif_touch_friends.html");

        // The empty state stays visible until FriendsAction's response decides which view to show.
        mView.setVisibility(View.VISIBLE);
        mLvFriends.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent and its children are cleared before destroy, and
        // all of this happens before super.onDestroy.
        mView.removeView(mWebView);
        mWebView.removeAllViews();
        mWebView.destroy();
        super.onDestroy();
        System.gc();
    }
}
