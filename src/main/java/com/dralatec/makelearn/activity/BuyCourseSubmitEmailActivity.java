/*
 * Runs the course purchase flow once the user confirms an email address. It loads the saved
 * address through the presenter and validates what the user types. A changed address is saved
 * before the order is created, and then a popup offers the payment methods. Each presenter request
 * reports back through a matching callback here, which starts the next step: create order, save
 * pay way, fetch SDK keys, pay, save result, open the result screen. The order id, pay way and
 * result type are kept in fields between callbacks, so each later step relies on the earlier
 * callback having run. Alipay results come back from a worker thread through mHandler, and WeChat
 * results arrive as an EventBus event.
 */
package com.dralatec.makelearn.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dralatec.makelearn.EventBus.EventBusAfterWeiXinPayInfo;
import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.aliPay.PayResult;
import com.dralatec.makelearn.bridge.BuyCourseSubmitEmailView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.NewBuildOrderResultJson;
import com.dralatec.makelearn.model.bean.PayAliKeyJson;
import com.dralatec.makelearn.model.bean.PayWeiXinKeyJson;
import com.dralatec.makelearn.model.bean.PersonelInfo;
import com.dralatec.makelearn.presenter.BuyCourseSubmitEmailPresenter;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;

/**
 * 购买课程－－提交邮件地址页面 (邮箱校验：邮箱格式是否正确，邮箱改变时先修改邮箱地址再新建订单)
 */

