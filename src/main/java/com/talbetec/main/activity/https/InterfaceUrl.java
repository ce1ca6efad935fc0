/*
 * Builds the request URLs the app sends to its backend by appending fixed paths and caller values
 * to base addresses held in ConfigEnvironmental. Most builders use cu_intefacePath; payment
 * builders use intefacePayPath, getDescription uses intefacePath and the H5 page builders use
 * cu_intefacewebPaths. Each builder reads its base at call time, so the base must be set before
 * the first call, and a later change affects only URLs built afterwards. Arguments are joined by
 * plain concatenation with no encoding. Separately, seturl copies one of two fixed sets of base
 * addresses into the three public static fields.
 */
package com.talbetec.main.activity.https;

import com.talbetec.main.activity.configure.ConfigEnvironmental;

public class InterfaceUrl {
    /**
     * Base for data requests; in this class only seturl assigns it, so it stays null until seturl
     * runs. The builders below read ConfigEnvironmental, not this field.
     */
    public static String ConfigEnvironmentalintefacePath;
    /**
     * Base for web page resources, written by seturl in the same call as the other two fields.
     */
    public static String ConfigEnvironmentalintefaceh5;
    /**
     * Base for payment requests; seturl(false) gives it ceshi_pay, which ends in a slash unlike
     * the other bases.
     */
    public static String ConfigEnvironmentalintefaceh5_pay;

    /**
     * The three huiduceshi bases are copied together when seturl receives true.
     */
    private static String huiduceshi_pay = "https://t-pays.edu-platform.example/edu_pay";//灰度测试支付接口
    private static String huiduceshih5 = "https://t-cu.edu-platform.example/edu_cu_backstage";//灰度测试网页资源接口
    private static String huiduceshi = "https://t-cuapi.edu-platform.example/edu_cu_api";//灰度测试数据接口

    /**
     * The ceshi bases, copied together when seturl receives false, share one host and port and
     * differ only in their context path.
     */
    private static String ceshih5 = "http://192.168.1.90:8080/edu_cu_backstage";//测试网页资源接口
    private static String ceshi = "http://192.168.1.90:8080/edu_cu_api";//测试数据接口


      /**
       * Public, unlike the other bases, and the only base ending in a slash, so appending a path
       * that starts with a slash yields a double slash.
       */
      public static String ceshi_pay = "http://192.168.1.90:8080/edu_pay/";//测试支付接口

    /**
     * Starts false. seturl's parameter has the same name and shadows this field, so seturl's
     * choice depends only on its argument and seturl does not update this field.
     */
    public static  boolean isceshi=false;




    // 选择灰度测试或测试环境的接口地址
    public static void seturl(boolean isceshi){
        // true selects the three huiduceshi bases, false the three ceshi bases; each call writes
        // all three fields from one set, so the data, page and payment bases never come from
        // different sets.
        if (isceshi){
            InterfaceUrl.ConfigEnvironmentalintefacePath = InterfaceUrl.huiduceshi;
            InterfaceUrl.ConfigEnvironmentalintefaceh5 = InterfaceUrl.huiduceshih5;
            InterfaceUrl.ConfigEnvironmentalintefaceh5_pay=InterfaceUrl.huiduceshi_pay;
        }else {
            InterfaceUrl.ConfigEnvironmentalintefacePath = InterfaceUrl.ceshi;
            InterfaceUrl.ConfigEnvironmentalintefaceh5 = InterfaceUrl.ceshih5;
            InterfaceUrl.ConfigEnvironmentalintefaceh5_pay=InterfaceUrl.ceshi_pay;
        }

    }




    /**
     * 获取验证码
     *
     * @param phone
     * @param md5
     * @return
     */
    public static String sendSMS(String phone, String md5, String GUID) {
        // The three values become path segments in argument order, e.g. sendSMS("p", "h", "g")
        // gives base + "/login/sendSMS/p/h/g"; a null argument becomes the text null.
        return ConfigEnvironmental.cu_intefacePath + "/login/sendSMS/" + phone + "/" + md5 + "/" + GUID;
    }

    /**
     * 获取通知最新一条通知
     *
     * @param type
     * @return
     */
    public static String getNotes(int type) {
        // Example: getNotes(2) gives base + "/content/getAD/2".
        return ConfigEnvironmental.cu_intefacePath + "/content/getAD/" + type;
    }

