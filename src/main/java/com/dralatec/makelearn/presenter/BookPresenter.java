/*
 * Serves four separate screens: shelf membership, the paged bookshelf, paged search and the
 * subject list. Each has its own view set through a setter and creates a new network object per
 * request. The shelf and search each keep a page counter. The "first" methods reset it to 1, the
 * "more" methods raise it before requesting, and a failed request rolls it back. Callbacks call
 * their view directly, so the matching setter must run before the request.
 */
package com.dralatec.makelearn.presenter;

import com.dralatec.makelearn.bridge.BookForSearchView;
import com.dralatec.makelearn.bridge.BookIsView;
import com.dralatec.makelearn.bridge.BookListView;
import com.dralatec.makelearn.bridge.BookSubjectView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.Book;
import com.dralatec.makelearn.model.bean.BookListDatee;
import com.dralatec.makelearn.model.net.BookIsNet;
import com.dralatec.makelearn.model.net.BookListNet;
import com.dralatec.makelearn.model.net.BookSubjectNet;
import com.dralatec.makelearn.model.net.BooksForSearchNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class BookPresenter {
	private final static String TAG = "BookPresenter";

	private BookIsView mBookIsView;
	private BookListView mListView;
	private BookSubjectView mSubjectView;
	private BookForSearchView mSearchView;

	private BookIsNet mBookIsNet;
	private BookListNet mListNet;
	private BooksForSearchNet mSearchNet;
	private BookSubjectNet mSubjectNet;

	private int page = 1;
	private int mSearchPage = 1;
	private int mPagePreview = 1;

	public void setBookIsView(BookIsView v) {
		this.mBookIsView = v;
	}

	public void setListView(BookListView v) {
		this.mListView = v;
	}

	public void setSearchView(BookForSearchView v) {
		this.mSearchView = v;
	}

	public void setSubjectView(BookSubjectView v) {
		this.mSubjectView = v;
	}

	/**
	 * 添加是否在书架
	 */
	public void getBook(int method, Integer[] data) {
		// The method flag and the id array are passed through unchanged to BookIsNet.
		mBookIsNet = new BookIsNet();
		mBookIsNet.getBookTask(data, method, new TaskCallback<BaseJson>() {
			@Override
			public void onSuccess(BaseJson baseJson) {
				mBookIsView.redOrSuccess(baseJson);
			}

			@Override
			public void onError(Exception e) {
				mBookIsView.redFail(e.getMessage());
			}
		});

	}

	/**
	 * 获取书架列表
	 */
	private void getBookList() {
		// Records which page this request asked for, so the error handler can tell whether a newer
		// request has changed the counter since.
		final int requestedPage = page;
		mListNet = new BookListNet();
		mListNet.getBookTask(page, new TaskCallback<List<Book>>() {
			@Override
			public void onSuccess(List<Book> books) {
				mListView.redOrSuccess(books);
			}

			@Override
			public void onError(Exception e) {
				// Rolls back only when the counter is unchanged and above 1. A failed page 3
				// leaves page at 2, but if getFirstList reset it to 1 during the request, it stays
				// 1.
				if (page == requestedPage && requestedPage > 1) page = requestedPage - 1;
				mListView.redFail(e.getMessage());
			}
		});
	}

	/**
	 * 书架下拉刷新
	 */
	public void getFirstList() {
		// Resetting first means a refresh always asks for page 1, whatever was loaded before.
		page = 1;
		getBookList();
	}

	/**
	 * 书架上拉加载更多
	 */
	public void getMoreList() {
		// The counter is raised before the request and is rolled back on error, so a failed
		// load retries that page next time.
		page++;
		getBookList();
	}

	/**
	 * 搜索书籍
	 */
	private void getSearchBooks(String years, String subject) {
		final int requestedPage = mSearchPage;
		mSearchNet = new BooksForSearchNet();
		mSearchNet.getBookTask(years, subject, mSearchPage,
				new TaskCallback<List<Book>>() {
					@Override
					public void onSuccess(List<Book> books) {
						mSearchView.searchSuccess(books);
					}

					@Override
					public void onError(Exception e) {
						// Same rule as the shelf: a failed search for page 4 leaves mSearchPage at
						// 3, and page 1 never drops to 0.
						if (mSearchPage == requestedPage && requestedPage > 1) mSearchPage = requestedPage - 1;
						mSearchView.searchFail(e.getMessage());
					}
				});
	}

	public void getSearchBooksFirst(String years, String subject) {
		mSearchPage = 1;
		getSearchBooks(years, subject);
	}

	public void getSearchBooksMore(String years, String subject) {
		// The filters are not stored, so callers must pass the same years and subject as the first
		// search for the pages to match.
		mSearchPage++;
		getSearchBooks(years, subject);
	}

	/**
	 * 获取学科
	 */
	public void getSubject() {
		mSubjectNet = new BookSubjectNet();
		mSubjectNet.getSubject(new TaskCallback<List<BookListDatee>>() {
			@Override
			public void onSuccess(List<BookListDatee> books) {
				mSubjectView.bookSubjectSuccess(books);
			}

			@Override
			public void onError(Exception e) {
				mSubjectView.bookSubjectFail(e.getMessage());
			}
		});
	}
	
}
