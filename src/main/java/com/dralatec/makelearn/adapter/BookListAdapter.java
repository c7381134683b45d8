/*
 * Binds books to RecyclerView cells showing a cover, press and name text, and a check box, and
 * keeps selection state on the Book objects themselves. The bulk helpers set visibility or check
 * flags on every book and then redraw. deleteItem and getCheckSize only read the checked flags and
 * leave the list unchanged.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.Book;
import com.dralatec.makelearn.utils.recyclerview.BaseRecyAdapter;

import java.util.ArrayList;
import java.util.List;

public class BookListAdapter extends BaseRecyAdapter {
    private static final String TAG = "MyBookAdapter";
    private List<Book> mListBook;
    public BookListAdapter(Context context, int layoutRes, List<Book> listBook) {
        super(context, layoutRes);
        mListBook = listBook;
    }
    @Override
    public void onBindViewHolder(MYViewholder holder, int position) {
        Book book = mListBook.get(position);
        holder.GlideImageYuan(R.id.iv_backgrund,book.getImg(), ImageView.ScaleType.FIT_XY);
        holder.setVisible(R.id.cb_book,book.getIsVisible());
        holder.setChecked(R.id.cb_book,book.isCheck());
        holder.setText(R.id.tv_name,book.getPress());
        String gradeList = book.getName();
        holder.setText(R.id.tv_grade,gradeList);
        ImageView ivBackground = (ImageView) holder.getView(R.id.iv_backgrund);
        CheckBox cbCheck = (CheckBox) holder.getView(R.id.cb_book);
        // Books flagged as removed get a check box that ignores taps and has a gray background.
        if (book.isRemove()){
            cbCheck.setClickable(false);
            cbCheck.setBackgroundResource(R.mipmap.gray_cuirce);
        }
    }
    @Override
    public int getItemCount() {
        return mListBook.size();
    }
    @Override
    public boolean setRecyclable() {
        return false;
    }
    /**
     * 所有条目Visible
     */
    public void allVisible(boolean isVisible) {
        for (Book book : mListBook) {
            book.setIsVisible(isVisible);
        }
        notifyDataSetChanged();
    }
    /**
     * 所有条目选中
     */
    public void allChecked(boolean checked){
        for (Book book : mListBook) {
            book.setCheck(checked);
        }
        notifyDataSetChanged();
    }
    /**
     * 获取选中条目的id
     */
    public Integer[] deleteItem(){
        List<Integer> idLists = new ArrayList<>();
        Log.i(TAG, "deleteIAAAtem: " + mListBook);
        for (int i = 0 ; i<mListBook.size(); i++){
            Book book = mListBook.get(i);
            if(book.isCheck()){
                Log.i(TAG, "deleteItem: "+book.getId());
                idLists.add(Integer.parseInt(book.getId()));
            }
        }
        
        Integer[] ids = null;
        if (idLists.size() == 0){
           return ids;
        }else {
            ids = new Integer[idLists.size()];
            for (int j = 0; j < idLists.size(); j++) {
                ids[j] = idLists.get(j);
            }
            Log.i(TAG, "deleteItem: " + ids[0]);
            notifyDataSetChanged();
        }
        return ids;
    }
    /**
     * 切换条目选中状态
     * @param position
     */
    public void checked(int position) {
        if (mListBook.get(position).isCheck()){
            mListBook.get(position).setCheck(false);
        }else {
            mListBook.get(position).setCheck(true);
        }
        notifyDataSetChanged();
    }
    /**
     * 选中条目,得到size
     */
    public int getCheckSize(){
        int size = 0;
        for (int i = 0 ; i<mListBook.size(); i++){
            boolean check = mListBook.get(i).isCheck();
            if(check){
                size += 1;
            }
        }
        return size;
    }
}
