/*
 * Shows a full-screen popup with a translucent backdrop, holding a grid of subject names. The grid
 * adapter is given the current subject name along with the list. Tapping a cell passes that
 * position's name to the ChoseSubListener. The listener can be set after construction because it
 * is read at click time. The backdrop view forwards its clicks to the OnClickListener passed to
 * the constructor, so the caller decides what a tap outside the grid does.
 */
package com.dralatec.makelearn.popup;

import android.app.Activity;
import android.graphics.drawable.PaintDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.adapter.SubjectAdapter;

import java.util.List;

public class ChoseSubjectPopup extends BasePopupWindow
{
	private  static final String TAG = "ChoseSubjectPopup";
	private Activity mContext;
	private View view_bg;
	private View popupView;
	private GridView subjectsGv;
	/**
	 * The same list is given to the adapter and used for the click lookup, so grid positions index
	 * straight into it.
	 */
	private  List<String> subjectList;
	private SubjectAdapter subjectAdapter;
	private String mCurrentSubName;
	private ChoseSubListener choseSubListener;
	public void setChoseSubListener(ChoseSubListener choseSubListener) {
		this.choseSubListener = choseSubListener;
	}

	public ChoseSubjectPopup(Activity context,String currentSubjectName ,List<String> subjects,View.OnClickListener listener)
	{
		super(context);
		this.mContext = context;
		this.subjectList = subjects;
		mCurrentSubName = currentSubjectName;
		popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_chose_subject,null);

		// 设置popup的窗体尺寸
		// 宽度和高度都填充父窗体
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(popupView);

		// 设置popup的背景
		// 这里传入半透明的背景，实现类似于Dialog的蒙层的效果。
		setBackgroundDrawable(new PaintDrawable(popupView
				.getResources().getColor(
						R.color.home_color_translucent)));
		Log.i(TAG,"ChoseSubjectPopup: ======1====");
		subjectsGv = (GridView) popupView.findViewById(R.id.gv_subject);
	 view_bg= popupView.findViewById(R.id.view_bg);
		subjectAdapter = new SubjectAdapter(mContext,mCurrentSubName,subjectList);
		subjectsGv.setAdapter(subjectAdapter);
		subjectsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With no listener set, taps on subjects do nothing.
				if(choseSubListener!=null){
					// The name is read from the list by position, so the list must not shrink
					// while the popup is shown, or get would throw.
					choseSubListener.choseSubject(subjectList.get(position));
					Log.i(TAG,"onItemClick: listener==sub name==="+subjectList.get(position));
				}
			}
		});
		// If listener is null, the backdrop gets no click handler at all.
		if(listener!=null){
			view_bg.setOnClickListener(listener);
		}

	}

	public interface ChoseSubListener{
		void choseSubject(String subjectName);
	}
}
