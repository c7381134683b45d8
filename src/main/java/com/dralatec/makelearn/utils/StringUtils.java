/*
 * Gives null-safe emptiness checks and lenient number parsing that falls back to zero, decimal
 * formatting that returns an empty string on failure, an MD5 hex digest, byte-to-hex conversion,
 * index-key lookup, text marker checks, and mappings from "1", "2", "3" codes to text sizes and
 * colors. Emptiness checks sit under the parse and format helpers, so a null or "" input never
 * reaches a parser. The class holds no state.
 */
package com.dralatec.makelearn.utils;

import android.content.Context;
import android.widget.TextView;

import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.constant.Constants;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

/**
 * String的工具类
 */
public class StringUtils {

    private static final String TAG = "StringUtils";

    /**
     * android 系统 判断字符串是否为空
     *
     * @param obj
     * @return boolean
     */

    public static boolean isEmpty(String obj) {
        // Only null or a zero-length string counts as empty; spaces count as content.
        if (obj != null) {
            if (obj.isEmpty()) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * android 系统 判断字符串是否不为空
     *
     * @param obj
     * @return boolean
     */

    public static boolean isNotEmpty(String obj) {
        return !isEmpty(obj);
    }

    public static int parseInt(String obj) {
        int i = 0;
        if (isNotEmpty(obj)) {
            // A non-numeric value such as "12a" throws NumberFormatException here, while parseLong
            // returns 0 for it.
            i = Integer.parseInt(obj);
        }
        return i;
    }

    public static long parseLong(String obj) {
        long i = 0;
        if (isNotEmpty(obj)) {
            try {
                // Any parse failure is swallowed, so "12a" gives 0, the same as an empty input.
                i = Long.parseLong(obj);
            }
            catch (Exception e) {

            }

        }
        return i;
    }

    public static float parseFloat(String obj) {
        float f = 0f;
        if (isNotEmpty(obj)) {
            // parseFloat and parseDouble, like parseInt, still throw on non-numeric text.
            f = Float.parseFloat(obj);
        }
        return f;
    }

    public static double parseDouble(String obj) {
        double d = 0d;
        if (isNotEmpty(obj)) {
            d = Double.parseDouble(obj);
        }
        return d;
    }

    public static String formatPoint(String inObj) {
        // "#0.00" keeps at least one integer digit and exactly two decimals without grouping, so
        // "1234.5" becomes "1234.50" and ".5" becomes "0.50".
        return formatPoint(inObj, "#0.00");
    }

    public static String formatPoint(String inObj, String point) {
        String result = "";

        if (isNotEmpty(inObj)) {
            try {
                DecimalFormat decimalFormat = new DecimalFormat(point);
                // An unparseable number or an invalid pattern is caught, and the result stays "".
                result = decimalFormat.format(Double.parseDouble(inObj));
            }
            catch (Exception nfe) {
            }
        }
        return result;
    }

    public static String formatPoint(double inObj) {
        String result = "";
        try {
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");
            result = decimalFormat.format(inObj);
        }
        catch (Exception nfe) {
        }
        return result;
    }

    public static String formatPoint(double inObj, String point) {
        String result = "";
        try {
            // An invalid pattern throws IllegalArgumentException, which is caught, so "" is
            // returned.
            DecimalFormat decimalFormat = new DecimalFormat(point);
            result = decimalFormat.format(inObj);
        }
        catch (Exception nfe) {
        }
        return result;
    }

    /**
     * md5 加密
     */

    public static String createMd5_Hex(String enter_passwd) {
        String result = "";
        if (enter_passwd == null) {
            result = "";
        } else {
            MessageDigest md5 = null;
            try {
                md5 = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            if(md5 != null){
                md5.reset();
                // getBytes() uses the platform default charset, so non-ASCII input hashes
                // according to that encoding.
                md5.update(enter_passwd.getBytes());
                byte[] digest = md5.digest();
                // BigInteger drops leading zero digits, so the loop pads the result back to the
                // full 32 hex characters of a 16-byte digest.
                result = (new BigInteger(1, digest)).toString(16);
                while (result.length() < 32) {
                    result = "0" + result;
                }
            } else {
                result = "";
            }
        }
        return result;
    }

    public static String[] bytesToHexStrings(byte[] src) {
        String[] str = null;
        if (src == null || src.length <= 0) {
            return null;
        }
        str = new String[src.length];
        for (int i = 0; i < src.length; i++) {
            // Masking removes sign extension, so byte -1 becomes 255 and prints as "ff".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                // Single-digit values get a leading zero, so 10 becomes "0a" and every entry has
                // two characters.
                hv = "0" + hv;
            }
            str[i] = hv;
        }
        return str;
    }

    /**
     * 根据索引获取对应的下标
     *
     * @param i    标题索引
     * @param type 为2时取数字下标，否则取字母下标
     */
    public static String getIndexKeyByType(int i, int type) {
        // An index at or past the letter table's length is replaced by the last index of the
        // number table before either table is read.
        if (i >= Constants.KEY_LETTER.length) {
            i = Constants.KEY_NUMBER.length - 1;
        }
        return type == 2 ? Constants.KEY_NUMBER[i] : Constants.KEY_LETTER[i];
    }


    //判断按钮是否已设置
    public static boolean containIntype(String text) {
        boolean isIntype = false;
        // True only when all five markers appear; a null text throws NullPointerException.
        if (text.contains("text") && text.contains("color") && text.contains("font") && text.contains("size")
                && text.contains("intype")) {
            isIntype = true;
        }
        return isIntype;
    }

    //检测是否转译过
    public static boolean containWeb(String text) {
        boolean isWeb = false;
        // Any one of the three markers is enough to return true.
        if (text.contains("<dev>") || text.contains("</P>") || text.contains("<>")) {
            isWeb = true;
        }
        return isWeb;
    }

    public static void setTextColor(TextView option, int color){
        // color is a color resource id resolved through the application context, not an ARGB
        // value.
        option.setTextColor(MakeLearnApplication.getAppContext().getResources().getColor(color));
    }

    //设置字体大小
    public static int setTextStyle(Context context, String s) {
        int size = 0;
        // A null s throws NullPointerException in the string switch; unknown codes get the same
        // size as "1".
        switch (s) {
            case "1":
                // The converted value is scaled by 1.5 and truncated, so a pxToSp result of 10.5
                // gives 15.75, stored as 15.
                size = (int) (DisplayUtil.pxToSp(context, 30f) * 1.5);
                break;
            case "2":
                size = (int) (DisplayUtil.pxToSp(context, 54f) * 1.5);
                break;
            case "3":
                size = (int) (DisplayUtil.pxToSp(context, 36f) * 1.5);
                break;
            default:
                size = (int) (DisplayUtil.pxToSp(context, 30f) * 1.5);
                break;
        }
        return size;
    }

    //设置字体颜色
    public static int setTextColors(String s) {
        int colors = 0;
        // Unknown codes fall back to the same color as "1".
        switch (s) {
            case "1":
                colors = 0xff333333;
                break;
            case "2":
                colors = 0xffff0000;
                break;
            case "3":
                colors = 0xff4DC4FF;
                break;
            default:
                colors = 0xff333333;
                break;
        }
        return colors;
    }
}
