/*
 * Catalogue of the app's server endpoints: each constant pairs a path with an int method code, and
 * static helpers turn that path into a full URL on one of three base servers. The base is chosen
 * from the shared static whichServer on every call, unless the system property makelearn.api is
 * set, in which case its value becomes the base; route applies the same property to outside
 * addresses. Request tasks read a constant's getURL or getSuffixURL and getMethod while building a
 * request, so a change to whichServer or the property affects every request built after it.
 */
package com.dralatec.makelearn.model.net;

import android.text.TextUtils;

import com.prirotor.app.engine.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * xbw app Api list
 *
 */
public enum MakeLearnApi {


    /**
     * Paths that end in '/' leave room for a trailing segment, which getSuffixURL lets a caller
     * add before any '?'. Several paths appear under more than one constant.
     */
    LOGIN_OUT("/a/u/logout", MakeLearnApi.METHOD_POST), // 登出

    /**
     * Shares its path with WRONG_ADD_WORD; only the method, DELETE here and POST there, tells the
     * two requests apart.
     */
    WRONG_DELETE_WORD("/a/u/dictation/word", MakeLearnApi.METHOD_DELETE),// 单词本：删除单词
    WRONG_MOVE_GROUP("/a/u/dictation/word/note", MakeLearnApi.METHOD_PUT),// 单词本：移动单词
    WRONG_GROUP_NAME("/a/u/dictation/note/", MakeLearnApi.METHOD_PUT),// 单词本：修改分组标题
    WRONG_DELETE_GROUP("/a/u/dictation/note/", MakeLearnApi.METHOD_DELETE),// 单词本：删除分组 末尾 notebook|empty 二选一
    WRONG_GROUP_SETTING("/a/u/dictation/setting/", MakeLearnApi.METHOD_GET),// 分组：获取分组类型
    WRONG_SETTING("/a/u/dictation/subject/", MakeLearnApi.METHOD_PUT),// 进入设置 获取分组二级菜单
    WRONG_GROUP_LIST("/a/u/user/dictation/note/", MakeLearnApi.METHOD_GET),// 分组列表
    WRONG_GROUP_WORD("/a/u/dictation/note/word/", MakeLearnApi.METHOD_GET),// 分组下所有单词:(空，auto，选中的分组id)
    WRONG_ADD_GROUP("/a/u/dictation/note", MakeLearnApi.METHOD_POST),// 创建单词分组
    WRONG_SUBJECT_ALL_WORD("/a/u/dictation/words/", MakeLearnApi.METHOD_GET),// 分类下其所有错词
    WRONG_ADD_WORD("/a/u/dictation/word", MakeLearnApi.METHOD_POST),// 添加单词到分组


    LISTEN_LESSON_DETAIL("/a/u/dictation/period/detail/", MakeLearnApi.METHOD_GET),// 听写课程详情
    LISTEN_TYPE_LEVEL_LIST("/a/u/dictation/subject/level/list/", MakeLearnApi.METHOD_GET),//获取听写难度列表
    LISTEN_TYPE_LIST("/a/u/dictation/subject/list", MakeLearnApi.METHOD_GET),//获取听写分类列表
    LISTEN_COURSE_DETAIL("/a/u/dictation/detail/", MakeLearnApi.METHOD_GET),// 听写详情
    DELETE_LISTEN("/a/u/user/dictation/list", MakeLearnApi.METHOD_DELETE),// 删除已学听写课程
    LISTEN_COURSE_LIST("/a/u/dictation/list", MakeLearnApi.METHOD_GET),// 听写课程列表
    USER_LISTEN_COURSE_LIST("/a/u/user/dictation/list", MakeLearnApi.METHOD_GET),// 已学听写课程列表

    ALL_NEWS_OPEN("/a/u/message/status", MakeLearnApi.METHOD_PUT),// 全部消息全部设置已读
    NEWS_LIST("/a/u/user/message/list", MakeLearnApi.METHOD_GET),// 消息列表

    BOOK_FOR_SEARCH("/a/u/user/book/list", MakeLearnApi.METHOD_GET),// 已接收到的同步课程的书籍列表（通知+学习）
    SUBJECT_FOR_GRADE("/a/u/book/subject/list", MakeLearnApi.METHOD_GET),//根据学科获取教材列表
    USER_BOOK("/a/u/learn/book", MakeLearnApi.METHOD_GET), //学习中教材
    /**
     * Same path as ALL_NEWS_OPEN; only the method, GET here and PUT there, tells the two requests
     * apart.
     */
    GET_RED("/a/u/message/status", MakeLearnApi.METHOD_GET),// 获取小红点
    GET_SUBJECT_OF_GRADE("/a/u/grade/subject/list", MakeLearnApi.METHOD_GET), // 获取年级与科目
    GET_SELECTION_COURSE("/a/u/select/lesson/list", MakeLearnApi.METHOD_GET),
    GET_RANKING_CODE("/a/u/user/list", MakeLearnApi.METHOD_GET), // 获取学生排行榜列表
    GET_REGIST_VER_CODE("/a/code/send", MakeLearnApi.METHOD_POST), // 获取注册验证码
    GET_REGIST_VER_VOICE_CODE("/a/code/voice", MakeLearnApi.METHOD_POST), // 获取注册验证码
    REGIST("/a/register", MakeLearnApi.METHOD_POST), // 注册

