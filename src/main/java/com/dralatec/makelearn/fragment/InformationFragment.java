/*
 * Shows a news screen: a list of article cards under a header holding a looping banner pager. On
 * view creation it builds the views, then loads cards and banners, either through
 * InformationPresenter and BannerPresenter when a network is active or from JSON cached by
 * UserHelper when not. The presenters answer through the InformationView and BannerView callbacks,
 * which fill cardList and rebuild the pager. Pull-to-refresh reloads card page 1 and the banners,
 * while load-more asks for the next page; current_state and isFirstInit decide whether a result
 * replaces or extends the list. Banner auto-advance pauses on touch and while hidden, and EventBus
 * events open logout or exit dialogs.
 */
package com.dralatec.makelearn.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.HomeActivity;
import com.dralatec.makelearn.activity.InformationDetailActivity;
import com.dralatec.makelearn.activity.common.LoginActivity;
import com.dralatec.makelearn.adapter.CyclicViewPagerAdapter;
import com.dralatec.makelearn.adapter.InformationAdapter;
import com.dralatec.makelearn.bridge.InformationView;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.InformationEntity;
import com.dralatec.makelearn.presenter.BannerPresenter;
import com.dralatec.makelearn.presenter.InformationPresenter;
import com.dralatec.makelearn.view.CirclePageIndicator;
import com.dralatec.makelearn.view.SwipeRefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页资讯操作界面
 */