public class BuyCourseSubmitEmailActivity extends BaseActivity implements View.OnClickListener , BuyCourseSubmitEmailView {
    private static final String TAG = BuyCourseSubmitEmailActivity.class.getSimpleName();
    private ImageView mActionBackIv;
    private TextView mActionTitleTv;
    private EditText mEmailEt;
    private LinearLayout mNowPayLl;
    private BuyCourseSubmitEmailPresenter presenter;
    private PopupWindow popupWindow;
    private View popupView;
    private LinearLayout weichatPayLl;
    private LinearLayout aliPayLl;
    private LinearLayout bankPayLl;
    private ImageButton closePopupWindowIbtn;
    // 支付方式：微信支付，支付宝支付，银联支付
    public static final int WEICHAT_PAY = 4;
    public static final int ALI_PAY = 3;
    public static final int BANK_PAY = 2;
    /**
     * The last address known to be stored for the user, set on load and after a successful change;
     * typed input is compared against it to decide whether a save is needed first.
     */
    private String emailAddress;
    /**
     * Set by newBuildOrderSuccess, which is also what shows the payment popup, so pay-way clicks
     * and saved results carry the id of the order just created.
     */
    private long oid;
    /**
     * Written on a popup click and read back in savePayWaySuccess; the bank option never sets it.
     */
    private int payWay;
    private String orderNo;
    /**
     * sign and orderSpec come from getAliPayKeySuccess and are joined into the payment string in
     * toAliPay.
     */
    private String sign;
    private String orderSpec;
    /**
     * Must be set before presenter.savePayResult, because savePayResultSuccess reads it to choose
     * the result screen; left at 0, no screen opens.
     */
    private int payResultType;
    public static final int PAY_RESULT_SUCCESS = 1;
    public static final int PAY_RESULT_FAIL = 2;
    private int targetId;
    private int type;
    private PersonelInfo personelInfo;
    /**
     * Holds nick, grade, img and mail once the profile loads; only mail is overwritten on a
     * change, so the other fields go back unchanged. If the load has not finished, the map holds
     * only mail.
     */
    private Map<String , String > personelInfoMap = new HashMap<>();
    /**
     * Defaults to -1f when the starting intent lacks the extra, like targetId and type default to
     * -1.
     */
    private float price;
    /**
     * 微信SDK
     */
    public IWXAPI msgApi;
    /**
     * The message 'what' used to tell an Alipay result apart in mHandler.
     */
    public static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Parses the raw string returned by PayTask.pay into its status and result
                    // parts.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // No result is saved in this case, so the popup stays open and no
                            // result screen is opened.
                            Toast.makeText(BuyCourseSubmitEmailActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                            Log.i(TAG, "支付结果确认中");

                        } else {
                            // Every status other than the two checked ones is saved as
                            // PAY_RESULT_FAIL.
                            payFail();
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_course_submit_email);
        initView();
        initData();
    }

    private void initView() {
        mActionBackIv = getView(R.id.iv_back);
        mActionTitleTv = getView(R.id.action_bar_tv);
        mEmailEt = getView(R.id.input_email_et);
        mNowPayLl = getView(R.id.now_pay_ll);
        mActionTitleTv.setText("确认邮件地址");
        mActionBackIv.setOnClickListener(this);
        mNowPayLl.setOnClickListener(this);

        // Inflated once and reused; showPopupWindow only sizes and shows it, and
        // savePayResultSuccess or the close button dismisses it.
        popupView = LayoutInflater.from(this).inflate(R.layout.popup_window_to_pay,null);
        popupWindow = new PopupWindow(popupView);

        popupView.setOnClickListener(this);
        weichatPayLl =(LinearLayout) popupView.findViewById(R.id.popup_weichat_pay_ll);
        aliPayLl = (LinearLayout) popupView.findViewById(R.id.popup_ali_pay_ll) ;
        bankPayLl = (LinearLayout) popupView.findViewById(R.id.popup_bank_pay_ll);
        // The bank option is hidden, though its listener is still attached, so toBankPay is only
        // reached if the row is made visible.
        bankPayLl.setVisibility(View.GONE);
        closePopupWindowIbtn = (ImageButton)popupView.findViewById(R.id.close_popup_ibtn);

        weichatPayLl.setOnClickListener(this);
        aliPayLl.setOnClickListener(this);
        bankPayLl.setOnClickListener(this);
        closePopupWindowIbtn.setOnClickListener(this);
    }

    private void initData() {
        presenter = new BuyCourseSubmitEmailPresenter();
        presenter.setView(this);
        // The reply arrives in getUserEmailAddressSuccess, which fills the input and sets
        // emailAddress.
        presenter.getEmailAddress();
        // 从上一个界面获取过来的数据
        Intent intent = getIntent();
        targetId = intent.getIntExtra("targetId",-1);
        type = intent.getIntExtra("type",-1);
        price = intent.getFloatExtra("price",-1f);
        Log.i(TAG, "initData:=====targetId====== "+targetId);
        Log.i(TAG, "initData:======type===== "+ type);
    }
    private boolean limitImportEmail() {
        // 验证邮箱的一个基本规则为 ：a@b.c,且字母，数字不能少，需要开始@前至少一位，
        String emailRule = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern emailRulePattern = Pattern.compile(emailRule);
        Matcher emailRuleMatcher = emailRulePattern.matcher(mEmailEt.getText().toString());
        return emailRuleMatcher.matches();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // 后退
                finish();
                break;
            case R.id.now_pay_ll:
                // 新建订单，成功后弹出支付方式对话框

                String emailAddressInput = mEmailEt.getText().toString();
                // The empty case is checked before the pattern so it gets its own message instead
                // of the format error.
                if (emailAddressInput.isEmpty()) {
                    Toast.makeText(this,"请填写邮箱地址",Toast.LENGTH_SHORT).show();
                } else if (!limitImportEmail()) {
                    showShortToast(getString(R.string.not_email_style));
                } else {
                    // If the saved address has not loaded yet, emailAddress is null, the
                    // comparison is false, and the change path is taken.
                    if (emailAddressInput.equals(emailAddress)) {
                        // 输入的邮箱地址和之前获取的一致，直接新建订单
                        Log.i(TAG, "onClick: ==build order=target id=="+targetId);
                        // On success, newBuildOrderSuccess stores the order id and opens the
                        // payment popup.
                        presenter.newBuildOrder(targetId,type,price);
                    } else {
                        // 邮箱地址发生改变了，先保存地址再新建订单
                        personelInfoMap.put("mail",emailAddressInput);
                        // The order is created only in modifyEmailAddressSuccess, and only when
                        // the save returns code 0.
                        presenter.modifyEmailAddress(personelInfoMap);
                    }
                }
                break;
            case R.id.close_popup_ibtn:
                popupWindow.dismiss();
                break;
            case R.id.popup_weichat_pay_ll:
                // 微信支付
                payWay = WEICHAT_PAY;
                // The next step happens in savePayWaySuccess, which fetches the SDK keys for this
                // payWay.
                presenter.savePayWay(payWay,oid);
                break;
            case R.id.popup_ali_pay_ll:
                // 支付宝支付
                payWay = ALI_PAY;
                presenter.savePayWay(payWay,oid);
                break;
            case R.id.popup_bank_pay_ll:
                // 银行支付
                toBankPay();
                break;
            default:
                break;
        }
    }

    /**
     * 调用支付宝SDK进行支付
     */

    private void toAliPay() {
        Log.i(TAG, "支付宝");
        // For example, orderSpec "a=1" with sign "xyz" gives a=1&sign="xyz"&sign_type="RSA".
        final String payInfo = orderSpec + "&sign=\"" + sign + "\"&" + getSignType();

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.pay blocks until the payment UI finishes, which is why it runs on a
                // separate thread and sends its result through mHandler.
                PayTask alipay = new PayTask(BuyCourseSubmitEmailActivity.this);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 调用微信SDK进行支付
     * @param prepayid
     * @param nonceStr
     * @param timeStamp
     * @param paySign
     */
    private void toWeiChatPay(String prepayid, String nonceStr, String timeStamp, String paySign) {
        // The client is created and registered on each payment; the outcome comes back later as an
        // EventBusAfterWeiXinPayInfo handled by onEventMainThread.
        msgApi = WXAPIFactory.createWXAPI(this,null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = "YOUR_WECHAT_PARTNER_ID";
            request.prepayId= prepayid;
            request.packageValue = "Sign=WXPay";
            request.nonceStr= nonceStr;
            request.timeStamp= timeStamp;
            request.sign= paySign;
        msgApi.sendReq(request);

    }

    /**
     * 银联支付，暂不支持
     */
    private void toBankPay() {
        showShortToast("银联支付暂不支持，敬请期待");
        Log.i(TAG, "银联");
    }

    // 微信支付完成会回调的方法
    @Subscribe
    public void onEventMainThread(EventBusAfterWeiXinPayInfo afterWeiXinPayInfo) {
        // 支付成功或者失败再去请求支付结果接口，返回结果给服务器
        Log.i(TAG, "---onEventMainThread===" + afterWeiXinPayInfo.getCode() );
        // Any code other than the three handled ones is ignored: nothing is saved and the popup
        // stays open.
        switch (afterWeiXinPayInfo.getCode()) {
            case -1:
                // 支付失败
                payFail();
                break;
            case 0:
                // 支付成功
                paySuccess();
                break;
            case -2:
                // 用户取消
                payFail();
                break;
            default:
                break;
        }

    }

    /**
     * 支付成功回调执行方法
     */
    private void paySuccess() {
        Log.i(TAG, "支付成功");
        Toast.makeText(this,getString(R.string.pay_success),Toast.LENGTH_SHORT).show();
        // Stored in the field first, because savePayResultSuccess reads the field rather than the
        // value passed to the presenter.
        payResultType = PAY_RESULT_SUCCESS;
        presenter.savePayResult(payResultType,oid);

    }
    /**
     * 支付失败回调执行方法
     */
    private void payFail() {
        Toast.makeText(this,getString(R.string.pay_fails),Toast.LENGTH_SHORT).show();
        payResultType = PAY_RESULT_FAIL;
        presenter.savePayResult(payResultType,oid);
        Log.i(TAG, "支付失败");
    }

    /**
     * 弹出支付方式对话框（popupWindow）
     */
    private void showPopupWindow() {
        // MATCH_PARENT in both directions makes the popup cover the screen; mNowPayLl only serves
        // as the anchor view for showAtLocation at 0,0.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(mNowPayLl, Gravity.NO_GRAVITY, 0,0);

    }
    /**
     * get the sign type we use. 获取签名方式
     *
     */
    public String getSignType() {
        // Appended to the Alipay payment string after the sign.
        return "sign_type=\"RSA\"";
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showMessage(String message) {
        Log.i(TAG, "---showMessage===" + message);
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void newBuildOrderSuccess(NewBuildOrderResultJson newBuildOrderResultJson) {
        // 返回订单标识OID,订单号，用于后面的支付方式提交时传参数
        Log.i(TAG, "---newBuildOrderSuccess===" + newBuildOrderResultJson.getOid() );
        // oid is what later savePayWay, key and result requests send to the presenter.
        oid = newBuildOrderResultJson.getOid();
        orderNo = newBuildOrderResultJson.getOrderNo();
        showPopupWindow();
    }

    @Override
    public void savePayWaySuccess(BaseJson baseJson) {
        Log.i(TAG, "---savePayWay===" + baseJson.getMessage());
        //请求相应第三方的支付SDK，成功之后再请求支付成功失败的接口
        if (payWay == ALI_PAY) {
            //获取支付宝支付信息，后面再调用支付宝的 支付接口
            presenter.getAliPayKey(oid);
        } else if (payWay == WEICHAT_PAY) {
            // 获取微信支付相关信息，后面再调用微信的 支付接口
            presenter.getWeiXinPayKey(oid);
        }
    }

    @Override
    public void getAliPayKeySuccess(PayAliKeyJson payAliKeyJson) {
        // 获取支付宝sdk支付相关数据成功之后，调用支付宝支付sdk界面进行支付
        sign = payAliKeyJson.getSign();
        orderSpec = payAliKeyJson.getOrderSpec();
        toAliPay();

    }

    @Override
    public void getWeiXinPayKeySuccess(PayWeiXinKeyJson payWeiXinKeyJson) {
        // 获取微信sdk支付相关数据成功之后，调用微信支付sdk进行支付
        toWeiChatPay(payWeiXinKeyJson.getPrepayid(),payWeiXinKeyJson.getNonceStr(),payWeiXinKeyJson.getTimestamp(),payWeiXinKeyJson.getPaySign());

    }

    @Override
    public void savePayResultSuccess(BaseJson baseJson) {
        // 支付成功或者支付失败之后，都会返回到此方法中
        // 支付成功或者失败之后，要将popupWindow关闭
        popupWindow.dismiss();
        // 将订单信息传入到支付结果页面中
        Intent intent = new Intent();
        intent.putExtra("targetId",targetId);
        intent.putExtra("price",price);
        intent.putExtra("type",type);
        intent.putExtra("way",1);
        // Chooses the screen from the result recorded by paySuccess or payFail; a value of 0 opens
        // nothing.
        switch (payResultType) {
            case PAY_RESULT_SUCCESS:
                // 支付成功
                presenter.sendFirstEmail(oid,emailAddress);
                intent.setClass(this,PaySuccessActivity.class);
                startActivity(intent);
                break;
            case PAY_RESULT_FAIL:
                // 支付失败
                intent.setClass(this,PayFailsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void getUserEmailAddressSuccess(PersonelInfo personelInfo) {
        this.personelInfo = personelInfo;
        // Becomes the baseline that onClick compares new input against.
        emailAddress = personelInfo.getMail();
        mEmailEt.setText(emailAddress);

        Log.i(TAG, "getUserEmailAddressSuccess: ");
        // 获取邮箱地址成功之后，需要暂存下来其他个人信息，修改邮箱的时候，调用用户修改个人信息时，需要
        personelInfoMap.put("nick",personelInfo.getNick());
        personelInfoMap.put("grade",personelInfo.getGrade());
        personelInfoMap.put("img",personelInfo.getImg());
        personelInfoMap.put("mail",personelInfo.getMail());
    }

    @Override
    public void modifyEmailAddressSuccess(BaseJson basejson) {
        // On any other code no order is created and the user must tap pay again.
        if (basejson.getCode() == 0) {
            // The map's mail entry holds the input from the click that started the save.
            emailAddress = personelInfoMap.get("mail");
            presenter.newBuildOrder(targetId,type,price);
        }
       Log.i(TAG, "modifyEmailAddressSuccess: ");
    }

    @Override
    public Context getActivityContext() {
        return getBaseContext();
    }

    @Override
    public void onEventMainThread(EventBusBean busBean) {
        super.onEventMainThread(busBean);
        // BaseActivity handles the event first; this screen then closes only for this one code.
        if(busBean.getCode() == 10036){
            finish();
        }
    }
}
