/*
 * Shows a catalogue of books in a three-column grid, filtered by a grade tab and a subject tab,
 * and lets the user pick several books and submit their ids. onCreate binds the views and
 * listeners, builds six grade tabs, registers this activity as the presenter's three view
 * callbacks, then asks the presenter for subjects. bookSubjectSuccess builds the subject tabs,
 * selects the first one and requests the first page of books. Result pages arrive in
 * searchSuccess, which appends them and marks books already in the "MY_BOOKS" extra so taps on
 * them are ignored. mGradeId and mSubjectId are the filter shared by tab clicks, pull-to-refresh
 * and load-more.
 */
package com.dralatec.makelearn.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.adapter.BookListAdapter;
import com.dralatec.makelearn.bridge.BookForSearchView;
import com.dralatec.makelearn.bridge.BookIsView;
import com.dralatec.makelearn.bridge.BookSubjectView;
import com.dralatec.makelearn.constant.Constants;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.Book;
import com.dralatec.makelearn.model.bean.BookListDatee;
import com.dralatec.makelearn.model.bean.Grades;
import com.dralatec.makelearn.presenter.BookPresenter;
import com.dralatec.makelearn.utils.recyclerview.OnRecyclerItemClickListener;
import com.dralatec.makelearn.view.ObservableScrollView;
import com.dralatec.makelearn.view.SwipeRefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Book的列表
 * 
 */
