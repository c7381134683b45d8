/*
 * Shows the payment-failed screen and, on retry, sends the user back into the purchase or unlock
 * flow they came from. The intent extras targetId, type and way are read once in onCreate and kept
 * in fields. way gives the origin (1 from the payment page, 2 from the unlock page) and type gives
 * what was being paid for. Some retries start the next screen at once. Others first load course or
 * book details through a presenter, whose success callback reads way again to choose between the
 * buy-material and unlock screens. Each route that leaves the screen calls finish, so the failed
 * page is dropped.
 */
package com.dralatec.makelearn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.bridge.BookDetailView;
import com.dralatec.makelearn.bridge.CourseDetailsView;
import com.dralatec.makelearn.model.bean.BookInfoEntity;
import com.dralatec.makelearn.model.bean.BookUbitJson;
import com.dralatec.makelearn.model.bean.CollaborateEntity;
import com.dralatec.makelearn.model.bean.CourseDetailEntity;
import com.dralatec.makelearn.model.bean.PeriodItemEntity;
import com.dralatec.makelearn.presenter.BookDetailPresenter;
import com.dralatec.makelearn.presenter.CourseDetailsPresenter;

import java.util.List;

/**
 * 支付失败页
 */
public class PayFailsActivity extends BaseActivity  implements View.OnClickListener ,CourseDetailsView,BookDetailView{

    private static final String TAG = "PayFailsActivity";
    /**
     * Id of the course, lesson or book named by type, read from the targetId extra; -1 when the
     * extra is missing.
     */
    private int targeId;
    private int type;
    /**
     * Origin code from the intent. Only 1 and 2 are acted on, both in onClick and in the detail
     * callbacks; any other value leaves the retry button without effect.
     */
    private int way;
    private CourseDetailEntity courseDetailEntity;
    private CourseDetailsPresenter courseDetailsPresenter;

