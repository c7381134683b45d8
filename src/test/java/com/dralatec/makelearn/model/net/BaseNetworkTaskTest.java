/*
 * Tests how BaseNetworkTask handles the server's code, message and data envelope, and what it does
 * with no network. Three tests send real requests to the stub server and wait on a one-slot array
 * that the callback fills with either the result or the error. One test calls parse directly on an
 * anonymous task. The offline test fakes a disconnected network, listens on the engine's request
 * queue and on EventBus, and then checks that nothing was queued and that a single 10027 event was
 * posted.
 */
package com.dralatec.makelearn.model.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.dralatec.makelearn.AppTest;
import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.SubjectsForGrade;
import com.prirotor.app.engine.net.NetworkEngine;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;

/** The envelope rules of BaseNetworkTask, and its offline path. */
public class BaseNetworkTaskTest extends AppTest {

    /**
     * Codes of the EventBusBean events received while the offline test has this object registered.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBusBean bean) {
        events.add(bean.getCode());
    }

    /** Saves a device token through the app's own request, which uses the default parse; returns bean or error. */
    private static Object saveDeviceToken(String deviceToken) throws Exception {
        // One-element array so the anonymous callback can hand back its answer; whichever callback
        // runs fills it, and waitFor polls until it is non-null.
        final Object[] answer = new Object[1];
        new LoginNet().saveUmengDeviceToken(deviceToken, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson result) {
                answer[0] = result;
            }

            @Override
            public void onError(Exception error) {
                answer[0] = error;
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void codeZeroWithDataGivesTheBean() throws Exception {
        signIn("13800000000", "123456");
        assertTrue(saveDeviceToken("devtoken01") instanceof BaseJson);
        // The server kept it: the next login answers with it.
        signIn("13800000000", "123456");
        assertEquals("devtoken01", UserHelper.getInstance().getDeviceToken());
    }

    @Test
    public void otherCodeGivesParseExceptionWithServerMessage() throws Exception {
        // An empty token sets up the non-zero-code answer, and the ParseException must carry the
        // server's message text, here "7".
        UserHelper.getInstance().setToken("");
        Object answer = saveDeviceToken("devtoken02");
        assertTrue(answer instanceof ParseException);
        assertEquals("7", ((ParseException) answer).getMessage());
    }

    @Test
    public void codeZeroWithoutDataGivesParseExceptionWithServerMessage() {
        // The request builder returns null because parse is called directly and nothing is sent;
        // only getType matters for decoding.
        BaseNetworkTask<BaseJson> task = new BaseNetworkTask<BaseJson>(RuntimeEnvironment.getApplication()) {
            @Override
            public Class<BaseJson> getType() {
                return BaseJson.class;
            }

            @Override
            public NetworkRequest buildRequest() {
                return null;
            }
        };
        try {
            // A zero code without a data field must still fail, with the message field as the
            // exception message.
            task.parse(null, "{\"code\":0,\"message\":\"没有数据\"}");
            fail("no ParseException");
        } catch (ParseException e) {
            assertEquals("没有数据", e.getMessage());
        }
    }

    @Test
    public void listResultIsReadWithItsElementType() throws Exception {
        signIn("13800000000", "123456");
        final Object[] answer = new Object[1];
        new SubjectsForGradeNet().getSubject(new TaskCallback<List<SubjectsForGrade>>() {
            @Override
            public void onSuccess(List<SubjectsForGrade> result) {
                // The first element is stored so the type check below fails if the elements were
                // not decoded as SubjectsForGrade.
                answer[0] = result.get(0);
            }

            @Override
            public void onError(Exception error) {
                answer[0] = error;
            }
        });
        waitFor(() -> answer[0] != null);
        assertTrue(String.valueOf(answer[0]), answer[0] instanceof SubjectsForGrade);
    }

    @Test
    public void offlineSendsNoRequestAndPosts10027() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports the active network as a disconnected mobile connection, so the task's
        // connectivity check sees the device as offline.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        // The engine's private queue is read by reflection so a listener can record any request
        // that reaches it.
        RequestQueue queue = ReflectionHelpers.getField(NetworkEngine.getInstance(), "mRequestQueue");
        final List<Request<?>> queued = new ArrayList<>();
        RequestQueue.RequestEventListener listener = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                queued.add(request);
            }
        };
        queue.addRequestEventListener(listener);
        EventBus.getDefault().register(this);
        try {
            // The callback is null and the checks follow with no waitFor, so the offline outcome
            // must happen within this call.
            new RegistVerCodeNet().getRegVerCode("13700000001", "register", null);
        } finally {
            // Done in finally so later tests get no events or queue records from this one, even if
            // the call throws.
            EventBus.getDefault().unregister(this);
            queue.removeRequestEventListener(listener);
        }
        assertTrue(queued.isEmpty());
        assertEquals(1, events.size());
        assertEquals(10027, (int) events.get(0));
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        // The stub server holding no code for this number confirms that nothing reached it.
        assertNull(ApiServer.lastCode("13700000001"));
    }
}
