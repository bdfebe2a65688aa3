package com.lanlerio.aqsh.ui.fun.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.activity.LoginActivity;
import com.lanlerio.aqsh.common.service.CollectionService;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.fun.guide.GuideActivity;
import com.lanlerio.aqsh.utils.AccessUtils;
import com.lanlerio.aqsh.utils.DateUtils;
import com.lanlerio.aqsh.utils.LogUtils;
import com.lanlerio.aqsh.utils.SharedPreferencedUtils;
import com.lanlerio.aqsh.utils.permission.PermissionsManager;
import com.lanlerio.aqsh.utils.permission.PermissionsResultAction;

import java.util.Date;

/**
 * Splash screen. The first launch goes to the guide. Later launches show the ad at most once per
 * calendar day, then run() opens login.
 */
public class WelcomeActivity extends BaseActivity implements Runnable {

    private static final String TAG = "WelcomeActivity";
    @Bind(R.id.skip)
    AppCompatImageButton mBtnSkip;
    private Handler mHandler = new Handler();
    private boolean mFinished = false;
    private boolean mPause = false;
    private boolean mFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The service is started on every launch, including the first one that goes straight to
        // the guide.
        startService(new Intent(this, CollectionService.class));

       //请求权限
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                LogUtils.log(TAG, "onGranted.......");
            }

            @Override
            public void onDenied(String permission) {
                LogUtils.log(TAG, "onDenied.......");
            }
        });

        DisplayMetrics out = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(out);

        SharedPreferencedUtils mSpUtils = SharedPreferencedUtils.getInstance(this, "AQSH");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.act_welcome);
        ButterKnife.bind(this);
        AppCompatImageView mImageView = (AppCompatImageView) findViewById(R.id.welcome_adv);

        String startAdvUrl;
        String toAdvUrl;
        String lastWelcomeTime;
        boolean first_display_ads;

        // 这里显示首次启动的启动页
        // 首次启动设置文件
        mFirst = mSpUtils.getBoolean("FIRST_START", true);

        //首次启动，先跳转到浏览界面，之后不在启动
        if (mFirst) {
            startActivity(new Intent(this, GuideActivity.class));
            // The guide replaces this screen. No run() is posted on this path, and onResume skips
            // posting because mFirst is true.
            finish();
        } else {
            //不是第一次启动时，进行广告页面显示
            //获取广告地址
            startAdvUrl = mSpUtils.getString("START_ADV_LOCAL");
            //获取点击广告后的跳转地址
            toAdvUrl = mSpUtils.getString("START_ADV_TO_URL");
            //获取上次显示广告的时间，看是否当天已经显示过了
            lastWelcomeTime = mSpUtils.getString("START_WELCOME_TIME");
            first_display_ads = true;
            if (!TextUtils.isEmpty(lastWelcomeTime)) {
                try {
                    // Both sides are formatted as "yyyy-MM-dd", so equal means the ad was already
                    // shown today. A parse error leaves first_display_ads true, so the ad is
                    // shown.
                    if (DateUtils.compareDateTime("yyyy-MM-dd", lastWelcomeTime, DateUtils.getFormatDateTime("yyyy-MM-dd", new Date())) == 0) {
                        first_display_ads = false;
                    }
                } catch (Exception e) {
                    LogUtils.log(e);
                }
            }

            if (first_display_ads) {
                mBtnSkip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPassAdvertisementClicked(v);
                    }
                });
                //设置广告窗口
                findViewById(R.id.welcome_adv_rl).setVisibility(View.VISIBLE);

                // 本地缓存
                if (startAdvUrl != null && startAdvUrl.endsWith(".gif")) {
                    Glide.with(this)
                            .load(startAdvUrl)
                            .asGif()
                            .signature(new StringSignature(startAdvUrl))
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(mImageView);
                } else if (startAdvUrl != null) {
                    Glide.with(this)
                            .load(startAdvUrl)
                            .asBitmap()
                            .signature(new StringSignature(startAdvUrl))
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(mImageView);
                }

                //设置广告页跳转
                if (!TextUtils.isEmpty(startAdvUrl) && !TextUtils.isEmpty(toAdvUrl)) {

                    mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AccessUtils.gotoUrl(WelcomeActivity.this, toAdvUrl);
                            Intent intent = new Intent("ACTION_START_ADVER_CLICKED");
                            intent.putExtra("KEY_ADV_TO_URL", toAdvUrl);
                            // The splash ad is always reported as number 0.
                            intent.putExtra("KEY_ADV_NUMBER", 0);
                            WelcomeActivity.this.sendBroadcast(intent);
                        }
                    });
                }
                // Today is saved as soon as the ad is set up, so a second launch on the same day
                // skips it even if this one is closed early.
                mSpUtils.putString("START_WELCOME_TIME", DateUtils.getFormatDateTime("yyyy-MM-dd", new Date()));
                // Removing before posting keeps a single pending run() in the queue.
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(this, 10 * 1000);
            } else {
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(this, 2 * 1000);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Both the flag and the removal are needed. The flag stops a run() that is already
        // executing from navigating while the screen is hidden.
        mPause = true;
        mHandler.removeCallbacks(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPause = false;
        // On a first launch this activity is already finishing, so nothing is rescheduled.
        if (!mFirst) {
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, 2 * 1000);
        }
    }

    /**
     * 广告过程中，用户点击“跳过广告”
     *
     * @param view 点击的控件
     */
    public void onPassAdvertisementClicked(View view) {
        // Skip shortens the remaining wait to 500 ms and replaces any pending run().
        if (!mFirst) {
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, 500);
        }
    }

    // 跳转到登录界面
    @Override
    public synchronized void run() {
        // synchronized plus mFinished lets LoginActivity start at most once, even if run() was
        // posted several times.
        if (!mFinished && !mPause) {
            mFinished = true;
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The body is empty, so the back key cannot leave the splash screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending run() so login is not opened after destruction.
        mHandler.removeCallbacks(this);
        Glide.get(this).clearMemory();

        ButterKnife.unbind(this);
    }
}
