/*
 * Drives the course purchase flow from one screen: it builds an order, records the chosen pay way,
 * fetches a pay key of either kind, records the pay result, and reads or changes the user's email.
 * Each public method starts an asynchronous request and passes the callback's result on to the
 * view. Every failure except those in sendFirstEmail goes to showMessage with the exception
 * message. The BuyCourseNet instance is shared: newBuildOrder always replaces it, while the
 * order-scoped methods create one only if none exists yet. setView must be called before any
 * request completes, because the callbacks call the view without a null check.
 */
package com.dralatec.makelearn.presenter;

import android.util.Log;

import com.dralatec.makelearn.bridge.BuyCourseSubmitEmailView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.NewBuildOrderResultJson;
import com.dralatec.makelearn.model.bean.PayAliKeyJson;
import com.dralatec.makelearn.model.bean.PayWeiXinKeyJson;
import com.dralatec.makelearn.model.bean.PersonelInfo;
import com.dralatec.makelearn.model.net.BuyCourseNet;
import com.dralatec.makelearn.model.net.ChangePersonelInfoNet;
import com.dralatec.makelearn.model.net.HomeNet;
import com.dralatec.makelearn.model.net.InformationDispatchNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.Map;

public class BuyCourseSubmitEmailPresenter {
    private static final String TAG = BuyCourseSubmitEmailPresenter.class
            .getSimpleName();
    /**
     * Shared by the order-related requests; it stays null until newBuildOrder or the first
     * order-scoped call creates it.
     */
    private BuyCourseNet net;
    private BuyCourseSubmitEmailView buyCourseSubmitEmailView;

    public BuyCourseSubmitEmailPresenter() {
    }

    public void setView(BuyCourseSubmitEmailView buyCourseSubmitEmailView) {
        this.buyCourseSubmitEmailView = buyCourseSubmitEmailView;
    }

    /**
     * Creates a fresh BuyCourseNet every time, so any earlier instance is dropped; the order data
     * reaches the view through newBuildOrderSuccess.
     */
    public void newBuildOrder(long id, int type, float price) {
        net = new BuyCourseNet();
        net.newBuildOrder(id, type, price, new TaskCallback<NewBuildOrderResultJson>() {
            @Override
            public void onSuccess(NewBuildOrderResultJson data) {
                // data.toString() is evaluated here, so this callback expects a non-null result.
                Log.i(TAG, "onSuccess: ======" + data.toString());
                buyCourseSubmitEmailView.newBuildOrderSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                buyCourseSubmitEmailView.showMessage(e.getMessage());
            }
        });
    }

    /**
     * Reuses the shared instance when there is one; type and oid are passed through unchanged.
     */
    public void savePayWay(int type, long oid) {
        if (net == null) {
            net = new BuyCourseNet();
        }
        net.savePayWay(type, oid, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                buyCourseSubmitEmailView.savePayWaySuccess(data);
            }

            @Override
            public void onError(Exception e) {
                buyCourseSubmitEmailView.showMessage(e.getMessage());
            }
        });
    }

    /**
     * Takes only the order id; the key result has its own success hook on the view, separate from
     * getWeiXinPayKey's.
     */
    public void getAliPayKey(long oid) {
        if (net == null) {
            net = new BuyCourseNet();
        }
        net.getAliPayKey(oid, new TaskCallback<PayAliKeyJson>() {
            @Override
            public void onSuccess(PayAliKeyJson data) {
                buyCourseSubmitEmailView.getAliPayKeySuccess(data);
            }

            @Override
            public void onError(Exception e) {
                buyCourseSubmitEmailView.showMessage(e.getMessage());
            }
        });
    }

    /**
     * Same lazy-creation pattern as getAliPayKey, with a different result type and success hook.
     */
    public void getWeiXinPayKey(long oid) {
        if (net == null) {
            net = new BuyCourseNet();
        }
        net.getWeiXinPayKey(oid, new TaskCallback<PayWeiXinKeyJson>() {
            @Override
            public void onSuccess(PayWeiXinKeyJson data) {
                buyCourseSubmitEmailView.getWeiXinPayKeySuccess(data);
            }

            @Override
            public void onError(Exception e) {
                buyCourseSubmitEmailView.showMessage(e.getMessage());
            }
        });
    }

    /**
     * Uses its own InformationDispatchNet and passes the order id as a decimal string, so oid 42
     * becomes "42". Both callbacks are empty, so the view hears nothing about success or failure.
     */
    public void sendFirstEmail(long oid, String emailAddress) {
        InformationDispatchNet net = new InformationDispatchNet();
        net.getInformationCode(String.valueOf(oid), emailAddress, new TaskCallback<Integer>() {
            @Override
            public void onSuccess(Integer data) {
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Same lazy-creation pattern as savePayWay; the view is notified before the log line runs.
     */
    public void savePayResult(int type, long oid) {
        if (net == null) {
            net = new BuyCourseNet();
        }
        net.savePayResult(type, oid, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                buyCourseSubmitEmailView.savePayResultSuccess(data);
                Log.i(TAG, "---savePayResult===");
            }

            @Override
            public void onError(Exception e) {
                buyCourseSubmitEmailView.showMessage(e.getMessage());
            }
        });
    }

    /**
     * Reads the whole personal info object through HomeNet, and the view receives all of it rather
     * than just the address.
     */
    public void getEmailAddress() {
        HomeNet net = new HomeNet();
        net.getMineHomeJson(new TaskCallback<PersonelInfo>() {
            @Override
            public void onSuccess(PersonelInfo data) {
                buyCourseSubmitEmailView.getUserEmailAddressSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                buyCourseSubmitEmailView.showMessage(e.getMessage());
            }
        });
    }

    /**
     * Sends the given key-value map unchanged through ChangePersonelInfoNet; the caller decides
     * which keys go in it.
     */
    public void modifyEmailAddress(Map<String, String> map) {
        ChangePersonelInfoNet net = new ChangePersonelInfoNet();
        net.changePersonelInfo(map, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                buyCourseSubmitEmailView.modifyEmailAddressSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                buyCourseSubmitEmailView.showMessage(e.getMessage());
            }
        });
    }
}
