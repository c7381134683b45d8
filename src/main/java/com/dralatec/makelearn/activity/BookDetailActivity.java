/*
 * Shows one book's detail screen. It reads the book id from the launching intent and asks
 * BookDetailPresenter for the book's info and units. The results fill the header, the rating and a
 * horizontal strip of unit tabs, and the selected tab decides which lessons the list shows.
 * getBookInfoSuccess stores the book and its share texts. getBookLessonSuccess records the first
 * lesson id and whether any lesson is unlocked. Sharing, lesson clicks and the
 * StartLearnBookPresenter callbacks later read this shared state and open LessonDetailActivity for
 * either the returned lesson or the first one.
 */
package com.dralatec.makelearn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.adapter.BookLessonsAdapter;
import com.dralatec.makelearn.bridge.BookDetailView;
import com.dralatec.makelearn.bridge.StartLearnBookView;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BookInfoEntity;
import com.dralatec.makelearn.model.bean.BookLessonItemEntity;
import com.dralatec.makelearn.model.bean.BookUbitJson;
import com.dralatec.makelearn.popup.PopShare;
import com.dralatec.makelearn.presenter.BookDetailPresenter;
import com.dralatec.makelearn.presenter.StartLearnBookPresenter;
import com.dralatec.makelearn.utils.Utils;
import com.dralatec.makelearn.view.ObservableScrollView;

import java.util.ArrayList;
import java.util.List;

