/*
 * Sends add and delete requests for wrong-answer entries and reports the outcome to the view given
 * at construction. Both public methods go through get. getDetele passes empty strings for the tag
 * and picture, so only the question id is filled. Every outcome reaches AddHeadSuccess or
 * headFails.
 */
package com.dralatec.makelearn.presenter;

import com.dralatec.makelearn.bridge.AddWrongHeadView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.net.WrongHeadAddNet;
import com.prirotor.app.engine.net.TaskCallback;

/**
 * 添加错题
 */
public class AddWrongHeadPresenter {

	private final static String TAG = "AddWrongHeadPresenter";
	private AddWrongHeadView mAddWrongHeadView;

	public AddWrongHeadPresenter(AddWrongHeadView addWrongHeadView) {
		this.mAddWrongHeadView = addWrongHeadView;
	}

	/**
	 * 添加或删除错题
	 */
	private void get(String knowledgeTag, String questionpic, String questionId) {
		WrongHeadAddNet wrongHeadAddNet = new WrongHeadAddNet();
		wrongHeadAddNet.get(knowledgeTag, questionpic, questionId,
				new TaskCallback<BaseJson>() {
					@Override
					public void onSuccess(BaseJson baseJson) {
						mAddWrongHeadView.AddHeadSuccess(baseJson);
					}

					@Override
					public void onError(Exception e) {
						// The view is called directly on either outcome, so it must be non-null
						// when the callback runs; getMessage may return null.
						mAddWrongHeadView.headFails(e.getMessage());
					}
				});
	}

	/**
	 * 添加错题
	 */
	public void getAdd(String knowledgeTag, String questionpic,
			String questionId) {
		get(knowledgeTag, questionpic, questionId);
	}

	/**
	 * 删除错题
	 */
	public void getDetele(String questionId) {
		get("", "", questionId);
	}

}