    LOGIN("/a/login", MakeLearnApi.METHOD_POST), // 登录
    SSO_LOGIN("/a/open/login", MakeLearnApi.METHOD_POST), //sso登录
    RESET_PWD("/a/password/forget", MakeLearnApi.METHOD_PUT), // 找回密码
    WHETHER_REGIST("/a/verify/mobile", MakeLearnApi.METHOD_GET), // 是否第一次登陆


    BUY_COURSE_SUBMIT_EMAIL("/a/u/paper/", MakeLearnApi.METHOD_POST), //提交邮箱邮箱
    INFORMATION_BANNER_ITEM("/a/u/article/list", MakeLearnApi.METHOD_GET), // 情报局首页轮播单条
    INFORMATION_BANNER_DETAIL("/a/article/", MakeLearnApi.METHOD_GET), // 情报局首页轮播详情
    GET_RELATED_COURSE("/a/u/lesson/recommend/", MakeLearnApi.METHOD_GET), // 相关课程（我的推荐通用）
    GET_LESSONS("/a/u/lesson/list", MakeLearnApi.METHOD_GET), // 获取主题课程所有章节(课程)
    GET_COURSE_DETAIL("/a/u/lesson/detail/", MakeLearnApi.METHOD_GET), // 获取课程中任意章节详情
    GET_USER_LESSON("/a/u/user/lesson/list", MakeLearnApi.METHOD_GET), // 获取用户购买的所有课程
    BIND_OPENID("/a/bound", MakeLearnApi.METHOD_POST), // 绑定手机号

    PUT_COLLECTION("/a/u/favorite/", MakeLearnApi.METHOD_PUT), // 收藏（课程与课堂收藏通用）
    START_LEARN_COURSE("/a/u/learn/lesson/", MakeLearnApi.METHOD_POST), // 开始学习（学习课程）

    POST_STARUNLOCK("/a/u/unlock",MakeLearnApi.METHOD_POST), // 提交点亮成功图片到后区

    MINE_COLLECT_COURSE("/a/u/lesson/favorite/list", MakeLearnApi.METHOD_GET), // 获取收藏课程列表
    MINE_COLLECT_CLASS("/a/u/period/favorite/list", MakeLearnApi.METHOD_GET), // 获取收藏课堂列表

    HOME_RECOMMEND_COURSE("/a/u/introduce/list", MakeLearnApi.METHOD_GET), // 首页：课程推荐
    HOME_SYNCHRONOUS_COURSE("/a/u/book/list", MakeLearnApi.METHOD_GET), // 首页：同步课程
    START_LEARN_BOOK("/a/u/learn/book/", MakeLearnApi.METHOD_POST), //开始学习教材
    /**
     * Same path and method as USER_BOOK, so the two constants build identical requests.
     */
    GET_LEARNING_BOOK_ID("/a/u/learn/book",MakeLearnApi.METHOD_GET), //查看是否为学习中教材，如果是则返回学习中教材的id
    HOME_SYNCHRONOUS_COURSE_DETAIL("/a/u/book/detail/", MakeLearnApi.METHOD_GET), // 首页：课程详情
    HOME_CLASS_SEARCH("/a/u/period/list", MakeLearnApi.METHOD_GET), // 首页：课堂搜索
    /**
     * Same path and method as GET_LESSONS, so the two constants build identical requests.
     */
    HOME_COURSE_SEARCH("/a/u/lesson/list", MakeLearnApi.METHOD_GET),//首页：课程搜索
    HOME_SYNCHRONOUS_CLASS_DETAIL("/a/u/period/detail/", MakeLearnApi.METHOD_GET), // 首页：课程详情
    HOME_SYNCHRONOUS_CLASS_TASK("/a/u/task/",MakeLearnApi.METHOD_GET),//首页:课堂任务 获取下一个课堂任务
    HOME_SYNCHRONOUS_CLASS_TASK_OVER("/a/u/task/next/",MakeLearnApi.METHOD_GET), //首页：课堂任务 获取下一个课堂任务，返回课堂
    HOME_SYNCHRONOUS_CLASS_TASK_START("/a/u/period/learn/",MakeLearnApi.METHOD_POST), // 首页：课堂开始学习接口（课堂）


