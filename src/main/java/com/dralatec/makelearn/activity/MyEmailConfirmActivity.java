/*
 * Lets the user confirm an email address and have material sent to it. On start, initData reads
 * the PAPER_ID, targetId and type extras and asks GetPersonelInfoPresenter for the profile, and
 * MineOnselfSuccess fills the field and personelInfoMap. The send click checks the field, saves a
 * changed address first and sends only in modifyEmailSuccess; an unchanged address is sent right
 * away. sendMaterial picks the member or ordinary endpoint through isVip(), and results come back
 * through the dispatch and sendVipMaterial callbacks.
 */
package com.dralatec.makelearn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.bridge.InformationDispatchView;
import com.dralatec.makelearn.bridge.MineOneselfView;
import com.dralatec.makelearn.bridge.MyEmailConfirmView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.PersonelInfo;
import com.dralatec.makelearn.presenter.GetPersonelInfoPresenter;
import com.dralatec.makelearn.presenter.InformationDispatchPresenter;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 确认邮箱界面
 */

public class MyEmailConfirmActivity extends BaseActivity implements View.OnClickListener,InformationDispatchView,MineOneselfView,MyEmailConfirmView{

    private static final String TAG = MyEmailConfirmActivity.class.getSimpleName();
    private ImageView mActionBackIv;//返回按钮
    private TextView mActionTitleTv;//标题
    private EditText mEmailEt;//邮箱
    private LinearLayout mSendAgainLl;//发送
    private InformationDispatchPresenter sendMaterialPresenter;
    private GetPersonelInfoPresenter personelInfoPresenter;
    /**
     * Taken from the PAPER_ID extra and used only by the ordinary, non-member send.
     */
    private String pid;
    private ImageView mTopRight;
    private PersonelInfo info;
    /**
     * Sent as the profile update when the address changes; MineOnselfSuccess fills it with nick,
     * grade, img and mail.
     */
    private Map<String,String> personelInfoMap = new HashMap<>();
    private int mTargetId;//专属会员信息id
    private int mType;//专属会员批阅类型


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_email_confirm);
        initView();
        initData();


    }

    private void initData() {

        info = new PersonelInfo();
        pid = getIntent().getStringExtra("PAPER_ID");
        // Both extras default to -1 when the starting intent does not carry them.
        mTargetId = getIntent().getIntExtra("targetId",-1);
        mType = getIntent().getIntExtra("type",-1);
        Log.i(TAG, "---mTargetId===: "+mTargetId );
        Log.i(TAG, "---mType===: "+mType );
        Log.i(TAG, "initData: "+info.getMail());
        sendMaterialPresenter = new InformationDispatchPresenter();
        sendMaterialPresenter.setView(this);
        // 获取个人信息
        personelInfoPresenter = new GetPersonelInfoPresenter(this);
        personelInfoPresenter.setMyEmailConfirmView(this);
        personelInfoPresenter.getObtainOneselfResult();
    }

    private  boolean limitImportEmail(){
        //限制邮箱输入规则
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern mPattern = Pattern.compile(str);
        Matcher mMatcher = mPattern.matcher(mEmailEt.getText().toString());
       return  mMatcher.matches();
    }

    private void initView() {
        mActionBackIv = getView(R.id.iv_back);
        mActionTitleTv = getView(R.id.tv_action_title);
        mEmailEt = getView(R.id.inputs_email_et);
        mSendAgainLl = getView(R.id.send_mail_again);
        mTopRight = getView(R.id.iv_right_icon);
        mTopRight.setVisibility(View.GONE);
        mActionTitleTv.setText("确认邮件地址");
        mActionBackIv.setOnClickListener(this);
        mSendAgainLl.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;

            case R.id.send_mail_again:
                // The empty check comes first so that an empty field shows its own message rather
                // than the format error.
                if (TextUtils.isEmpty(mEmailEt.getText().toString())){
                    showShortToast("邮箱不能为空");
                    break;
                }
                if (!limitImportEmail()){

                    showShortToast(getString(R.string.not_email_style));
                    break;
                }

                // info starts as an empty PersonelInfo and is replaced once the profile has
                // loaded. If the address differs from the profile's, it is saved first and
                // modifyEmailSuccess then sends. Once the profile has loaded, personelInfoMap also
                // holds nick, grade and img, so the update sends the whole profile with the new
                // mail; before that it sends the mail alone, and the server keeps the rest.
                if (!mEmailEt.getText().toString().equals(info.getMail())){
                    Log.i(TAG, "修改邮箱地址");
                    personelInfoMap.put("mail",mEmailEt.getText().toString());
                    personelInfoPresenter.modifyEmailAddress(personelInfoMap);
                    break;
                }

                sendMaterial();
                break;
        }
    }

  /*  会员与普通用户使用不同的发送接口*/
  private void sendMaterial(){
      if (isVip()){
          Log.i(TAG, "会员发邮件");
          sendMaterialPresenter.sendVipMaterial(mTargetId,mEmailEt.getText().toString(),mType);
      }else {
          Log.i(TAG, "普通人发邮件");
          sendMaterialPresenter.informationDispatch(pid, mEmailEt.getText().toString());
      }
  }

    @Override
    public void InformationDispatchSuccess(int code) {
        // Negative codes report a system error and 0 means sent; any positive code gives no
        // feedback. On success a local "BACK_MYMATERAIL" broadcast goes out, the material list
        // opens and this screen closes.
        if (code < 0) {
            Toast.makeText(this, "系统错误，发送失败", Toast.LENGTH_SHORT).show();
        } else if (code == 0) {
            Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent("BACK_MYMATERAIL");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            Log.i(TAG, "InformationDispatchSuccess: ");
            Intent intent1 = new Intent(this, MyMaterialListActivity.class);
            startActivity(intent1);
            finish();
        }
    }

    @Override
    public void InformationDispatchFail(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The member path only shows a toast and closes, without the broadcast or the list screen used
     * by the ordinary path.
     */
    @Override
    public void sendVipMaterialSuccess(String meg) {
      showShortToast("资料发送成功");
      finish();
    }

    @Override
    public void sendVipMaterialFail(String meg) {
         showShortToast(meg);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void MineOnselfSuccess(PersonelInfo personelInfos) {
     // If the profile comes back null, info stays an empty PersonelInfo, so any address typed is
     // treated as changed and saved before sending.
     if (personelInfos !=null){
         info = personelInfos;
         mEmailEt.setText(info.getMail());
         personelInfoMap.put("nick",info.getNick());
         personelInfoMap.put("grade",info.getGrade());
         personelInfoMap.put("img",info.getImg());
         personelInfoMap.put("mail",info.getMail());
     }
    }

    @Override
    public void showMineInfoBackground(String background) {

    }

    @Override
    public void MineOnselfFall(String msg) {
        if (msg.equals("7")) {//7表示登陆过期了，必须重新登陆
            showLoginOutDialog(this);
        }
    }

    /**
     * The response body is ignored; a successful save goes straight on to sending. A failed save
     * only shows its message, and nothing is sent.
     */
    @Override
    public void modifyEmailSuccess(BaseJson baseJson) {
        sendMaterial();
    }

    @Override
    public void modifyEmailFail(Exception e) {
        showShortToast(e.getMessage());
    }
}
