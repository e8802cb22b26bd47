/*
 * Central table of the server endpoints the app calls: each public static String is a shared
 * prefix read from ApplicationGlobal plus a fixed action or page path, and callers pass these
 * strings to the network classes (MyApplication.getGonglue, for instance, posts to
 * URL_getMainPostList). All values are computed once, when the class is initialized, and are never
 * rebuilt, so the prefix in ApplicationGlobal must already be set by then; MyApplication.onCreate
 * sets it from string resources. Many features come in parallel pairs, a plain form and a _jt or
 * JT form, that differ only in the action path.
 */
package com.example.jiangyk.lx.base;

import com.example.jiangyk.lx.utils.ApplicationGlobal;

/**
 * Fields are plain non-final statics, so any code may reassign one at runtime, but a changed
 * prefix does not update URLs already built from it, because each URL is a one-time string
 * concatenation. No path literal begins with a separator, so the prefix must end with one: a
 * prefix P gives P + "user_login.action" for URL_Login. URL_Collect and URL_SCJ_CollectStrategy
 * resolve to the same storage_addStrategy action, and URL_UnCollect and URL_SCJ_unCollectStrategy
 * both resolve to storage_deleteStrategy.
 */
public class InterfaceUrl {

    /**
     * Read from ApplicationGlobal.QServletUrl during static initialization, before any URL field
     * below, since Java runs static initializers in textual order. If that global is still null
     * when the class loads, string concatenation yields URLs that begin with the text "null", e.g.
     * "nullprofession_getAllProfession.action".
     */
    private static String ServletUrl = ApplicationGlobal.QServletUrl;
    /**
     * Used as the prefix only by the two QZTZC overYear entries; like ServletUrl it is copied from
     * ApplicationGlobal once, at class initialization.
     */
    private static String QServletUrl = ApplicationGlobal.QServletUrl;

    //获取专业列表
    public static String URL_getProfession = ServletUrl+"profession_getAllProfession.action";
    //首页-热门帖子
    public static String URL_getMainPostList = ServletUrl+"forum_getMainPostListByZy_id.action";
    //首页-备考攻略
    public static String URL_BKGL_List = ServletUrl+"strategy_getAllStrategyInfoForProscenium.action";
    //备考攻略菜单
    public static String URL_BKGL_MENU_List = ServletUrl+"strategy_getAllStrategy.action";
    /**
     * Has no comment of its own and sits under the menu heading. Like every entry it fixes only
     * the path, so the parameters this action takes (its path mentions Zy_id and PS_type) are
     * settled by the caller and the server, not here.
     */
    public static String URL_BKGL_TYPE_List = ServletUrl+"strategy_getAllStrategyByZy_idAndPS_type.action";
    //备考攻略--正文
    public static String URL_BKGL_ZW = ServletUrl+"strategy_getStrategyZwByStrategyId.action";
    /**
     * Second body endpoint beside URL_BKGL_ZW; its path is keyed ByPs_Id rather than ByStrategyId,
     * and the caller chooses which of the two to post to.
     */
    public static String URL_BKGL_ZWDL = ServletUrl+"strategy_getStrategyZwGLDLByPs_Id.action";

    //（备考攻略|考试简介|学习资料）评论列表
    public static String URL_Comment_List = ServletUrl+"strategy_getAllStrategyc.action";
    /**
     * The _jt twin of the comment list: the same heading, but a separate action path. The _jt form
     * recurs for replies, submissions and likes below, so a screen must pick one family
     * throughout, or it will read from one action and write to the other.
     */
    public static String URL_Comment_List_jt = ServletUrl+"strategy_getAllStrategyc_jt.action";

    //获取评论回复
    public static String URL_Commenthf_List = ServletUrl+"strategy_getAllStrategycmhf.action";
    /**
     * Reply-list counterpart in the _jt family, next to URL_Commenthf_List, which serves the plain
     * family.
     */
    public static String URL_Commenthf_List_jt = ServletUrl+"strategy_getAllStrategycmhf_jt.action";