@SuppressLint("ValidFragment")
public class InformationFragment extends BaseFragment implements InformationView, BannerPresenter.BannerView, SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Passed as the type argument when requesting card articles; BANNER_INFO plays the same role
     * for the banner request.
     */
    private static final int CARD_INFO = 1;
    private static final int BANNER_INFO = 2;
    private static final int DEF_INFO_TYPE = 1;
    private static final String TAG = "InformationFragment";
    private TextView informationTitle;
    private TextView informationtitle;
    private ListView mCardLv;
    private ImageView mDefaultBannerIv;
    private ViewPager mBannerViewPager;
    private CirclePageIndicator mCirclePageIndicator;
    private SwipeRefreshLayout swipeRefreshLayout;
    private BannerPresenter mBannerPresenter;
    private ImageView mSeachIcon;
    private List<InformationEntity> cardList;
    private InformationAdapter cardAdapter;
    private InformationPresenter informationPresenter;
    /**
     * Offset added to a list row position to reach its cardList index: 0 while the banner header
     * is attached, 1 after showBanner removes it.
     */
    private int tempNumber = 0;
    /**
     * Card page last requested; initCardData and onRefresh reset it to 1 and onLoad increments it.
     */
    private int page = 1;
    private int current_state = 1;//2:加载更多，1:刷新数据
    /**
     * True until the first pull-to-refresh or load-more, so the initial result is only appended,
     * with no toast.
     */
    private boolean isFirstInit = true;
    private Context mContext;

    public InformationFragment(){

    }

    public InformationFragment(Context context){
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before both loaders, because the offline card path writes into
        // cardList and cardAdapter, and showBanner edits the list header, all created there.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_information,null);
        // Kept in a field so showBanner can remove and re-add the same header view.
        bannerView = (ViewGroup) inflater.inflate(R.layout.fragment_information_head,null);
        initView(root,(ViewGroup) bannerView);
        initCardData();
        initBannerData();
        return root;
    }



    private void initBannerData() {


        Log.i(TAG, "initBannerData: network state==="+isAvailable(getActivity()));
        //判断网络是否可用:
        if (isAvailable(getActivity())){
            //如果可用,从网络获取数据
            mBannerPresenter = new BannerPresenter();
            mBannerPresenter.setView(this);
            mBannerPresenter.init(BANNER_INFO,DEF_INFO_TYPE);
            showProgressDialog("", "正在加载，请稍候");
        }else {
            Log.i(TAG, "initBannerData: ===无网络");
            //如果不可用,从本地获取数据
            String bannerJson = UserHelper.getInstance().getBannerInfoJson();

            Log.i(TAG, "initBannerData: banner json==="+bannerJson);
            Gson gson = new Gson();
            BaseJson baseJson = gson.fromJson(bannerJson, BaseJson.class);
            if (baseJson != null) {
                JsonElement data = baseJson.getData();

                List<InformationEntity> result = gson.fromJson(data.getAsJsonObject().get("articleList"),
                        new TypeToken<List<InformationEntity>>() {
                        }.getType());
                Log.i(TAG, "initBannerData: banner ==="+result);

                // The presenter is set before showBanner because showBanner ends by starting the
                // presenter's auto-advance.
                mBannerPresenter = new BannerPresenter();
                mBannerPresenter.setView(this);
                showBanner(result);
            }else {
                mBannerPresenter = new BannerPresenter();
                mBannerPresenter.setView(this);
                showShortToast("无banner数据");
            }
        }
    }


    public void initCardData() {
        informationPresenter = new InformationPresenter();
        informationPresenter.setView(this);
        // Every full reload starts again from page 1.
        page = 1;//先为1
        //初始化card数据的时候也要判断是否有网络,有网络从网络获取数据,无网络则从本地获取.
        if (isAvailable(getActivity())){
            informationPresenter.getInformations(1, CARD_INFO,page);
            showProgressDialog("", "正在加载，请稍候");
        }else {
            Log.i(TAG, "initCardData: ===无网络");
            // Cleared first so cached cards are not added on top of earlier rows.
            cardList.clear();
            String cardInfoJson = UserHelper.getInstance().getCardInfoJson();
            Log.i(TAG, "initCardData: cardInfoJson==="+cardInfoJson);
            Gson gson = new Gson();

            BaseJson baseJson = gson.fromJson(cardInfoJson, BaseJson.class);

            if (baseJson != null) {
                JsonElement jsons = baseJson.getData().getAsJsonObject().get("articleList");
                List<InformationEntity> entityList = gson.fromJson(jsons.toString(), new TypeToken<List<InformationEntity>>() {
                }.getType());
                Log.i(TAG, "initCardData: card list==="+entityList);
                cardList.addAll(entityList);
                cardAdapter.notifyDataSetChanged();
            }
        }

    }

    private View bannerView;


    /**
     * Finds the views in the root and header layouts, wires the refresh and load listeners, and
     * attaches the adapter and click handlers; the header is added before any banner data exists.
     */
    private void initView(ViewGroup root,ViewGroup headView) {
        mSeachIcon = (ImageView) getView(root, R.id.iv_right_icon);
        mSeachIcon.setVisibility(View.GONE);
        mCirclePageIndicator = (CirclePageIndicator) getView(headView,R.id.cpi_home_fragment);
        swipeRefreshLayout = (SwipeRefreshLayout) getView(root,R.id.fragment_information_refresh);
        swipeRefreshLayout.setOnLoadListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        informationTitle = (TextView) getView(headView, R.id.informationTitle);
        mBannerViewPager = (ViewPager) getView(headView,R.id.view_pager);
        //设置标题
        informationtitle = (TextView) getView(root,R.id.tv_action_title);
        informationtitle.setText("资讯");
        // card
        mCardLv = (ListView) getView(root, R.id.lv_card);
        cardList = new ArrayList<>();
        cardAdapter = new InformationAdapter(getActivity(), cardList);
        mCardLv.setAdapter(cardAdapter);
        mCardLv.addHeaderView(headView);
        mCardLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // With the header attached, tapping the first card gives position 1, so index = 1
                // - 1 + 0 = 0; tapping the header gives -1 and is ignored. Once the header is
                // removed, tempNumber is 1 and position 0 maps to index 0.
                int index = position - 1 + tempNumber;
                if (index < 0 || index >= cardList.size()) {
                    return;
                }
                InformationEntity entity = cardList.get(index);

                Intent intent = new Intent(getActivity(), InformationDetailActivity.class);

                int informationId = entity.getId();

                Log.i(TAG, "entity.getId()" + entity.getId());

                // The detail screen receives only the article id.
                intent.putExtra("INFORMATION_ID", informationId);

                startActivity(intent);

            }
        });

        // default banner
        mDefaultBannerIv = (ImageView) getView(headView, R.id.iv_default_banner);
        // banner
        mBannerViewPager.setOnTouchListener(mOnTouchListener);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration here pairs with the unregister in onDestroy, so events reach the fragment
        // only during that span.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    @Subscribe
    public void onEventMainThread(final EventBusBean busBean) {
        Log.i(TAG, "---onEventMainThread===");
        // Code 555 opens the logout dialog; code 886 stores the event message in
        // HomeActivity.IS_LOGOUT and opens the exit dialog; other codes are ignored.
        switch (busBean.getCode()){
            case 555:
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoginOutDialog();
                    }
                });
                break;
            case 886:
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "---onEventMainThread===EVENT_REPEAT_LOGIN");
                        HomeActivity.IS_LOGOUT = busBean.getMessage();
                        showExitDialog(getActivity());
                    }
                });
                break;
        }
    }

    public void showLoginOutDialog(){
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears the stored token before opening the login screen and finishing the
                // hosting activity.
                UserHelper.getInstance().setToken("");
                Intent intent = new Intent(getActivity(),
                        LoginActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();
                dialog.dismiss();
            }
        }).create();
        // Not cancelable, so the positive button is the only way out of the dialog.
        dialog.setCancelable(false);
        dialog.setMessage(getActivity().getString(R.string.login_out_title));
        dialog.show();
    }

    @Override
    public void getInformationSuccess(List<InformationEntity> entityList) {
        dismissProgressDialog();
        Log.i(TAG, "---getInformationSuccess===");
        if (entityList!=null && entityList.size()!=0){
            // The first load adds rows and notifies the adapter. A refresh
            // replaces the list, and load-more appends to it. isFirstInit stays true until the
            // first pull action.
            if (!isFirstInit&&current_state==1){
                cardList.clear();//先清空之前数据
                cardList.addAll(entityList);
                cardAdapter.notifyDataSetChanged();
                showShortToast("刷新完成");
            }else if (!isFirstInit&&current_state==2){
                cardList.addAll(entityList);
                cardAdapter.notifyDataSetChanged();
                showShortToast("加载更多完成");
            }else if (isFirstInit){
                cardList.addAll(entityList);
                cardAdapter.notifyDataSetChanged();
            }
        }else {
            // An empty result on the first load also shows the "no data" toast, since
            // current_state starts at 1.
            if (current_state==1){
                showShortToast("没有数据");
            }else if (current_state==2){
                showShortToast("无更多资讯");
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Creates a presenter if none exists yet, so the start and stop calls below never run on
        // null.
        if (mBannerPresenter == null) {
            mBannerPresenter = new BannerPresenter();
        }
        // Auto-advance stops while the fragment is hidden and restarts when it is shown again.
        if (hidden) {
            mBannerPresenter.stopShowNextBannerInDelay();
        } else {
            mBannerPresenter.startShowNextBannerInDelay();
        }
    }

    // 加载资讯失败,弹窗提示
    @Override
    public void getInformationFail() {
        dismissProgressDialog();
        showExitDialog(getActivity());
    }

    @Override
    public void changeBanner(int index) {
        mBannerViewPager.setCurrentItem(index);
    }

    @Override
    public int getBannerIndex() {
        return mBannerViewPager.getCurrentItem();
    }

    @Override
    public void showBanner(final List<InformationEntity> banners) {
        // With no banners the header is removed and tempNumber becomes 1, keeping card clicks
        // aligned with cardList.
        if (banners==null ||banners.size()==0){
            Log.i(TAG, "showBanner: banners========="+banners);
            mCardLv.removeHeaderView(bannerView);
            tempNumber = 1;
            return;
        }else {
            if (mCardLv.getHeaderViewsCount()==0){
                mCardLv.addHeaderView(bannerView);
            }
            tempNumber=0;
            // End padding comes from the count before any doubling: 3 banners give 23.
            mCirclePageIndicator.setPaddingRelative(40,0,banners.size()+20,0);
        }
        List<View> views = new ArrayList<>();

        int baseBannerSize = 0;
        // The original count is kept for the indicator, because the list may be enlarged below.
        baseBannerSize = banners.size();

        // The list is appended to itself when it holds fewer than 4 entries, so 3 become 6 pages;
        // note that this changes the caller's list.
        if (banners.size() < 4) {
            banners.addAll(banners);
        }
        for (int i = 0; i < banners.size(); i++) {
            final InformationEntity banner = banners.get(i);
            // Null entries get no page, so the view count can be lower than banners.size().
            if (banner == null) {
                continue;
            }
            View view = View.inflate(getActivity(), R.layout.item_banner, null);
            ImageView banner_iv = (ImageView) view.findViewById(R.id.iv_banner);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_banner_title);
            banner_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent showActivityIntent = new Intent(getActivity(), InformationDetailActivity.class);
                    showActivityIntent.putExtra("INFORMATION_ID",banner.getId());

                    Log.i(TAG, "banner.getId()"+banner.getId());

                    showActivityIntent.putExtra("title",banner.getTitle());
                    startActivity(showActivityIntent);
                }
            });
            tv_title.setText(banner.getTitle());
            Glide.with(getActivity()).load(banner.getImg()).into(banner_iv);
            views.add(view);
        }
        CyclicViewPagerAdapter adapter = new CyclicViewPagerAdapter(views);
        // The start page is the enlarged size times 100, for example 6 * 100 = 600, while the
        // indicator receives the original count of 3.
        initViewPager(adapter, banners.size() * 100, baseBannerSize);
        mBannerPresenter.startShowNextBannerInDelay();
    }

    public void initViewPager(PagerAdapter adapter, int position, int baseCount) {
        Log.i(TAG, "initViewPager: ========");
        if (adapter != null) {
            mBannerViewPager.setAdapter(adapter);
            mBannerViewPager.setCurrentItem(position);
            // A single banner hides the indicator but keeps its space, since INVISIBLE rather than
            // GONE is used.
            if (baseCount == 1) {
                mCirclePageIndicator.setVisibility(View.INVISIBLE);
            } else {
                mCirclePageIndicator.setVisibility(View.VISIBLE);
            }
            mCirclePageIndicator.setBaseCount(baseCount);
            mCirclePageIndicator.setViewPager(mBannerViewPager);
            mBannerViewPager.setOffscreenPageLimit(0);
        }
    }

    //轮播图加载失败,弹窗显示
    @Override
    public void loadBannerFailed(String msg) {
        dismissProgressDialog();
        // Only non-empty messages are toasted; the exit dialog opens in either case.
        if (!TextUtils.isEmpty(msg)) {
            showShortToast(msg);
        }
        showExitDialog(getActivity());
    }

    @Override
    public void showFirstBanner(String imgUrl) {
        // Stretches the default banner image to fill its view.
        mDefaultBannerIv.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(getActivity()).load(imgUrl).into(mDefaultBannerIv);
    }

    @Override
    public Context getContext() {
        // Returns the application context of the hosting activity instead of the activity itself.
        return getActivity().getApplicationContext();
    }

    @Override
    public void onLoad() {
        Log.i(TAG, "---onLoad===");
        isFirstInit = false;
        current_state = 2;
        // The page is incremented before the request, and the loading indicator is cleared right
        // after the call without waiting for the result.
        page++;
        informationPresenter.getInformations(1, CARD_INFO,page);
        swipeRefreshLayout.setLoading(false);
    }

    @Override
    public void onRefresh() {
        Log.i(TAG, "---onRefresh===");
        if (!isAvailable(getActivity())){
            showShortToast("无网络连接");
            swipeRefreshLayout.setRefreshing(false);
        }else {
            isFirstInit = false;
            current_state = 1;
            // A refresh always asks for page 1 and resets the page field, so the next load-more
            // continues from page 2.
            page = 1;
            informationPresenter.getInformations(1, CARD_INFO,1);
            swipeRefreshLayout.setRefreshing(false);
            // A refresh also reloads the banners, and their result goes through showBanner again.
            mBannerPresenter.init(BANNER_INFO,DEF_INFO_TYPE);
        }
    }

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // A touch pauses auto-advance and lifting the finger resumes it; returning false
            // leaves the event to the pager so swiping still works.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mBannerPresenter.stopShowNextBannerInDelay();
                    break;

                case MotionEvent.ACTION_UP:
                    mBannerPresenter.startShowNextBannerInDelay();
                    break;
            }
            return false;
        }
    };

    /**
     * Counts as online only when an active network exists and reports itself available; no active
     * network returns false.
     */
    public boolean isAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return (info != null && info.isAvailable());
    }
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }
}
