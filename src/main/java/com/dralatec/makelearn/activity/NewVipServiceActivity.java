/*
 * Shows the membership packages in a plain list and, depending on intent extras and the current
 * membership, an expiry date and a free-trial button. onCreate binds the views. initData then
 * reads the extras, wires two presenters to this activity as their view, and requests the package
 * list, whose result arrives through getVipConfigureSuccess or getVipConfigureFail. Tapping the
 * trial button calls FreeVipPresenter.get. On success the user is marked a member locally and
 * EventBus code 666 is sent so other pages can react.
 */
package com.dralatec.makelearn.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.bridge.FreeVipView;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.VipConfigureEntity;
import com.dralatec.makelearn.presenter.FreeVipPresenter;
import com.dralatec.makelearn.presenter.VipServerPresenter;
import com.dralatec.makelearn.view.VipConfigureView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 会员服务：会员套餐列表，会员到期时间（extra "vip_limit"），
 * 注册后推荐进入时（extra "recommend"="1"）可领取一次免费体验会员
 */
public class NewVipServiceActivity extends BaseActivity implements View.OnClickListener, VipConfigureView, FreeVipView {

    private static final String TAG = NewVipServiceActivity.class.getSimpleName();
    private ImageView mIvBack;
    private ImageView mIvRight;
    private TextView mTvTitle;
    private ImageView mIvVipBg;
    private TextView mTvVipLimit;
    private TextView mTvDiscount;
    private ListView mLvVip;
    private TextView mTvFreeVip;

    /**
     * Backing list owned by mVipAdapter. It is cleared and refilled in place, never replaced, so
     * the adapter keeps showing it.
     */
    private List<VipConfigureEntity> mVipList;
    private ArrayAdapter<VipConfigureEntity> mVipAdapter;
    private VipServerPresenter mVipServerPresenter;
    private FreeVipPresenter mFreeVipPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_vip_service);
        initView();
        initData();
    }

    private void initView() {
        mIvBack = getView(R.id.iv_back);
        mIvRight = getView(R.id.iv_right_icon);
        mTvTitle = getView(R.id.tv_action_title);
        mIvVipBg = getView(R.id.iv_vip_bg);
        mTvVipLimit = getView(R.id.tv_vip_limit);
        mTvDiscount = getView(R.id.tv_vip_discount);
        mLvVip = getView(R.id.lv_vip_configure);
        mTvFreeVip = getView(R.id.tv_free_vip);

        mTvTitle.setText("会员服务");
        mIvRight.setVisibility(View.GONE);
        mIvBack.setOnClickListener(this);
        mTvFreeVip.setOnClickListener(this);
    }

    private void initData() {
        // 会员到期时间，未知时为0
        long vipLimit = getIntent().getLongExtra("vip_limit", 0);
        // Both checks are needed: a zero or missing extra shows nothing, and a non-member never
        // sees a date even if one was passed.
        if (vipLimit > 0 && isVip()) {
            // SimpleDateFormat.format treats the long as milliseconds since the epoch, so the
            // extra must be in milliseconds, not seconds.
            mTvVipLimit.setText(new SimpleDateFormat("yyyy年MM月dd日").format(vipLimit) + "到期");
            mTvVipLimit.setVisibility(View.VISIBLE);
        }
        // 免费体验会员只在注册后的推荐入口提供
        if ("1".equals(getIntent().getStringExtra("recommend")) && !isVip()) {
            mTvFreeVip.setVisibility(View.VISIBLE);
        }

        mVipList = new ArrayList<>();
        // simple_list_item_1 shows each entry's toString, so the text of each row comes from
        // VipConfigureEntity.toString.
        mVipAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mVipList);
        mLvVip.setAdapter(mVipAdapter);

        mVipServerPresenter = new VipServerPresenter();
        mVipServerPresenter.setVipConfigureView(this);
        mFreeVipPresenter = new FreeVipPresenter(this);
        // Requests once with the arguments 1 and 20. Nothing here asks for more, so the list shows
        // only what this one call returns.
        mVipServerPresenter.getVipConfigureList(1, 20);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_free_vip:
                mFreeVipPresenter.get();
                break;
            default:
                break;
        }
    }

    @Override
    public void getVipConfigureSuccess(List<VipConfigureEntity> member, boolean isMemberBuy, float userBeans, String bg) {
        // A null member list leaves the list empty rather than keeping the earlier entries.
        mVipList.clear();
        if (member != null) {
            mVipList.addAll(member);
        }
        mVipAdapter.notifyDataSetChanged();
        // 有折扣时显示折扣
        if (isMemberBuy) {
            // userBeans is a float, so concatenation prints it with a decimal point, for example
            // 8.5 or 9.0.
            mTvDiscount.setText("折扣：" + userBeans);
            mTvDiscount.setVisibility(View.VISIBLE);
        } else {
            mTvDiscount.setVisibility(View.GONE);
        }
        // An empty or null bg keeps whatever background the layout supplies.
        if (!TextUtils.isEmpty(bg)) {
            Glide.with(this).load(bg).into(mIvVipBg);
        }
    }

    @Override
    public void getVipConfigureFail(Exception e) {
        showShortToast(e.getMessage());
    }

    @Override
    public void FreeVipSuccess(BaseJson json) {
        showShortToast("您已享有会员服务");
        // The cached user is set to member (1) before the broadcast, so a subscriber that reads
        // UserHelper on code 666 sees the new state.
        UserHelper.getInstance().setMember(1);
        // 会员状态改变
        EventBusUtil.setEventParamsAndSend(666, "", "");
        // Hiding the button stops the trial from being requested again from this page.
        mTvFreeVip.setVisibility(View.GONE);
    }

    @Override
    public void FreeVipFail(String msg) {
        showShortToast(msg);
    }
}