    /**
     * 看视频接口
     *
     * @param type
     * @param id
     * @return
     */
    public static String topicdetial(String type, String id) {
        // Same path as coursetopicdetial but with String arguments; both end with a slash after
        // the id.
        return ConfigEnvironmental.cu_intefacePath + "/course/topicdetial/" + type + "/"
                + id + "/";
    }

    /**
     * 获取最近一次学习到的小节
     *
     * @param classid
     * @return
     */
    public static String getcoursepart(String classid) {
        // classid is appended as is; an empty string leaves the URL ending in "/getcoursepart/".
        return ConfigEnvironmental.cu_intefacePath + "/course/getcoursepart/" + classid;
    }


    /**
     * 上传课程每一章节的学习时长
     */
    public static String recordlearntime(int cuId, int userId, int topicId, int classId,
                                         long learnTime,int partid) {
        // Six segments in the fixed order cuId, userId, topicId, classId, learnTime, partid; e.g.
        // (1, 2, 3, 4, 600, 5) gives base + "/study/course/recordlearntime/1/2/3/4/600/5".
        // learnTime is printed in full with no unit conversion.
        return ConfigEnvironmental.cu_intefacePath + "/study/course/recordlearntime/" + cuId + "/"
                + userId + "/" + topicId + "/" + classId + "/" + learnTime+"/"+partid;
    }

    /**
     * 作业列表
     *
     * @param courseId 课程id
     * @param userId   用户id
     * @param cuid     机构id
     * @return
     */
    public static String getjob(int courseId, String userId, int cuid) {
        // Unlike updatestatus, which puts the institution id first, this path puts courseId first
        // and cuid last.
        return ConfigEnvironmental.cu_intefacePath + "/study/course/getjob/" + courseId + "/"
                + userId + "/"
                + cuid;
    }

    /**
     * 根据iD获取父及类目
     *
     * @param dictionaryid
     * @return
     */
    public static String getTopById(String dictionaryid) {
        // Builds exactly the same URL as getdictionaryswithpid for the same id.
        return ConfigEnvironmental.cu_intefacePath + "/diction/getdictionaryswithpid/" + dictionaryid;
    }

    /**
     * 获取一级（单独处理）
     *
     * @return
     */
    public static String getdictionaryswithpid(String dictionaryid) {
        return ConfigEnvironmental.cu_intefacePath + "/diction/getdictionaryswithpid/" + dictionaryid;
    }

    /**
     * 获取二三级
     *
     * @return
     */
    public static String getdictionarys(String dictionaryid) {
        // Differs from the two builders above only in the /getdictionarys/ segment.
        return ConfigEnvironmental.cu_intefacePath + "/diction/getdictionarys/" + dictionaryid;
    }






    /**
     * 获取环信账号密码
     *
     * @param userid
     * @return
     */
    public static String getimlogin(String userid) {
        // userid is inserted unencoded, so a value containing a slash adds path segments.
        return ConfigEnvironmental.cu_intefacePath + "/im/getimlogin/" + userid;
    }

    /**
     * 根据机构id与用户id查询群组列表
     *
     * @param cuid
     * @param userid
     * @return
     */
    public static String GetQiyequndetails(int cuid, String userid) {
        // cuid precedes userid, e.g. (7, "u") gives base + "/company/getGroupOnCompany/7/u".
        return ConfigEnvironmental.cu_intefacePath + "/company/getGroupOnCompany/" + cuid + "/" + userid;
    }

    /**
     * 删除群组
     * @return
     */
    public static String delgroup(){
        // Takes no parameters, so the URL carries no group id; the same holds for exitgroup.
        return ConfigEnvironmental.cu_intefacePath + "/im/delgroup";
    }

    /**
     * 退出群聊
     * @return
     */
    public static String exitgroup(){
        return ConfigEnvironmental.cu_intefacePath + "/im/exitgroup";
    }


    /**
     * 根据群组id查询群组详细
     *
     * @param groupid
     * @return
     */
    public static String getonegroup(int groupid) {
        // groupid is an int here, while getgroup takes its ids as Strings.
        return ConfigEnvironmental.cu_intefacePath + "/im/getonegroup/" + groupid;
    }

    /**
     * 机构默认用户群组id
     */
    public static String getstudyhelper(int userid, int cuid) {
        // userid comes before cuid in this path, the reverse of GetQiyequndetails.
        return ConfigEnvironmental.cu_intefacePath + "/im/studyhelper/" + userid + "/" + cuid;
    }