    //（备考攻略|考试简介|学习资料）提交评论
    public static String URL_Comment_Submit = ServletUrl+"forum_addGlpl.action";
    /**
     * Posts to the forum action addJTpl, where the plain form uses addGlpl; the submit endpoints
     * live under forum_, while the list endpoints above live under strategy_.
     */
    public static String URL_Comment_Submit_jt = ServletUrl+"forum_addJTpl.action";

    //（备考攻略|考试简介|学习资料）提交评论回复
    public static String URL_Commenthf_Submit = ServletUrl+"forum_addGlhf.action";
    /**
     * Reply submission in the _jt family; its plain counterpart is URL_Commenthf_Submit on
     * forum_addGlhf.
     */
    public static String URL_Commenthf_Submit_jt = ServletUrl+"forum_addJThf.action";

    //论点论护提交评论
    public static String URL_CommentNPNH_Submit = ServletUrl+"forum_addCommentNPNH.action";
    /**
     * Companion of the NPNH submit above, posting to the OPNH action; the same NPNH/OPNH split
     * repeats for the star endpoints below and again in the JT section.
     */
    public static String URL_CommentOPNH_Submit = ServletUrl+"forum_addCommentOPNH.action";
    //提交星级
    public static String URL_CommentOPNH_Star = ServletUrl+"forum_addCommentOPNHSTAR.action";
    /**
     * Star rating for NPNH comments, beside the OPNH form above.
     */
    public static String URL_CommentNPNH_Star = ServletUrl+"forum_addCommentNPNHSTAR.action";
    /**
     * Star rating for NP comments, the third variant, without the NH suffix; the JT section
     * repeats all three.
     */
    public static String URL_CommentNP_Star = ServletUrl+"forum_addCommentNPSTAR.action";


    //（备考攻略|考试简介|学习资料）评论点赞
    public static String URL_Comment_Star = ServletUrl+"forum_addGlplStar1.action";
    /**
     * Like endpoint for comments in the _jt family, mirroring URL_Comment_Star; both paths end in
     * Star1.
     */
    public static String URL_Comment_Star_jt = ServletUrl+"forum_addJTplStar1.action";

    //（备考攻略|考试简介|学习资料）评论回复点赞
    public static String URL_CommentHF_Star = ServletUrl+"forum_addGlhfStar1.action";
    /**
     * Like endpoint for replies in the _jt family, mirroring URL_CommentHF_Star.
     */
    public static String URL_CommentHF_Star_jt = ServletUrl+"forum_addJThfStar1.action";

    //（备考攻略|考试简介|学习资料）点赞
    public static String URL_BKGL_Star = ServletUrl+"forum_addPostStar1.action";

    //（备考攻略|考试简介|学习资料）点击，统计阅读量
    public static String URL_BKGL_Read = ServletUrl+"forum_addPostRead1.action";

    //（社区|资讯|提问）点赞
    public static String URL_JT_Star = ServletUrl+"forum_addJTStar1.action";

    //（社区|资讯|提问）点击，统计阅读量
    public static String URL_JT_Read = ServletUrl+"forum_addJTRead1.action";


    //（提问）评论列表
    public static String URL_JTComment_List = ServletUrl+"forum_getRedisJTCommentByJtid.action";
    //（提问）提交评论
    public static String URL_JTComment_Submit = ServletUrl+"forum_addCommentJTNP.action";

    //（提问）论点论护提交评论
    public static String URL_JTCommentNPNH_Submit = ServletUrl+"forum_addCommentJTNPNH.action";
    /**
     * JT form of the OPNH submit; these JT actions differ from the non-JT ones only by the JT
     * infix in the path, e.g. addCommentOPNH becomes addCommentJTOPNH.
     */
    public static String URL_JTCommentOPNH_Submit = ServletUrl+"forum_addCommentJTOPNH.action";
    //提交星级
    public static String URL_JTCommentOPNH_Star = ServletUrl+"forum_addCommentJTOPNHSTAR.action";
    /**
     * JT star for NPNH comments, matching URL_CommentNPNH_Star outside the JT section.
     */
    public static String URL_JTCommentNPNH_Star = ServletUrl+"forum_addCommentJTNPNHSTAR.action";
    /**
     * JT star for NP comments, completing the same three-way split as the non-JT star endpoints.
     */
    public static String URL_JTCommentNP_Star = ServletUrl+"forum_addCommentJTNPSTAR.action";

