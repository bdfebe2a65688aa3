/*
 * Keeps process-wide state for the app: the logged-in user, their device list, the selected device
 * and its setting, session and token strings, and a phone map. Getters fill their fields lazily
 * from the ActiveAndroid-backed modules or from SharedPreferences. The setters for the user,
 * device list and setting update the field at once and save to the database later on an RxJava io
 * thread. onCreate must run first, because it creates the preference helper and the instance
 * returned by get(), and it registers a receiver that tells the security SDK when the locale or
 * configuration changes.
 */
package com.lanlerio.aqsh.application;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.iflytek.cloud.SpeechUtility;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.common.config.AppConfig;
import com.lanlerio.aqsh.common.config.DBConfig;
import com.lanlerio.aqsh.data.common.BaseSubscriber;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.data.entity.Setting;
import com.lanlerio.aqsh.data.entity.User;
import com.lanlerio.aqsh.data.module.impl.DeviceModule;
import com.lanlerio.aqsh.data.module.impl.SettingModule;
import com.lanlerio.aqsh.data.module.impl.UserModule;
import com.lanlerio.aqsh.utils.AccessUtils;
import com.lanlerio.aqsh.utils.LogUtils;
import com.lanlerio.aqsh.utils.SharedPreferencedUtils;
import com.lanlerio.securitysdk.sdk.SecuritySDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

public class AQSHApplication extends Application {

  private static final String TAG = "AqshApplication";
  private SharedPreferencedUtils mSPUtils;
  private User user;
  private Device currentDevice;
  private String sessionId;
  private String totalDidId;
  private List<Device> deviceList;
  private String softToken;
  /**
   * volatile so that a setting swapped in by an io-thread callback is seen on other threads;
   * writers that must not overwrite each other also synchronize on the application instance.
   */
  private volatile Setting mSetting;
  private static AQSHApplication _instance;
  public static AQSHApplication get(){
    return _instance;
  }
  private  String appId;
  @Override
  public void onCreate() {
    super.onCreate();
    LogUtils.log(TAG, "onCreate");
    SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APP_ID");
    // Must run before any call to getCurrentDevice, setCurrentDevice, the total-did methods or the
    // soft-token methods, because each of them reads or writes through this helper.
    mSPUtils = SharedPreferencedUtils.getInstance(this, DBConfig.DB_NAME);
    //init security SDK
    SecuritySDK.init(this);
    // The session id is read from preferences here, so a session saved by setSessionId in an
    // earlier run reaches the SDK at start-up.
    SecuritySDK.setSid(getSessionId());

    _instance = this;
    ActiveAndroid.initialize(this);
    // Loads the loading GIF at the loading dialog's pixel size with every disk cache enabled, so
    // later loads of it at that size can be served from cache.
    Glide
            .with(this)
            .load(R.raw.loading)
            .asGif()
            .placeholder(R.drawable.loading_01)
            .error(R.drawable.loading_01)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(getResources().getDimensionPixelOffset(R.dimen.dialog_loading_width),
                    getResources().getDimensionPixelOffset(R.dimen.dialog_loading_height));

    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_LOCALE_CHANGED);
    filter.addAction("android.intent.action.CONFIGURATION_CHANGED");

    registerReceiver(mReceiver, filter);
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
    Cache.clear();
    Cache.closeDatabase();
    ActiveAndroid.dispose();

