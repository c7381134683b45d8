package com.dralatec.makelearn.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.dralatec.makelearn.AppTest;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.LoginActivity;
import com.dralatec.makelearn.bridge.LoginView;
import com.dralatec.makelearn.bridge.RegVerCodView;
import com.dralatec.makelearn.bridge.RegistView;
import com.dralatec.makelearn.bridge.WhetherRegistView;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.RegistResultJson;
import com.dralatec.makelearn.presenter.LoginPresenter;
import com.dralatec.makelearn.presenter.RegVerCodPresenter;
import com.dralatec.makelearn.presenter.RegistPresenter;
import com.dralatec.makelearn.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import stubserver.ApiServer;

/** The account endpoints of the API server, reached through the app's own presenters and Net classes. */
public class ServerAccountTest extends AppTest {

    @Test
    public void loginStoresTheServersAnswer() throws Exception {
        Utils.clearUserInfo();
        final String[] answer = new String[1];
        LoginPresenter presenter = new LoginPresenter();
        presenter.setLoginView(new LoginView() {
            public void loginSuccess() { answer[0] = "ok"; }
            public void loginFail(String err) { answer[0] = err; }
        });
        presenter.login("13900000000", "123456", "", "");
        waitFor(() -> answer[0] != null);
        assertEquals("ok", answer[0]);
        waitFor(() -> UserHelper.getInstance().getMember() != -1);
        UserHelper user = UserHelper.getInstance();
        assertTrue(user.getUid() > 0);
        assertTrue(!user.getToken().isEmpty());
        assertEquals("小红", user.getName());
        assertEquals("2", user.getGrade());
        assertEquals(0, user.getMember());
    }

    @Test
    public void wrongPasswordMessageReachesTheLoginScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edLoginPhont)).setText("13800000000");
        ((EditText) login.findViewById(R.id.edLoginPassword)).setText("654321");
        login.findViewById(R.id.btn_login_now).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void registeringWithAWrongCodeIsRefusedAndCreatesNoAccount() throws Exception {
        final String mobile = "135" + String.format("%08d", new Random().nextInt(100000000));
        final String[] answer = new String[1];
        new RegVerCodPresenter(new RegVerCodView() {
            public void getRegVerCodSuccess(String m) { answer[0] = "sent"; }
            public void getRegVerCodFail(String m) { answer[0] = m; }
            public void sendEmailVerCodeSuccess(String m) { answer[0] = "sent"; }
        }).getRegVerCod(mobile, "register");
        waitFor(() -> answer[0] != null);
        assertEquals("sent", answer[0]);

        answer[0] = null;
        String wrong = ApiServer.lastCode(mobile).equals("000000") ? "111111" : "000000";
        RegistPresenter regist = new RegistPresenter();
        regist.setRegistView(new RegistView() {
            public void registSuccess(RegistResultJson r) { answer[0] = "ok"; }
            public void registFail(String m) { answer[0] = m; }
        });
        regist.getRegist("+86", mobile, wrong, "abc123", "", "", "");
        waitFor(() -> answer[0] != null);
        assertEquals("验证码错误", answer[0]);

        final Boolean[] registered = new Boolean[1];
        LoginPresenter check = new LoginPresenter();
        check.setWhetherRegistView(new WhetherRegistView() {
            public void getWhetherRegistSuccess(boolean r) { registered[0] = r; }
            public void getWhetherRegistFail(String m) { }
        });
        check.whetherRegist(mobile, "mobile");
        waitFor(() -> registered[0] != null);
        assertEquals(false, registered[0]);
    }
}