    //（提问）评论点赞
    public static String URL_JTComment_Star = ServletUrl+"forum_addCommentJTSTAR.action";
    //（提问）评论回复点赞
    public static String URL_JTCommentHF_Star = ServletUrl+"forum_addCommentJTHFSTAR.action";




    //（备考攻略|考试简介|学习资料）收藏
    public static String URL_Collect = ServletUrl+"storage_addStrategy.action";
    //（备考攻略|考试简介|学习资料）取消收藏
    public static String URL_UnCollect = ServletUrl+"storage_deleteStrategy.action";

    //往年真题专区-年份
    public static String URL_QZTZC_overYearList = QServletUrl+"overyears_getOveryearZtdyByZyid.action";
    //往年真题专区-年份
    public static String URL_ZTZC_overYearList = ServletUrl+"overyears_getAllOveryearsByZyid.action";
    //往年真题专区-专题
    public static String URL_QZTZC_overYearTopic = QServletUrl+"overyear_getOveryearsTopicDetailByZtdyBm.action";
    //往年真题专区-专题
    public static String URL_ZTZC_overYearTopic = ServletUrl+"overyears_getTopicDetailByZtdyId.action";
    //往年真题收藏
    public static String URL_ZTZC_CollectLNZT = ServletUrl+"storage_addOverTopic.action";
    //往年真题取消收藏
    public static String URL_ZTZC_unCollectLNZT = ServletUrl+"storage_deleteOverTopic.action";
    //往年真题输入题号查询
    public static String URL_ZTZC_getTopicByIndex = ServletUrl+"overyears_getOveryearTopicByTopicIndex.action";
    //往年真题保存错题
    public static String URL_ZTZC_collectErrorTopic = ServletUrl+"overyears_addErrorOveryearTopic.action";
    //往年真题输入题号查询所有页码
    public static String URL_ZTZC_getGroupIndexBy = ServletUrl+"overyears_getGroupIndexBy.action";


    //知识练习-章
    public static String URL_getChapter = ServletUrl+"note_getNoteChapterMinutiaInfoByZyid.action";
    //题目练习-章
    public static String URL_getDtChapter = ServletUrl+"note_getNoteDtChapterByZyid.action";
    //题目练习-题
    public static String URL_getNoteDt = ServletUrl+"note_getNoteDtByMenuid.action";
    //影像练习-章
    public static String URL_getJtChapter = ServletUrl+"strategy_getAllStrategyj.action";
    //页像练习-页
    public static String URL_getJTAU = ServletUrl+"note_getJtAuByJtid.action";
    //视频练习-章
    public static String URL_getJTVE = ServletUrl+"strategy_getAllStrategyjtve.action";
    //视频练习-标题
    public static String URL_getJTVEBT = ServletUrl+"strategy_getAllStrategyjtvebt.action";

    //按专业查询全部章
    public static String URL_QMENU_getChapter = ServletUrl+"menu_getMenuByZyid.action";
    //笔记详情
    public static String URL_DT_Note = ServletUrl+"note_getNoteById.action";
    //分析笔记-获取笔记项
    public static String URL_FXBJ_NoteList = ServletUrl+"note_getNoteByXjid.action";
    //分析笔记收藏
    public static String URL_FXBJ_CollectNote = ServletUrl+"storage_addNote.action";
    //分析笔记取消收藏
    public static String URL_FXBJ_unCollectNote = ServletUrl+"storage_deleteNote.action";

    //添加自定义笔记
    public static String URL_FXBJ_addCustomNote = ServletUrl+"note_addNoteCustom.action";
    //修改自定义笔记
    public static String URL_FXBJ_updateCustomNote = ServletUrl+"note_updateNoteCustom.action";





    //知识点练习 (章) URL
    public static String URL_getTopicChapter = ServletUrl+"topic_getTopicChapterMinutiaInfoByZyid.action";
    //知识点练习 （题目项）
    public static String URL_ZJLX_TopicList = ServletUrl+"topic_getTopicInfoByXjid.action";
    //知识点练习 收藏
    public static String URL_ZJLX_CollectZJLX = ServletUrl+"storage_addTopic.action";
    //知识点练习 取消收藏
    public static String URL_ZJLX_unCollectZJLX = ServletUrl+"storage_deleteTopic.action";

