/*
 * Shows the payment-succeeded screen and sends the user on to the item that was paid for. The
 * extras targetId, type and way are read into fields first. way 1 or 2 adjusts labels and hidden
 * views, and type later decides in gotoLearn whether a course, lesson or book detail screen opens.
 * Meanwhile a presenter loads the user's profile to fill in the email line. The back icon, the
 * next button and the hardware back key all run gotoLearn, post an EventBusBean with code 10036 to
 * the default EventBus and finish. The home button opens HomeActivity instead.
 */
package com.dralatec.makelearn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.bridge.MineOneselfView;
import com.dralatec.makelearn.model.bean.PersonelInfo;
import com.dralatec.makelearn.presenter.GetPersonelInfoPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付成功页
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener ,MineOneselfView{

    private static final String TAG = "PaySuccessActivity";


    private Button mBtGoToFirstPage;
    private Button mBtGoToNextPeriod;

    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView iv_rightImage;
    private TextView mEmail;
    private TextView mPaperTop;
    private TextView mTvCheck;

    private int targetId;
    private int type;
    private int way;


    private GetPersonelInfoPresenter mPresenter;
    private Button mBtBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);

        initSuccessView();
        initSuccessData();

    }

    private void initSuccessView() {
        mIvBack = (ImageView) getView(R.id.iv_back);
        iv_rightImage = (ImageView) getView(R.id.iv_right_icon);
        mTvTitle = (TextView) getView(R.id.tv_action_title);

        mBtGoToFirstPage = (Button) getView(R.id.bt_pay_success_to_firstpage);
        mBtGoToNextPeriod = (Button) getView(R.id.bt_pay_success_to_next_peroid);

        mEmail = (TextView) getView(R.id.tv_pay_email);
        mPaperTop = (TextView) getView(R.id.tv_pay_papertop);
        mTvCheck = (TextView) getView(R.id.tv_pay_check);


        mIvBack.setOnClickListener(this);
        mBtGoToNextPeriod.setOnClickListener(this);
        mBtGoToFirstPage.setOnClickListener(this);
    }

    private void initSuccessData() {
        // PayWay comes after initSuccessView because it writes to the button and text views found
        // there.
        PayWay();
        mPresenter = new GetPersonelInfoPresenter(this);
        mPresenter.getObtainOneselfResult();
        iv_rightImage.setVisibility(View.GONE);
        mTvTitle.setText(R.string.pay_over);
    }

    private void PayWay() {
        Intent intent=getIntent();
        targetId = intent.getIntExtra("targetId",-1);
        type = intent.getIntExtra("type",-1);
        way = intent.getIntExtra("way",-1);
        Log.i(TAG, "PayWay:"+"targetId=="+targetId+"type=="+type+"way=="+way);

        // Types 1 and 3 are treated as courses and 2 and 4 as lessons, matching the split in
        // gotoLearn. Type 5 keeps the button's layout text.
        if (way ==1){
            // 通过支付页来到 支付成功的页面
            if (type==1 || type==3){
                mBtGoToNextPeriod.setText(R.string.return_course);
            }
            if (type==2 || type==4){
                mBtGoToNextPeriod.setText(R.string.return_peroid);
            }
        }
        // The unlock origin hides the email line, so the profile email loaded later is set on a
        // hidden view.
        if (way==2){
            // 2 为通过解锁页来到 支付成功的页面
            mEmail.setVisibility(View.GONE);
            mPaperTop.setText(R.string.you_buy_paper_locked);
            mTvCheck.setVisibility(View.GONE);
            mBtGoToNextPeriod.setText(R.string.ic_synchronous_preview_bottom_start);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                gotoLearn();
                EventBus.getDefault().post(new EventBusBean(10036));
                finish();
                break;
            case R.id.bt_pay_success_to_firstpage:

                Intent intent=new Intent(this,HomeActivity.class);
                // HomeActivity receives FROM=1. Unlike the other two buttons, this path neither
                // calls gotoLearn nor posts the event.
                intent.putExtra("FROM",1);
                startActivity(intent);
                finish();
                break;
            case R.id.bt_pay_success_to_next_peroid:
                gotoLearn();
                EventBus.getDefault().post(new EventBusBean(10036));
                finish();
                break;

        }
    }

    /**
     * Chooses the detail screen by type: 1 or 3 opens CourseDetailActivity with COURSE_ID, 2 or 4
     * opens LessonDetailActivity with LESSON_ID, and 5 opens BookDetailActivity with BOOK_ID. Any
     * other type, including the -1 default, opens nothing, and callers then just finish. For
     * example type=4, targetId=30 starts LessonDetailActivity with LESSON_ID 30.
     */
    private void gotoLearn() {
        if (type==1 || type==3){
            Log.i(TAG, "onClick: course id====="+targetId);
            // 课程
            Intent intent2=new Intent(PaySuccessActivity.this,CourseDetailActivity.class);
            intent2.putExtra("COURSE_ID",targetId);
            startActivity(intent2);
        }
        if (type==2 || type==4){
            // 章节
            Log.i(TAG, "onClick: lesson id======"+targetId);
            Intent intent3=new Intent(PaySuccessActivity.this,LessonDetailActivity.class);
            intent3.putExtra("LESSON_ID",targetId);
            startActivity(intent3);
        }
        if (type==5){
            // 教材
            Intent intent4=new Intent(PaySuccessActivity.this,BookDetailActivity.class);
            intent4.putExtra("BOOK_ID",targetId);
            startActivity(intent4);

        }
    }
    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void MineOnselfSuccess(PersonelInfo personelInfos) {
        // 邮箱
        mEmail.setText(personelInfos.getMail());
    }

    @Override
    public void showMineInfoBackground(String backgroundImage) {

    }

    @Override
    public void MineOnselfFall(String msg) {
        // Only a failure message equal to "7" is acted on, by showing the logout dialog. equals is
        // called on msg, so msg has to be non-null here.
        if (msg.equals("7")){
            showLoginOutDialog(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on ACTION_DOWN of the back key. The call still falls through to
        // super.onKeyDown, so the base handling runs after gotoLearn and finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            gotoLearn();
            finish();
            EventBus.getDefault().post(new EventBusBean(10036));
        }
        return super.onKeyDown(keyCode, event);
    }
}
