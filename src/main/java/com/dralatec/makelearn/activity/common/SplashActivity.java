/*
 * Decides which screen follows the splash. If the launching intent carries a non-empty
 * "access_token" extra, it seeds the download defaults and asks SplashPresenter to log in with
 * that token, then waits for eduCloudLoginSuccess or eduCloudLoginFail to open the home screen or
 * close. Otherwise it seeds the same defaults, reads a first-launch flag from ACache, and after a
 * one-second delay opens the guide pager, the home screen or the login screen. Every path that
 * navigates also finishes this activity.
 */
package com.dralatec.makelearn.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.FirstViewPagerActivity;
import com.dralatec.makelearn.activity.HomeActivity;
import com.dralatec.makelearn.bridge.SplashView;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.NewVersionEntity;
import com.dralatec.makelearn.presenter.SplashPresenter;
import com.dralatec.makelearn.utils.ACache;
import com.dralatec.makelearn.utils.Utils;

public class SplashActivity extends BaseActivity implements SplashView {


    private static final String TAG = "SplashActivity";

    private Handler mHandler;
    public static final String DOWNLOAD_SUB_PATH = "makelearn";
    public static final String DOWNLOAD_FILE_NAME = "upgrade.apk";

    private boolean isFirst = false;

    private SplashPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The presenter is created before any branch, because the token path calls it straight
        // away.
        mPresenter = new SplashPresenter(this);

        Bundle bundle = getIntent().getExtras();

        if (bundle == null) {
            initData();
        } else {
            // The "" default turns a missing key into an empty string rather than null. A missing
            // bundle and an empty token both take the ordinary start path.
            String accessToken = bundle.getString("access_token", "");
            if (accessToken.isEmpty()) {
                initData();
            } else {
                initDownLoadSetting();
                mPresenter.getGaoTaiPersonInfo(accessToken);
            }
        }
    }

    private void initData() {
        // When the intent was only bringing an existing task to the front, the activity finishes
        // without navigating, so the splash flow does not run a second time.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        } else {
            initDownLoadSetting();
            whetherFirstLogin();
        }
    }

    /*
    判断是否打开过
     */
    private void whetherFirstLogin() {
        // A null or empty value under "ISFIRST_APP" marks the first launch. This class only reads
        // the key and never writes it.
        String string = ACache.get().getAsString("ISFIRST_APP");
        if (string == null || string.equals("")) {
            isFirst = true;
        } else {
            isFirst = false;
        }
        Log.i(TAG, "whetherFirstLogin: " + isFirst);
        attemptLogin();
    }

    private void attemptLogin() {
        // The handler is bound to the main looper, so the navigation in the runnable runs on the
        // UI thread 1000 ms later.
        mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFirst) {
                    startActivity(new Intent(SplashActivity.this, FirstViewPagerActivity.class));
                } else {
                    // The home screen needs both a non-empty token and a uid other than -1.
                    // Failing either check sends the user to FirstLoginActivity.
                    if (!UserHelper.getInstance().getToken().isEmpty() && UserHelper.getInstance().getUid() != -1) {
                        Utils.upDataDevicetoken();
                        startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                    } else {
                        startActivity(new Intent(SplashActivity.this, FirstLoginActivity.class));
                    }
                }
                // Reached on all three branches, so the splash never stays on the back stack.
                finish();
            }
        }, 1000);
    }

    @Override
    public void getNewVersionSuccess(NewVersionEntity data) {

    }

    @Override
    public void getNewVersionFail(String msg) {

    }

    @Override
    public void eduCloudLoginSuccess(String token, int uid) {
        Log.i(TAG, "eduCloudLoginSuccess: =======");
        showLongToast("登录成功");
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void eduCloudLoginFail(String msg) {
        Log.i(TAG, "eduCloudLoginFail: =======");
        showLongToast("登录失败，请重试");
        // On failure only a toast is shown and the activity closes without opening another screen.
        finish();
    }


    @Override
    protected void setSystemBasrColor() {

    }

    private void initDownLoadSetting() {
        // All four flags are read from mCache. If any one of them is missing, all four are
        // rewritten to true, false, false, false. For example, if DOWNLOAD_CARD_STATUE is true and
        // DOWNLOAD_ELECT_INTER is missing, the card flag is reset to false.
        Boolean mPhotoRam = (Boolean) mCache.getAsObject("DOWNLOAD_PHOTO_STATUE");
        Boolean mCardRam = (Boolean) mCache.getAsObject("DOWNLOAD_CARD_STATUE");
        Boolean mIsDownLoad = (Boolean) mCache.getAsObject("DOWNLOAD_ISDOWN_STATUE");
        Boolean mSelectInter = (Boolean) mCache.getAsObject("DOWNLOAD_ELECT_INTER");
        if (mPhotoRam == null || mCardRam == null || mIsDownLoad == null || mSelectInter == null) {
            mCache.put("DOWNLOAD_PHOTO_STATUE", Boolean.valueOf(true));
            mCache.put("DOWNLOAD_CARD_STATUE", Boolean.valueOf(false));
            mCache.put("DOWNLOAD_ISDOWN_STATUE", Boolean.valueOf(false));
            mCache.put("DOWNLOAD_ELECT_INTER", Boolean.valueOf(false));
        }
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            mHandler = null;
        }
        super.onDestroy();
    }
}
