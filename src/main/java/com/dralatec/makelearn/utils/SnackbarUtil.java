/*
 * Builds Snackbars with a chosen display length and colors, either from explicit text and
 * background colors or from a type code. switchType maps the codes to the color fields, and
 * setSnackbarColor paints the Snackbar's root view and, when a text color is given, its message
 * TextView. The builders return the Snackbar without showing it, so the caller must call show().
 * SnackbarAddView inflates an extra layout into a built Snackbar; clicking that layout opens the
 * download screen.
 */
package com.dralatec.makelearn.utils;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.DownLoadActivity;

/**
 * Snackbar的工具类
 */
public class SnackbarUtil {

/**
 * 信息提示
 *      Alert——警报
 *      Confirm——确认
 *      Info——信息
 *      Warning——警告
 */
    public static final int    Info    = 1;
    /**
     * These codes match the cases in switchType: 1 Info, 2 Confirm, 3 Warning, 4 Alert.
     */
    public static final int    Confirm = 2;
    public static final int    Warning = 3;
    public static final int    Alert   = 4;

    /**
     * The colors are public and not final, so changing one changes the styling of every later
     * type-based Snackbar.
     */
    public static int red     = 0xfff44336;
    public static int green   = 0xff4caf50;
    public static int blue    = 0xff2195f3;
    public static int orange  = 0xffffc107;
    public static int gray    = 0xff999999;


    //短时间显示Snackbar
    public static Snackbar ShortSnackbar(View v, String msg, int msgColor, int bgColor){
        Snackbar snackbar = Snackbar.make(v, msg, Snackbar.LENGTH_SHORT);
        setSnackbarColor(snackbar, msgColor, bgColor);
        return snackbar;
    }

    //长时间显示Snackbar
    public static Snackbar LongSnackbar(View v, String msg, int msgColor, int bgColor){
        Snackbar snackbar = Snackbar.make(v, msg, Snackbar.LENGTH_LONG);
        setSnackbarColor(snackbar, msgColor, bgColor);
        return snackbar;
    }

    //自定义显示的时间
    public static Snackbar IndefiniteSnackbar(View v, String msg, final int len, int msgColor, int bgColor){
        // setDuration replaces the indefinite length, so the Snackbar stays for len milliseconds.
        Snackbar snackbar = Snackbar.make(v, msg, Snackbar.LENGTH_INDEFINITE).setDuration(len);
        setSnackbarColor(snackbar, msgColor, bgColor);
        return snackbar;
    }

    //短时间显示Snackbar，根据type值分配样式
    public static Snackbar ShortSnackbar(View v, String msg, int type){
        Snackbar snackbar = Snackbar.make(v, msg, Snackbar.LENGTH_SHORT);
        switchType(snackbar, type);
        return snackbar;
    }

    //长时间显示Snackbar，根据type值分配样式
    public static Snackbar LongSnackbar(View v, String msg, int type){
        Snackbar snackbar = Snackbar.make(v, msg, Snackbar.LENGTH_LONG);
        switchType(snackbar, type);
        return snackbar;
    }

    //自定义显示的时间，根据type值分配样式
    public static Snackbar IndefiniteSnackbar(View v, String msg, final int len, int type){
        Snackbar snackbar = Snackbar.make(v, msg, Snackbar.LENGTH_INDEFINITE).setDuration(len);
        switchType(snackbar, type);
        return snackbar;
    }

    //进行type的分配
    private static void switchType(Snackbar snackbar, int type) {
        // Types 1 to 3 change only the background, type 4 sets both text and background, and any
        // other value leaves the default styling.
        switch (type){
            case 1:
                setSnackbarColor(snackbar, blue);
                break;
            case 2:
                setSnackbarColor(snackbar, green);
                break;
            case 3:
                setSnackbarColor(snackbar, orange);
                break;
            case 4:
                setSnackbarColor(snackbar, 0xffffff00, red);
                break;
        }
    }

    //设置整个Snackbar背景颜色
    public static void setSnackbarColor(Snackbar snackbar, int bgColor){
        View view = snackbar.getView();
        if(view != null){
            view.setBackgroundColor(bgColor);
        }
    }

    //设置整个Snackbar背景颜色和文字颜色
    public static void setSnackbarColor(Snackbar snackbar, int msgColor, int bgColor){
        View view = snackbar.getView();
        if(view != null){
            view.setBackgroundColor(bgColor);
            ((TextView)view.findViewById(R.id.snackbar_text)).setTextColor(msgColor);
        }
    }

    //在Snackbar中添加一个布局view.xml
    public static void SnackbarAddView(Snackbar snackbar, int layout, int index, final Context context) {
        // index is the position among the Snackbar's inner children where the inflated view is
        // inserted.
        View snackbarview = snackbar.getView();
        // The casts assume the design library's SnackbarLayout whose first child is a
        // LinearLayout; a different structure would throw ClassCastException.
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbarview;

        //加载布局文件
        View add_view = LayoutInflater.from(snackbarview.getContext()).inflate(layout, null);

        //设置点击事件，跳转到下载页面
        add_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download screen is started through the context passed in, not the Snackbar
                // view's context.
                context.startActivity(new Intent(context,DownLoadActivity.class));
            }
        });
        //参数：宽，高
        LinearLayout.LayoutParams   p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置重力垂直居中
        p.gravity = Gravity.CENTER_VERTICAL;
        //将布局添加到Snackbar中
        ((LinearLayout) snackbarLayout.getChildAt(0)).addView(add_view, index, p);
    }
}
