/*
 * Drives a safe-area screen where the user places a circle on a map fragment, sizes its radius
 * between 200 and 2000 with a slider or step buttons, and saves it to or deletes it from the
 * server for the current device. onCreate wires the controls, registers this object as the map
 * listener and places the radius label; onStart loads the device's last position as the default
 * camera target and then the stored rail. mHasRange gates the slider and every button, mCurrent
 * holds the radius that saving sends, and mRailInfo holds the stored rail whose id and number are
 * reused on save and delete. A save sends a device command first, uploads only if that succeeds,
 * and then re-queries the rail to refresh the screen.
 */
package com.lanlerio.aqsh.action;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.common.config.MapConfig;
import com.lanlerio.aqsh.common.exception.SendCommandFailedException;
import com.lanlerio.aqsh.data.common.BaseNetWorkSubscriber;
import com.lanlerio.aqsh.data.common.BaseSubscriber;
import com.lanlerio.aqsh.data.common.CommandNetWorkMap;
import com.lanlerio.aqsh.data.entity.DevicePosition;
import com.lanlerio.aqsh.listener.SafeAreaMapListener;
import com.lanlerio.aqsh.ui.common.core.BaseAction;
import com.lanlerio.aqsh.utils.LogUtils;
import com.lanlerio.aqsh.utils.map.LBSMapUtils;
import com.lanlerio.aqsh.utils.parse.EntityParseUtils;
import com.lanlerio.aqsh.view.ISafeAreaView;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.BaseCmdResponse;
import com.lanlerio.securitysdk.response.BaseResponse;
import com.lanlerio.securitysdk.response.FindLastPositionResponse;
import com.lanlerio.securitysdk.response.FindRailResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;
import com.lanlerio.securitysdk.util.CMDUtils;

import java.util.Locale;

