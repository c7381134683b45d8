package com.dralatec.makelearn.utils;

/**
 * 去除HTML标签
 */
public class HtmlUtil {

    private static final String REGEX_SCRIPT = "<script[^>]*?>[\\s\\S]*?</script>";
    private static final String REGEX_STYLE = "<style[^>]*?>[\\s\\S]*?</style>";
    private static final String REGEX_HTML = "<[^>]+>";

    public static String delHTMLTag(String htmlStr) {
        if (htmlStr == null) {
            return "";
        }
        htmlStr = htmlStr.replaceAll("(?i)" + REGEX_SCRIPT, "");
        htmlStr = htmlStr.replaceAll("(?i)" + REGEX_STYLE, "");
        htmlStr = htmlStr.replaceAll(REGEX_HTML, "");
        htmlStr = htmlStr.replace("&nbsp;", " ");
        return htmlStr.trim();
    }
}
