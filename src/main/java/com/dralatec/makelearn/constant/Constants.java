/*
 * Static lookup tables that turn codes from the server into display text. Each array is indexed by
 * the code minus a fixed offset. The two TreeMaps pair filter request values with their labels, in
 * key order.
 */
package com.dralatec.makelearn.constant;

import com.dralatec.makelearn.R;

import java.util.TreeMap;

/**
 * 常量：年级、英语难度、支付方式、出版社名称，以及课程筛选用的等级表（请求值 → 显示名）。
 */
public class Constants {

    /**
     * 年级名称，下标为年级值：0 幼升小，1-6 一至六年级，7 未设置
     */
    public static int[] GRADE_NAMES = {
            R.string.grade_0, R.string.grade_1, R.string.grade_2, R.string.grade_3,
            R.string.grade_4, R.string.grade_5, R.string.grade_6, R.string.grade_7
    };

    /**
     * 英语等级，下标为 level - 11（11-15）
     */
    public static String[] ENGLISH_LEVEL = {"A级", "B级", "C级", "D级", "E级"};

    /**
     * 支付方式，下标为 type - 2：2 银行，3 支付宝，4 微信
     */
    public static String[] PAY_WAY = {"银行支付", "支付宝支付", "微信支付"};

    /**
     * 教材出版社，下标为 press - 1
     */
    public static String[] PUBLISH_NAMES = {"人教版", "北师大版", "苏教版", "外研版", "沪教版",
            "冀教版", "湘教版", "青岛版", "译林版", "西师大版"};

    /**
     * 选项字母下标
     */
    public static String[] KEY_LETTER = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * 选项数字下标
     */
    public static String[] KEY_NUMBER = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13",
            "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26"};

    /**
     * 年级筛选：请求值 → 显示名，"" 为不限年级
     */
    public static TreeMap GradeLevelMap = new TreeMap();

    /**
     * 难度筛选：请求值 → 显示名，"" 为不限难度
     */
    public static TreeMap DifficultyLevelMap = new TreeMap();

    static {
        // TreeMap orders the String keys, so "" sorts first and the "全部" entry leads the map; the
        // grade keys are all single digits, so string order matches numeric order.
        GradeLevelMap.put("", "全部年级");
        GradeLevelMap.put("0", "幼升小");
        GradeLevelMap.put("1", "一年级");
        GradeLevelMap.put("2", "二年级");
        GradeLevelMap.put("3", "三年级");
        GradeLevelMap.put("4", "四年级");
        GradeLevelMap.put("5", "五年级");
        GradeLevelMap.put("6", "六年级");

        // The difficulty keys use the same codes as ENGLISH_LEVEL: "13" maps to C级, the same text
        // as ENGLISH_LEVEL[13 - 11]. The two-digit keys of equal length keep numeric order under
        // TreeMap.
        DifficultyLevelMap.put("", "全部难度");
        DifficultyLevelMap.put("11", "A级");
        DifficultyLevelMap.put("12", "B级");
        DifficultyLevelMap.put("13", "C级");
        DifficultyLevelMap.put("14", "D级");
        DifficultyLevelMap.put("15", "E级");
    }
}