    //知识点练习 使用的真题
    public static String URL_ZJLX_overTopic = ServletUrl+"overyears_getOvertopicsByMinutiaid.action";



    //模拟考试 试卷列表
    public static String URL_MNKS_getJuanList = ServletUrl+"paper_getAllJuanList.action";
    //模拟考试 历史考试列表
    public static String URL_MNKS_HistoryList = ServletUrl+"paper_getHistoryPaperList.action";
    //模拟考试 创建一张新试卷
    public static String URL_MNKS_CreateNewExam = ServletUrl+"paper_create.action";
    //模拟考试 提交试卷
    public static String URL_MNKS_SubmitExam = ServletUrl+"paper_compare.action";
    //模拟考试 历史试卷题目列表
    public static String URL_MNKS_GetHistroyExamTopicList = ServletUrl+"paper_getHistoryPaperDetailList.action";
    //模拟考试 上传选择题结果
    public static String URL_MNKS_uploadTopic = ServletUrl+"paper_updateSelectOption.action";
    //模拟考试 保存错题
    public static String URL_MNKS_collectErrorTopic = ServletUrl+"paper_storErrorTopics.action";
    //模拟考试 输入题号查询所有页码
    public static String URL_MNKS_getGroupIndexBy = ServletUrl+"paper_getGroupIndexBy.action";
    //模拟考试 输入题号查询试题
    public static String URL_MNKS_getTopicByIndex = ServletUrl+"paper_getTopicByTopicIndex.action";


    //考前冲刺
    public static String URL_KQCC_getAllExamSprintByZyid = ServletUrl+"examsprint_getAllExamSprintByZyid.action";
    //考前冲刺列表
    public static String URL_KQCC_getAllExamSprintByZyidAndNf = ServletUrl+"examsprint_getExamsprintTopicByZyidAndNf.action";
    //考前冲刺试卷题目
    public static String URL_KQCC_getExamSprintTopicDetailByZtdyId = ServletUrl+"examsprint_getExamSprintTopicDetailByZtdyId.action";
    //考前冲刺输入题号
    public static String URL_KQCC_getExamSprintTopicByTopicIndex = ServletUrl+"examsprint_getExamSprintTopicByTopicIndex.action";
    //查询所有页码
    public static String URL_KQCC_getGroupIndexBy = ServletUrl+"examsprint_getGroupIndexBy.action";




        //登录接口
    public static String URL_Login = ServletUrl+"user_login.action";
    //第三方登录
    public static String URL_PlatFormLogin = ServletUrl+"user_loginForThirdParty.action";
    //注册接口
    public static String URL_Register = ServletUrl+"user_addUser.action";
    //注销账号接口
    public static String URL_OutRegister = ServletUrl+"user_deleteUser.action";
    //检测版本
    public static String URL_GetAppVersion = ServletUrl+"app_getLatestVersionInfo.action";
    //帮助信息
    public static String URL_Help = ServletUrl+"phoneAbout.jsp";
    //获取验证码接口
    public static String URL_BackYzm = ServletUrl+"user_backYzm.action";
    //修改密码接口
    public static String URL_BackPassword = ServletUrl+"user_backPassword.action";
    //获取会员列表
    public static String URL_GetMemberList = ServletUrl+"member_getMemberauthListByYhid.action";
    //获取JT会员列表
    public static String URL_GetJtMemberList = ServletUrl+"member_getMemberauthjtListByYhid.action";
    //查看是否已付费 (单个专业)
    public static String URL_GetAuth = ServletUrl+"user_isUserHavePreWithProfession.action";
    //查列表看是否已付费 (多个专业)
    public static String URL_GetAuthList = ServletUrl+"user_isUserHavePreWithProfessionList.action";
    //查看是否有JT权限
    public static String URL_GetJTAuth = ServletUrl+"user_isUserHavePreWithKjjt.action";