public class BookListActivity extends BaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnLoadListener,
		SwipeRefreshLayout.OnRefreshListener, BookIsView, BookForSearchView,
		BookSubjectView {

	private static final String TAG = "BookListActivity";
	private BookPresenter mBookPresenter;
	private ImageView mIvBack, mIvArrowGrade, mIvArrowSubject, mIvRightIcon;
	private TextView mTvTitle;

	private LinearLayout mLlGrade, mLlSubject;
	private ObservableScrollView mOslGrade, mOslSubject;
	private SwipeRefreshLayout mRefreshLayout;
	private RecyclerView mRecyclerView;
	private BookListAdapter mBookAdapter;
	private LinearLayout mLlBottom;
	private Button mBtnCancel, mBtnAdd;// 添加按钮
	/**
	 * Subject tab views, recreated as a new list on each bookSubjectSuccess; setResourseNull walks
	 * it to clear every highlight.
	 */
	private List<TextView> mBooktextViews;
	private List<Grades> mGradesList;
	private List<TextView> mGradetextViews;
	/**
	 * The adapter is built on this same list instance, so clearing or appending here followed by
	 * notifyDataSetChanged is how the grid changes.
	 */
	private List<Book> mBookList;
	/**
	 * 0 when the user has no grade, which matches no tab in addGrade.
	 */
	private int mUserHelperGrade;
	private LinearLayout contener;
	/**
	 * Stays -1 until a grade is preset or tapped, and is then sent to the presenter as the string
	 * "-1".
	 */
	private int mGradeId = -1;
	/**
	 * Stays -1 until subjects load; addGrade's click handler only refreshes once this has changed.
	 */
	private int mSubjectId = -1;
	/**
	 * Books passed in by the caller; setEnable compares the grid against these ids.
	 */
	private List<Book> mBookLists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_list);
		initView();
		initData();
	}

	/*
	 * init View
	 */
	private void initView() {
		mIvBack = getView(R.id.iv_back);
		mTvTitle = getView(R.id.tv_action_title);
		mOslGrade = getView(R.id.osv_grade);
		mOslSubject = getView(R.id.osl_subject);
		mLlGrade = getView(R.id.ll_grade);
		mLlSubject = getView(R.id.ll_subject);
		mIvArrowGrade = getView(R.id.iv_grade_arrow);
		mIvArrowSubject = getView(R.id.iv_subject_arrow);
		mRefreshLayout = getView(R.id.swipe_refresh);
		mRecyclerView = getView(R.id.rcl_book);
		mLlBottom = getView(R.id.ll_bottom);
		mBtnCancel = getView(R.id.btn_cancel);
		mBtnAdd = getView(R.id.btn_add);
		contener = getView(R.id.contener);
		mIvRightIcon = getView(R.id.iv_right_icon);
		mIvBack.setOnClickListener(this);
		mIvArrowGrade.setOnClickListener(this);
		mIvArrowSubject.setOnClickListener(this);

		// 设置加载监听和刷新监听
		mRefreshLayout.setOnLoadListener(this);
		mRefreshLayout.setOnRefreshListener(this);
		mBtnCancel.setOnClickListener(this);
		mBtnAdd.setOnClickListener(this);
		setItemLsener();
		setScollViewLisenter();
	}

	/*
	 * init Data
	 */
	private void initData() {
		initUi();
		initClass();
		contener.setBackgroundResource(R.mipmap.backgrund_null_list);
		begin();
	}

	private void initUi() {
		// Grade is stored as a string. It must parse as an integer, or this throws
		// NumberFormatException and the screen fails to open; an empty grade preselects no tab.
		// Values 1 to 6 preselect a grade tab.
		String grade = UserHelper.getInstance().getGrade();
		mUserHelperGrade = TextUtils.isEmpty(grade) ? 0 : Integer.parseInt(grade);
		mTvTitle.setText("全部教材");
		mIvRightIcon.setVisibility(View.GONE);
		// Unchecked cast of the serializable extra to a list of books.
		mBookLists = (List<Book>) getIntent().getSerializableExtra("MY_BOOKS");
	}

	private void initClass() {
		mGradetextViews = new ArrayList<>();
		mGradesList = new ArrayList<>();
		mBookList = new ArrayList<>();
		mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3,
				StaggeredGridLayoutManager.VERTICAL));
		mBookPresenter = new BookPresenter();
		mBookPresenter.setBookIsView(this);
		mBookPresenter.setSearchView(this);
		mBookPresenter.setSubjectView(this);
		mBookAdapter = new BookListAdapter(this, R.layout.item_my_book, mBookList);
		mRecyclerView.setAdapter(mBookAdapter);
		// Runs after initUi, so mUserHelperGrade is already set when the preset tab is chosen.
		addGrade();
		setBottomStyle();
	}

	// 将底部按钮的设置抽取出来
	private void setBottomStyle() {
		// Button text shows the checked count, e.g. two checked books give "添加（2）" and enable it;
		// zero checked disables it.
		if (mBookAdapter.getCheckSize() == 0) {
			mBtnAdd.setEnabled(false);
			mBtnAdd.setText("添加");
			mBtnAdd.setBackgroundResource(R.color.btn_gray);
		} else {
			mBtnAdd.setEnabled(true);
			mBtnAdd.setText("添加（" + mBookAdapter.getCheckSize() + "）");
			mBtnAdd.setBackgroundResource(R.color.main_back_qian);
		}
	}

	private void begin() {
		// Only subjects are requested here; books are first requested in bookSubjectSuccess once a
		// subject id exists.
		mBookPresenter.getSubject();
	}

	private void addGrade() {
		mGradetextViews.clear();
		// 添加年级
		for (int q = 0; q < 6; q++) {
			// Grade ids run 1 to 6 and take names from GRADE_NAMES indices 1 to 6, so index 0 of
			// that array is never read here.
			mGradesList.add(new Grades(q + 1, getResources().getString(
					Constants.GRADE_NAMES[q + 1])));
			final TextView textView = (TextView) LayoutInflater.from(this)
					.inflate(R.layout.text, null);
			mGradetextViews.add(textView);
			// The view id is the grade id, which is how the click handler recovers the grade
			// through v.getId().
			textView.setId(mGradesList.get(q).getId());
			textView.setText(mGradesList.get(q).getName());
			textView.setBackgroundResource(0);
			mLlGrade.addView(textView);
			// A stored grade of 3 matches q == 2, highlighting the third tab and setting mGradeId
			// to 3; grade 0 matches no tab.
			if (q == mUserHelperGrade-1) {
				mGradeId = mUserHelperGrade;
				textView.setBackgroundResource(R.mipmap.back_book_top);
				textView.setTextColor(getResources().getColor(R.color.main_back_qian));
			}

			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// All grade tabs are reset first so that only the tapped tab stays
					// highlighted.
					for (int i = 0; i < mGradetextViews.size(); i++) {
						mGradetextViews.get(i).setBackgroundResource(0);
						mGradetextViews.get(i).setTextColor(
								getResources().getColor(R.color.gray));
					}
					textView.setTextColor(getResources().getColor(R.color.main_back_qian));
					textView.setBackgroundResource(R.mipmap.back_book_top);
					mGradeId = v.getId();
					if (mSubjectId != -1)
						onRefresh();
				}
			});
		}
	}

	/*
	 * 每一项点击事件
	 */
	private void setItemLsener() {
		mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(
				mRecyclerView) {
			@Override
			public void onItemClick(RecyclerView.ViewHolder vh) {
				// Books already owned were marked by setEnable, and taps on them do nothing.
				if (mBookList.get(vh.getLayoutPosition()).isRemove()) {// 现在是移除按钮
				} else {
					mBookAdapter.checked(vh.getLayoutPosition());
					if (mBookAdapter.getCheckSize() == 0) {
						mBtnAdd.setBackgroundResource(R.color.btn_gray);
					} else {
						mBtnAdd.setBackgroundResource(R.color.main_back_qian);
					}
					setBottomStyle();
				}
			}

			@Override
			public void onItemLongClick(RecyclerView.ViewHolder vh) {

			}
		});
	}

	/*
	 * 全局点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			back();
			break;
		case R.id.btn_add:
			// Integer ids come from the adapter; nothing is sent and no dialog is shown when the
			// array is null or empty.
			Integer[] ids = mBookAdapter.deleteItem();
			if (ids !=null && ids.length!=0){// 添加到我的书籍
				showProgressDialog("", "正在加载，请稍后...");
				// The progress dialog shown here is dismissed in redOrSuccess or redFail.
				mBookPresenter.getBook(1, ids);
			}
			break;
		case R.id.iv_grade_arrow:
			// Scrolls the horizontal tab strip to its right end.
			mOslGrade.fullScroll(View.FOCUS_RIGHT);
			break;
		case R.id.iv_subject_arrow:
			mOslSubject.fullScroll(View.FOCUS_RIGHT);
			break;
		case R.id.btn_cancel:
			back();
			break;
		}
	}

	private void back() {
		// Posts event code 10002 before closing; the same code is posted after a successful add.
		EventBus.getDefault().post(new EventBusBean(10002));// 点击返回改变单选 Or
																			// 我的
		finish();
	}

	/*
	 * 上拉刷新下一页
	 */
	@Override
	public void onLoad() {
		showProgressDialog("", "正在加载，请稍后...");
		// Requests the next page with the current filter; ids are concatenated as strings, so an
		// unset one goes out as "-1".
		mBookPresenter.getSearchBooksMore("" + mGradeId, "" + mSubjectId);
	}

	/*
	 * 刷新第一页
	 */
	@Override
	public void onRefresh() {
		mBtnAdd.setText("添加");
		showProgressDialog("", "正在加载，请稍后...");
		// The list is emptied and the button reset before the request, so checks from the previous
		// filter cannot remain.
		mBookList.clear();
		setBottomStyle();
		mBookAdapter.notifyDataSetChanged();
		mBookPresenter.getSearchBooksFirst("" + mGradeId, "" + mSubjectId);
	}

	@Override
	public void redOrSuccess(BaseJson baseJson) {//批量添加书籍成功
			// finish only schedules closing, so the dialog dismissal below still runs.
			showShortToast("添加成功");
			EventBus.getDefault().post(new EventBusBean(10002));// 添加成功后
			finish();
		dismissProgressDialog();
		mBookAdapter.notifyDataSetChanged();
	}

	@Override
	public void redFail(String message) {
		showShortToast(message);
		dismissProgressDialog();
	}

	@Override
	public void searchSuccess(List<Book> books) {
		// Every book in the incoming page is flagged visible before it joins the grid.
		for (int i = 0; i < books.size(); i++) {
			books.get(i).setIsVisible(true);
		}
		mBookList.addAll(books);
		// Rechecks the whole accumulated list, not just the new page, against the caller's books.
		setEnable();
		mBookAdapter.notifyDataSetChanged();
		// The empty-list background appears only when the grid is empty; an empty load-more page
		// after earlier results leaves the grid as it is.
		if (books.size() == 0 && mBookList.size() == 0) {
			contener.setBackgroundResource(R.mipmap.backgrund_null_list);
		} else
			contener.setBackgroundResource(0);
		RereshOver();
	}

	/**
	 * Stops both the load-more and the refresh indicators, whichever one started the request.
	 */
	private void RereshOver() {
		dismissProgressDialog();
		mRefreshLayout.setLoading(false);
		mRefreshLayout.setRefreshing(false);
	}

	private void setEnable() {
		for (int i = 0; i < mBookList.size(); i++) {
			String id = mBookList.get(i).getId();
			for (int j = 0; j < mBookLists.size(); j++) {
				// Ids are compared as strings; each match flags the grid entry as already added.
				if (id.equals(mBookLists.get(j).getId())) {
					mBookList.get(i).setRemove(true);
				}
			}
		}
	}

	@Override
	public void searchFail(String message) {
		showShortToast(message);
		RereshOver();
	}

	@Override
	public void bookSubjectSuccess(final List<BookListDatee> data) {
		// Subject tabs are appended to mLlSubject on each successful call.
		mBooktextViews = new ArrayList<TextView>();
		if (data != null && data.size() != 0) {
			for (int i = 0; i < data.size(); i++) {
				BookListDatee book = data.get(i);
				final TextView textView = (TextView) LayoutInflater.from(this)
						.inflate(R.layout.text, null);
				mLlSubject.addView(textView);
				mBooktextViews.add(textView);
				textView.setId(book.getId());
				textView.setText(book.getSubjectName());
				textView.setBackgroundResource(0);
				// The first subject is highlighted by default, matching the id chosen for the
				// initial request below.
				if (i == 0) {
					textView.setBackgroundResource(R.mipmap.course_list_back);
					textView.setTextColor(getResources().getColor(
							R.color.main_back_qian));
				}
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setResourseNull();
						textView.setTextColor(getResources().getColor(
								R.color.main_back_qian));
						v.setBackgroundResource(R.mipmap.course_list_back);
						// The subject id is read from the tab's view id, which was set from the
						// subject's id.
						mSubjectId = v.getId();
						onRefresh();
					}
				});
			}
		}
		if (data != null && data.size() != 0) {
			// Initial query for the first subject with whatever grade is preset, possibly -1.
			mSubjectId = mBooktextViews.get(0).getId();
			mBookPresenter.getSearchBooksFirst("" + mGradeId, ""
					+ mSubjectId);
		}
	}

	private void setResourseNull() {
		for (int i = 0; i < mBooktextViews.size(); i++) {
			mBooktextViews.get(i).setBackgroundResource(0);
			mBooktextViews.get(i).setTextColor(getResources().getColor(R.color.gray));
		}
	}

	/**
	 * On failure no subject tabs or books load and mSubjectId stays -1, so grade taps will not
	 * refresh.
	 */
	@Override
	public void bookSubjectFail(String message) {

	}

	/*
	 * 向右滑动小箭头
	 */
	private void setScollViewLisenter() {
		mOslSubject.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x,
					int y, int oldx, int oldy) {
				// Maximum scroll is content width minus viewport width, e.g. 900 − 600 = 300, so
				// the arrow hides once scrollX passes 285.
				int maxScrollX = mOslSubject.getChildAt(
						mOslSubject.getChildCount() - 1).getMeasuredWidth()
						- mOslSubject.getMeasuredWidth();

				if ((maxScrollX-mOslSubject.getScrollX()) < 15) {
					mIvArrowSubject.setVisibility(View.GONE);
				} else {
					mIvArrowSubject.setVisibility(View.VISIBLE);
				}
			}
		});

		mOslGrade.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x,
					int y, int oldx, int oldy) {
				int maxScrollX = mOslGrade.getChildAt(
						mOslGrade.getChildCount() - 1).getMeasuredWidth()
						- mOslGrade.getMeasuredWidth();

				// The same 15-pixel margin as the subject strip hides the grade arrow slightly
				// before the true end.
				if ((maxScrollX - mOslGrade.getScrollX()) < 15) { //多指定几像素
					mIvArrowGrade.setVisibility(View.GONE);
				} else {
					mIvArrowGrade.setVisibility(View.VISIBLE);
				}

			}
		});
	}

}