    /**
     * 设置消息已读
     *
     * @param msgid
     * @return
     */
    public static String setmsgread(int msgid) {
        // Example: setmsgread(15) gives base + "/im/setmsgread/15".
        return ConfigEnvironmental.cu_intefacePath + "/im/setmsgread/" + msgid;
    }

    /**
     * 获取群组成员列表
     *
     * @return
     */
    public static String getgroupmember(int groupid) {
        // Keeps a slash after groupid, e.g. getgroupmember(4) ends with "/im/getgroupmember/4/".
        return ConfigEnvironmental.cu_intefacePath + "/im/getgroupmember/" + groupid + "/";
    }

    /**
     * 修改管理员名片
     *
     * @return
     */
    public static String postchangenamecard() {
        // Fixed URL; unlike most /im/ builders it carries no ids.
        return ConfigEnvironmental.cu_intefacePath + "/im/changenamecard";
    }

    /**
     * 删除群组成员
     *
     * @return
     */
    public static String delgroupmember() {
        return ConfigEnvironmental.cu_intefacePath + "/im/delgroupmember";
    }

    /**
     * 学习信息统计
     *
     * @param cuId
     * @param userId
     * @return
     */
    public static String studyinfo(long cuId, long userId) {
        // Accepts longs, e.g. (3, 42) gives base + "/study/stat/studyinfo/3/42".
        return ConfigEnvironmental.cu_intefacePath + "/study/stat/studyinfo/" + cuId + "/" + userId;
    }

    /**
     * 课程列表
     *
     * @param cuid
     * @param userId
     * @return
     */
    public static String courselist(long cuid, int userId) {
        // cuid is a long and userId an int; both print as plain decimal digits.
        return ConfigEnvironmental.cu_intefacePath + "/study/course/list/" + cuid + "/" + userId;
    }

    /**
     * 更新课程状态
     *
     * @param cuId    机构id
     * @param userId  用户id
     * @param topicId 课程id
     * @return
     */
    public static String updatestatus(int cuId, String userId, int topicId) {
        // userId is a String placed between two int segments without encoding.
        return ConfigEnvironmental.cu_intefacePath + "/study/course/updatestatus/" + cuId + "/" + userId + "/" + topicId;
    }


    /**
     * 用户登录
     *
     * @return
     */
    public static String mobilelogin() {
        // Fixed login URL with no parameters in the path.
        return ConfigEnvironmental.cu_intefacePath + "/login/mobilelogin";
    }


    /**
     * 申请加入机构
     *
     * @return
     */
    public static String applycu() {
        // Ends with a slash, unlike applystate.
        return ConfigEnvironmental.cu_intefacePath + "/cu/applycu/";
    }


    /**
     * 申请加入机构审核状态
     *
     * @return
     */
    public static String applystate() {
        return ConfigEnvironmental.cu_intefacePath + "/cu/applystate";
    }

    /**
     * 重置密码
     *
     * @return
     */
    public static String resetpwd() {
        // Fixed URL under /login/, like mobilelogin.
        return ConfigEnvironmental.cu_intefacePath + "/login/resetpwd";
    }

    /**
     * 作业列表
     *
     * @return
     */
    public static String assignment(String cuId, String userId) {
        // Ids are Strings; an empty cuId leaves an empty segment, e.g. ("", "5") gives
        // "/study/assignment/list//5".
        return ConfigEnvironmental.cu_intefacePath + "/study/assignment/list/" + cuId + "/" + userId;
    }

    /**
     * 获取申请信息
     *
     * @return
     */
    public static String getapplyinfo(int applyid) {
        // Example: getapplyinfo(8) gives base + "/cu/getapplyinfo/8".
        return ConfigEnvironmental.cu_intefacePath + "/cu/getapplyinfo/" + applyid;
    }


    /**
     * 作业提交
     *
     * @return
     */
    public static String commitassignment(String cuId, String userId, String courseId) {
        // Segments follow argument order cuId, userId, courseId, the same order as assignment with
        // courseId appended.
        return ConfigEnvironmental.cu_intefacePath + "/study/assignment/post/" + cuId + "/" + userId + "/" + courseId;
    }


