/*
 * Builds each endpoint URL once, when the class initializes, by appending a path to URL_BASE.
 * Callers post to these strings or open them as pages; a few end in an open query, so the caller
 * appends a value. Because every field is static final, the sdinvest.url property must be set
 * before Contants is first used, and later changes are ignored.
 */
package lc.com.sdinvest.util;

/**
 * 接口地址。服务器地址取系统属性 sdinvest.url，默认本机。
 */
public class Contants {

    /**
     * The property value must end with a slash, because each constant appends a bare path; a base
     * without one runs host and path together, giving ...hostlogin for URL_LOGIN.
     */
    public static final String URL_BASE = System.getProperty("sdinvest.url", "http://127.0.0.1:18686/");
    /**
     * Same value as URL_BASE, so any image path joined onto it is served by the API host.
     */
    public static final String URL_IMG_BASE = URL_BASE;

    // 用户
    public static final String URL_LOGIN = URL_BASE + "login";
    public static final String URL_REGISTER = URL_BASE + "register";
    public static final String URL_MS_CODE = URL_BASE + "ms_code";
    public static final String URL_FORGET_PASSWORD_SMS = URL_BASE + "forget_password_sms";
    public static final String URL_SET_NEW_PASS = URL_BASE + "set_new_pass";
    public static final String SEND_TOKEN = URL_BASE + "send_token";
    /**
     * MineFragment posts here with the user id in the field named id.
     */
    public static final String ACCOUNT_INFO = URL_BASE + "account_info";
    public static final String ALERT_PASSWORD = URL_BASE + "alert_password";
    public static final String PERSONAL_INFO = URL_BASE + "personal_info";
    public static final String ADD_PERSONAL_INFO = URL_BASE + "add_personal_info";
    public static final String REAL_NAME = URL_BASE + "real_name";
    public static final String FACE_SEND = URL_BASE + "face_send";
    public static final String CARD_MANAGER = URL_BASE + "card_manager";

    // 银行卡
    public static final String BANK_LIST = URL_BASE + "bank_list";
    /**
     * Adding and deleting a card each have a code step before the final call; AddBankCardBean
     * parses the replies of both code steps.
     */
    public static final String ADD_BANK_CARD_CODE = URL_BASE + "add_bank_card_code";
    public static final String ADD_BANK_CARD = URL_BASE + "add_bank_card";
    public static final String DEL_BANK_CODE = URL_BASE + "del_bank_code";
    public static final String DEL_BANK = URL_BASE + "del_bank";

    // 借款
    public static final String BORROW_USE = URL_BASE + "borrow_use";
    public static final String BORROW_MONEY = URL_BASE + "borrow_money";
    public static final String BORROW_MONEY_PLEDGE = URL_BASE + "borrow_money_pledge";
    public static final String PLEDGE_PIC = URL_BASE + "pledge_pic";
    public static final String BORROW_DETAIL = URL_BASE + "borrow_detail";
    public static final String BORROW_DETAIL_MORE = URL_BASE + "borrow_detail_more";
    public static final String BORROW_DETAIL_TIYAN = URL_BASE + "borrow_detail_tiyan";
    public static final String BORROW_RECORD = URL_BASE + "borrow_record";
    public static final String BORROW_RECORD_PRO = URL_BASE + "borrow_record_pro";
    public static final String TIYAN_TOU = URL_BASE + "tiyan_tou";

    // 积分、加息券、签到、邀请
    public static final String GET_JIAXI_QUAN_STATUS = URL_BASE + "get_jiaxi_quan_status";
    /**
     * Reply shapes: JiaXiQuanBean for this and GET_JIAXI_QUAN_STATUS, DuihuanQuanBean for
     * GET_QUAN, SignInRecordBean for GET_SIGN_IN_RECORD, InvistionListBean for INVISTION_LIST, and
     * ErCodeBean, with a QR image and link, for MY_CODE.
     */
    public static final String JIAXI_QUAN = URL_BASE + "jiaxi_quan";
    public static final String GET_JIAXI_QUAN = URL_BASE + "get_jiaxi_quan";
    public static final String GET_QUAN = URL_BASE + "get_quan";
    public static final String JIFEN_DUIHUAN = URL_BASE + "jifen_duihuan";
    public static final String GET_SIGN_IN_RECORD = URL_BASE + "get_sign_in_record";
    public static final String SIGN_IN = URL_BASE + "sign_in";
    public static final String MY_CODE = URL_BASE + "my_code";
    public static final String INVISTION_LIST = URL_BASE + "invistion_list";

    // 魔盒认证
    public static final String MOHE_STATUS = URL_BASE + "mohe_status";
    public static final String MOHE_UPDATA = URL_BASE + "mohe_updata";

    // 我的
    public static final String RECHARGE_RECORD = URL_BASE + "recharge_record";
    public static final String INCOME_DETAIL = URL_BASE + "income_detail";
    public static final String REPAYMENT_MANAGER = URL_BASE + "repayment_manager";

    // 理财、首页
    public static final String PROJECT_LIST = URL_BASE + "project_list";
    public static final String XINSHOU_LICAI = URL_BASE + "xinshou_licai";
    public static final String GET_AD = URL_BASE + "get_ad";

    // 版本、公告
    public static final String CHECK_CODE = URL_BASE + "check_code";
    /**
     * ANNOUNCEMENT_LIST replies map onto AnnouncementListBean.
     */
    public static final String ANNOUNCEMENT_LIST = URL_BASE + "announcement_list";

    // 支付页面
    public static final String RECHARGE = URL_BASE + "recharge";
    public static final String WITHDRAW = URL_BASE + "withdraw";
    public static final String WITHDRAW_RECORD = URL_BASE + "withdraw_record";
    public static final String SET_TRADE_PWD = URL_BASE + "set_trade_pwd";
    public static final String CHANGE_TRADE_PWD = URL_BASE + "change_trade_pwd";
    public static final String CRE_REPAYMENT = URL_BASE + "cre_repayment";
    public static final String PLE_REPAYMENT = URL_BASE + "ple_repayment";
    public static final String BID = URL_BASE + "bid";

    // 网页
    public static final String FADADA_HAND = URL_BASE + "fadada_hand";
    public static final String FADADA_HAND_MANA = URL_BASE + "fadada_hand_mana";
    public static final String FADADA_DAIKOU = URL_BASE + "fadada_daikou";
    public static final String BORROW_MORE = URL_BASE + "borrow_more";
    public static final String REGISTER_XIEYI = URL_BASE + "register_xieyi";
    public static final String YINSI = URL_BASE + "yinsi";
    public static final String MIANZE = URL_BASE + "mianze";

    // 后面拼接 id
    public static final String CONTRACT = URL_BASE + "contract?uid=";
    /**
     * Both end in an open query parameter, so the value is appended raw; for example,
     * ANNOUNCEMENT_DETAIL + "25" ends in announcement_detail?id=25, and AnnouncementDetailBean
     * holds that reply.
     */
    public static final String ANNOUNCEMENT_DETAIL = URL_BASE + "announcement_detail?id=";

    // 已带参数，后面拼接 &...
    public static final String MOHE = URL_BASE + "mohe?type=yunying";
    /**
     * The four differ only in the type value, so choosing a constant chooses the type sent to the
     * same mohe path.
     */
    public static final String MOHE_XUEXIN = URL_BASE + "mohe?type=xuexin";
    public static final String MOHE_SHEBAO = URL_BASE + "mohe?type=shebao";
    public static final String MOHE_GJJ = URL_BASE + "mohe?type=gjj";
}