    GET_DIF_DES("/a/u/grade/introduce",MakeLearnApi.METHOD_GET),//获取课程与听写的介绍内容
    GET_INVITE_INFO("/a/u/recommend/detail", MakeLearnApi.METHOD_GET),//获取推荐有奖的详情

    // 签到明细Api 拼接
    GET_SUBJECT_LIST("/a/u/subject/list", MakeLearnApi.METHOD_GET), // 根据不同的角色获取可以学习的科目列表
    PUT_SIGN_IN("/a/u/user/sign", MakeLearnApi.METHOD_PUT), // put签到
    GET_SIGN_INFO("/a/u/user/sign/list", MakeLearnApi.METHOD_GET), // 获取签到信息

    POST_MINE_ITEA_SUBMIT("/a/u/message", MakeLearnApi.METHOD_POST), //post 提交反馈
    GET_MINE_MATERAIL_DETAIL("/a/u/paper/detail/", MakeLearnApi.METHOD_GET), // 获取我的材料领取详情
    GET_MINE_MATERAIL("/a/u/user/paper/list", MakeLearnApi.METHOD_GET),    //获取我的可领取材料列表
    POST_MINE_DISPATCH("/a/u/paper/",MakeLearnApi.METHOD_POST), // 申请邮寄
    PUT_ALTER_USER_MATERAIL("/a/u/user/detail",MakeLearnApi.METHOD_PUT), // 修改个人材料信息
    GET_ONESELF_INFO("/a/u/user/detail",MakeLearnApi.METHOD_GET),// 获取个人信息
    UPLOAD_FILE("/a/u/img/",MakeLearnApi.METHOD_POST),//提交图片
    GET_MY_NEWS("/a/u/message/list", MakeLearnApi.METHOD_GET), // 获取我的小消息
    PUT_PASSWORD("/a/u/password", MakeLearnApi.METHOD_PUT),    // 修改密码
    GET_LESSON_DETAIL("/a/u/period/detail/",MakeLearnApi.METHOD_GET), //get 课堂中的所有数据
    NEW_BUILD_ORDER("/a/u/order",MakeLearnApi.METHOD_POST),//新建订单 或者复用订单
    UPDATE_VERSION("/a/version",MakeLearnApi.METHOD_GET),
    SAVE_HOW_TO_PAY("/a/u/order/pay/",MakeLearnApi.METHOD_PUT), //确定支付方式
    GET_ALI_PAY_KEY("/a/u/order/alipay/key/",MakeLearnApi.METHOD_GET), //获取阿里支付key
    GET_WEIXIN_PAY_KEY("/a/wx/app/pay/info/",MakeLearnApi.METHOD_GET), //获取微信支付key
    SAVE_PAY_RESULT("/a/u/order/result/",MakeLearnApi.METHOD_PUT), //保存支付结果
    DETELE_RECORD("/a/u/progress",MakeLearnApi.METHOD_DELETE),//删除闯关打卡记录
    SAVE_VOICE_SCORE("/a/u/userunitrelation",MakeLearnApi.METHOD_POST),//保存语音分数
    SAVE_UMENG_DEVICE_TOKEN("/a/u/user/",MakeLearnApi.METHOD_PUT),  //保存devicetoken

    SUBJECT_LIST("/a/u/index/info",MakeLearnApi.METHOD_GET),//获取兑换码列表

    USE_VIP_CARD("/a/u/coupon/active",MakeLearnApi.METHOD_PUT),//使用兑换码

    VIP_CONFIGURE_LIST("/a/u/member/search",MakeLearnApi.METHOD_GET),//获取会员详情

    VIP_SEND_MATERIAL("/a/u/member/paper/",MakeLearnApi.METHOD_POST),//提交会员材料

    HOME_BANNER("/a/u/banner/list",MakeLearnApi.METHOD_GET), //获取首页图片轮播列表

    WRONG_HEAD_SUBJECT("/a/u/dictation/mistake",MakeLearnApi.METHOD_GET),//获取听写错题列表
    WRONG_HEAD_DETAIL("/a/u/TaskRecord/mistake/",MakeLearnApi.METHOD_GET),//获取错题详情
    ADD_WRONG_HEAD("/a/u/TaskRecord",MakeLearnApi.METHOD_POST),//添加平板日志及错题
    DETELE_WRONG_HEAD("/a/u/TaskRecord",MakeLearnApi.METHOD_DELETE),//删除错题

    FREE_VIP("/a/u/member/free",MakeLearnApi.METHOD_GET),//获取一次免费体验会员的接口