import net.qiujuer.genius.ui.widget.SeekBar;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SafeAreaAction extends BaseAction<ISafeAreaView> implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, SafeAreaMapListener {

    private static final int MIN_RANGLE = 200; // 范围 【200， 2000】
    private static final int MAX_RANGLE = 2000;
    private static final int DEFAULT_RANGE = 500;
    /**
     * Radius that setArea sends; the slider mapping and the step buttons keep it within
     * MIN_RANGLE..MAX_RANGLE, while a server rail's radii is copied in as is.
     */
    private int mCurrent = 500;

    /**
     * Set true by loadRailInfo with a rail or by the map through setHasRange; while false the
     * slider ignores touches and every button only shows a toast.
     */
    private boolean mHasRange = false; // 圈地了吗？

    /**
     * Null when no rail has been loaded or after a delete succeeds; after a query its lat/lng hold
     * the converted map coordinates, not the server's.
     */
    private FindRailResponse.RailInfo mRailInfo; // 轨道信息

    public SafeAreaAction(ISafeAreaView view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        final SeekBar sbRange = mView.getSBRange();
        sbRange.setOnSeekBarChangeListener(this);
        final TextView tvCurrent = mView.getTvCurrent();
        tvCurrent.setText(String.format(Locale.getDefault(),
                mView.getContext().getString(R.string.safe_area_current_range_format), DEFAULT_RANGE));
        // (500 - 200) * 100 / 1800 = 16 after integer division, so the default position sits
        // slightly below 500.
        sbRange.setProgress(16); // 默认范围对应的进度

        // 滑动条需要判断是否圈地了，没有圈地则不能拖动
        sbRange.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mHasRange) {
                    mView.showShortToast(R.string.safe_area_set_point_first);
                }
                // Returning true consumes the touch so the slider cannot move until an area is
                // placed; false lets the slider handle it normally.
                return !mHasRange;
            }
        });

        registerOnClickListener(mView.getScaleUp(), this);
        registerOnClickListener(mView.getScaleDown(), this);
        registerOnClickListener(mView.getSure(), this);
        registerOnClickListener(mView.getDelete(), this);

        // 当View绑定到Window时，View树被测量
        mView.getFrameLayout().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16; older devices need the
                // deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= 16) {
                    mView.getFrameLayout().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mView.getFrameLayout().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                LogUtils.log("----mView.getFrameLayout() 测量完毕------mTvCurrent Width: " + tvCurrent.getWidth());

                if (tvCurrent.getWidth() != 0) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tvCurrent.getLayoutParams();
                    // Margin runs from 0 to frame width minus label width, so at progress 100 the
                    // label's right edge meets the frame's; e.g. frame 1080, label 200, progress
                    // 16 gives 880 * 16 / 100 = 140.
                    lp.leftMargin = ((mView.getFrameLayout().getWidth() - tvCurrent.getWidth())) * sbRange.getProgress() / 100;
                    tvCurrent.setLayoutParams(lp);

                    LogUtils.log("------------lp.marginLeft: " + lp.leftMargin);
                }
            }
        });
        // 当View绑定到Window时，View树被测量
        tvCurrent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= 16) {
                    tvCurrent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    tvCurrent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                LogUtils.log("----mTvCurrent 测量完毕------mView.getFrameLayout() Width: " + mView.getFrameLayout().getWidth());

                if (mView.getFrameLayout().getWidth() != 0) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tvCurrent.getLayoutParams();
                    lp.leftMargin = ((mView.getFrameLayout().getWidth() - tvCurrent.getWidth())) * sbRange.getProgress() / 100;
                    tvCurrent.setLayoutParams(lp);

                    LogUtils.log("------------lp.marginLeft: " + lp.leftMargin);
                }
            }
        });

        mView.getMapFragment().setMapListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // 获取设备最后位置
        findDefaultSafeArea();
        // 获取轨道信息
        findSafeAreaInfo();
    }

    /**
     * 用于第一次设置轨道时作为默认地图位置
     */
    private void findDefaultSafeArea() {
        registerSubscription("findDefaultSafeArea",
                SecuritySDK.findLastPosition(mView.getApp().getCurrentDevice().getDidId(), mView.getApp().getCurrentDevice().getDid())
                        .map(new Func1<FindLastPositionResponse, DevicePosition>() {
                            @Override
                            public DevicePosition call(FindLastPositionResponse findLastPositionResponse) {
                                // A non-success status maps to null; an empty data list throws
                                // inside map, which reaches onError, so both cases end in
                                // loadDefaultRailInfo(null).
                                return findLastPositionResponse.status == ResponseConfig.STATUS_SUCCESS ? EntityParseUtils.parseDevicePositionData(findLastPositionResponse.data.get(0)) : null;
                            }
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<DevicePosition>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);

                                mView.getMapFragment().loadDefaultRailInfo(null);
                            }

                            @Override
                            public void onNext(DevicePosition devicePosition) {
                                super.onNext(devicePosition);

                                if (devicePosition != null) {
                                    mView.getMapFragment().loadDefaultRailInfo(devicePosition);
                                } else { // 也可能查询不到
                                    mView.getMapFragment().loadDefaultRailInfo(null);
                                }
                            }
                        })
        );
    }

    /**
     * 查询电子轨道信息
     */
    private void findSafeAreaInfo() {
        // 返回服务器的位置信息不是高德坐标系，需要将其转为高德坐标系
        registerSubscription("findSafeAreaInfo",
                SecuritySDK.findRailInfo(mView.getApp().getCurrentDevice().getDidId(), mView.getApp().getCurrentDevice().getDid())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseNetWorkSubscriber<FindRailResponse>(mView) {
                            @Override
                            public void onNext(FindRailResponse response) {
                                super.onNext(response);
                                if (response.status == ResponseConfig.STATUS_SUCCESS) { // success
                                    // Only the first rail in the list is used.
                                    mRailInfo = response.data.get(0);
                                    if (mRailInfo != null) {
                                        mCurrent = mRailInfo.radii;
                                        LatLng latLng = LBSMapUtils.transform(mRailInfo.lat, mRailInfo.lng);
                                        // The rail object is overwritten in place, so mRailInfo
                                        // keeps the converted coordinates from here on.
                                        mRailInfo.lat = latLng.latitude;
                                        mRailInfo.lng = latLng.longitude;

                                        mView.getTvCurrent().setText(String.format(Locale.getDefault(),
                                                mView.getContext().getString(R.string.safe_area_current_range_format), mRailInfo.radii));
                                        setRange(mRailInfo.radii, mRailInfo.lat, mRailInfo.lng);
                                        // loadRailInfo repeats the label and slider updates and
                                        // also sets mHasRange, which enables the controls.
                                        loadRailInfo(mRailInfo);
                                    }
                                } else { // failed
                                    // On a failed query the camera goes to the default center,
                                    // unless an area is placed already, and mHasRange is not set.
                                    loadRailInfo(null);
                                    mView.showShortToast(response.message);
                                }
                            }
                        })
        );

    }


    /**
     * A non-null rail enables the radius controls. Null only recenters the camera when no area
     * is placed yet.
     */
    public void loadRailInfo(FindRailResponse.RailInfo railInfo) {
        if (railInfo != null) {
            mHasRange = true;
            mCurrent = railInfo.radii;
            mView.getTvCurrent().setText(String.format(Locale.getDefault(),
                    mView.getContext().getString(R.string.safe_area_current_range_format), railInfo.radii));

            setRange(railInfo.radii, railInfo.lat, railInfo.lng);
        } else if (!mHasRange) {
            // Only reached with no rail and nothing placed, so a failed query never moves the
            // camera away from an area the user has already put down.
            mView.getMapFragment().animateCamera(MapConfig.DEFAULT_CENTER_POSITION.latitude, MapConfig.DEFAULT_CENTER_POSITION.longitude);
        }
    }

    private void setRange(int radii, double lat, double lng) {
        // Inverse of the slider mapping with integer division: radii 500 gives 16, 200 gives 0,
        // 2000 gives 100.
        int rate = (radii - MIN_RANGLE) * 100 / (MAX_RANGLE - MIN_RANGLE); // 百分比
        mView.getSBRange().setProgress(rate);
        mView.getMapFragment().updateMarkerPosition(radii, lat, lng, true);
    }

    public void deleteAreaAction() {
        registerSubscription("deleteArea",
                SecuritySDK.delRailInfo(mView.getApp().getCurrentDevice().getDidId(), mView.getApp().getCurrentDevice().getDid(),
                                mRailInfo == null ? null : String.valueOf(mRailInfo.id))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseNetWorkSubscriber<BaseResponse>(mView) {
                            @Override
                            public void onNext(BaseResponse response) {
                                super.onNext(response);
                                mView.showShortToast(response.message);
                                if (response.status == ResponseConfig.STATUS_SUCCESS) {
                                    // Only the rail is cleared here; mHasRange is not changed by
                                    // this method.
                                    mRailInfo = null;
                                    mView.getMapFragment().onDeleteSuccess();
                                }
                            }
                        })
        );
    }

    public void setRailInfo(final int radii, double latitude, double longitude) {
        // 高德坐标转为地球坐标
        final LatLng latLng = LBSMapUtils.deTransform(latitude, longitude);

        registerSubscription("setRailInfo",
                SecuritySDK.sendCommand(CMDUtils.getUpRailCmd(mView.getApp().getCurrentDevice().getDid(), radii, latLng.latitude, latLng.longitude))
                        .map(new CommandNetWorkMap<BaseCmdResponse>())
                        .flatMap(new Func1<BaseCmdResponse, Observable<BaseResponse>>() {
                            @Override
                            public Observable<BaseResponse> call(BaseCmdResponse baseCmdResponse) {
                                if (baseCmdResponse.code == ResponseConfig.CODE_SUCCESS) {
                                    return SecuritySDK.upRailInfo(mView.getApp().getCurrentDevice().getDidId(), mView.getApp().getCurrentDevice().getDid(),
                                            mRailInfo == null ? null : String.valueOf(mRailInfo.id), radii, latLng.latitude, latLng.longitude
                                            , mRailInfo == null ? 0 : mRailInfo.number);
                                } else {
                                    // Throwing here ends the chain in the subscriber's onError, so
                                    // the upload is skipped when the device rejects the command.
                                    throw new SendCommandFailedException();
                                }
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseNetWorkSubscriber<BaseResponse>(mView) {
                            @Override
                            public void onNext(BaseResponse response) {
                                super.onNext(response);
                                mView.showShortToast(response.message);
                                if (response.status == ResponseConfig.STATUS_SUCCESS) {
                                    //发送成功后需要刷新界面
                                    findSafeAreaInfo();
                                }
                            }
                        })
        );
    }

    public boolean hasRailInfo() {
        return mRailInfo != null;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags change mCurrent; programmatic setProgress calls from setRange and the scale
        // buttons have already set mCurrent themselves. Example: progress 50 gives 200 + 50 * 1800
        // / 100 = 1100.
        if (fromUser) {
            mCurrent = MIN_RANGLE + progress * (MAX_RANGLE - MIN_RANGLE) / 100;
            mView.getTvCurrent().setText(String.format(Locale.getDefault(),
                    mView.getContext().getString(R.string.safe_area_current_range_format), mCurrent));
            mView.getMapFragment().updateCircle(mCurrent);
        }
        LogUtils.log("-------------FrameLayout width: " + mView.getFrameLayout().getWidth());
        LogUtils.log("-------------mTvCurrent width: " + mView.getTvCurrent().getWidth());
        // The label is repositioned on every change, user-driven or not, with the same formula
        // used in onCreate.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mView.getTvCurrent().getLayoutParams();
        lp.leftMargin = (mView.getFrameLayout().getWidth() - mView.getTvCurrent().getWidth()) * progress / 100;
        mView.getTvCurrent().setLayoutParams(lp);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View view) {
        // Only the four buttons registered in onCreate reach this switch; any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.btnSure:
                setArea();
                break;
            case R.id.btnDelete:
                deleteArea();
                break;
            case R.id.btnScaleDown:
                scaleDown();
                break;
            case R.id.btnScaleUp:
                scaleUp();
                break;
        }
    }

    private void deleteArea() {
        // Deleting needs both a placed area and a rail loaded from the server, since the request
        // sends that rail's id.
        if (mHasRange && hasRailInfo()) {
            mView.showLoadingDialog();
            deleteAreaAction();
        } else {
            mView.showShortToast(R.string.safe_area_set_point_first);
        }
    }

    private void setArea() {
        if (mHasRange) {
            LatLng latLng = mView.getMapFragment().getCurrentLatLng();
            double lat = latLng.latitude;
            double lng = latLng.longitude;
            // A latitude or longitude of -2000 from the map is rejected with the same toast as
            // having no area.
            if (lat == -2000 || lng == -2000) {
                mView.showShortToast(R.string.safe_area_set_point_first);
                return;
            }

            mView.showLoadingDialog();
            // The radius sent is mCurrent, not getRange, so the step-button value is saved
            // exactly.
            setRailInfo(mCurrent, lat, lng);
        } else {
            mView.showShortToast(R.string.safe_area_set_point_first);
        }
    }

    private void scaleUp() {
        if (mHasRange) {
            // Steps by 100 but never past the maximum: 1950 becomes 2000, and at 2000 the step is
            // 0.
            mCurrent += Math.min(100, MAX_RANGLE - mCurrent);// mCurrent不能大于MAX_RANGLE
            mView.getTvCurrent().setText(String.format(Locale.getDefault(),
                    mView.getContext().getString(R.string.safe_area_current_range_format), mCurrent));

            // Integer percent, so 600 gives 400 * 100 / 1800 = 22; setProgress does not change
            // mCurrent because fromUser is false.
            int rate = (mCurrent - MIN_RANGLE) * 100 / (MAX_RANGLE - MIN_RANGLE); // 百分比
            mView.getSBRange().setProgress(rate);
            mView.getMapFragment().updateCircle(mCurrent);
        } else {
            mView.showShortToast(R.string.safe_area_set_point_first);
        }
    }

    private void scaleDown() {
        if (mHasRange) {
            // Steps down by 100 but never below the minimum: 250 becomes 200, and at 200 the step
            // is 0.
            mCurrent -= Math.min(100, (mCurrent - MIN_RANGLE));// mCurrent不能小于 MIN_RANGLE
            mView.getTvCurrent().setText(String.format(Locale.getDefault(),
                    mView.getContext().getString(R.string.safe_area_current_range_format), mCurrent));

            int rate = (mCurrent - MIN_RANGLE) * 100 / (MAX_RANGLE - MIN_RANGLE); // 百分比
            mView.getSBRange().setProgress(rate);
            mView.getMapFragment().updateCircle(mCurrent);
        } else {
            mView.showShortToast(R.string.safe_area_set_point_first);
        }
    }


    @Override
    public int getRange() {
        // Read from the slider, not from mCurrent, so it can differ from mCurrent: at progress 16
        // it gives 200 + 16 * 1800 / 100f = 488, truncated to int.
        return (int) (MIN_RANGLE + mView.getSBRange().getProgress() * (MAX_RANGLE - MIN_RANGLE) / 100f);
    }

    @Override
    public void setHasRange(boolean hasRange) {
        // Called by the map fragment, to which this object is registered as listener in onCreate.
        mHasRange = hasRange;
    }
}
