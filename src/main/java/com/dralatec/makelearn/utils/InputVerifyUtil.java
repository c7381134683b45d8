/*
 * Checks user input: required fields, exact lengths, matching repeat fields and email format. When
 * a check fails it shows a short Toast and returns false. The EditText checks are instance methods
 * that use the Activity passed to the constructor for their toasts. The email checks are static
 * and take a Context for the same purpose. Callers chain the boolean results to stop at the first
 * failed field.
 */
package com.dralatec.makelearn.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.dralatec.makelearn.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用于校验输入内容
 */

public class InputVerifyUtil {
    private static final String TAG = "InputVerifyUtil";

    private Activity mContext;
    private String mContent;
    private String mToast;

    public InputVerifyUtil(Activity mContext) {
        this.mContext = mContext;
    }

    /**
     * 检验输入是否为空
     *
     * @param contentEt 用户所输入内容实体
     * @param mToast    提示内容
     * @return 输入内容不为空，返回true，否则返回false
     */
    public boolean verifyNotNull(EditText contentEt, String mToast) {
        Log.i(TAG, "verifyNotNull: ========");
        // Text made only of spaces counts as empty, because the trimmed length is checked as well.
        if (TextUtils.isEmpty(contentEt.getText())
                || contentEt.getText().toString().trim().length() == 0) {
            Toast.makeText(mContext, mToast, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 检验输入内容长度
     *
     * @param contentEt 用户所输入内容实体
     * @param length    内容长度数值，正整数
     * @param mToast    提示内容
     * @return 输入内容正确，返回true，否则返回false
     */
    public boolean verifyLength(EditText contentEt, int length, String mToast) {
        Log.i(TAG, "verifyLength: =======");
        // The trimmed length must equal length exactly: with length 11, " 123 " trims to 3
        // characters and fails.
        if (TextUtils.isEmpty(contentEt.getText())
                || contentEt.getText().toString().trim().length() != length) {
            Toast.makeText(mContext, mToast, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 检验输入内容是否相同
     *
     * @param contentEt 用户所输入内容实体
     * @param repeatEt  重复验证内容实体
     * @param mToast    提示内容
     * @return 输入内容为相同，返回true，否则返回false
     */
    public boolean verifyEquals(EditText contentEt, EditText repeatEt, String mToast) {
        Log.i(TAG, "verifyEquals: =======");
        // The comparison is exact and case-sensitive and does not trim, so "abc " and "abc" do not
        // match.
        if (!contentEt.getText().toString().equals(repeatEt.getText().toString())) {
            Toast.makeText(mContext, mToast, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public static boolean limitImportEmail(String name) {
        Pattern p = null;
        Matcher mName = null;
        // The pattern accepts a local part, "@", and either a dotted domain ending in 2 to 4
        // letters or a bracketed numeric address; "a@b" fails because the domain has no dot.
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        p = Pattern.compile(str);
        // A null name throws from matcher(), so checkEmailFormat screens out empty input first.
        mName = p.matcher(name);
        return mName.matches();
    }
    public static boolean checkEmailFormat(Context context, String mEmail) {
        boolean check = false;
        // Empty input and a malformed address show different toasts; true is returned only when
        // the format matches.
        if(TextUtils.isEmpty(mEmail) != true){
            if(limitImportEmail(mEmail) != true){
                Toast.makeText(context, R.string.input_email, Toast.LENGTH_SHORT).show();
            }else{
                check = true;
            }
        }else{
            Toast.makeText(context, "请输入邮箱", Toast.LENGTH_SHORT).show();
        }
        return check;
    }
}
