/*
 * Login screen: it restores the saved account, decrypted password and auto-login flag, checks both
 * fields against format rules, and calls SecuritySDK.userLogin. The login stream runs on an IO
 * thread. There the response becomes a stored User and Device list, which goes into the app object
 * with the session id, and it also refreshes up to five stored advertisements. The subscriber then
 * runs on the main thread. A successful response ends by saving the credentials, broadcasting
 * ACTION_LOGIN and opening HomeActivity. Exceptions thrown from onNext are routed to onError,
 * which shows a toast or an update dialog. mLoginSubscription is the only handle on an in-flight
 * login and is cancelled before each new attempt and in onDestroy.
 */
package com.lanlerio.aqsh.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.bumptech.glide.Glide;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.data.entity.Advertisement;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.data.entity.User;
import com.lanlerio.aqsh.data.module.impl.AdvertisementModule;
import com.lanlerio.aqsh.data.module.impl.DeviceModule;
import com.lanlerio.aqsh.data.module.impl.UserModule;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.common.fragment.ShellDialogFragment;
import com.lanlerio.aqsh.ui.common.util.StatusBarUtil;
import com.lanlerio.aqsh.ui.fun.home.activity.HomeActivity;
import com.lanlerio.aqsh.ui.fun.login.exception.PasswordErrorException;
import com.lanlerio.aqsh.ui.fun.login.exception.VersionLoginException;
import com.lanlerio.aqsh.ui.fun.register.view.RegisterView;
import com.lanlerio.aqsh.ui.fun.resetpwd.view.ResetPasswordActivity;
import com.lanlerio.aqsh.utils.AccessUtils;
import com.lanlerio.aqsh.utils.LogUtils;
import com.lanlerio.aqsh.utils.Rc4Encrypt;
import com.lanlerio.aqsh.utils.SharedPreferencedUtils;
import com.lanlerio.aqsh.utils.StringUtils;
import com.lanlerio.aqsh.utils.permission.PermissionsManager;
import com.lanlerio.aqsh.utils.permission.PermissionsResultAction;
import com.lanlerio.securitysdk.config.ResponseConfig;
import com.lanlerio.securitysdk.response.UserLoginResponse;
import com.lanlerio.securitysdk.sdk.SecuritySDK;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {
    /**
     * Request code that ties the registration screen's result back to onActivityResult.
     */
    private static final int REQEUST_CODE_REGISTER = 1;
    /**
     * Intent extra key; onCreate checks only whether it is present, so any value suppresses
     * auto-login.
     */
    public static final String KEY_AUTO_LOGIN_STOP = "KEY_AUTO_LOGIN_STOP";
    private static final String TAG = "LoginActivity";

    @Bind(R.id.login_et_account)
    AppCompatEditText mEtAccount;
    @Bind(R.id.login_et_password)
    AppCompatEditText mEtPassword;
    @Bind(R.id.login_cb_autologin)
    CheckBox mCbAutoLogin;

    private UserModule mUserModule;

    private SharedPreferencedUtils mSpUtils;

    private Subscription mLoginSubscription;

    /**
     * Set once in onCreate and updated by the permission callback in loginAction; the login itself
     * never waits on it.
     */
    private boolean hasLocationPermission = false;

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 30, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);

        ButterKnife.bind(this);

        mUserModule = new UserModule();
        // True only when both coarse and fine location are granted. When it is false, loginAction
        // requests only the coarse one.
        hasLocationPermission = PermissionsManager.getInstance().hasAllPermissions(this,
                new String[]{"android.permission.ACCESS_COARSE_LOCATION", Manifest.permission.ACCESS_FINE_LOCATION});

        mSpUtils = SharedPreferencedUtils.getInstance(getApplicationContext(), "AQSH");


        // The preference defaults auto-login to on, so a first launch shows the box checked.
        mCbAutoLogin.setChecked(mSpUtils.getBoolean("AUTO_LOGIN", true));
        mEtAccount.setText(mSpUtils.getString("AUTO_LOGIN_ACCOUNT", ""));
        // The stored password is decrypted with the decode_key string resource, the same key
        // savedLoginInfo encrypts with.
        String password = Rc4Encrypt.decry_RC4(
                mSpUtils.getString("AUTO_LOGIN_PASSWORD"),
                getString(R.string.decode_key)
        );
        mEtPassword.setText(password);

        // Auto-login needs all four conditions: the box is checked, the stop extra is absent, and
        // both account and password are non-empty. A missing account or password falls through to
        // manual login.
        boolean shouldAutoLogin = mCbAutoLogin.isChecked()
                && !getIntent().hasExtra(KEY_AUTO_LOGIN_STOP)
                && !TextUtils.isEmpty(mEtAccount.getText())
                && !TextUtils.isEmpty(mEtPassword.getText());
        if (shouldAutoLogin) {
            loginAction();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the in-flight login first keeps its callbacks from touching views that
        // ButterKnife.unbind is about to null, and from starting HomeActivity after the screen is
        // gone.
        if (mLoginSubscription != null && !mLoginSubscription.isUnsubscribed()) {
            mLoginSubscription.unsubscribe();
        }
        ButterKnife.unbind(this);
        Glide.get(this).clearMemory();
        super.onDestroy();
    }

    @OnFocusChange(R.id.login_et_account)
    public void onEtAccountFocusChanged(View v, boolean hasFocus) {
        // Checks run only when focus leaves the field. Example: 'ab1' is too short for the 4 to 16
        // alphanumeric rule and is not an email, so it gets the account format error; an empty
        // field gets a different message.
        if (!hasFocus) {
            String account = mEtAccount.getText().toString();
            if (account.matches("^([a-zA-Z0-9]){4,16}$")
                    || account.matches("^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$")) {
                mEtAccount.setError(null);
            } else {
                if (TextUtils.isEmpty(account)) {
                    mEtAccount.setError(getString(R.string.register_error_register_code));
                } else {
                    mEtAccount.setError(getString(R.string.register_error_account_normal));
                }
            }
        }
    }

    @OnTextChanged(R.id.login_et_account)
    public void onEtAccountTextChanged(CharSequence s, int start, int before, int count) {
        // Acts only while the field is unfocused, such as during the setText calls in onCreate and
        // onActivityResult. Typed text is checked when focus is lost instead.
        if (!mEtAccount.isFocused()) {
            if (s.toString().contains(" ")) {
                mEtAccount.setError(getString(R.string.register_error_account_space));
            } else {
                mEtAccount.setError(null);
            }
        }
    }

    @OnClick(R.id.login_btn_login)
    public void onLoginBtnClicked(View v) {
        loginAction();
    }

    @OnClick(R.id.login_tv_forget_password)
    public void onForgetPasswordTvClicked(View v) {
        startActivity(new Intent(this, ResetPasswordActivity.class));
    }

    @OnClick(R.id.login_tv_register)
    public void onRegisterTvClicked(View v) {
        // Started for a result so that a successful registration can fill in the fields and log in
        // directly.
        startActivityForResult(new Intent(this, RegisterView.class), REQEUST_CODE_REGISTER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQEUST_CODE_REGISTER:
                if (resultCode == Activity.RESULT_OK) {
                    // The 'data' extra must be present, and its boolean value decides whether
                    // login starts automatically with the returned credentials. A null account or
                    // password leaves the current field text untouched.
                    if (data.hasExtra("data")) {
                        boolean isLogin = data.getBooleanExtra("data", false);
                        String account = data.getStringExtra("account");
                        String password = data.getStringExtra("password");
                        if (account != null) {
                            mEtAccount.setText(account);
                        }
                        if (password != null) {
                            mEtPassword.setText(password);
                        }

                        if (isLogin) {
                            loginAction();
                        }
                    }
                }
                break;
        }
    }

    private void loginAction() {
        // The permission request is asynchronous, and the login below continues whatever its
        // outcome; the user's answer only updates the flag.
        if (!hasLocationPermission) {
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    hasLocationPermission = true;
                }

                @Override
                public void onDenied(String permission) {
                    hasLocationPermission = false;
                }
            });
        }
        final String account = mEtAccount.getText().toString();
        // Only the password is trimmed; leading or trailing spaces in the account make it fail the
        // format checks below.
        final String password = mEtPassword.getText().toString().trim();
        // Fixed client parameters passed unchanged to userLogin.
        final int clienttype = 1;
        final byte language = 88;
        final String did = "V1.0.9.50";
        final byte applanguage = 1;

        // The account must be 4 to 16 letters or digits, or match the email pattern. A failure
        // returns here, before the loading dialog is shown.
        if (!(account.matches("^([a-zA-Z0-9]){4,16}$")
            || account.matches("^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$"))) {
            mEtAccount.setError(getString(R.string.login_account_format_error));
            return;
        } else {
            mEtAccount.setError(null);
        }
        // The password must be 6 to 12 letters or digits: 'abc12' (5 characters) is rejected,
        // 'abc123' is accepted.
        if (!Pattern.matches("^[0-9a-zA-Z]{6,12}$", password)) {
            mEtPassword.setError(getString(R.string.login_password_format_error));
            return;
        } else {
            mEtPassword.setError(null);
        }

        showLoadingDialog(R.string.login_logining);

        // Cancels a previous login still in progress, so a second tap, or an auto-login followed
        // by a manual one, leaves only one subscriber.
        if (mLoginSubscription != null && !mLoginSubscription.isUnsubscribed()) {
            mLoginSubscription.unsubscribe();
        }
        // Both map steps run on the IO scheduler, so database writes and preference reads happen
        // off the main thread; observeOn moves only the subscriber callbacks to the main thread.
        mLoginSubscription = SecuritySDK.userLogin(account, password, (byte) clienttype, language, did, applanguage)
                .map(response -> {
                    // This step runs for every status. saveUserAndDevice returns null unless the
                    // status is success, yet the sid and device ids from the response are still
                    // stored in the app object.
                    User user = saveUserAndDevice(response);
                    getApp().setUser(user);

                    SecuritySDK.setSid(response.sid);
                    getApp().setSessionId(response.sid);

                    getApp().setTotalDidId(response.total_did_id);
                    return response;
                })
                .map(response -> {
                    // Advertisements are refreshed only on success. Stored entries are paired by
                    // list position with the five slots in guangGaoUrl. For example, with two
                    // stored entries, slots 1 and 2 update them and slots 3 to 5 get new objects
                    // from checkAdvDelete.
                    if (response.status == ResponseConfig.STATUS_SUCCESS) {
                        // 验证广告
                        AdvertisementModule advertisementModule = new AdvertisementModule();
                        List<Advertisement> list = advertisementModule.queryAll();

                        // 广告1
                        Advertisement advertisement = checkAdvDelete(list.size() > 0 ? list.get(0) : null,
                                response.guangGaoUrl.guanggao1, response.guangGaoUrl.pic1);
                        advertisementModule.updateAdvertisement(advertisement);
                        // 广告2
                        advertisement = checkAdvDelete(list.size() > 1 ? list.get(1) : null,
                                response.guangGaoUrl.guanggao2, response.guangGaoUrl.pic2);
                        advertisementModule.updateAdvertisement(advertisement);

                        // 广告3
                        advertisement = checkAdvDelete(list.size() > 2 ? list.get(2) : null,
                                response.guangGaoUrl.guanggao3, response.guangGaoUrl.pic3);
                        advertisementModule.updateAdvertisement(advertisement);

                        // 广告4
                        advertisement = checkAdvDelete(list.size() > 3 ? list.get(3) : null,
                                response.guangGaoUrl.guanggao4, response.guangGaoUrl.pic4);
                        advertisementModule.updateAdvertisement(advertisement);

                        // 广告5
                        advertisement = checkAdvDelete(list.size() > 4 ? list.get(4) : null,
                                response.guangGaoUrl.guanggao5, response.guangGaoUrl.pic5);
                        advertisementModule.updateAdvertisement(advertisement);
                    }

                    return response;
                })


                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserLoginResponse>() {
                    @Override
                    public void onCompleted() {
                        // Reached only when onNext returned normally, meaning a success response
                        // with an empty version; RxJava skips onCompleted once onError has run.
                        savedLoginInfo(account, password);

                        sendBroadcast(new Intent("ACTION_LOGIN"));

                        toMainActivity();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions thrown inside onNext arrive here through RxJava's
                        // SafeSubscriber, as do failures from the SDK call and the map steps.
                        if (e instanceof PasswordErrorException) {
                            closeDialog();
                            showShortToast(((PasswordErrorException) e).message);
                        } else if (e instanceof VersionLoginException) {
                            VersionLoginException versionException = (VersionLoginException) e;
                            int status = versionException.status;

                            closeDialog();

                            // Status 3 shows the dialog with the cancel button hidden, leaving
                            // only the update action, and does not save the credentials.
                            if (status == 3) {
                                // 强制升级
                                ShellDialogFragment mShellFragment = new ShellDialogFragment();
                                View mContentView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.view_setting_tip, null);
                                TextView mTvTip = (TextView) mContentView.findViewById(R.id.setting_tip_tv);
                                mTvTip.setText(versionException.versionMessage);

                                mShellFragment.setContentView(getString(R.string.login_new_version), mContentView);
                                mShellFragment.setSureLabel(R.string.login_update_now);
                                mShellFragment.setCancerLabel(R.string.login_update_next_time);
                                mShellFragment.show(getSupportFragmentManager(), TAG);
                                mShellFragment.setCancerVisible(View.GONE);

                                mShellFragment.setSureListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AccessUtils.gotoUrl(LoginActivity.this, versionException.version);
                                    }
                                });

                            } else {
                                // Any other version status still saves the credentials, and
                                // cancelling the dialog goes on to HomeActivity and closes this
                                // screen. This path skips the ACTION_LOGIN broadcast and the
                                // analytics sign-in that toMainActivity performs.
                                savedLoginInfo(account, password);

                                ShellDialogFragment mShellFragment = new ShellDialogFragment();
                                View mContentView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.view_setting_tip, null);
                                TextView mTvTip = (TextView) mContentView.findViewById(R.id.setting_tip_tv);
                                mTvTip.setText(versionException.versionMessage);

                                mShellFragment.setContentView(getString(R.string.login_new_version), mContentView);
                                mShellFragment.show(getSupportFragmentManager(), TAG);
                                mShellFragment.setSureLabel(R.string.login_update_now);
                                mShellFragment.setCancerLabel(R.string.login_update_next_time);

                                mShellFragment.setSureListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AccessUtils.gotoUrl(LoginActivity.this, versionException.version);
                                    }
                                });

                                mShellFragment.setCancerListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                                        mShellFragment.dismiss();
                                        finish();
                                    }
                                });
                            }
                        } else {
                            // Any other error, including the plain RuntimeException thrown for
                            // unknown statuses, ends in a generic failure toast.
                            closeDialog();
                            showShortToast(R.string.login_failed);
                        }
                    }

                    @Override
                    public void onNext(UserLoginResponse response) {
                        // The server message is shown for every status before the status is
                        // examined.
                        showShortToast(response.message);
                        if (response.status == ResponseConfig.STATUS_SUCCESS) {
                            // The analytics flag is stored before the version check, so it is
                            // already in place when toMainActivity or a later login reads it.
                            checkUMengReport(response.umengReport);

                            if (!TextUtils.isEmpty(response.version)) {
                                throw new VersionLoginException(response.status, response.version, response.versionMessage);
                            }
                        } else if (response.status == ResponseConfig.STATUS_PASSWORD_ERROR) {
                            // 账号或密码错误
                            throw new PasswordErrorException(response.status, response.message);
                        } else if (response.status == 3) {
                            // 版本错误
                            throw new VersionLoginException(response.status, response.version, response.message);
                        } else {
                            // 失败
                            throw new RuntimeException();
                        }
                    }
                });
    }

    /**
     * The account is always remembered. The password is stored encrypted only when auto-login is
     * checked and is otherwise overwritten with an empty string, so unchecking the box clears a
     * previously saved password.
     */
    private void savedLoginInfo(String account, String password) {
        mSpUtils.putString("AUTO_LOGIN_ACCOUNT", account);
        if (mCbAutoLogin.isChecked()) {
            mSpUtils.putString("AUTO_LOGIN_PASSWORD", Rc4Encrypt.encry_RC4_string(password, getString(R.string.decode_key)));
        } else {
            mSpUtils.putString("AUTO_LOGIN_PASSWORD", "");
        }
        mSpUtils.putBoolean("AUTO_LOGIN", mCbAutoLogin.isChecked());
    }

    /**
     * 检测广告是否需要清除
     *
     * @param adv      本地最新的广告
     * @param guanggao 广告链接地址
     * @param pic      新图片地址
     */
    private Advertisement checkAdvDelete(Advertisement adv, String guanggao, String pic) {
        // An existing entry keeps its local path only when the picture address is unchanged
        // (TextUtils.equals treats two nulls as equal); a changed picture resets the path to
        // empty. A missing entry becomes a new Advertisement with an empty local path.
        if (adv != null) {
            if (!TextUtils.equals(pic, adv.getPic())) {
                // 判断是否要清除缓存
                if (!TextUtils.isEmpty(adv.getLocal())) {
                    File file = new File(adv.getLocal());
                    if (file.exists() && file.isFile()) {
                        LogUtils.log("-------清除了缓存---------");
                    }
                }
                adv.setLocal("");
            }
            adv.setPic(pic);
            adv.setUrl(guanggao);
        } else {
            adv = new Advertisement();
            adv.setUrl(guanggao);
            adv.setPic(pic);
            adv.setLocal("");
        }
        return adv;
    }

    /**
     * Reads the UMENG_REPORT flag saved by checkUMengReport to decide whether to sign in to
     * analytics with the typed account. It then opens HomeActivity and finishes, so Back does not
     * return to the login screen.
     */
    private void toMainActivity() {
        // 统计
        if (SharedPreferencedUtils.getDefault(LoginActivity.this)
                .getBoolean("UMENG_REPORT"))
        {
            MobclickAgent.onProfileSignIn(mEtAccount.getText().toString());
            MobclickAgent.onProfileSignIn("BaseUrl", SecuritySDK.getDefaultUrl());
        }

        // 跳转主页
        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
        finish();
    }

    private User saveUserAndDevice(UserLoginResponse response) {
        User user = null;
        // Only the first user in response.data is used. Device ids, models, nicknames and config
        // each arrive as one string, parsed by stringSplit2Map with ',' and '-' as separators and
        // keyed by device key.
        if (response != null && response.status == ResponseConfig.STATUS_SUCCESS) {
            com.lanlerio.securitysdk.bean.User userTmp = response.data.get(0);
            user = parseUser(userTmp);

            String total_did_id = response.total_did_id;
            String total_did_model = response.total_did_model;
            String nickname = user.getNickname();
            String didstr = userTmp.didstr;
            String config = response.total_did_config;

            Map<String, String> idMap = StringUtils.stringSplit2Map(total_did_id, ",", "-");
            Map<String, String> modelMap = StringUtils.stringSplit2Map(total_did_model, ",", "-");
            Map<String, String> nicknameMap = StringUtils.stringSplit2Map(didstr, ",", "-");
            Map<String, String> configMapTmp = StringUtils.stringSplit2Map(config, ",", "-");
            Map<String, Map<String, String>> configMap = new HashMap<>();

            // An empty or missing id map aborts the whole login stream, and the exception reaches
            // onError as a generic failure.
            if (idMap == null || idMap.isEmpty()) {
                // 出错
                throw new RuntimeException();
            }

            // Each config value is split again with '_' and ':' into a flag map per device key,
            // which is read below for DD and VD.
            for (Map.Entry<String, String> device : configMapTmp.entrySet()) {
                configMap.put(device.getKey(), StringUtils.stringSplit2Map(device.getValue(), "_", ":"));
            }

            // 从缓存中读取上次登录的设备
            String currentDidCache = mSpUtils.getString("CURRENT_DID", "");
            String currentDid = null;

            if (idMap.size() > 0) {
                List<Device> deviceList = new ArrayList<>(idMap.size());
                for (Map.Entry<String, String> device: idMap.entrySet()) {
                    if (device != null) {
                        Device d = new Device();
                        d.setDidId(device.getValue());
                        d.setDid(device.getKey());
                        String model = modelMap.get(device.getKey());
                        if (TextUtils.isEmpty(model)) {
                            model = "g36";
                        }
                        d.setModel(model);

                        // DD and VD become 1 only for the exact value '1'. Devices without a
                        // config entry have neither field set here.
                        if (configMap.containsKey(device.getKey())) {
                            Map<String, String> c = configMap.get(device.getKey());
                            if (c.containsKey("DD") && "1".equals(c.get("DD"))) {
                                d.DD = 1;
                            } else {
                                d.DD = 0;
                            }
                            if (c.containsKey("VD") && "1".equals(c.get("VD"))) {
                                d.VD = 1;
                            } else {
                                d.VD = 0;
                            }
                        }

                        // The device cached as CURRENT_DID always ends up current. If it comes
                        // after the user's own device, it overrides it; if it comes first,
                        // currentDid is already set, so the own-device branch skips it.
                        if (device.getKey().equals(currentDidCache)) {
                            currentDid = device.getKey();

                            getApp().setCurrentDevice(d);
                        }

                        // The user's own device takes the user's nickname. Other devices take
                        // theirs from the didstr map, which yields null when a key is missing.
                        if (!user.getDid().equals(device.getKey())) {
                            d.setNickname(nicknameMap.get(device.getKey()));
                        } else {
                            d.setNickname(nickname);
                            if (currentDid == null) {
                                currentDid = device.getKey();
                                getApp().setCurrentDevice(d);
                            }
                        }

                        d.setUserId(user.getUserId());
                        deviceList.add(d);
                    }

                }
                // The full list is saved and handed to the app object only after the loop, so the
                // current device set above is one of these same objects.
                new DeviceModule().saveList(deviceList);

                getApp().setDeviceList(deviceList);
            }

            // 存入数据库
            mUserModule.insertOrUpdateUser(user);
        }
        return user;
    }

    /**
     * Copies the SDK user's fields one by one into the app's User entity, with the SDK id becoming
     * userId; a null input returns null.
     */
    private User parseUser(com.lanlerio.securitysdk.bean.User user) {
        User result = null;
        if (user != null) {
            result = new User();
            result.setDid(user.did);
            result.setAppstatus(user.appstatus);
            result.setEmail(user.email);
            result.setGuardian(user.guardian);
            result.setGuardianphone(user.guardianphone);
            result.setLoginname(user.loginname);
            result.setNickname(user.nickname);
            result.setSex(user.sex);
            result.setDidstr(user.didstr);
            result.setFlag(user.flag);
            result.setAppid(user.appid);
            result.setPassword(user.password);
            result.setRedheart(user.redheart);
            result.setUserId(user.id);
            result.setValidday(user.validday);
            result.setVersion(user.version);
        }
        return result;
    }

    /**
     * 检测友盟统计
     *
     * @param report 是否上报统计
     */
    private void checkUMengReport(boolean report) {
        // Saved to the default preferences on every successful login, so when the server turns
        // reporting off, the sign-in in toMainActivity is skipped too.
        SharedPreferencedUtils.getDefault(this).putBoolean("UMENG_REPORT", report);

        if (report) { // 检测友盟的配置
            String msg = "3G";
            try {
                ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                // The channel is the '3g_umeng_channel' meta-data value; '3G' remains only if the
                // package lookup throws.
                msg = appInfo.metaData.getString("3g_umeng_channel");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Analytics is started with the channel found above and the normal scenario type, then
            // debug mode is turned off and encryption on.
            MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(
                    this, "YOUR_UMENG_APP_KEY", msg, MobclickAgent.EScenarioType.E_UM_NORMAL));

            MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
            MobclickAgent.setDebugMode(false);
            MobclickAgent.enableEncrypt(true);
        }
    }
}