    /**
     * 获取机构成员
     *
     * @return
     */
    public static String getcumember(String cuid) {
        // cuid is a String here while getonecu takes an int.
        return ConfigEnvironmental.cu_intefacePath + "/im/getcumember/" + cuid;
    }


    /**
     * 添加群组成员
     *
     * @return
     */
    public static String addgroupmember() {
        return ConfigEnvironmental.cu_intefacePath + "/im/addgroupmember";
    }


    /**
     * 首页轮播图
     *
     * @return
     */
    public static String getBannerList() {
        // Path sits directly under the base, with no module segment such as /course or /im.
        return ConfigEnvironmental.cu_intefacePath + "/getBannerList";
    }

    /**
     * 轮播图详情
     *
     * @return
     */
    public static String getBannerById(int id) {
        // The id goes into the query, not the path: getBannerById(9) gives base +
        // "/getBannerById?id=9".
        return ConfigEnvironmental.cu_intefacePath + "/getBannerById?id=" + id;
    }

    /**
     * 修改群主
     *
     * @return
     */
    public static String changeowner() {
        return ConfigEnvironmental.cu_intefacePath + "/im/changeowner";
    }

    /**
     * 创建群
     *
     * @return
     */
    public static String creategroup() {
        // Keeps a trailing slash, unlike the other fixed /im/ URLs such as changeowner.
        return ConfigEnvironmental.cu_intefacePath + "/im/creategroup/";
    }

    /**
     * 获取群组
     *
     * @return
     */
    public static String getgroup(String userid, String cuid) {
        // userid comes before cuid, e.g. ("u", "3") gives "/im/getgroup/u/3".
        return ConfigEnvironmental.cu_intefacePath + "/im/getgroup/" + userid + "/" + cuid;
    }


    /**
     * 课程列表（分页）
     *
     * @return
     */
    public static String coursetopiclist(int index, int pagesize) {
        // Builds the same URL as topiclist for the same numbers, e.g. (1, 20) gives
        // "/course/topiclist?pageindex=1&pagesize=20".
        return ConfigEnvironmental.cu_intefacePath + "/course/topiclist?pageindex=" + index + "&pagesize=" + pagesize;
    }

    /**
     * 课程详情
     *
     * @return
     */
    public static String coursetopicdetial(int type, int id) {
        // Example: coursetopicdetial(1, 6) gives base + "/course/topicdetial/1/6/".
        return ConfigEnvironmental.cu_intefacePath + "/course/topicdetial/" + type + "/" + id + "/";
    }


    /**
     * 修改机构地址
     *
     * @return
     */
    public static String updateaddress() {
        return ConfigEnvironmental.cu_intefacePath + "/cu/updateaddress";
    }

    /**
     * 修改机构 LOGO
     *
     * @return
     */
    public static String updateculogo() {
        return ConfigEnvironmental.cu_intefacePath + "/cu/updateculogo";
    }

    /**
     * 修改机构名称
     *
     * @return
     */
    public static String updatecuname() {
        return ConfigEnvironmental.cu_intefacePath + "/cu/updatecuname";
    }


    /**
     * 修改个人信息
     *
     * @return
     */
    public static String updatauserinfo(int userid, int type, String info) {
        // info goes raw into the last path segment, so text containing a slash splits into extra
        // segments and a null becomes the text null.
        return ConfigEnvironmental.cu_intefacePath + "/user/updateuserinfo/" + userid + "/" + type + "/" + info;
    }


    /**
     * 修改用户头像URL
     *
     * @return
     */
    public static String updateheadimg() {
        return ConfigEnvironmental.cu_intefacePath + "/user/updateheadimg";
    }


    /**
     * 获取二维码接口
     *
     * @return
     */
    public static String getqrcode(int id) {
        // Keeps a slash after the id, e.g. getqrcode(5) ends with "/course/getqrcode/5/".
        return ConfigEnvironmental.cu_intefacePath + "/course/getqrcode/" + id + "/";
    }

    /**
     * 获取离线课程
     *
     * @return
     */
    public static String getofflinecourseround(int courseid) {
        // Example: getofflinecourseround(12) gives base + "/course/getofflinecourseround/12".
        return ConfigEnvironmental.cu_intefacePath + "/course/getofflinecourseround/" + courseid;
    }