    private Button mBtPayFailsAgainPay;
    private TextView mTvPayFailsPrompt;
    private ImageView mBack;
    private TextView mTvTltle;
    private ImageView iv_rightImage;
    private BookDetailPresenter bookDetailPresenter;
    private BookInfoEntity bookInfoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_fails);

        // initView must run first, because initData ends in PayWay, which writes to the prompt
        // view found there.
        initView();
        initData();

    }

    private void initView() {
        iv_rightImage = (ImageView) getView(R.id.iv_right_icon);
        mBack = (ImageView) getView(R.id.iv_back);
        mTvTltle = (TextView) getView(R.id.tv_action_title);
        mBtPayFailsAgainPay = (Button) getView(R.id.bt_pay_fails_again_pay);
        mTvPayFailsPrompt = (TextView) getView(R.id.tv_pay_fails_prompt);

        mBack.setOnClickListener(this);
        mBtPayFailsAgainPay.setOnClickListener(this);
    }

    private void initData() {
        // The course presenter gets its view through setView and the book presenter through its
        // constructor. Results come back through getCourseDetailSuccess, getBookInfoSuccess and
        // their fail counterparts.
        courseDetailsPresenter= new CourseDetailsPresenter();
        bookDetailPresenter=new BookDetailPresenter(this);

        courseDetailsPresenter.setView(this);

        iv_rightImage.setVisibility(View.GONE);
        mTvTltle.setText(getResources().getString(R.string.pay_fails));
        PayWay();
    }

    private void PayWay() {

        Intent intent=getIntent();
        // Missing extras default to -1, which matches no branch below or in onClick, so the prompt
        // keeps its layout text and retry does nothing.
        targeId = intent.getIntExtra("targetId",-1);
        type = intent.getIntExtra("type",-1);
        way = intent.getIntExtra("way",-1);

        Log.i(TAG, "PayWay: target id==="+targeId);
        Log.i(TAG, "PayWay: type ==="+type);
        Log.i(TAG, "PayWay: way ==="+way);

        if (way ==1){
            // 通过支付页来到 支付失败的页面
            mTvPayFailsPrompt.setText(R.string.you_pay_paper_unsuccessd);
        }
        if (way==2){
            // 通过解锁页来到 支付失败的页面
            mTvPayFailsPrompt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;

            case R.id.bt_pay_fails_again_pay:
                // Routing for retry. With way 1, type 3 reloads course details, type 4 opens
                // lesson material purchase directly and type 5 reloads book details. With way 2,
                // type 1 reloads course details and type 2 opens period unlock directly. For
                // example way=1, type=4, targetId=12 starts BuyMaterialActivity with BUY_TYPE
                // LESSON_MATERIAL and LESSON_ID 12.
                if (way==1){
                    // 通过支付页来到 支付失败的页面
                    if (type==3){
                        Log.i(TAG, "onClick: get course detail======");
                        // 通过课程详情
                        courseDetailsPresenter.getCourseDetails(targeId);
                    }
                    if (type==4){
                        // 通过教材章节
                        Log.i(TAG, "onClick: go to lesson detail======");
                        Intent intent1=new Intent(PayFailsActivity.this,BuyMaterialActivity.class);
                        intent1.putExtra("BUY_TYPE","LESSON_MATERIAL");
                        intent1.putExtra("LESSON_ID",targeId);
                        startActivity(intent1);
                        finish();
                    }

                    if (type==5){
                        // 通过教材详情
                        Log.i(TAG, "onClick: goto book detail=======");
                        // The screen stays open until getBookInfoSuccess or getBoookDetailFail
                        // arrives. On failure only a toast is shown, so the user can tap retry
                        // again.
                        bookDetailPresenter.getBookDetail(targeId);
                    }
                }
                if (way==2){
                    // 2 为通过解锁页来到 支付失败的页面

                    if (type==1){
                        // Same course request as under way 1; getCourseDetailSuccess tells the two
                        // apart by way and opens the unlock screen instead of purchase.
                        Log.i(TAG, "onClick: ==unlock course====");
                        // 通过课程详情
                        courseDetailsPresenter.getCourseDetails(targeId);
                    }
                    if (type==2){
                        // 章节解锁
                        Log.i(TAG, "onClick: unlock lesson======");
                        // Period unlock needs no loaded details, so only the id is passed, under
                        // the key id.
                        Intent intent1=new Intent(PayFailsActivity.this,UnlockActivity.class);
                        intent1.putExtra("UNLOCK_TYPE","UNLOCK_TYPE_PERIOD");
                        intent1.putExtra("id",targeId);
                        startActivity(intent1);
                        finish();
                    }
                }
                break;

        }
    }

    @Override
    public void getCourseDetailSuccess(CourseDetailEntity courseDetailEntity) {
        this.courseDetailEntity = courseDetailEntity;

        // way still holds the value read in onCreate, so the same response leads to purchase for
        // way 1 and to unlock for way 2.
        if (way==1){
            // 通过支付页来到 支付失败的页面
            Log.i(TAG, "getCourseDetailSuccess: buy course material======");
            gotoBuyMaterial(courseDetailEntity);
        }else if (way==2){
            Log.i(TAG, "getCourseDetailSuccess:  unlock course======");
            gotoUnlock(courseDetailEntity);
        }


    }


    @Override
    public void getBookInfoSuccess(BookInfoEntity bookInfoEntity) {
        this.bookInfoEntity = bookInfoEntity;
        if (way==1){
            // 通过支付页来到 支付失败的页面
            gotoBuyMaterial(bookInfoEntity);
        }
        else if (way==2){
            gotoUnlock(bookInfoEntity);
        }
    }
    /**
     * The gotoBuyMaterial and gotoUnlock overloads differ only in payload. The course versions put
     * the entity under COURSE_INFO with a COURSE type string, and the book versions put it under
     * BOOK_INFO with a BOOK type string. Passing an entity as an extra requires it to be
     * Serializable or Parcelable.
     */
    private void gotoBuyMaterial(CourseDetailEntity courseDetailEntity) {
        Intent intent = new Intent(this, BuyMaterialActivity.class);
        intent.putExtra("BUY_TYPE", "COURSE_MATERIAL");
        intent.putExtra("COURSE_INFO", courseDetailEntity);
        startActivity(intent);
        finish();
    }

    private void gotoBuyMaterial(BookInfoEntity bookInfoEntity) {
        Intent intent = new Intent(this, BuyMaterialActivity.class);
        intent.putExtra("BUY_TYPE", "BOOK_MATERIAL");
        intent.putExtra("BOOK_INFO", bookInfoEntity);
        startActivity(intent);

        finish();
    }


    private void gotoUnlock(CourseDetailEntity courseDetailEntity) {
        Intent intent = new Intent(this, UnlockActivity.class);
        intent.putExtra("UNLOCK_TYPE", "UNLOCK_TYPE_COURSE");
        intent.putExtra("COURSE_INFO", courseDetailEntity);
        startActivity(intent);
        finish();
    }

    private void gotoUnlock(BookInfoEntity bookInfoEntity) {
        Intent intent = new Intent(this, UnlockActivity.class);
        intent.putExtra("UNLOCK_TYPE", "UNLOCK_TYPE_BOOK");
        intent.putExtra("BOOK_INFO", bookInfoEntity);
        startActivity(intent);
        finish();
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void getCourseDetailFail(String msg) {
        // The server message in msg is not shown and the toast text is fixed. The screen stays
        // open, so retry can be tapped again.
        Toast.makeText(this, "获取课程信息失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * The remaining callbacks are required by CourseDetailsView and BookDetailView but have
     * nothing to do on this screen.
     */
    @Override
    public void getPeriodLisSuccess(List<PeriodItemEntity> periodItem) {

    }

    @Override
    public void getCollaborateSuccess(CollaborateEntity collaborateEntity) {

    }

    @Override
    public void getNextStepSuccess(int nextStep) {

    }

    @Override
    public void getBookLessonSuccess(List<BookUbitJson> bookLessonList) {

    }

    @Override
    public void getBoookDetailFail(String msg) {
        Toast.makeText(this, "获取教材信息失败", Toast.LENGTH_SHORT).show();
    }

}
