/*
 * Builds the fixed list of grade filter options for a filter screen and hands it to the view.
 * Nothing happens until init is called. Each label is read from the app's string resources, so the
 * Context must be able to resolve them.
 */
package com.dralatec.makelearn.presenter;

import android.content.Context;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.bridge.FilterView;
import com.dralatec.makelearn.view.AutoTextLayoutOne;

import java.util.ArrayList;
import java.util.List;

public class FilterPresenter {

    private Context mContext;
    private FilterView mView;

    public FilterPresenter(Context context, FilterView view) {
        mContext = context;
        mView = view;
    }

    public void init() {
        initGradeContent();
    }

    /**
     * Produces eight entries in display order, each pairing a localized label with a number: the
     * "all" entry uses -1, the kinder entry 0, and the one to six entries use 1 to 6. Adding a
     * grade means adding a string resource and an entry here with the next number.
     */
    private void initGradeContent() {
        List<AutoTextLayoutOne.TextEntity> gradeContent = new ArrayList<>();

        String name = getStringRes(R.string.synchronous_preview_all);
        AutoTextLayoutOne.TextEntity textEntity = new AutoTextLayoutOne.TextEntity(name, -1);
        gradeContent.add(textEntity);

        name = getStringRes(R.string.synchronous_preview_kinder);
        textEntity = new AutoTextLayoutOne.TextEntity(name, 0);
        gradeContent.add(textEntity);

        name = getStringRes(R.string.synchronous_preview_one);
        textEntity = new AutoTextLayoutOne.TextEntity(name, 1);
        gradeContent.add(textEntity);

        name = getStringRes(R.string.synchronous_preview_two);
        textEntity = new AutoTextLayoutOne.TextEntity(name, 2);
        gradeContent.add(textEntity);

        name = getStringRes(R.string.synchronous_preview_three);
        textEntity = new AutoTextLayoutOne.TextEntity(name, 3);
        gradeContent.add(textEntity);

        name = getStringRes(R.string.synchronous_preview_four);
        textEntity = new AutoTextLayoutOne.TextEntity(name, 4);
        gradeContent.add(textEntity);

        name = getStringRes(R.string.synchronous_preview_five);
        textEntity = new AutoTextLayoutOne.TextEntity(name, 5);
        gradeContent.add(textEntity);

        name = getStringRes(R.string.synchronous_preview_six);
        textEntity = new AutoTextLayoutOne.TextEntity(name, 6);
        gradeContent.add(textEntity);

        // The list is built even when no view is attached and is then thrown away.
        if (mView != null) {
            mView.initGradeContent(gradeContent);
        }
    }

    /**
     * Resources.getString throws NotFoundException if resId does not name a string resource.
     */
    private String getStringRes(int resId) {
        return mContext.getResources().getString(resId);
    }
}
