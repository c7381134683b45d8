/*
 * Drives the splash screen's two network jobs and reports their results to a SplashView.
 * getNewVersion asks VersionUpdateNet for the newest version and forwards the entity or the error
 * message. getGaoTaiPersonInfo signs a token-check request and runs it through the inner
 * GaoTaiPersionInfoNetTask, whose parse step turns the JSON reply into GaoTaiPersonBean and yields
 * its identityId. That id goes to toGaoTaiPersonLogin, which logs in through RegistNet, stores
 * token and uid in the UserHelper singleton and then tells the view. Both steps of the cloud login
 * report failure through eduCloudLoginFail.
 */
package com.dralatec.makelearn.presenter;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.bridge.SplashView;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.NewVersionEntity;
import com.dralatec.makelearn.model.bean.RegistResultJson;
import com.dralatec.makelearn.model.net.BaseNetworkTask;
import com.dralatec.makelearn.model.net.MakeLearnApi;
import com.dralatec.makelearn.model.net.RegistNet;
import com.dralatec.makelearn.model.net.VersionUpdateNet;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;
import com.tencent.weibo.sdk.android.component.sso.tools.MD5Tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SplashPresenter {
    private String TAG = SplashPresenter.class.getSimpleName();
    /**
     * Replaced by a new VersionUpdateNet on every getNewVersion call, so it refers only to the
     * latest request.
     */
    private VersionUpdateNet net;
    /**
     * Set only in the constructor; the getNewVersion callbacks skip the view when it is null.
     */
    private SplashView mView;

    public SplashPresenter(SplashView view){
        mView=view;
    }


    /**
     * Re-created on each toGaoTaiPersonLogin call.
     */
    private RegistNet registNet;//教育云用户登录

    public void getNewVersion() {
        Log.i(TAG, "getNewVersion: =====");
        net = new VersionUpdateNet();
        net.getNewVersion(new TaskCallback<NewVersionEntity>() {
            @Override
            public void onSuccess(NewVersionEntity data) {
                Log.i(TAG, "onSuccess: =====");
                if (mView != null) {
                    mView.getNewVersionSuccess(data);
                }
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: ====");
                if (mView != null) {
                    mView.getNewVersionFail(e.getMessage());
                }
            }
        });

    }

    /**
     * 根据access_token获取教育云用户id
     *
     * @param token
     */
    public void getGaoTaiPersonInfo(String token) {
        // The base literal ends in '?', and the parameter string built below is appended to the
        // routed result with no further separator.
        String gaoTaiUrl = MakeLearnApi.route("https://www.edu-cloud.example/zhxy/valid_token?");
        String access_token = token; // 云平台返回的access_token
        String caller = "YOUR_CALLER"; // 本地用户分配的应用名称
        String securitykey = "YOUR_SECURITY_KEY"; // 本地用户分配的应用密钥
        // 发送请求注册的当前时间
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        // 签名hashcode
        String MD5str = timestamp + caller + securitykey;
        // The signature is the MD5 of timestamp, caller and security key joined in that order with
        // no separator; changing the order changes the hash.
        String md5 = MD5Tools.toMD5(MD5str);
        // Lower-cased so the digest is sent in lower case whatever case MD5Tools returns.
        String hashcode = md5.toLowerCase();

        // Parameters are concatenated without URL encoding, and the timestamp sent must be the
        // same one that was hashed, which is why it is computed once above and reused here.
        String getGaoTaiPersonUrl = gaoTaiUrl + "access_token=" + access_token + "&caller=" + caller + "&timestamp=" + timestamp + "&hashcode=" + hashcode;
        // The task's String result is the identityId produced by its parse method, not the raw
        // reply body.
        GaoTaiPersionInfoNetTask registNetTask = new GaoTaiPersionInfoNetTask(MakeLearnApplication.getAppContext());
        registNetTask.setCallback(new TaskCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The login request starts only after the token check has succeeded.
                toGaoTaiPersonLogin(data);
            }

            // A failed token lookup is reported to the view through eduCloudLoginFail.
            @Override
            public void onError(Exception e) {
                mView.eduCloudLoginFail(e.getMessage());
            }
        });
        // buildRequest reads the url field, so it has to be set before execute.
        registNetTask.setUrl(getGaoTaiPersonUrl);
        registNetTask.execute();
    }

    /**
     * 教育云用户id的登录请求
     */
    private void toGaoTaiPersonLogin(String useruuid) {
        registNet = new RegistNet();
        // Only the user id and the login type "eduCloud" are filled in; the other five arguments
        // are empty strings.
        registNet.getRegistJson("", "", "", "", useruuid, "eduCloud", "", new TaskCallback<RegistResultJson>() {
            @Override
            public void onSuccess(RegistResultJson data) {
                // Token and uid are stored in UserHelper before the view is told, so code run from
                // eduCloudLoginSuccess can already read them.
                UserHelper.getInstance().setToken(data.getToken());
                UserHelper.getInstance().setUid(data.getUid());
                mView.eduCloudLoginSuccess(data.getToken(), data.getUid());
            }

            @Override
            public void onError(Exception e) {
                mView.eduCloudLoginFail(e.getMessage());
            }
        });
    }

    /**
     * Network task that performs the token check and produces the cloud user's identityId as its
     * String result.
     */
    private class GaoTaiPersionInfoNetTask extends BaseNetworkTask<String> {
        /**
         * Complete signed request address, set through setUrl.
         */
        private String url;

        public GaoTaiPersionInfoNetTask(Context context) {
            super(context);
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public Class<String> getType() {
            return String.class;
        }

        @Override
        public com.prirotor.app.engine.net.NetworkRequest buildRequest() {
            // Method code 0 with the stored url and nothing else; every parameter travels in the
            // query string.
            NetworkRequest request = getRequestBuilder()
                    .setMethod(0)
                    .setUrl(url)
                    .build();
            return request;
        }

        @Override
        public String parse(NetworkResponse response, String public_key) throws ParseException {
            // The second argument is parsed here as the JSON body; the NetworkResponse itself is
            // not read.
            Gson gson = new Gson();
            GaoTaiPersonBean gaoTaiPersonBean = gson.fromJson(public_key, GaoTaiPersonBean.class);
            // A missing body or any resultCode other than 200 becomes a ParseException whose
            // message is "unknow" or the code as text, e.g. 403 gives "403".
            if (gaoTaiPersonBean==null||gaoTaiPersonBean.getResultCode()!=200){
                throw new ParseException(gaoTaiPersonBean==null?"unknow":gaoTaiPersonBean.getResultCode()+"");
            }
            // Only identityId leaves this task; the other bean fields are dropped.
            return gaoTaiPersonBean.getIdentityId();
        }
    }
    /**
     * Gson target for the token-check reply; fields are filled by matching JSON keys to field
     * names, and attrMap is kept as an untyped JsonElement.
     */
    private class GaoTaiPersonBean {

        /**
         * Compared with 200 in parse; a reply without this key leaves it at 0 and so fails that
         * check.
         */
        private int resultCode;
        private JsonElement attrMap;
        private String identityId;
        private int identityType;
        private String userName;
        private long orgCode;
        private String nickName;

        public int getResultCode() {
            return resultCode;
        }

        public String getIdentityId() {
            return identityId;
        }

        public int getIdentityType() {
            return identityType;
        }

        public String getUserName() {
            return userName;
        }

        public long getOrgCode() {
            return orgCode;
        }

        public String getNickName() {
            return nickName;
        }

        public JsonElement getAttrMap() {
            return attrMap;
        }
    }
}