    unregisterReceiver(mReceiver);
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    // Saves the cached setting synchronously on the calling thread, not through the io scheduler
    // that setSetting uses.
    if (mSetting != null) {
      SettingModule mSettingModule = new SettingModule();
      mSettingModule.updateOrInsert(mSetting);
    }
  }

  private BroadcastReceiver mReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())
              || "android.intent.action.CONFIGURATION_CHANGED".equals(intent.getAction())) {
        LogUtils.log("语言环境改变了");
        SecuritySDK.updateLanguage();
      }
    }
  };

  public  User getCurrentUser(){
    // A null result from querySingle is not cached, so every call queries again until a user has
    // been stored.
    if (user ==null){
      UserModule userModule = new UserModule();
      user = userModule.querySingle();
    }
    return user;
  }

  public void setUser(User user) {
    this.user = user;
    if (user != null) {
      // The field changes at once, but user.save() runs later on an io thread, so a database read
      // made straight after this call may not see the new user yet.
      Observable.just(user).observeOn(Schedulers.io()).subscribe(new BaseSubscriber<User>() {
        @Override
        public void onNext(User user) {
          super.onNext(user);
          user.save();
        }
      });
    }
  }

  public Device getCurrentDevice() {

    // The device id is resolved in this order: the CURRENT_DID preference, then the current user's
    // did, then a did match in getDeviceList. Example: the preference is empty, the user's did is
    // "d2" and the list is [d1, d2], so d2 is selected and written back to CURRENT_DID. If nothing
    // matches, the field stays null and the next call searches again.
    if (currentDevice == null) {
      String current_id = mSPUtils.getString("CURRENT_DID", "");

      if (TextUtils.isEmpty(current_id)) {
        User savedUser = getCurrentUser();
        current_id = savedUser != null ? savedUser.getDid() : "";
      }
      for (Device dev : getDeviceList()) {
        if (current_id.equals(dev.getDid())) {
          setCurrentDevice(dev);
          break;
        }
      }
    }

    return currentDevice;
  }

  public void setCurrentDevice(final Device currentDevice) {
    this.currentDevice = currentDevice;
    if (currentDevice != null) {
      mSPUtils.putString("CURRENT_DID", currentDevice.getDid());

      if (mSetting == null || !currentDevice.getDid().equals(mSetting.did)) {
        // Keeps the setting seen now so the io callback can tell whether a newer write has
        // happened. Example: device A is chosen while mSetting is null, and setSetting(S) runs
        // before the query returns. previous is null and mSetting is S, so the loaded row is
        // dropped and S is kept.
        final Setting previous = mSetting;
        Observable.just(user).observeOn(Schedulers.io()).subscribe(new BaseSubscriber<User>() {
          @Override
          public void onNext(User user) {
            super.onNext(user);
            Setting loaded = new SettingModule().queryByDid(currentDevice.getDid());
            synchronized (AQSHApplication.this) {
              if (mSetting == previous) {
                mSetting = loaded;
              }
            }
          }
        });
      }
    }
  }


  public String getSessionId() {

    if (TextUtils.isEmpty(sessionId)) {
      sessionId = getSharedPreferences(DBConfig.DB_NAME, MODE_PRIVATE)
              .getString("session_id", "");
    }
    return sessionId;
  }

  public void setSessionId(String sessionId) {

    this.sessionId = sessionId;
    getSharedPreferences(DBConfig.DB_NAME, MODE_PRIVATE).edit()
            .putString("session_id", sessionId).commit();
  }


  public String getTotalDidIdStr() {
    List<Device> deviceList = getDeviceList();
    StringBuilder total_did_idBuidler = new StringBuilder();
    // Each device adds "did-didId,". Example: devices (a,1) and (b,2) give "a-1,b-2,", keeping the
    // trailing comma; an empty list gives "".
    if (deviceList != null && !deviceList.isEmpty()) {
      for (Device device : deviceList) {
        total_did_idBuidler.append(device.getDid()).append("-")
                .append(device.getDidId()).append(",");
      }
    }

    return total_did_idBuidler.toString();
  }

  /**
   * Loads the current user's devices from the db on first use.
   *
   * @return List<Device>
   */
  public List<Device> getDeviceList() {
    // With no user, a fresh empty list is returned and not cached, so a call made after login
    // still queries the database.
    if (deviceList == null) {
      User currentUser = getCurrentUser();
      if (currentUser == null) {
        return new ArrayList<>();
      }
      DeviceModule deviceModule = new DeviceModule();

      deviceList = deviceModule.queryListByUserId(currentUser.getUserId());
    }
    return deviceList;
  }

  public void setDeviceList(final List<Device> deviceList) {


    // The caller's list object is kept as given, so the caller's later edits show up in
    // getDeviceList. currentDevice is not changed here.
    this.deviceList = deviceList;
    if (deviceList != null) {
      Observable.just(user).observeOn(Schedulers.io()).subscribe(new BaseSubscriber<User>() {
        @Override
        public void onNext(User user) {
          super.onNext(user);
          new DeviceModule().saveList(deviceList);
        }
      });
    }
  }

  public String getTotalDidId() {
    if (TextUtils.isEmpty(totalDidId)) {
      totalDidId = mSPUtils.getString("TOTAL_DID_ID", "");
    }
    return totalDidId;
  }


  public void setTotalDidId(String totalDidId) {
    this.totalDidId = totalDidId;
    mSPUtils.putString("TOTAL_DID_ID", totalDidId);
  }

  public String getAppId() {
    if (TextUtils.isEmpty(appId)) {
      appId = AppConfig.APP_ID;
    }
    return appId;
  }

  public String getSoftToken() {
    // The token is recomputed through AccessUtils and stored again on every call. With no user the
    // method returns "" and leaves the stored copy as it was.
    if (getCurrentUser() != null) {
      softToken = AccessUtils.getSoftToken(this, getAppId(), getCurrentUser().getLoginname());
      setSoftToken(softToken);
    } else {
      softToken = "";
    }

    return softToken;
  }

  public void setSoftToken(String softToken) {
    this.softToken = softToken;
    mSPUtils.putString("softToken", softToken);
  }

  public void setSetting(final Setting setting) {
    // Uses the same lock as the setCurrentDevice callback, so that callback sees this write and
    // does not replace it with the result of its own query.
    synchronized (this) {
      mSetting = setting;
    }
    Observable.just(user).observeOn(Schedulers.io()).subscribe(new BaseSubscriber<User>() {
      @Override
      public void onNext(User user) {
        super.onNext(user);
        SettingModule mSettingModule = new SettingModule();
        mSettingModule.updateOrInsert(setting);
      }
    });
  }

  public Setting getSetting() {
    Device device = getCurrentDevice();
    // Queries the database on the calling thread when a device exists and the cached setting is
    // missing, or when its settingId as a string differs from the device did.
    if (device != null && (mSetting == null || !device.getDid().equals(String.valueOf(mSetting.settingId)))) {
      mSetting = new SettingModule().queryByDid(device.getDid());
    }
    return mSetting;
  }

  private final Map<String, String> phoneMap = new HashMap<>();

  public void setPhoneMap(Map<String, String> phoneMap) {
    // Without this guard, passing in the map returned by getPhoneMap would clear it before putAll,
    // leaving it empty. Passing null clears the map.
    if (phoneMap == this.phoneMap) {
      return;
    }
    this.phoneMap.clear();
    if (phoneMap != null) {
      this.phoneMap.putAll(phoneMap);
    }
  }

  public Map<String, String> getPhoneMap() {
    return phoneMap;
  }
}