    SHARE_UNLOCK("/a/u/share",MakeLearnApi.METHOD_POST), //提交分享信息到后台

    TASK_LONG_PIC("/a/u/dictation/resolution",MakeLearnApi.METHOD_GET),//获取错误图片

    EMAIL_SEND_VERIFY("/a/mail/code/send",MakeLearnApi.METHOD_POST);//发送邮箱验证码





    /**
     * Method codes are stored per constant and returned by getMethod; the values 0 to 3 match
     * Volley's Request.Method numbers for GET, POST, PUT and DELETE.
     */
    public static final int METHOD_GET = 0;

    public static final int METHOD_POST = 1;

    public static final int METHOD_PUT = 2;

    public static final int METHOD_DELETE = 3;

    // charset default value
    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    public static final String VERSION = "DEV";

    private static final String TAG = MakeLearnApi.class.getSimpleName();
/**
 * Shared by every constant and read on each URL build: 0 selects the dev server, 1 the test server
 * and 2, the default, the online server. Any other value leaves the base empty unless
 * makelearn.api is set.
 */
private static int whichServer = 2;
    private int mMethod;
    private String mUrl;

    /**
     * Each constant keeps the path and method given here; nothing reassigns them afterwards.
     */
    MakeLearnApi(String url, int method) {
        mMethod = method;
        mUrl = url;
    }

    public static int getWhichServer() {
        return whichServer;
    }

    /**
     * Takes effect for every constant at once, starting with the next getURL, getSuffixURL or
     * getURL(Map) call.
     */
    public static void setWhichServer(int whichServer) {
        MakeLearnApi.whichServer = whichServer;

    }
    private static final String onlineServer = "http://api.example";
    private static final String devServer = "http://dev.api.example";//开发
    private static final String testServer = "http://test.api.example";//测试

    public static String  userWhichServer(){
        String Server = "";
    // For example, whichServer 1 selects testServer and whichServer 0 selects devServer.
    if (whichServer == 1){
        Server = testServer;
    }else if (whichServer == 2){
        Server = onlineServer;
    }else if (whichServer == 0){
        Server = devServer;
    }
        // getProperty falls back to Server only when makelearn.api is absent; once the property is
        // set, its value is the base whatever whichServer holds.
        return System.getProperty("makelearn.api", Server); // 设置 makelearn.api 时改用该地址（本地替身服务）
    }

    /** makelearn.api 设置时，外部服务地址改到该服务的 /ext/<host>/ 下 */
    public static String route(String url) {
        String api = System.getProperty("makelearn.api");
        return api == null || api.isEmpty() ? url : api + "/ext/" + url.replaceFirst("^https?://", "");
    }
    private static final String PAY = "http://203.0.113.10:808";
    private static final String WEB = "http://203.0.113.10:808/";

    /**
     * Every URL builder goes through here, so the server choice is read again on each call and
     * never cached.
     */
    public static String getDomain() {
        return userWhichServer();
    }

    /**
     * Ends with '?' so callers can append 'key=value' pairs directly, as the request tasks do with
     * their params string. An empty params string leaves a bare trailing '?'.
     */
    public String getURL() {
        return getDomain() + mUrl + "?";
    }

    /**
     * Same base and path without the '?', for callers that append a path segment or build the
     * query themselves.
     */
    public String getSuffixURL() {
        return getDomain() + mUrl;
    }

    /**
     * Builds the query from a map, URL-encoding each key and value as UTF-8. The '?' is added only
     * when the map is non-null and non-empty, and every pair, the last one included, is followed
     * by '&'.
     */
    public String getURL(Map<String, String> params) {
        StringBuilder requestUrl = new StringBuilder();
        requestUrl.append(getDomain()).append(mUrl);

        try {// 统一采用UTF-8 的编码方式，
            if (params != null && !params.isEmpty()) {
                requestUrl.append("?");
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    requestUrl.append(URLEncoder.encode(entry.getKey(), DEFAULT_PARAMS_ENCODING));
                    requestUrl.append('=');
                    // A null or empty value is left out but its key and '=' stay, so {page=2,
                    // q=""} gives ...?page=2&q=& in the map's iteration order.
                    if (!TextUtils.isEmpty(entry.getValue()))
                        requestUrl.append(URLEncoder.encode(entry.getValue(), DEFAULT_PARAMS_ENCODING));
                    requestUrl.append('&');
                }
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run; if it
            // did, the URL built so far would be returned as it stands.
            Logger.w(TAG, "Encode fail !!!", e);
        }
        return requestUrl.toString();
    }

    /**
     * Returns the code fixed at construction, one of METHOD_GET to METHOD_DELETE for each constant
     * listed.
     */
    public int getMethod() {
        return mMethod;
    }
}