    /**
     * 离线课程详情选择课品
     *
     * @return
     */
    public static String getTicketById(long cuid, long id) {
        // Both values go into the query, cuid first, e.g. (2, 9) gives
        // "/getTicketById?cuid=2&id=9".
        return ConfigEnvironmental.cu_intefacePath + "/getTicketById?cuid=" + cuid + "&id=" + id;
    }

    /**
     * 在线课程价格  报名离线课程人数
     *
     * @return
     */
    public static String onlinetopicprice(int userid, int cuid, int id) {
        // Segment order is userid, cuid, id.
        return ConfigEnvironmental.cu_intefacePath + "/course/onlinetopicprice/" + userid + "/" + cuid + "/" + id;
    }

    /**
     * 获取未使用的课品
     *
     * @return
     */
    public static String ticketlist() {
        return ConfigEnvironmental.cu_intefacePath + "/course/ticketlist";
    }

    /**
     * 帮助中所有title列表
     *
     * @return
     */
    public static String gethelplist() {
        return ConfigEnvironmental.cu_intefacePath + "/help/list";
    }

    /**
     * 帮助中对title  是否有用提交
     *
     * @return
     */
    public static String isgood() {
        return ConfigEnvironmental.cu_intefacePath + "/help/isgood";
    }

    /**
     * 工作模式
     *
     * @return
     */
    public static String setupconfig(String type) {
        // type is inserted unescaped into the query, so a value containing an ampersand adds
        // parameters.
        return ConfigEnvironmental.cu_intefacePath + "/user/setupconfig?type=" + type;
    }

    /**
     * 用户所属机构列表
     *
     * @return
     */
    public static String getculist(int userid) {
        // Sits under /im/ with the segment getcu, not under /cu/.
        return ConfigEnvironmental.cu_intefacePath + "/im/getcu/" + userid;
    }


    /**
     * 修改群LOGO
     *
     * @return
     */
    public static String updategroupimg() {
        return ConfigEnvironmental.cu_intefacePath + "/im/updategroupimg";
    }


    /**
     * 选择发布机构设置为主机构
     *
     * @return
     */
    public static String setmaincu(int userid, int cuid) {
        // userid precedes cuid, as in setselectcu.
        return ConfigEnvironmental.cu_intefacePath + "/im/setmaincu/" + userid + "/" + cuid;
    }


    /**
     * 使用课品
     *
     * @return
     */
    public static String useticket(String qrcode) {
        // The qrcode text is placed in the path as is, followed by a slash; a code containing a
        // slash or question mark changes the path.
        return ConfigEnvironmental.cu_intefacePath + "/course/useticket/" + qrcode + "/";
    }

    /**
     * 获取机构信息
     *
     * @return
     */
    public static String getonecu(int cuid) {
        // Example: getonecu(3) gives base + "/im/getonecu/3".
        return ConfigEnvironmental.cu_intefacePath + "/im/getonecu/" + cuid;
    }


    /**
     * 修改群名
     *
     * @return
     */
    public static String xiugaiqunming() {
        // Ends with a slash, like xiugaiqungong.
        return ConfigEnvironmental.cu_intefacePath + "/im/updategroupname/";
    }

    /**
     * 修改群公告
     *
     * @return
     */
    public static String xiugaiqungong() {
        return ConfigEnvironmental.cu_intefacePath + "/im/updategroupnotice/";
    }


    /**
     * 群logo
     *
     * @return
     */
    public static String qunlogo() {
        // Builds the same URL as updategroupimg.
        return ConfigEnvironmental.cu_intefacePath + "/im/updategroupimg";
    }



    /**
     * 微信充值接口
     *
     * @return
     */
    public static String rechargeWeChatOrder() {
        // The payment builders use intefacePayPath, so they follow a separate base from
        // cu_intefacePath.
        return ConfigEnvironmental.intefacePayPath + "/cu/wxBuyCuTopicOrder";
    }

    /**
     * 支付宝支付
     *
     * @return
     */
    public static String alipay() {
        return ConfigEnvironmental.intefacePayPath + "/alipay/buyCuTopicOrder";
    }


    /**
     * 微信/支付宝充值查询支付状态
     *
     * @return
     */
    public static String checkOrder() {
        // One status check serves both payment builders above.
        return ConfigEnvironmental.intefacePayPath + "/app/checkOrder";
    }


    /**
     * 微信登陆
     *
     * @return
     */
    public static String wXlogin() {
        // Returns null instead of a URL, so callers must handle a missing address before sending.
        return null;
    }

