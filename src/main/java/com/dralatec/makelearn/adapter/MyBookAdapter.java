/*
 * Adapts a list of Book items to a grid where adapter position p shows the book at list index p+1
 * and the last position shows an add tile, so the book at index 0 never binds as a card and only
 * its visibility flag is read, to show or hide that tile. Selection state lives on the Book
 * objects: the visibility and check setters change their flags and then call notifyDataSetChanged
 * so every tile rebinds. deleteItem swaps in a new list but does not notify.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.Book;
import com.dralatec.makelearn.utils.recyclerview.BaseRecyAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyBookAdapter extends BaseRecyAdapter {
    private static final String TAG = "MyBookAdapter";
    private List<Book> mListBook;

    public MyBookAdapter(Context context, int layoutId, List<Book> listBook) {
        super(context, layoutId);
        mListBook = listBook;
    }

    @Override
    public int getItemCount() {
        return mListBook.size();
    }

    @Override
    public void onBindViewHolder(MYViewholder holder, int position) {
        Log.i(TAG, "onBindViewHolder: "+mListBook);
        // With n books there are n positions: positions 0..n-2 bind books 1..n-1 and position n-1
        // is the add tile. Example: 4 books give cards for indexes 1, 2 and 3 at positions 0 to 2,
        // and the tile at position 3.
        if (position == mListBook.size() - 1) {
           setNoVis(holder,mListBook.get(0));
        } else {
            Book book = mListBook.get(position + 1);
            holder.GlideImageYuan(R.id.iv_backgrund, book.getImg(), ImageView.ScaleType.FIT_XY);
            holder.setVisible(R.id.cb_book, book.getIsVisible());
            holder.setChecked(R.id.cb_book, book.isCheck());
            holder.setText(R.id.tv_name, book.getPress());
            holder.setText(R.id.tv_grade, book.getName());
        }
    }

    /**
     * Turns a tile into the add tile by hiding the checkbox and the name row and setting the
     * add_books image, which is then shown or hidden by the given book's visibility flag.
     */
    private void setNoVis(MYViewholder holder, Book book) {
        ImageView deleteView = (ImageView) holder.getView(R.id.iv_backgrund);
        deleteView.setScaleType(ImageView.ScaleType.FIT_XY);
        CheckBox cb = (CheckBox) holder.getView(R.id.cb_book);
        cb.setVisibility(View.GONE);
        LinearLayout mll = (LinearLayout) holder.getView(R.id.ll_name);
        mll.setVisibility(View.GONE);
        deleteView.setImageResource(R.mipmap.add_books);
        if (book.getIsVisible()) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the flag on every book, index 0 included, so this also shows or hides the add tile.
     */
    public void allVisible(boolean isAllVisible) {
        for (Book book : mListBook
                ) {
            book.setIsVisible(isAllVisible);
        }
        notifyDataSetChanged();
    }

    /**
     * position indexes mListBook directly and is not range checked, so an index past the end
     * throws.
     */
    public void oneVisible(int position, boolean isOneVisible) {
        mListBook.get(position).setVisible(isOneVisible);
        notifyDataSetChanged();
    }

    public void allChecked(boolean isAllChecked) {
        for (int i = 1; i < mListBook.size(); i++) {
            mListBook.get(i).setCheck(isAllChecked);
        }
        notifyDataSetChanged();
    }

    /**
     * This scans every item except item 0, which backs the add tile and which allChecked never
     * sets.
     */
    public boolean IsAllChecked() {
        // With no books, or only the tile's book, the loop never runs and the result is true.
        boolean isAllChecked;
        for (int i = 1; i < mListBook.size(); i++) {
            if (!mListBook.get(i).isCheck()) {
                isAllChecked = false;
                return isAllChecked;
            }
        }
        isAllChecked = true;
        return isAllChecked;
    }

    /**
     * Works on the list passed in, not on mListBook: each checked book's id goes through
     * Integer.parseInt, which throws on a non-numeric id, and the book is dropped from a copy via
     * remove(Object). Example: five books with ids 1 to 5 where 2 and 4 are checked return [2, 4]
     * and leave a three-book list as mListBook.
     */
    public Integer[] deleteItem(List<Book> listBook) {
        List<Integer> integerList = new ArrayList<>();
        List<Book> listBookAll = new ArrayList<>();
        listBookAll.addAll(listBook);
        Book book;
        int size = listBook.size();
        for (int i = 0; i < size; i++) {
            book = listBook.get(i);
            if (book.isCheck()) {
                integerList.add(Integer.parseInt(book.getId()));
                listBookAll.remove(book);
            }
        }
        Integer[] allInteger = new Integer[integerList.size()];
        for (int i = 0; i < integerList.size(); i++) {
            allInteger[i] = integerList.get(i);
        }
        Log.i(TAG, "deleteItem: "+allInteger.length);
        this.mListBook = listBookAll;
        return allInteger;
    }

    /**
     * Toggles the check flag at this list index; an index at or past the size is ignored, but a
     * negative one throws.
     */
    public void checked(int position) {
        if (position < mListBook.size()) {
            if (mListBook.get(position).isCheck()) {
                mListBook.get(position).setCheck(false);

            } else {
                mListBook.get(position).setCheck(true);
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Unlike IsAllChecked and allChecked, this counts index 0 as well.
     */
    public int getCheckSize() {
        int checkSize = 0;
        for (int i = 0; i < mListBook.size(); i++) {
            if (mListBook.get(i).isCheck()){
                checkSize++;
            }
        }
        return checkSize;
    }

    @Override
    public boolean setRecyclable() {
        return false;
    }

    public List<Book> getListBook() {
        return mListBook;
    }
}
