/*
 * Draws straight lines that pair items of a left list with items of a right list, as in a matching
 * exercise. Callers set the left, right and result lists, then call setLine for each pairing.
 * setLine turns each item into a point whose y comes from the item's index within the evenly split
 * height, with x at 0 on the left and at the measured width on the right. It stores the pair as a
 * MyLine, and onDraw paints every stored line. isChoosed, isRight and clearLine look up or drop
 * lines by item and side. Points are computed once, from the size at the time setLine is called,
 * so lines set before layout get y = 0.
 */
package com.dralatec.makelearn.activity.lessonwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dralatec.makelearn.utils.DisplayUtil;
import com.dralatec.makelearn.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseLineView extends View {

    private static final String TAG = "ChooseLineView";
    private int lineColor;
    private int lineWidth;
    private int selectLine;
    private float width;
    private float height;
    private Paint mPaint;
    private List<String> leftDatas;
    private List<String> rightDatas;
    /**
     * Expected pairs, each written as "left,right", that isRight searches for.
     */
    private List<String> resultDatas;

    private Rect mBound;

    public ChooseLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData();
    }

    /**
     * Returns the number of stored lines, or 0 when list is null.
     */
    public int getAnswerSize() {
        if (list != null && list.size() >= 0) {
            return list.size();
        }
        return 0;
    }

    /**
     * Appends "left-right; " for each line in list order. Lines (A,1) and (B,2) give "A-1; B-2; ".
     */
    public String getAnswerStr() {
        String s = "";
        for (int i = 0; i < list.size(); i++) {
            MyLine myLine = list.get(i);
            s = s + myLine.anwerLeft + "-" + myLine.anwerRight + "; ";
        }
        Log.i(TAG, "getAnswerStr: " + s);
        return s;
    }

    public void setLeftDatas(List<String> datas) {
        leftDatas = datas;
    }

    public void setRightDatas(List<String> datas) {
        rightDatas = datas;
    }

    public List<String> getResultDatas() {
        return resultDatas;
    }

    public void setResultDatas(List<String> resultDatas) {
        this.resultDatas = resultDatas;
    }

    public ChooseLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseLineView(Context context) {
        this(context, null);
    }

    private void initData() {
        initLinePaint();
        // The list is created here so that setLine and the query methods can use it straight away.
        // clearLine() later swaps in a fresh list.
        list = new ArrayList<>();
    }

    Paint linePaint = new Paint();

    private void initLinePaint() {

        linePaint.setColor(Color.parseColor("#9eddfb"));
        // A 6 dp stroke with round caps, converted to pixels through DisplayUtil.
        linePaint.setStrokeWidth(DisplayUtil.dipToPx(getContext(), 6));
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * With EXACTLY the padding is added on top of the spec size: a 300 px spec with 10 px left and
     * right padding measures 320. With AT_MOST the size is the padding plus mBound's size, or the
     * padding alone when mBound is null. UNSPECIFIED leaves 0.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = 0, heightSize = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                if (mBound == null)
                    widthSize = (getPaddingLeft() + getPaddingRight());
                else
                    widthSize = getPaddingLeft() + getPaddingRight()
                            + mBound.width();
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.EXACTLY:
                widthSize = (getPaddingLeft() + getPaddingRight() + size);
                break;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int size2 = MeasureSpec.getSize(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                if (mBound == null)
                    heightSize = (getPaddingTop() + getPaddingBottom());
                else
                    heightSize = getPaddingTop() + getPaddingBottom()
                            + mBound.height();
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.EXACTLY:
                heightSize = (getPaddingTop() + getPaddingBottom() + size2);
                break;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    private Point getLeftPoint(String ans) {
        Point point;
        if (ListUtil.isEmpty(leftDatas)) {
            point = new Point(0, 0);
        } else {
            // The height is split evenly and the point sits at the centre of the item's slot. With
            // a height of 400 and 4 items, itemh is 100, and index 2 gives y = 200 + 50 = 250. An
            // item not in the list gives index -1, so y = -100 + 50 = -50.
            int itemh = getMeasuredHeight() / leftDatas.size();
            int position = leftDatas.indexOf(ans);
            int starty = itemh * position + itemh / 2;
            point = new Point(0, starty);
        }
        return point;
    }

    private Point getRightPoint(String ans) {
        Point point;
        if (ListUtil.isEmpty(rightDatas)) {
            point = new Point(0, 0);
        } else {
            int itemh = getMeasuredHeight() / rightDatas.size();
            int position = rightDatas.indexOf(ans);
            int endy = itemh * position + itemh / 2;
            // Right-hand points are pinned to the measured width, while left-hand points use x =
            // 0.
            point = new Point(getMeasuredWidth(), endy);
        }
        return point;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each case only breaks, so the result is the one from View's default touch handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //已经点击的线
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                drawLine(list.get(i), canvas);
            }
        }
    }

    /**
     * Holds pixel endpoints fixed when the line is created, plus the left and right item labels.
     * toString reports only the left label.
     */
    class MyLine {
        int startx;
        int starty;
        int endx;
        int endy;

        public String getAnwerLeft() {
            return anwerLeft;
        }

        public void setAnwerLeft(String anwerLeft) {
            this.anwerLeft = anwerLeft;
        }

        public String getAnwerRight() {
            return anwerRight;
        }

        public void setAnwerRight(String anwerRight) {
            this.anwerRight = anwerRight;
        }

        String anwerLeft;
        String anwerRight;

        public MyLine(Point pointOne, Point pointTwo, String anwer1, String anwer2) {
            startx = pointOne.x;
            starty = pointOne.y;
            endx = pointTwo.x;
            endy = pointTwo.y;
            anwerLeft = anwer1;
            anwerRight = anwer2;
        }

        public int getStartx() {
            return startx;
        }

        public void setStartx(int startx) {
            this.startx = startx;
        }

        public int getStarty() {
            return starty;
        }

        public void setStarty(int starty) {
            this.starty = starty;
        }

        public int getEndx() {
            return endx;
        }

        public void setEndx(int endx) {
            this.endx = endx;
        }

        public int getEndy() {
            return endy;
        }

        public void setEndy(int endy) {
            this.endy = endy;
        }

        @Override
        public String toString() {
            return "MyLine [startx=" + startx + ", starty=" + starty + ", endx="
                    + endx + ", endy=" + endy + ", anwer=" + anwerLeft + "]";
        }

    }

    List<MyLine> list;
    List<Point> beginList;

    public void setLine(String leftAnswer, String rightAnswer) {
        // A new pair is appended only when neither of its items is already used. Otherwise every
        // line sharing the left item or the right item is replaced by the new pair. With lines
        // (A,1) and (B,2), setLine(A,2) replaces both, and the list then holds (A,2) twice.
        if (!isExists(leftAnswer, rightAnswer)) {
            MyLine line = new MyLine(getLeftPoint(leftAnswer), getRightPoint(rightAnswer), leftAnswer, rightAnswer);
            list.add(line);
        } else {
            for (int i = 0; i < list.size(); i++) {
                MyLine oldLine = list.get(i);
                if (oldLine.anwerLeft.equals(leftAnswer) || oldLine.anwerRight.equals(rightAnswer)) {
                    MyLine line = new MyLine(getLeftPoint(leftAnswer), getRightPoint(rightAnswer), leftAnswer, rightAnswer);
                    list.set(i, line);
                }
            }
        }
        this.invalidate();
    }

    /**
     * Null entries are skipped. A match on either side counts as existing.
     */
    private boolean isExists(String leftAnswer, String rightAnswer) {
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                MyLine myLine = list.get(i);
                if (myLine == null) {
                    continue;
                }
                if (leftAnswer.equals(myLine.anwerLeft) || rightAnswer.equals(myLine.anwerRight)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A type of "l" checks left labels, and any other value checks right labels.
     */
    public boolean isChoosed(String s, String type) {
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                MyLine myLine = list.get(i);
                if ("l".equals(type)) {
                    if (s.equals(myLine.anwerLeft)) {
                        return true;
                    }
                } else {
                    if (s.equals(myLine.anwerRight)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void clearLine() {
        list = new ArrayList<MyLine>();
        this.invalidate();
    }

    public void clearLine(String s, String type) {
        if (list.size() > 0) {
            // Walking backwards keeps remove(i) from shifting entries that have not been visited
            // yet. Redrawing happens only when the list was non-empty.
            for (int i = list.size() - 1; i >= 0; i--) {
                MyLine myLine = list.get(i);
                if ("l".equals(type)) {
                    if (s.equals(myLine.anwerLeft)) {
                        list.remove(i);
                    }
                } else {
                    if (s.equals(myLine.anwerRight)) {
                        list.remove(i);
                    }
                }
            }
            this.invalidate();
        }
    }

    /**
     * Finds the first line that touches s on the given side and returns whether its "left,right"
     * string is in resultDatas. With resultDatas ["A,1"] and line (A,1), isRight("1","r") is true.
     * A type other than "l" or "r" always gives false. resultDatas must be set before any line
     * matches.
     */
    public boolean isRight(String s, String type) {
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                MyLine myLine = list.get(i);
                if ("l".equals(type)) {
                    if (s.equals(myLine.anwerLeft)) {
                        int index = resultDatas.indexOf(myLine.anwerLeft + "," + myLine.anwerRight);
                        if (index >= 0) {
                            return true;
                        }
                        return false;
                    }
                } else if ("r".equals(type)) {
                    if (s.equals(myLine.anwerRight)) {
                        int index = resultDatas.indexOf(myLine.anwerLeft + "," + myLine.anwerRight);
                        if (index >= 0) {
                            return true;
                        }
                        return false;
                    }
                }
            }
        }
        return false;
    }

    private void drawLine(MyLine line, Canvas canvas) {
        // Each line is painted with linePaint.
        canvas.drawLine(line.getStartx(), line.getStarty(), line.getEndx(), line.getEndy(), linePaint);
    }
}