    /**
     * 帮助反馈
     *
     * @return
     */
    public static String helpfeedback() {
        // Fixed URL under /help/, like gethelplist and isgood.
        return ConfigEnvironmental.cu_intefacePath + "/help/feedback";
    }

    /**
     * 获取学习历史
     *
     * @return
     */
    public static String getlearnhistory(String userid, int cuid) {
        // userid is a String and cuid an int; userid comes first.
        return ConfigEnvironmental.cu_intefacePath + "/user/getlearnhistory/" + userid + "/" + cuid;
    }

    /**
     * 选择登陆的机构
     *
     * @return
     */
    public static String setselectcu(String userid, int cuid) {
        // userid is a String here, unlike setmaincu, which takes an int.
        return ConfigEnvironmental.cu_intefacePath + "/im/setselectcu/" + userid + "/" + cuid;
    }


    /**
     * 用户必读
     *
     * @return
     */
    public static String getDescription() {
        // The only builder using intefacePath; its final segment is fixed, so each call returns
        // the same URL.
        return ConfigEnvironmental.intefacePath + "/user/gettext/8";
    }

    /**
     * 考试（H5）列表
     *
     * @return
     */
    public static String H5Exam(int cuid, String userid) {
        // The H5 builders use cu_intefacewebPaths instead of the data base.
        return ConfigEnvironmental.cu_intefacewebPaths + "/H5Exam/MyList/" + cuid + "/" + userid;
    }


    /**
     * 故障反馈（H5）考试
     *
     * @return
     */
    public static String H5fankui(int cuid, String userid) {
        // Same segment order as H5Exam, cuid then userid, under /H5Exam/FeedBacks/.
        return ConfigEnvironmental.cu_intefacewebPaths + "/H5Exam/FeedBacks/" + cuid + "/" + userid;
    }


    /**
     * 获取作业精确到章节的列表H5
     *
     * @return
     */
    public static String h5job(String userid, int cuid) {
        // The ids go in the query, e.g. ("u", 3) gives "/h5job/list?userid=u&cuid=3".
        return ConfigEnvironmental.cu_intefacewebPaths + "/h5job/list?userid=" + userid + "&cuid=" + cuid;
    }


    /**
     * 课程列表（分页）
     * @param pageindex
     * @param pagesize
     * @return
     */
    public static String topiclist(int pageindex, int pagesize) {
        // Identical output to coursetopiclist for the same arguments.
        return ConfigEnvironmental.cu_intefacePath + "/course/topiclist?pageindex=" + pageindex + "&pagesize=" + pagesize;
    }
    /**
     * 按分类获取课程列表（分页）
     * @param categary
     * @param pageindex
     * @param pagesize
     * @return
     */
    public static String topiclisttwo( String categary,int pageindex, int pagesize) {
        // categary leads the query, e.g. ("a", 1, 10) gives
        // "/course/topiclist?categary=a&pageindex=1&pagesize=10"; a null categary becomes
        // categary=null.
        return ConfigEnvironmental.cu_intefacePath + "/course/topiclist?categary="+categary+"&pageindex=" + pageindex + "&pagesize=" + pagesize;
    }


    /**
     * 考试帮助（H5）
     *
     * @return
     */
    public static String H5ExamHelp(int examid) {
        // Example: H5ExamHelp(4) gives web base + "/H5Exam/NoFinish/StartPage/4".
        return ConfigEnvironmental.cu_intefacewebPaths + "/H5Exam/NoFinish/StartPage/" + examid;
    }


    /**
     * 我的订单列表
     *
     * @return
     */
    public static String orderlist() {
        // Fixed URL with no user or institution id.
        return ConfigEnvironmental.cu_intefacePath + "/course/orderlist";
    }


    /**
     * 日志查询
     */
    public static String logs(long cuid, long userId, long beginTime, long endTime, long logType) {
        // Five query parameters in fixed order, sent as raw longs with no unit conversion, e.g.
        // logs(1, 2, 100, 200, 3) ends with
        // "?cuid=1&userId=2&beginTime=100&endTime=200&logType=3".
        return ConfigEnvironmental.cu_intefacePath + "/logs?cuid=" + cuid + "&userId=" + userId + "&beginTime=" + beginTime + "&endTime=" + endTime + "&logType=" + logType;
    }


}
