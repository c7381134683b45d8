/*
 * Shows a list of scope strings as rows built from item_home_subject, with at most one row
 * highlighted. The selected index starts at -1, so nothing is highlighted until a caller sets it
 * with setSelectPosition, and the adapter never changes it on its own. getViewHolder finds the
 * tv_subject_name text view, and updateView fills it with the scope text and picks the selected or
 * unselected colour and background. Styling is applied only when a row is bound in updateView, so
 * rows already on screen keep their old look until they are bound again.
 */
package com.dralatec.makelearn.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.prirotor.app.engine.OptimizedAdapter;

import java.util.List;

public class HomeScopeAdapter extends OptimizedAdapter {
    private static final String TAG = "SubjectAdapter";
    private Activity mContext;
    private List<String> scopes;
    /**
     * Index of the highlighted row; -1 matches no position, so no row is highlighted.
     */
    private int selectPosition = -1;

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public HomeScopeAdapter(Activity context, List<String> scopes) {
        super(context);
        this.mContext = context;
        this.scopes = scopes;
    }

    @Override
    public int getCount() {
        // The list is stored as passed to the constructor and its size is read on every call, so
        // it must not be null.
        return scopes.size();
    }

    @Override
    public Object getItem(int position) {
        return scopes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_home_subject;
    }

    @Override
    protected View updateView(int position, View convertView, OptimizedAdapter.ViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.subjectTv.setText(scopes.get(position));
        Log.i(TAG, "updateView: =====position" + position);
        // Both branches set the colour and the background, so a reused view never keeps another
        // row's selected look.
        if (selectPosition == position) {
            viewHolder.subjectTv.setTextColor(mContext.getResources().getColor
                    (R.color.home_color_02a6f6));
            viewHolder.subjectTv.setBackground(mContext.getResources().getDrawable(
                    R.mipmap.home_subject_selected_bg));
        } else {
            viewHolder.subjectTv.setTextColor(mContext.getResources().getColor
                    (R.color.home_color_666666));
            viewHolder.subjectTv.setBackground(mContext.getResources().getDrawable(
                    R.mipmap.home_subject_unselected_bg));
        }
        return null;
    }

    @Override
    protected ViewHolder getViewHolder(View convertView) {
        HomeScopeAdapter.ViewHolder holder = null;
        // A holder is built only when a view is passed in; for a null view this returns null.
        if (convertView == null) {
        } else {
            holder = new ViewHolder();
            holder.subjectTv = getViewFromParent((ViewGroup) convertView, R.id.tv_subject_name);
        }
        return holder;
    }
    /**
     * Unchecked cast: the caller's assignment target decides the type, so a mismatched view fails
     * with ClassCastException at that assignment.
     */
    private <E> E getViewFromParent(ViewGroup convertView, int resId) {
        return (E) convertView.findViewById(resId);
    }

    class ViewHolder implements OptimizedAdapter.ViewHolder {
        TextView subjectTv;
    }
}
