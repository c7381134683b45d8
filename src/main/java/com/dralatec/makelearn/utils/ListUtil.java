package com.dralatec.makelearn.utils;

import java.util.List;

public class ListUtil {

    public static boolean isEmpty(List<String> list) {
        return list == null || list.size() == 0;
    }

    public static boolean isNotEmpty(List<?> list) {
        return list != null && list.size() > 0;
    }

    /**
     * 以逗号连接，如 [A, C] → "A,C"
     */
    public static String getString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(list.get(i));
            }
        }
        return sb.toString();
    }
}
