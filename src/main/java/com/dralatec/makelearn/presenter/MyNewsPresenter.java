/*
 * Drives three message requests: a paged message feed filtered by type, a separate paged news
 * list, and a mark-all-read call. Each reports to its own view. MyNewsView comes through the
 * constructor and the other views through setters, and each request path calls only its own view,
 * so a path must not run before its view is set. The two feed methods take the page from the
 * caller, while the news list keeps its own counter in page.
 */
package com.dralatec.makelearn.presenter;

import android.util.Log;

import com.dralatec.makelearn.bridge.AllNewsReadView;
import com.dralatec.makelearn.bridge.MyNewsLoadView;
import com.dralatec.makelearn.bridge.MyNewsView;
import com.dralatec.makelearn.bridge.NewsListView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.MyNewsInfo;
import com.dralatec.makelearn.model.bean.NewsList;
import com.dralatec.makelearn.model.net.AllReadNet;
import com.dralatec.makelearn.model.net.MyNewsNet;
import com.dralatec.makelearn.model.net.NewsListNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

/**
 * 我的消息
 */

public class MyNewsPresenter {

    private static final String TAG = MyNewsPresenter.class.getSimpleName();

    private MyNewsView views;

    private MyNewsLoadView loadViews;

    private NewsListNet mListNet;
    private NewsListView mNewsListView;

    private AllReadNet mAllReadNet;
    private AllNewsReadView mReadView;

    public MyNewsPresenter(MyNewsView views) {
        this.views = views;
    }

    /**
     * Leaves views null, so with this constructor only the setter-backed paths can be used.
     */
    public MyNewsPresenter() {

    }

    public void setNewsListView(NewsListView newsListView) {
        mNewsListView = newsListView;
    }

    public void setReadView(AllNewsReadView readView) {
        mReadView = readView;
    }

    public void setLoadView(MyNewsLoadView loadViews) {
        this.loadViews = loadViews;
    }

    /**
     * 刷新消息
     *
     * @param currentCount 页码
     */
    public void getMyNewsFresh(String currentCount, int type) {

        MyNewsNet newsNet = new MyNewsNet();

        // The page string and type go to getMyNewInfo unchanged; the outcome goes to LoadSuccess,
        // or the exception message goes to LoadFails.
        newsNet.getMyNewInfo(currentCount, type, new TaskCallback<List<MyNewsInfo>>() {
            @Override
            public void onSuccess(List<MyNewsInfo> data) {
                Log.i(TAG, "onSuccess: ");
                views.LoadSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: ");
                views.LoadFails(e.getMessage());
            }
        });

    }

    /**
     * 加载更多消息
     *
     * @param currentCount 页码
     */
    public void getMyNewsLoadmore(String currentCount, int type) {

        MyNewsNet newsNet = new MyNewsNet();

        // Same request as getMyNewsFresh, but the outcome goes to loadViews, which setLoadView
        // must have set.
        newsNet.getMyNewInfo(currentCount, type, new TaskCallback<List<MyNewsInfo>>() {
            @Override
            public void onSuccess(List<MyNewsInfo> data) {
                Log.i(TAG, "onSuccess:getMyNewsLoadmore ");
                loadViews.newsLoadSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: getMyNewsLoadmore");
                loadViews.newsLoadFail(e.getMessage());
            }
        });
    }

    /**
     * Current news-list page; firstGetNewList resets it to 1 and moreGetNewList increments it
     * before each request.
     */
    private int page = 1;

    private void getListNews() {
        // Records which page this request is for, so the error handler can tell whether page has
        // changed since.
        final int requestedPage = page;
        mListNet = new NewsListNet();
        // The page goes out as its decimal text; for example, 2 becomes "2".
        mListNet.getMyNewInfo(page + "", new TaskCallback<List<NewsList>>() {
            @Override
            public void onSuccess(List<NewsList> data) {
                mNewsListView.newsListSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                // Example: page 3 fails while page is still 3, so page drops to 2 and the next
                // moreGetNewList asks for 3 again. If firstGetNewList reset page to 1 in the
                // meantime, it stays 1.
                if (page == requestedPage && requestedPage > 1) page = requestedPage - 1;
                mNewsListView.newsListFails(e.getMessage());
            }
        });
    }

    public void firstGetNewList() {
        page = 1;
        getListNews();
    }

    /**
     * The page is advanced before the request and stepped back if it fails, so a failed page is
     * asked for again on the next call. Calling firstGetNewList resets it.
     */
    public void moreGetNewList() {
        page++;
        getListNews();
    }

    /**
     * 全部已阅
     */
    public void getAllNewsRead() {

        mAllReadNet = new AllReadNet();
        // The outcome goes to mReadView, which setReadView must have set beforehand.
        mAllReadNet.getRedTask(new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                mReadView.allReadSuccess(data);
            }
            @Override
            public void onError(Exception e) {
                mReadView.allReadFail(e.getMessage());
            }
        });
    }
}
