/*
 * Shows difficulty descriptions in a popup list, one row per DifDesEntity, with each row's
 * introduction text and level text. It plugs into OptimizedAdapter through three hooks:
 * getLayoutId names the row layout, getViewHolder looks up a row's two text views, and updateView
 * fills them for a position. getGradeStr separately turns level numbers 11 to 15 into level
 * labels.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.DifDesEntity;
import com.prirotor.app.engine.OptimizedAdapter;

import java.util.List;

/**
 * 类描述:选择难度描述弹窗
 */

public class DifficultyDescriptionAdapter extends OptimizedAdapter {

    private static final String TAG = DifficultyDescriptionAdapter.class.getSimpleName();
    private Context mContext;
    private List<DifDesEntity> mDifDesList;

    /**
     * Holds the holder last passed to updateView; it is overwritten on each call and read only
     * within that call.
     */
    private ViewHolder holder;

    public DifficultyDescriptionAdapter(Context context, List<DifDesEntity> mDifDesList) {
        super(context);
        this.mContext=context;
        this.mDifDesList=mDifDesList;
        Log.i(TAG, "DifficultyDescriptionAdapter: list======"+mDifDesList);
    }

    @Override
    public int getCount() {
        return mDifDesList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDifDesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_diff_des;
    }

    @Override
    protected View updateView(int position, View view, OptimizedAdapter.ViewHolder viewHolder) {

        holder = (ViewHolder) viewHolder;

        DifDesEntity difDesEntity = mDifDesList.get(position);
        Log.i(TAG, "updateView: des======"+difDesEntity.getIntroduce());
        holder.difDesTv.setText(difDesEntity.getIntroduce());
        holder.gradeTv.setText(difDesEntity.getLevel());
        return null;
    }

    @Override
    protected ViewHolder getViewHolder(View view) {

        ViewHolder viewHolder = null;
        // A null view yields a null holder; otherwise both text views are found by id once for the
        // row view.
        if(view == null) {
            viewHolder = null;
        } else {
            viewHolder = new ViewHolder();
            viewHolder.difDesTv = (TextView) view.findViewById(R.id.tv_diff_des);
            viewHolder.gradeTv = (TextView) view.findViewById(R.id.tv_grade);
        }

        return viewHolder;
    }

    private <E> E  getViewFromParent(ViewGroup parent, int resId) {
        return (E) parent.findViewById(resId);
    }
    
    // 根据等级编号获取等级文字
    public String getGradeStr(int n) {
        
        String str = "";
        // Only codes 11 through 15 have a label. For example, 11 gives "一级:" and 13 gives "三级:".
        // Any other number, such as 10 or 16, falls to the default and returns the empty string.
        switch(n) {
            case 11:
                str = "一级:";
                break;
            case 12:
                str = "二级:";
                break;
            case 13:
                str = "三级:";
                break;
            case 14:
                str = "四级:";
                break;
            case 15:
                str = "五级:";
                break;
            default:
                break;
        }
        return str;
    }

    
    /**
     * Keeps the description and level text views of one row so updateView can fill them without
     * looking them up again.
     */
    private class ViewHolder implements OptimizedAdapter.ViewHolder {
        TextView difDesTv;
        TextView gradeTv;
    }
}
