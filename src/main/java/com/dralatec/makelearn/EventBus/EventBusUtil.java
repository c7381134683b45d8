package com.dralatec.makelearn.EventBus;

import android.os.Handler;
import android.os.Looper;

import com.dralatec.makelearn.model.bean.BaseJson;

import org.greenrobot.eventbus.EventBus;

/**
 * 把服务器返回的code广播出去，页面据此处理账户冻结(555)、其他设备登录(886)等情况。
 */
public class EventBusUtil {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 广播解析后的返回结果；null（空响应）不广播
     */
    public static void sendEventBroadCast(BaseJson baseJson) {
        if (baseJson == null) {
            return;
        }
        // Subscribers get "" instead of null when data is missing, so they can use reponse without
        // a null check.
        setEventParamsAndSend(baseJson.getCode(), baseJson.getMessage(),
                baseJson.getData() == null ? "" : baseJson.getData().toString());
    }

    /**
     * Callers run on Volley's parse thread or a WebView bridge thread, while the subscribers show
     * dialogs, so the event is posted from the main thread.
     */
    public static void setEventParamsAndSend(int code, String message, String reponse) {
        // Final so the Runnable below can capture it. The same instance is posted on either path.
        final EventBusBean busBean = new EventBusBean(code, message, reponse);
        // On the main thread the event is posted directly, and subscribers run before this method
        // returns. On other threads it runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            EventBus.getDefault().post(busBean);
        } else {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(busBean);
                }
            });
        }
    }
}