    //上传头像
    public static String URL_UploadYhimg = ServletUrl+"user_updateYhimg.action";
    //更新头像和昵称
    public static String URL_UpdateYhimgAndYhname = ServletUrl+"user_updateYhimgAndYhname.action";

    //充值列表
    public static String URL_GetRechargeList = ServletUrl+"recharge_getRechargeListByZYID.action";
    //上传服务价格列表
    public static String URL_GetRechargepayList = ServletUrl+"recharge_getRechargepayListByAPPID.action";
    //获取绑定专业价格列表
    public static String URL_GetRechargeJFBDList = ServletUrl+"recharge_getRechargeJFBDListByZYID.action";
    //上传服务缴费
    public static String URL_PayForUploadService = ServletUrl+"member_rechargejfadd.action";
    //检测是否缴费上传服务
    public static String URL_PayForUploadServiceCheck = ServletUrl+"member_rechargejfaddcheck.action";
    //绑定专业服务
    public static String URL_PayForBDService = ServletUrl+"member_rechargebd.action";
    //JT服务缴费
    public static String URL_PayForJTService = ServletUrl+"member_rechargejt.action";

    //查询用户收藏笔记
    public static String URL_SCJ_getNote1 = ServletUrl+"storage_getAllStorageNoteInfoByYh_id1.action";
    //查询用户收藏的DT笔记
    public static String URL_SCJ_getDT1 = ServletUrl+"storage_getAllStoragedtInfoByYh_id1.action";
    //查询用户收藏的JT
    public static String URL_SCJ_getJT1 = ServletUrl+"storage_getAllStoragejtInfoByYh_id1.action";
    //查询用户收藏的攻略
    public static String URL_SCJ_getStrategy1 = ServletUrl+"storage_getAllStorageStrategyInfoByYh_id1.action";

    //查询用户收藏的知识点
    public static String URL_SCJ_getTopic = ServletUrl+"storage_getAllStorageTopicInfoByYh_id.action";
    //查询用户收藏笔记
    public static String URL_SCJ_getNote = ServletUrl+"storage_getAllStorageNoteInfoByYh_id.action";
    //查询用户收藏的DT笔记
    public static String URL_SCJ_getDT = ServletUrl+"storage_getAllStoragedtInfoByYh_id.action";
    //查询用户收藏的JT
    public static String URL_SCJ_getJT = ServletUrl+"storage_getAllStoragejtInfoByYh_id.action";
    //查询用户收藏的攻略
    public static String URL_SCJ_getStrategy = ServletUrl+"storage_getAllStorageStrategyInfoByYh_id.action";
    //查询用户收藏错题本
    public static String URL_SCJ_getErrorTopic = ServletUrl+"storage_getAllStorageErrorTopicInfoByYh_id.action";

    //个人中心 收藏DT
    public static String URL_SCJ_CollectDT = ServletUrl+"storage_addDT.action";
    //个人中心 收藏JT
    public static String URL_SCJ_CollectJT = ServletUrl+"storage_addJT.action";
    //个人中心 收藏攻略
    public static String URL_SCJ_CollectStrategy = ServletUrl+"storage_addStrategy.action";

    //个人中心 取消DT收藏
    public static String URL_SCJ_unCollectDT = ServletUrl+"storage_deleteDT.action";
    //个人中心 取消JT收藏
    public static String URL_SCJ_unCollectJT = ServletUrl+"storage_deleteJT.action";
    //个人中心 取消攻略收藏
    public static String URL_SCJ_unCollectStrategy = ServletUrl+"storage_deleteStrategy.action";

    //个人中心删除往年真题错题
    public static String URL_SCJ_deleteErrorOverTopic = ServletUrl+"storage_deleteErrorOverTopic.action";
    //个人中心删除错题
    public static String URL_SCJ_deleteErrorTopic = ServletUrl+"storage_deleteErrorTopic.action";


    //充值生成订单
    public static String URL_Pay_getOrder = ServletUrl+"order_genOrder.action";
    //微信支付结果
    public static String URL_Pay_getWxPayResult = ServletUrl+"rechargewx_wxPayNotify.action";
    //获取微信支付订单
    public static String URL_Pay_getWxOrder = ServletUrl+"rechargewx_getWxOrder.action";


}