public class BookDetailActivity extends BaseActivity
        implements View.OnClickListener, BookDetailView, AdapterView.OnItemClickListener, StartLearnBookView {

    private static final String TAG = BookDetailActivity.class.getSimpleName();

    private ImageView mBackIv;
    private ImageView mTitleRightIv;
    private TextView mActionTitleTv;

    private View mOffShelfBg;
    private ImageView mOffShelfIv;
    private ImageView mBookImgIv;
    private TextView mBookNameTv;
    private TextView mPublishNameContentTv;
    private TextView mIntroduceContentTv;
    private ListView mBookLessonLv;
    private LinearLayout mStarBarLl;
    private TextView mMaterialTv;
    private ImageView mMaterialIv;

    private RatingBar mRatingBar;
    /**
     * Stays null until getBookInfoSuccess runs, so anything that reads it earlier, such as
     * gotoBuyMaterial, passes null along.
     */
    private BookInfoEntity bookInfoEntity;
    private BookLessonsAdapter mBookLessonsAdapter;
    /**
     * Backing list given to mBookLessonsAdapter in initClass; setUnit refills it with the first
     * unit's periods, and onItemClick looks up clicked positions in it.
     */
    private List<BookLessonItemEntity> mBookLessonList;
    private BookDetailPresenter bookDetailPresenter;
    private PopShare popupShare;
    private StartLearnBookPresenter startLearnBookPresenter;
    /**
     * Comes from the "BOOK_ID" intent extra and is -1 when the extra is absent; every request and
     * outgoing intent in this class uses it.
     */
    private int bookId;

    /**
     * Stays 0 until a unit list arrives whose first unit has at least one period;
     * getBookLessonIdFail opens this lesson as its fallback.
     */
    private int firstLessonId;
    private LinearLayout mLLScollBar;

    private ObservableScrollView mScrollView;
    private ImageView mScallImage;
    /**
     * Starts true and flips to false once any period reports a locked value of 2. Nothing in this
     * class sets it back to true, so a reload in onRestart cannot restore it.
     */
    private boolean isAllLock = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);
        initView();
        // initView must run first because initData's initClass attaches the adapter to the
        // ListView that initView looks up.
        initData();
    }

    public void initView() {
        mBackIv = (ImageView) getView(R.id.iv_back);
        mTitleRightIv = (ImageView) getView(R.id.iv_right_icon);
        mTitleRightIv.setVisibility(View.VISIBLE);
        mTitleRightIv.setImageResource(R.mipmap.share_bg);

        mActionTitleTv = (TextView) getView(R.id.tv_action_title);
        mBookNameTv = (TextView) getView(R.id.tv_book_name);
        mOffShelfBg = getView(R.id.view_off_shelf_bg);
        mOffShelfIv = (ImageView) getView(R.id.iv_off_shelf_pic);
        mStarBarLl = (LinearLayout) getView(R.id.course_star_bar_ll);
        mRatingBar = (RatingBar) getView(R.id.include_star_number_rb);
        mBookImgIv = (ImageView) getView(R.id.iv_book_img);
        mScrollView = (ObservableScrollView) getView(R.id.osv_grade);
        mScallImage = (ImageView) getView(R.id.iv_grade_arrow);
        mBookImgIv.setScaleType(ImageView.ScaleType.FIT_XY);
        mPublishNameContentTv = (TextView) getView(R.id.tv_book_style);
        mIntroduceContentTv = (TextView) getView(R.id.tv_introduction_content);
        mBookLessonLv = (ListView) getView(R.id.lv_book_lesson_item);
        mMaterialTv = (TextView) getView(R.id.tv_material);
        mLLScollBar = (LinearLayout) getView(R.id.ll_grade);
        mTitleRightIv.setOnClickListener(this);

        mBookLessonLv.setOnItemClickListener(this);
        mBackIv.setOnClickListener(this);
        // The scroll listener reads mScrollView and mScallImage, so it is attached only after both
        // views have been found above.
        setScollBarLsener();
    }

    private void setScollBarLsener() {
        mScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x,
                                        int y, int oldx, int oldy) {

                // We take the last son in the scrollview
                int maxScrollX = mScrollView.getChildAt(mScrollView.getChildCount() - 1).getMeasuredWidth() - mScrollView.getMeasuredWidth();
                // The arrow hides when fewer than 15 px are left to scroll: with max 280, scrollX
                // 270 leaves 10 and hides it, while scrollX 200 leaves 80 and shows it.
                if (maxScrollX - mScrollView.getScrollX() < 15) {
                    mScallImage.setVisibility(View.GONE);
                } else {
                    mScallImage.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    //判断显示图片
    public void IsShowImage(final ObservableScrollView mScrollView, final ImageView imageView) {
        int mScreenWitch = Utils.getScreenWight(this);
        int mmHorTopWitch = Utils.getWidth(mScrollView);
        Log.i(TAG, "isSubjectVisible: ===" + mScreenWitch);
        Log.i(TAG, "isSubjectVisible: ===" + mmHorTopWitch);
        // When the screen is at least as wide as the strip, for example 1080 against 900, nothing
        // is off-screen and the arrow is hidden.
        if (mScreenWitch >= mmHorTopWitch) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);

        }
    }

    public void initData() {
        initUi();
        initClass();
        // Order matters here: initUi sets bookId and initClass creates the presenter before this
        // request uses both.
        bookDetailPresenter.getBookDetail(bookId);
        showProgressDialog("", "正在加载，请稍候");
    }

    private void initClass() {
        startLearnBookPresenter = new StartLearnBookPresenter();
        startLearnBookPresenter.setStartLearnBookView(this);
        mBookLessonList = new ArrayList<>();
        mBookLessonsAdapter = new BookLessonsAdapter(this, mBookLessonList);
        mBookLessonLv.setAdapter(mBookLessonsAdapter);
        bookDetailPresenter = new BookDetailPresenter(this);

    }

    private void initUi() {
        bookId = getIntent().getIntExtra("BOOK_ID", -1);
    }

    @Override
    protected void onRestart() {
        // Returning to this screen reloads the book, so lock or purchase changes made elsewhere
        // show up; the progress dialog is closed by the success or failure callbacks.
        bookDetailPresenter.getBookDetail(bookId);
        showProgressDialog("", "正在加载，请稍候");
        super.onRestart();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right_icon:
                // The popup drops down from the back button, not from the share icon that was
                // tapped.
                showSharePopup(mBackIv);
                break;
            case R.id.ll_material:
                gotoBuyMaterial();
                break;

            case R.id.btn_unlock_now:
                Log.i(TAG, "onClick: book id======" + bookId);
                // The result comes back through getBookLessonIdSuccess or getBookLessonIdFail.
                startLearnBookPresenter.startLearnBook(bookId);
                break;

            case R.id.ll_bind_book:
                Intent intent = new Intent(this, SynchronousPreviewActivity.class);//跳转书同步
                intent.putExtra("grade", UserHelper.getInstance().getGrade());
                startActivity(intent);
                break;
        }
    }

    private void gotoBuyMaterial() {
        Intent buyMaterialIntent = new Intent(this, BuyMaterialActivity.class);
        buyMaterialIntent.putExtra("BUY_TYPE", "BOOK_MATERIAL");
        buyMaterialIntent.putExtra("BOOK_INFO", bookInfoEntity);
        startActivity(buyMaterialIntent);
    }


    @Override
    public void getBookInfoSuccess(BookInfoEntity bookInfoEntity) {
        dismissProgressDialog();
        Log.i(TAG, "getBookInfoSuccess: ==========" + bookInfoEntity.toString());
        this.bookInfoEntity = bookInfoEntity;
        // These share fields are read later by prepareShare; showBookInfo assigns the same values
        // again.
        sShareImg = bookInfoEntity.getImg();
        sShareIntroduce = bookInfoEntity.getIntroduce();
        sShareName = bookInfoEntity.getName();
        showBookInfo(bookInfoEntity);
    }

    @Override
    public void getBookLessonSuccess(List<BookUbitJson> bookLessonList) {
        Log.i(TAG, "getBookLessonSuccess: " + bookLessonList);
        // The dialog is dismissed here and in getBookInfoSuccess, so it closes when whichever
        // response arrives first.
        dismissProgressDialog();
        // Guards only an empty list or a null first unit. If the first unit has a period, that
        // period's id must parse as an int, or this line throws.
        if (bookLessonList.size() != 0 && bookLessonList.get(0) != null && bookLessonList.size() > 0) {
            if (bookLessonList.get(0).getPeriods().size() > 0) {
                firstLessonId = Integer.parseInt(bookLessonList.get(0).getPeriods().get(0).getId());
            }
            //Locked: 2,已解锁;
            for (int i = 0; i < bookLessonList.size(); i++) {
                for (int j = 0; j < bookLessonList.get(i).getPeriods().size(); j++) {
                    if (bookLessonList.get(i).getPeriods().get(j).getLocked() == 2) {
                        isAllLock = false;
                    }
                }
            }
        } else {
            Toast.makeText(this, "课时信息为空", Toast.LENGTH_SHORT).show();
        }
        // setUnit is called even after the empty-list toast, but it returns early on a null or
        // empty list.
        setUnit(bookLessonList);
    }

    private void showHaveMaterail(BookInfoEntity bookInfoEntity) {

    }

    private void showBookInfo(BookInfoEntity bookInfoEntity) {
        mPublishNameContentTv.setText(bookInfoEntity.getPress());
        mIntroduceContentTv.setText(bookInfoEntity.getIntroduce());
        mRatingBar.setRating(bookInfoEntity.getStarLevel());
        // The star bar is only ever made visible here; a value other than 1 keeps its layout
        // state.
        if (bookInfoEntity.getStarDisplay() == 1) {
            mStarBarLl.setVisibility(View.VISIBLE);
        }
        if (bookInfoEntity.getStatus() == 1) { //在售
            if (bookInfoEntity.getBuy() == 2 && isVip()) {

            }

        } else if (bookInfoEntity.getStatus() == 2) {//下架
            mOffShelfBg.setVisibility(View.VISIBLE);
            mOffShelfIv.setVisibility(View.VISIBLE);

            if (bookInfoEntity.getBuy() == 1) {

            }
        }
        mActionTitleTv.setText(bookInfoEntity.getName());
        mBookNameTv.setText(bookInfoEntity.getName());
        // The application context is used for loading, so the request is not tied to this
        // activity's lifecycle.
        Glide.with(MakeLearnApplication.getAppContext())
                .load(bookInfoEntity.getImg())
                .centerCrop()
                .into(mBookImgIv);

        sShareName = bookInfoEntity.getName();
        sShareIntroduce = bookInfoEntity.getIntroduce();
        sShareImg = bookInfoEntity.getImg();
    }

    private void showSharePopup(View v) {
        Log.i(TAG, "showSharePopup: ===========");
        popupShare = new PopShare(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_cancel:
                        popupShare.dismiss();
                        break;
                    case R.id.view_bg:
                        popupShare.dismiss();
                        break;
                    case R.id.rl_weixin:
                        prepareShare(view, "wechat");
                        break;

                    case R.id.rl_friend:
                        prepareShare(view, "circle");
                        break;

                    case R.id.rl_qq:
                        prepareShare(view, "qq");
                        break;
                    case R.id.rl_weibo:
                        prepareShare(view, "sina");
                        break;
                }
            }
        });

        popupShare.showAsDropDown(v);
    }

    private void prepareShare(View v, String plat) {
        Intent intent = new Intent();
        // Each popup key is mapped to the platform code that ThirdShareActivity receives; an
        // unmatched key adds no "PLAT" extra.
        switch (plat) {
            case "wechat":
                intent.putExtra("PLAT", "WECHAT");
                break;
            case "circle":
                intent.putExtra("PLAT", "FRIENDS");
                break;
            case "sina":
                intent.putExtra("PLAT", "BLOG");
                break;
            case "qq":
                intent.putExtra("PLAT", "QQ");
                break;
        }
        intent.putExtra("INFO_TITLE", sShareName);
        intent.putExtra("INFO_CONTENT", sShareIntroduce);
        // For recommend people the cover is always shared. Otherwise an empty string replaces it
        // while every lesson is still locked, that is, while isAllLock is true.
        if (Utils.isRecommendPeople()) {
            intent.putExtra("IMG", sShareImg);
        } else {
            intent.putExtra("IMG", isAllLock ? "" : sShareImg);//分享图片 不显示
        }
        intent.putExtra("ID_TYPE", "bookId");
        intent.putExtra("id", bookId);

        intent.setClass(v.getContext(), ThirdShareActivity.class);
        v.getContext().startActivity(intent);
        popupShare.dismiss();
    }

    //Item点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mBookLessonList, which setUnit fills with the first unit's periods.
        BookLessonItemEntity bookLessonItemEntity = mBookLessonList.get(position);
        Intent intent = new Intent(this, LessonDetailActivity.class);
        Log.i(TAG, "onItemClick: lesson id====" + bookLessonItemEntity.getId());
        intent.putExtra("ID_TYPE", "bookId");

        Log.i(TAG, "onItemClickDFD: " + bookLessonItemEntity.getId());
        // The lesson id is held as a string and must parse as an int, or this click throws
        // NumberFormatException.
        intent.putExtra("LESSON_ID", Integer.parseInt(bookLessonItemEntity.getId()));
        intent.putExtra("BOOK_ID", bookId);
        intent.putExtra("IS_ALL_LOCK", isAllLock);
        startActivity(intent);
    }

    @Override
    public void getBookLessonIdSuccess(int pid) {
        Log.i(TAG, "getBookLessonIdSuccess: lesson id======" + pid);
        Intent intent = new Intent(this, LessonDetailActivity.class);
        intent.putExtra("ID_TYPE", "bookId");
        intent.putExtra("BOOK_ID", bookId);
        intent.putExtra("LESSON_ID", pid);
        startActivity(intent);
        // The detail screen closes after handing off, so back navigation skips it.
        finish();
    }

    @Override
    public void getBoookDetailFail(String msg) {
        dismissProgressDialog();
        Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void getBookLessonIdFail(String message) {
        Log.i(TAG, "getBookLessonIdFail: ========" + message);
        // Only a message containing this substring opens the first lesson, with firstLessonId
        // still 0 if no units have loaded. Any other failure is only logged.
        if (message.contains("未解锁")) {
            Intent intent = new Intent(this, LessonDetailActivity.class);
            intent.putExtra("LESSON_ID", firstLessonId);
            intent.putExtra("BOOK_ID", bookId);
            intent.putExtra("ID_TYPE", "bookId");
            startActivity(intent);
            finish();
        }
    }

    /**
     * 显示单元标签，并加载第一个单元的课时
     */
    private void setUnit(final List<BookUbitJson> bookLessonList) {
        if (bookLessonList == null || bookLessonList.size() == 0) {
            return;
        }
        Log.i(TAG, "setUnit: " + bookLessonList);
        final List<TextView> textViews = new ArrayList<>();
        final List<ImageView> imageViews = new ArrayList<>();
        // Old tabs are cleared first, so a reload from onRestart rebuilds the strip rather than
        // appending a duplicate set.
        mLLScollBar.removeAllViews();
        for (int i = 0; i < bookLessonList.size(); i++) {
            final RelativeLayout view = (RelativeLayout) LayoutInflater.from(BookDetailActivity.this).inflate(R.layout.item_unit, null);
            // Each tab's view id is the unit's id, and the click handler below uses it to find
            // that unit's periods.
            view.setId(bookLessonList.get(i).getId());
            final TextView textView = (TextView) view.findViewById(R.id.tv_name);
            final ImageView imageView = (ImageView) view.findViewById(R.id.iv_blue);
            ImageView imageLine = (ImageView) view.findViewById(R.id.iv_line);
            textViews.add(textView);
            imageViews.add(imageView);
            textView.setText(bookLessonList.get(i).getUnitName());
            if (i == 0) {
                setInstyle(textView, imageView);
            } else {
                setOutstyle(textView, imageView);
            }
            mLLScollBar.addView(view);
            if (i == bookLessonList.size() - 1) {
                // The separator after the last tab is hidden; with three units, only the third tab
                // loses its line.
                imageLine.setVisibility(View.GONE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < textViews.size(); j++) {
                        // All tabs are reset to the unselected style before the tapped one is
                        // highlighted, so only one tab is highlighted at a time.
                        setOutstyle(textViews.get(j), imageViews.get(j));
                    }
                    TextView textView = (TextView) view.findViewById(R.id.tv_name);
                    ImageView imageView = (ImageView) view.findViewById(R.id.iv_blue);
                    setInstyle(textView, imageView);


                    for (BookUbitJson bookjson : bookLessonList) {
                        // Every unit whose id matches is applied in order, so when ids repeat the
                        // last match decides the periods shown.
                        if (bookjson.getId() == v.getId()) {
                            mBookLessonsAdapter.setDataAndClear(bookjson.getPeriods());
                        }
                    }
                }
            });
        }
        // Runs after all tabs are added, so the strip width measured for the arrow check includes
        // every unit.
        IsShowImage(mScrollView, mScallImage);
        mBookLessonList.clear();
        // The first tab starts highlighted, so its periods fill the initial list to match.
        mBookLessonList.addAll(bookLessonList.get(0).getPeriods());
        mBookLessonsAdapter.notifyDataSetChanged();

    }

    private void setInstyle(TextView textView, ImageView imageView) {
        Log.i(TAG, "setInstyle: " + textView.getText().toString());
        // Selected style: the highlight color and a visible marker. setOutstyle reverses both with
        // gray text and a hidden marker.
        textView.setTextColor(getResources().getColor(R.color.main_back_qian));
        imageView.setVisibility(View.VISIBLE);

    }

    private void setOutstyle(TextView textView, ImageView imageView) {
        textView.setTextColor(getResources().getColor(R.color.gray));

        imageView.setVisibility(View.GONE);

    }
}
