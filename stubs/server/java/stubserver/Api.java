// Replacement of the lending platform's server for local runs and tests: the endpoints the app calls (one
// handler per path = lower-case Contants name) and the pages it loads in WebViews.
package stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import stubserver.Store.Card;
import stubserver.Store.Contract;
import stubserver.Store.Investment;
import stubserver.Store.Loan;
import stubserver.Store.Notice;
import stubserver.Store.Order;
import stubserver.Store.Pic;
import stubserver.Store.Record;
import stubserver.Store.Ticket;
import stubserver.Store.User;
import stubserver.Store.Voucher;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.imageio.ImageIO;

class Api {

    static final String[] INFO = {"sex", "age", "zy", "income", "education", "marry", "fin_car", "fin_house", "address",
            "cell_phone", "work_address", "work_tel", "parent_phone", "parent_name", "friend_phone", "friend_name"};
    static final String[] MOHE = {"education", "taobao", "alipay", "jingdong", "social_security", "fund"};
    static final String[] PIC_TYPES = {"", "house", "car", "company"};
    static final int INVITE_POINTS = 50, SIGN_POINTS = 20;

    final Store s;
    final Map<String, Function<Server.Req, Object>> routes = new LinkedHashMap<>();

    Api(Store s) {
        this.s = s;
        routes.put("login", this::login);
        routes.put("register", this::register);
        routes.put("ms_code", r -> sms(r, "register"));
        routes.put("forget_password_sms", r -> sms(r, "reset"));
        routes.put("set_new_pass", this::setNewPass);
        routes.put("send_token", this::sendToken);
        routes.put("account_info", this::accountInfo);
        routes.put("alert_password", this::alertPassword);
        routes.put("personal_info", this::personalInfo);
        routes.put("add_personal_info", this::addPersonalInfo);
        routes.put("real_name", this::realName);
        routes.put("face_send", this::faceSend);
        routes.put("card_manager", this::cardManager);
        routes.put("bank_list", this::bankList);
        routes.put("add_bank_card_code", this::addCardCode);
        routes.put("add_bank_card", this::addCard);
        routes.put("del_bank_code", this::delCardCode);
        routes.put("del_bank", this::delCard);
        routes.put("borrow_use", this::borrowUse);
        routes.put("borrow_money", this::borrowMoney);
        routes.put("borrow_money_pledge", this::borrowPledge);
        routes.put("pledge_pic", this::pledgePic);
        routes.put("borrow_detail", this::detail);
        routes.put("borrow_detail_more", this::detail);
        routes.put("borrow_detail_tiyan", this::detail);
        routes.put("borrow_record", this::borrowRecord);
        routes.put("borrow_record_pro", this::borrowRecord);
        routes.put("tiyan_tou", this::tiyanTou);
        routes.put("get_jiaxi_quan_status", r -> coupon(r, false));
        routes.put("jiaxi_quan", r -> coupon(r, true));
        routes.put("get_jiaxi_quan", this::claimCoupon);
        routes.put("get_quan", this::getQuan);
        routes.put("jifen_duihuan", this::redeem);
        routes.put("get_sign_in_record", this::signRecord);
        routes.put("sign_in", this::signIn);
        routes.put("my_code", this::myCode);
        routes.put("invistion_list", this::invitations);
        routes.put("mohe_status", this::moheStatus);
        routes.put("mohe_updata", this::moheUpdata);
        routes.put("recharge_record", r -> records(r, "recharge"));
        routes.put("withdraw_record", r -> records(r, "withdraw"));
        routes.put("income_detail", this::incomeDetail);
        routes.put("repayment_manager", this::repaymentManager);
        routes.put("project_list", this::projectList);
        routes.put("xinshou_licai", this::xinshou);
        routes.put("get_ad", this::ads);
        routes.put("check_code", r -> m("code", 1, "data", String.valueOf(s.versionCode)));
        routes.put("common/get-new-version", this::newVersion);
        routes.put("announcement_list", this::notices);
        routes.put("announcement_detail", this::notice);
        routes.put("contract", this::contracts);
        routes.put("recharge", this::recharge);
        routes.put("withdraw", this::withdraw);
        routes.put("set_trade_pwd", r -> tradePwd(r, "setPwd"));
        routes.put("change_trade_pwd", r -> tradePwd(r, "changePwd"));
        routes.put("cre_repayment", this::repayment);
        routes.put("ple_repayment", this::repayment);
        routes.put("bid", this::bid);
        routes.put("pay", this::payPage);
        routes.put("fadada_hand", r -> sign(r, "1", "借款合同"));
        routes.put("fadada_daikou", r -> sign(r, "3", "代扣协议"));
        routes.put("fadada_hand_mana", r -> sign(r, "2", "投资合同"));
        routes.put("borrow_more", r -> sign(r, "2", "企业项目投资合同"));
        routes.put("contract_view", this::contractView);
        routes.put("mohe", this::mohePage);
        routes.put("invite", this::invitePage);
        routes.put("register_xieyi", r -> Server.html(Server.resource("register_xieyi.html")));
        routes.put("yinsi", r -> Server.html(Server.resource("yinsi.html")));
        routes.put("mianze", r -> Server.html(Server.resource("mianze.html")));
    }

    // ---------- helpers ----------

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> ok(String msg, Object... kv) {
        Map<String, Object> m = m("code", 1, "message", msg, "response_message", msg);
        m.putAll(m(kv));
        return m;
    }

    static Map<String, Object> fail(String msg, Object... kv) {
        Map<String, Object> m = ok(msg, kv);
        m.put("code", 0);
        return m;
    }

    static String yuan(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static BigDecimal money(String v) {
        return v.matches("\\d+(\\.\\d{1,2})?") ? new BigDecimal(v) : null;
    }

    static boolean mobile(String v) {
        return v.matches("1\\d{10}");
    }

    static String mask(String phone) {
        return phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    static String time(long sec) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(sec * 1000));
    }

    User user(Server.Req r, String key) {
        return s.users.get(r.get(key));
    }

    static boolean idCard(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    boolean docsDone(User u) {
        return u.docs.keySet().containsAll(s.seed.documents);
    }

    // ---------- account ----------

    Object login(Server.Req r) {
        User u = s.byPhone(r.get("user_name"));
        if (u == null) {
            return fail("用户不存在", "id", "", "touxiang", "");
        }
        if (!u.pass.equals(r.get("user_pass"))) {
            return fail("密码错误", "id", "", "touxiang", "");
        }
        return ok("登录成功", "id", u.id, "touxiang", u.touxiang);
    }

    Object sms(Server.Req r, String purpose) {
        String phone = r.get("user_name");
        if (!mobile(phone)) {
            return fail("手机号码格式不正确", "verification", "");
        }
        boolean known = s.byPhone(phone) != null;
        if (purpose.equals("register") && known) {
            return fail("该手机号已注册", "verification", "");
        }
        if (purpose.equals("reset") && !known) {
            return fail("该手机号未注册", "verification", "");
        }
        s.sendSms(purpose, phone);
        return ok("验证码已发送", "verification", "");
    }

    Object register(Server.Req r) {
        String phone = r.get("user_name"), ref = r.get("recommender_name");
        if (!mobile(phone)) {
            return fail("手机号码格式不正确", "id", "", "touxiang", "");
        }
        if (s.byPhone(phone) != null) {
            return fail("该手机号已注册", "id", "", "touxiang", "");
        }
        if (!s.recentSms("register", phone)) {
            return fail("请先获取验证码", "id", "", "touxiang", "");
        }
        if (!s.sms.get("register:" + phone)[0].equals(r.get("verification"))) {
            return fail("验证码不正确", "id", "", "touxiang", "");
        }
        if (r.get("user_pass").isEmpty()) {
            return fail("请输入密码", "id", "", "touxiang", "");
        }
        User referrer = ref.isEmpty() ? null : s.byPhone(ref);
        if (!ref.isEmpty() && referrer == null) {
            return fail("推荐人不存在", "id", "", "touxiang", "");
        }
        User u = new User();
        u.id = s.next();
        u.phone = phone;
        u.pass = r.get("user_pass");
        u.edu = s.seed.edu;
        u.regTime = Store.now();
        if (referrer != null) {
            u.referrer = referrer.id;
            referrer.integral += INVITE_POINTS;
        }
        s.users.put(u.id, u);
        s.sms.remove("register:" + phone);
        return ok("注册成功", "id", u.id, "touxiang", u.touxiang);
    }

    Object setNewPass(Server.Req r) {
        String phone = r.get("user_phone");
        User u = s.byPhone(phone);
        if (u == null) {
            return fail("该手机号未注册", "id", "", "touxiang", "");
        }
        if (!s.recentSms("reset", phone)) {
            return fail("请先获取验证码", "id", "", "touxiang", "");
        }
        if (!s.sms.get("reset:" + phone)[0].equals(r.get("verification"))) {
            return fail("验证码不正确", "id", "", "touxiang", "");
        }
        if (r.get("user_pass").isEmpty()) {
            return fail("请输入新密码", "id", "", "touxiang", "");
        }
        u.pass = r.get("user_pass");
        s.sms.remove("reset:" + phone);
        return ok("密码重置成功", "id", u.id, "touxiang", u.touxiang);
    }

    Object sendToken(Server.Req r) {
        User u = user(r, "userid");
        if (u != null) {
            u.appModel = r.get("app_model");
        }
        return ok("成功", "id", r.get("userid"), "touxiang", u == null ? "" : u.touxiang);
    }

    Object accountInfo(Server.Req r) {
        User u = user(r, "id");
        boolean known = u != null;
        if (!known) {
            u = new User();
            u.id = "";
            u.phone = "";
        }
        s.settleExperience(u);
        int code = s.loanCode(u.id, "0");
        String[] text = {"借款审核中", "审核未通过", "借款招标中", "已流标", "借款审核中", "审核未通过", "您还有借款未还", "已还清"};
        Map<String, Object> m = m("code", known ? 1 : 0, "message", known ? "获取成功" : "用户不存在",
                "response_message", known ? "获取成功" : "用户不存在",
                "jingzichan", yuan(u.yue.add(u.dongjie).add(s.invested(u))), "yue", yuan(u.yue), "dongjie", yuan(u.dongjie),
                "shoujihao", u.phone, "touxiang", u.touxiang, "yonghuming", u.realName, "idcard", u.idCard,
                "shiming", u.realName.isEmpty() ? "0" : "1", "card_status", cardsOf(u).isEmpty() ? "0" : "1",
                "pay_password", u.tradePwd ? "1" : "0", "mohe_status", u.auth("yunying"), "face_stutas", u.face,
                "edu", String.valueOf(u.edu), "member_id_status", u.info == null ? 0 : 1,
                "member_data_status", docsDone(u) ? 1 : 0, "data_info_status", docsDone(u) ? 1 : 0);
        m.put("borrow_status", m("status_code", code, "pledge_code", s.loanCode(u.id, "1", "2"),
                "com_code", s.loanCode(u.id, "3"), "status", code < 0 ? "可借款" : text[code]));
        return m;
    }

    Object alertPassword(Server.Req r) {
        User u = user(r, "id");
        if (u == null) {
            return fail("用户不存在");
        }
        String old = r.get("old_pass"), nw = r.get("user_pass");
        if (!old.equals(u.pass) && !Server.md5(old).equals(u.pass)) {
            return fail("原密码错误");
        }
        if (nw.isEmpty()) {
            return fail("请输入新密码");
        }
        u.pass = nw.matches("[0-9a-f]{32}") ? nw : Server.md5(nw);
        return ok("修改成功");
    }

    Object personalInfo(Server.Req r) {
        User u = user(r, "uid");
        Map<String, Object> m = u == null ? fail("用户不存在") : new LinkedHashMap<>();
        for (String k : INFO) {
            m.put(k, u == null || u.info == null ? "" : u.info.get(k));
        }
        return m;
    }

    Object addPersonalInfo(Server.Req r) {
        User u = user(r, "uid");
        if (u == null) {
            return fail("用户不存在");
        }
        Map<String, String> info = new LinkedHashMap<>();
        for (String k : INFO) {
            if (r.get(k).isEmpty()) {
                return fail("请完善个人信息");
            }
            info.put(k, r.get(k));
        }
        if (!mobile(info.get("cell_phone")) || !mobile(info.get("parent_phone")) || !mobile(info.get("friend_phone"))) {
            return fail("手机号码格式不正确");
        }
        if (!info.get("age").matches("\\d{1,3}")) {
            return fail("年龄不正确");
        }
        u.info = info;
        return ok("保存成功");
    }

    Object realName(Server.Req r) {
        User u = user(r, "userid");
        String id = r.get("cert_no").toUpperCase(), name = r.get("real_name");
        if (u == null) {
            return fail("用户不存在");
        }
        if (!u.realName.isEmpty()) {
            return fail("您已实名认证");
        }
        if (name.length() < 2) {
            return fail("请输入真实姓名");
        }
        if (!idCard(id)) {
            return fail("身份证号码不正确");
        }
        for (User o : s.users.values()) {
            if (o.idCard.equals(id)) {
                return fail("该身份证号已被使用");
            }
        }
        u.realName = name;
        u.idCard = id;
        return ok("认证成功");
    }

    Object faceSend(Server.Req r) {
        User u = user(r, "id");
        if (u == null) {
            return fail("用户不存在");
        }
        if (!r.get("face").equals("1")) {
            return fail("人脸识别未通过");
        }
        u.face = "1";
        return ok("认证成功");
    }

    Object cardManager(Server.Req r) {
        User u = user(r, "userid");
        if (u == null) {
            return fail("用户不存在", "xturl", List.of());
        }
        String msg = "获取成功";
        if (!r.get("pic").isEmpty()) {
            String name = r.get("data_name");
            if (!s.seed.documents.contains(name)) {
                return fail("资料类型不正确", "xturl", List.of());
            }
            String path = upload(r.get("pic"));
            if (path == null) {
                return fail("图片格式不正确", "xturl", List.of());
            }
            u.docs.put(name, path);
            msg = "上传成功";
        }
        List<Object> list = new ArrayList<>();
        for (String name : s.seed.documents) {
            String path = u.docs.get(name);
            list.add(m("type", path == null ? "0" : "1", "data_url", path == null ? "" : path, "data_name", name,
                    "status", path != null && docsDone(u) ? "1" : "0"));
        }
        return ok(msg, "xturl", list);
    }

    String upload(String b64) {
        try {
            byte[] b = Base64.getMimeDecoder().decode(b64);
            if (b.length == 0) {
                return null;
            }
            String path = "img/up/" + s.next() + ".jpg";
            s.uploads.put(path, b);
            return path;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // ---------- bank cards ----------

    List<Card> cardsOf(User u) {
        List<Card> l = new ArrayList<>();
        for (Card c : s.cards.values()) {
            if (c.uid.equals(u.id)) {
                l.add(c);
            }
        }
        return l;
    }

    Object bankList(Server.Req r) {
        User u = user(r, "userid");
        if (u == null) {
            return fail("用户不存在", "list", List.of());
        }
        List<Object> list = new ArrayList<>();
        for (Card c : cardsOf(u)) {
            list.add(m("card_id", c.id, "bank_name", c.bank, "bank_card", "**** **** **** " + c.num.substring(c.num.length() - 4)));
        }
        return ok("获取成功", "list", list);
    }

    Ticket ticket(User u, String purpose, String phone) {
        Ticket t = new Ticket();
        t.id = "TK" + s.next();
        t.uid = u.id;
        t.purpose = purpose;
        t.code = s.code6();
        t.time = Store.now();
        s.lastSms.put(phone, t.code);
        s.tickets.put(t.id, t);
        return t;
    }

    Object addCardCode(Server.Req r) {
        User u = user(r, "userid");
        String num = r.get("bank_num"), phone = r.get("bank_phone"), bank = r.get("bank_name");
        if (u == null) {
            return fail("用户不存在", "ticket", "");
        }
        if (u.realName.isEmpty()) {
            return fail("请先实名认证", "ticket", "");
        }
        if (!num.matches("\\d{12,19}")) {
            return fail("银行卡号不正确", "ticket", "");
        }
        if (!s.seed.banks.contains(bank)) {
            return fail("暂不支持该银行", "ticket", "");
        }
        if (!mobile(phone)) {
            return fail("手机号码格式不正确", "ticket", "");
        }
        if (r.get("bank_province").isEmpty() || r.get("bank_city").isEmpty()) {
            return fail("请选择开户行所在地", "ticket", "");
        }
        for (Card c : s.cards.values()) {
            if (c.num.equals(num)) {
                return fail("该银行卡已绑定", "ticket", "");
            }
        }
        Card c = new Card();
        c.uid = u.id;
        c.num = num;
        c.phone = phone;
        c.bank = bank;
        c.province = r.get("bank_province");
        c.city = r.get("bank_city");
        Ticket t = ticket(u, "add", phone);
        t.card = c;
        return ok("验证码已发送", "ticket", t.id);
    }

    String checkTicket(User u, Server.Req r, String purpose) {
        Ticket t = s.tickets.get(r.get("ticket"));
        if (t == null || !t.uid.equals(u.id) || !t.purpose.equals(purpose)) {
            return "请先获取验证码";
        }
        if (t.used || Store.now() - t.time > 600) {
            return "验证码已失效，请重新获取";
        }
        if (!t.code.equals(r.get("valid_code"))) {
            return "验证码错误";
        }
        return null;
    }

    Object addCard(Server.Req r) {
        User u = user(r, "userid");
        if (u == null) {
            return fail("用户不存在");
        }
        String err = checkTicket(u, r, "add");
        if (err != null) {
            return fail(err);
        }
        Ticket t = s.tickets.get(r.get("ticket"));
        t.used = true;
        t.card.id = s.next();
        s.cards.put(t.card.id, t.card);
        return ok("绑定成功");
    }

    Object delCardCode(Server.Req r) {
        User u = user(r, "userid");
        Card c = s.cards.get(r.get("card_id"));
        if (u == null || c == null || !c.uid.equals(u.id)) {
            return fail("银行卡不存在", "ticket", "");
        }
        Ticket t = ticket(u, "del", c.phone);
        t.cardId = c.id;
        return ok("验证码已发送", "ticket", t.id);
    }

    Object delCard(Server.Req r) {
        User u = user(r, "userid");
        Card c = s.cards.get(r.get("card_id"));
        if (u == null || c == null || !c.uid.equals(u.id)) {
            return fail("银行卡不存在");
        }
        String err = checkTicket(u, r, "del");
        if (err == null && !c.id.equals(s.tickets.get(r.get("ticket")).cardId)) {
            err = "验证码与银行卡不符";
        }
        if (err != null) {
            return fail(err);
        }
        s.tickets.get(r.get("ticket")).used = true;
        s.cards.remove(c.id);
        return ok("解绑成功");
    }

    // ---------- borrowing ----------

    Object borrowUse(Server.Req r) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < s.seed.purposes.size(); i++) {
            list.add(m("id", String.valueOf(i + 1), "borrow_use", s.seed.purposes.get(i)));
        }
        return ok("获取成功", "borrow_use", list);
    }

    /** Borrowing gates of the app, checked again; null when the user may borrow this kind. */
    String gates(User u, int code, boolean pledge) {
        if (u == null) {
            return "请先登录";
        }
        if (u.realName.isEmpty()) {
            return "请先实名认证";
        }
        if (!u.auth("yunying").equals("1")) {
            return "请先完成运营商认证";
        }
        if (cardsOf(u).isEmpty()) {
            return "请先绑定银行卡";
        }
        if (!u.tradePwd) {
            return "请先设置交易密码";
        }
        if (code == 0 || code == 4) {
            return "借款审核中，暂不能借款";
        }
        if (code == 2) {
            return "借款招标中，暂不能借款";
        }
        if (code == 6) {
            return "您还有借款未还，暂不能借款";
        }
        if (pledge && code == 1) {
            return "您的借款照片审核未通过，请前去“借款管理”修改";
        }
        if (u.info == null) {
            return "请先完善个人信息";
        }
        if (!pledge && !docsDone(u)) {
            return "请先上传资料";
        }
        return null;
    }

    Loan newLoan(User u, String mortgage, BigDecimal money, int days) {
        Loan l = new Loan();
        l.id = s.next();
        l.uid = u.id;
        l.orders = "JK" + l.id;
        l.mortgage = mortgage;
        l.type = mortgage.equals("0") ? 1 : 2;
        l.money = money;
        l.duration = days;
        l.status = 0;
        l.addTime = Store.now();
        s.loans.put(l.id, l);
        return l;
    }

    Object borrowMoney(Server.Req r) {
        User u = user(r, "userid");
        String err = gates(u, u == null ? -2 : s.loanCode(u.id, "0"), false);
        if (err != null) {
            return fail(err);
        }
        BigDecimal money = money(r.get("money"));
        if (money == null || money.compareTo(new BigDecimal(1000)) < 0 || money.compareTo(new BigDecimal(u.edu)) > 0
                || money.remainder(new BigDecimal(500)).signum() != 0) {
            return fail("借款金额不正确");
        }
        String day = r.get("bid_duration"), rate = r.get("bid_year_rate");
        if (!(day.equals("14") && rate.equals("2")) && !(day.equals("28") && rate.equals("3"))) {
            return fail("借款期限不正确");
        }
        String use = r.get("borrow_type");
        if (!use.matches("[1-9]\\d{0,8}") || Integer.parseInt(use) > s.seed.purposes.size()) {
            return fail("请选择资金用途");
        }
        Loan l = newLoan(u, "0", money, Integer.parseInt(day));
        l.name = "信用借款";
        l.mrate = rate;
        l.rate = new BigDecimal(rate).multiply(new BigDecimal(12)).toPlainString();
        l.use = s.seed.purposes.get(Integer.parseInt(use) - 1);
        l.repaymentType = "到期还本付息";
        return ok("申请成功，请等待审核");
    }

    Object borrowPledge(Server.Req r) {
        User u = user(r, "userid");
        String type = r.get("mortgage_type");
        if (!type.matches("[123]")) {
            return fail("请选择抵押类型");
        }
        boolean com = type.equals("3");
        String err = gates(u, u == null ? -2 : com ? s.loanCode(u.id, "3") : s.loanCode(u.id, "1", "2"), true);
        if (err != null) {
            return fail(err);
        }
        BigDecimal money = money(r.get("money"));
        int step = com ? 50000 : 10000;
        if (money == null || money.compareTo(new BigDecimal(step)) < 0 || money.remainder(new BigDecimal(step)).signum() != 0) {
            return fail("借款金额不正确");
        }
        String day = r.get("borrow_duration");
        if (!(com ? List.of("30", "90", "180", "360", "720") : List.of("90", "180", "360", "720")).contains(day)) {
            return fail("借款期限不正确");
        }
        if (r.get("name").isEmpty() || !mobile(r.get("phone"))) {
            return fail("请填写联系人姓名和手机号");
        }
        List<Pic> pics = u.pledgePics.get(PIC_TYPES[Integer.parseInt(type)]);
        if (pics == null || pics.isEmpty()) {
            return fail("请上传照片");
        }
        Loan l = newLoan(u, type, money, Integer.parseInt(day));
        l.name = new String[]{"", "房产抵押借款", "车辆抵押借款", "企业借款"}[Integer.parseInt(type)];
        l.mrate = "2.99";
        l.rate = "12";
        l.periods = l.duration / 30;
        l.use = r.get("borrow_use");
        l.info = r.get("borrow_info");
        l.contact = r.get("name");
        l.repaymentType = "按月等额还款";
        l.photos.addAll(pics);
        u.pledgePics.remove(PIC_TYPES[Integer.parseInt(type)]);
        return ok("申请成功，请等待审核");
    }

    Object pledgePic(Server.Req r) {
        User u = user(r, "userid");
        int t = List.of(PIC_TYPES).indexOf(r.get("type"));
        if (u == null || t < 1) {
            return fail(u == null ? "用户不存在" : "照片类型不正确", "durl", List.of());
        }
        List<Pic> pics;
        Loan loan = null;
        if (r.get("zhuang").equals("1")) {
            loan = s.latestLoan(u.id, String.valueOf(t));
            if (loan == null || loan.status != 1) {
                return fail("没有需要重新上传的照片", "durl", List.of());
            }
            pics = loan.photos;
        } else {
            pics = u.pledgePics.computeIfAbsent(PIC_TYPES[t], k -> new ArrayList<>());
        }
        String msg = "获取成功";
        if (!r.get("pic").isEmpty()) {
            String path = upload(r.get("pic"));
            if (path == null) {
                return fail("图片格式不正确", "durl", List.of());
            }
            int failed = -1;
            for (int i = 0; i < pics.size() && failed < 0; i++) {
                failed = pics.get(i).status.equals("2") ? i : -1;
            }
            if (failed >= 0) {
                pics.set(failed, new Pic(path));
            } else {
                pics.add(new Pic(path));
            }
            if (loan != null && pics.stream().noneMatch(p -> p.status.equals("2"))) {
                loan.status = 0;
            }
            msg = "上传成功";
        }
        List<Object> list = new ArrayList<>();
        for (Pic p : pics) {
            list.add(m("sign", "1", "pic_url", p.path, "status", p.status));
        }
        return ok(msg, "durl", list);
    }

    // ---------- projects and investing ----------

    Map<String, Object> item(Loan l) {
        return m("id", l.id, "type", l.type, "borrow_name", l.name, "borrow_interest_rate", l.rate,
                "borrow_duration", String.valueOf(l.duration), "need_money", l.remaining().intValue(),
                "borrow_money", yuan(l.money), "orders", l.orders);
    }

    boolean listed(Loan l) {
        return l.status == 2 || l.status == 4;
    }

    Object projectList(Server.Req r) {
        String action = r.get("action");
        if (action.equals("0")) {
            List<List<Object>> groups = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                groups.add(new ArrayList<>());
            }
            for (Loan l : s.loans.values()) {
                if (listed(l) && l.type != 4) {
                    int d = l.duration;
                    groups.get(d <= 30 ? 0 : d <= 90 ? 1 : d <= 180 ? 2 : d <= 360 ? 3 : 4).add(item(l));
                }
            }
            return ok("获取成功", "list", groups);
        }
        List<Object> list = new ArrayList<>();
        for (Loan l : s.loans.values()) {
            if (listed(l) && String.valueOf(l.type).equals(action)) {
                list.add(item(l));
            }
        }
        return ok("获取成功", "list", list);
    }

    Object xinshou(Server.Req r) {
        List<Object> list = new ArrayList<>();
        for (Loan l : s.loans.values()) {
            if (l.xinshou && listed(l)) {
                list.add(item(l));
            }
        }
        return ok("获取成功", "list", list);
    }

    String duihuan(User u, Loan l) {
        Integer st = u == null || l.voucher.isEmpty() ? null : u.vouchers.get(l.voucher);
        return st == null ? "0" : String.valueOf(st);
    }

    Object detail(Server.Req r) {
        Loan l = s.loans.get(r.get("id"));
        if (l == null) {
            return m("state", 0, "message", "项目不存在", "response_message", "项目不存在");
        }
        User borrower = s.users.get(l.uid);
        String name = borrower == null || borrower.realName.length() < 2 ? "匿名用户" : borrower.realName;
        return m("state", 1, "message", "获取成功", "list", m("duihuan", duihuan(user(r, "userid"), l), "id", l.id,
                "borrow_uid", l.uid, "borrow_duration", String.valueOf(l.duration), "borrow_interest_rate", l.rate,
                "borrow_money", l.type == 4 ? l.money.toBigInteger().toString() : yuan(l.money),
                "progress", String.valueOf(l.progress()), "borrow_use", l.use, "repayment_type", l.repaymentType,
                "borrow_info", l.info, "pic_url", l.pics, "leftime", l.leftime(Store.now()),
                "shengyu", l.remaining().intValue(), "real_name", name));
    }

    Object borrowRecord(Server.Req r) {
        Loan l = s.loans.get(r.get("id"));
        List<Object> list = new ArrayList<>();
        for (Investment i : s.investments) {
            if (l != null && i.loanId.equals(l.id) && !i.experience) {
                list.add(m("user_name", mask(s.users.get(i.uid).phone), "investor_capital", yuan(i.capital),
                        "add_time", time(i.addTime)));
            }
        }
        return m("state", l == null ? 0 : 1, "message", list);
    }

    Object tiyanTou(Server.Req r) {
        User u = user(r, "userid");
        Loan l = s.loans.get(r.get("id"));
        if (u == null) {
            return fail("请先登录");
        }
        if (l == null || l.type != 4) {
            return fail("项目不存在");
        }
        String st = duihuan(u, l);
        if (st.equals("0")) {
            return fail("您还没有兑换此体验券");
        }
        if (st.equals("2")) {
            return fail("您已使用过此体验券");
        }
        if (Store.now() > voucherEnd(voucher(l.voucher))) {
            return fail("体验券已过期");
        }
        Investment i = new Investment();
        i.uid = u.id;
        i.loanId = l.id;
        i.capital = l.money;
        i.interest = Store.interest(l.money, l.rate, l.duration);
        i.experience = true;
        i.addTime = Store.now();
        s.investments.add(i);
        u.vouchers.put(l.voucher, 2);
        return ok("投资成功");
    }

    Object incomeDetail(Server.Req r) {
        User u = user(r, "id");
        List<Object> list = new ArrayList<>();
        double total = 0;
        for (Investment i : s.investments) {
            if (u != null && i.uid.equals(u.id) && String.valueOf(s.investState(i)).equals(r.get("action"))) {
                Loan l = s.loans.get(i.loanId);
                String kind = l.mortgage.equals("0") ? "0" : l.mortgage.equals("3") ? "2" : "1";
                list.add(m("borrow_name", l.name, "borrow_duration", String.valueOf(l.duration), "borrow_mortgage", kind,
                        "interest_rate", l.rate, "investor_capital", yuan(i.capital), "investor_interest", yuan(i.interest),
                        "add_time", String.valueOf(i.addTime)));
                total += i.interest.doubleValue();
            }
        }
        return m("state", u == null ? 0 : 1, "message", u == null ? "用户不存在" : "获取成功", "account", list.size(),
                "jiekuanshouyi", total, "amountlist", list);
    }

    Map<String, Object> loanRow(Loan l) {
        BigDecimal total = l.allneed().multiply(new BigDecimal(l.periods));
        long deadline = l.deadline > 0 ? l.deadline : l.addTime + l.duration * Store.DAY;
        long uptime = l.uptime > 0 ? l.uptime : l.addTime + 30 * Store.DAY;
        return m("id", l.id, "allneed", yuan(l.allneed()), "borrow_mortgage", l.mortgage, "borrow_name", l.name,
                "borrow_uid", l.uid, "borrow_duration", String.valueOf(l.duration), "borrow_money", yuan(l.money),
                "borrow_interest_rate", l.mrate, "borrow_use", l.use, "borrow_status", String.valueOf(l.status),
                "add_time", String.valueOf(l.addTime), "deadline", String.valueOf(deadline), "uptime", String.valueOf(uptime),
                "qi", l.qi, "repayment_money", yuan(total), "repayment_interest", yuan(total.subtract(l.money)));
    }

    Object repaymentManager(Server.Req r) {
        User u = user(r, "uid");
        if (u == null) {
            return fail("用户不存在", "repay", null, "done", List.of());
        }
        String[] kinds = r.get("action").equals("1") ? new String[]{"1", "2"} : r.get("action").equals("2") ? new String[]{"3"} : new String[]{"0"};
        List<Object> done = new ArrayList<>();
        Loan latest = s.latestLoan(u.id, kinds), repay = latest == null || latest.status == 7 ? null : latest;
        for (Loan l : s.loans.values()) {
            if (l.uid.equals(u.id) && l != repay && l.type != 4 && List.of(kinds).contains(l.mortgage)) {
                done.add(0, loanRow(l));
            }
        }
        return ok("获取成功", "repay", repay == null ? null : loanRow(repay), "done", done);
    }

    // ---------- rewards ----------

    Object coupon(Server.Req r, boolean view) {
        User u = user(r, "userid");
        int st = u == null ? 0 : u.coupon;
        String status = view ? String.valueOf(st) : st == 1 && Store.now() <= s.couponDeadline ? "1" : st == 2 ? "2" : "0";
        Map<String, Object> m = u == null ? fail("用户不存在") : ok("获取成功");
        m.putAll(m("rate", s.seed.coupon.get("rate"), "deadline", String.valueOf(s.couponDeadline), "status", status));
        if (view) {
            m.put("shiming", u == null || u.realName.isEmpty() ? 0 : 1);
        }
        return m;
    }

    Object claimCoupon(Server.Req r) {
        User u = user(r, "userid");
        if (u == null) {
            return fail("请先登录");
        }
        if (u.realName.isEmpty()) {
            return fail("请先实名认证");
        }
        if (u.coupon != 0) {
            return fail("已经领取");
        }
        if (Store.now() > s.couponDeadline) {
            return fail("加息券已过期");
        }
        u.coupon = 1;
        return ok("领取成功");
    }

    Voucher voucher(String id) {
        for (Voucher v : s.seed.vouchers) {
            if (v.id.equals(id)) {
                return v;
            }
        }
        return null;
    }

    long voucherEnd(Voucher v) {
        return s.started + v.days * Store.DAY;
    }

    Object getQuan(Server.Req r) {
        User u = user(r, "userid");
        List<Object> list = new ArrayList<>();
        for (Voucher v : s.seed.vouchers) {
            Integer st = u == null ? null : u.vouchers.get(v.id);
            list.add(m("id", v.id, "integral", String.valueOf(v.integral), "money", v.money,
                    "overtime", String.valueOf(voucherEnd(v)), "status", st == null ? "0" : String.valueOf(st)));
        }
        return u == null ? fail("用户不存在", "integral", 0, "list", list) : ok("获取成功", "integral", u.integral, "list", list);
    }

    Object redeem(Server.Req r) {
        User u = user(r, "userid");
        Voucher v = voucher(r.get("id"));
        if (u == null) {
            return fail("请先登录");
        }
        if (v == null) {
            return fail("体验券不存在");
        }
        if (u.vouchers.containsKey(v.id)) {
            return fail("您已兑换过该体验券");
        }
        if (Store.now() > voucherEnd(v)) {
            return fail("该体验券已过期");
        }
        if (u.integral < v.integral) {
            return fail("积分不足");
        }
        u.integral -= v.integral;
        u.vouchers.put(v.id, 1);
        return ok("兑换成功");
    }

    Object signRecord(Server.Req r) {
        User u = user(r, "userid");
        List<Object> days = new ArrayList<>();
        String month = LocalDate.now().toString().substring(0, 8);
        boolean current = false;
        if (u != null) {
            for (String d : u.signDays) {
                if (d.startsWith(month)) {
                    days.add(m("day", d));
                }
            }
            current = u.signDays.contains(Store.isoDay(0)) || u.signDays.contains(Store.isoDay(-1));
        }
        Map<String, Object> m = u == null ? fail("用户不存在") : ok("获取成功");
        m.putAll(m("integral", String.valueOf(u == null ? 0 : u.integral),
                "continuous", String.valueOf(current ? u.continuous : 0), "monthSign", days));
        return m;
    }

    Object signIn(Server.Req r) {
        User u = user(r, "userid");
        if (u == null) {
            return fail("请先登录");
        }
        String today = Store.isoDay(0);
        if (u.signDays.contains(today)) {
            return fail("今天已签到");
        }
        u.continuous = u.signDays.contains(Store.isoDay(-1)) ? u.continuous + 1 : 1;
        u.signDays.add(today);
        u.integral += SIGN_POINTS;
        return ok("签到成功，积分+" + SIGN_POINTS);
    }

    Object myCode(Server.Req r) {
        User u = user(r, "id");
        if (u == null) {
            return fail("用户不存在", "qr", "", "url", "");
        }
        String url = r.base() + "invite?recommender=" + u.phone;
        s.uploads.put("img/qr_" + u.id + ".png", qrPng(url));
        return ok("获取成功", "qr", "img/qr_" + u.id + ".png", "url", url);
    }

    /** The invitation link as a QR code image (PNG). */
    static byte[] qrPng(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    Object invitations(Server.Req r) {
        User u = user(r, "userid");
        List<Object> list = new ArrayList<>();
        for (User o : s.users.values()) {
            if (u != null && o.referrer.equals(u.id)) {
                list.add(m("user_name", mask(o.phone), "add_time", time(o.regTime)));
            }
        }
        Map<String, Object> m = u == null ? fail("用户不存在") : ok("获取成功");
        m.putAll(m("count", String.valueOf(list.size()), "integral", list.size() * INVITE_POINTS, "list", list));
        return m;
    }

    Object moheStatus(Server.Req r) {
        User u = user(r, "userid");
        Map<String, Object> m = u == null ? fail("用户不存在") : new LinkedHashMap<>();
        for (String k : MOHE) {
            m.put(k, u == null ? "0" : u.auth(k));
        }
        return m;
    }

    Object moheUpdata(Server.Req r) {
        User u = user(r, "userid");
        String st = r.get("status");
        if (u == null) {
            return fail("请先登录");
        }
        if (!st.matches("[123]")) {
            return fail("认证类型不正确");
        }
        if (r.get("task_id").isEmpty()) {
            return fail("认证任务不存在");
        }
        String k = new String[]{"", "taobao", "alipay", "jingdong"}[Integer.parseInt(st)];
        u.auth.put(k, "1");
        u.taskIds.put(k, r.get("task_id"));
        return ok("认证成功");
    }

    Object records(Server.Req r, String kind) {
        User u = user(r, "id");
        List<Object> list = new ArrayList<>();
        for (Record rec : s.records) {
            if (u != null && rec.uid.equals(u.id) && rec.kind.equals(kind)) {
                list.add(0, kind.equals("recharge") ? m("money", yuan(rec.money), "add_time", time(rec.time), "status", rec.status)
                        : m("withdraw_money", yuan(rec.money), "add_time", time(rec.time), "withdraw_status", rec.status));
            }
        }
        return u == null ? fail("用户不存在", "tie", list) : ok("获取成功", "tie", list);
    }

    // ---------- content ----------

    Object ads(Server.Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> a : s.seed.ads) {
            list.add(m("img", a.get("img"), "url", r.base() + a.get("url"), "name", a.get("name")));
        }
        return m("code", 1, "list", list);
    }

    Object newVersion(Server.Req r) {
        if (!r.get("type").equals("android")) {
            return m("code", 400, "message", "参数错误");
        }
        return m("code", 200, "message", "获取成功", "version", s.versionName, "path", r.base() + "app.apk",
                "updateContent", s.seed.version.get("content"));
    }

    long noticeTime(Notice n) {
        return s.started - n.daysAgo * Store.DAY;
    }

    Object notices(Server.Req r) {
        List<Object> list = new ArrayList<>();
        for (Notice n : s.seed.notices) {
            list.add(m("id", n.id, "title", n.title, "art_time", String.valueOf(noticeTime(n))));
        }
        return ok("获取成功", "list", list);
    }

    Object notice(Server.Req r) {
        Notice n = null;
        for (Notice x : s.seed.notices) {
            n = x.id.equals(r.get("id")) ? x : n;
        }
        if (r.accept.contains("application/xhtml")) {
            return n == null ? Server.page("公告", "<p>公告不存在</p>")
                    : Server.page(n.title, "<p style=\"color:#888\">" + time(noticeTime(n)) + "</p><p>" + Server.esc(n.content) + "</p>");
        }
        if (n == null) {
            return fail("公告不存在", "data", m("title", "", "art_content", "", "art_time", "0"));
        }
        return ok("获取成功", "data", m("title", n.title, "art_content", "<p>" + Server.esc(n.content) + "</p>",
                "art_time", String.valueOf(noticeTime(n))));
    }

    Object contracts(Server.Req r) {
        List<Object> list = new ArrayList<>();
        for (Contract c : s.contracts) {
            if (c.uid.equals(r.get("uid"))) {
                String url = r.base() + "contract_view?no=" + c.no;
                list.add(0, m("type", c.type, "title", c.title, "contract_no", c.no, "add_time", time(c.time),
                        "viewpdf_url", url, "download_url", url + "&download=1"));
            }
        }
        return ok("获取成功", "data", list);
    }

    Object contractView(Server.Req r) {
        for (Contract c : s.contracts) {
            if (c.no.equals(r.get("no"))) {
                return Server.page(c.title, c.text);
            }
        }
        return Server.page("合同", "<p>合同不存在</p>");
    }

    // ---------- payment service (orders stay unpaid until test code calls Server.pay) ----------

    Object payOrder(Server.Req r, String kind, User u, BigDecimal money, String ref) {
        Order o = s.order(kind, u, money, ref);
        o.jiaxi = r.get("jiaxi").equals("1") ? "1" : "0";
        return ok("订单已提交", "redirect_url", r.base() + "pay?order=" + o.id);
    }

    Object recharge(Server.Req r) {
        User u = user(r, "userid");
        BigDecimal money = money(r.get("money"));
        if (u == null) {
            return fail("请先登录");
        }
        if (money == null || money.signum() <= 0) {
            return fail("充值金额不正确");
        }
        return payOrder(r, "recharge", u, money, "");
    }

    Object withdraw(Server.Req r) {
        User u = user(r, "userid");
        BigDecimal money = money(r.get("money"));
        if (u == null) {
            return fail("请先登录");
        }
        if (money == null || money.signum() <= 0) {
            return fail("提现金额不正确");
        }
        if (money.compareTo(u.yue) > 0) {
            return fail("余额不足");
        }
        if (cardsOf(u).isEmpty()) {
            return fail("请先绑定银行卡");
        }
        if (!u.tradePwd) {
            return fail("请先设置交易密码");
        }
        return payOrder(r, "withdraw", u, money, "");
    }

    Object tradePwd(Server.Req r, String kind) {
        User u = user(r, "userid");
        if (u == null) {
            return fail("请先登录");
        }
        if (kind.equals("setPwd") && u.tradePwd) {
            return fail("交易密码已设置");
        }
        if (kind.equals("changePwd") && !u.tradePwd) {
            return fail("请先设置交易密码");
        }
        return payOrder(r, kind, u, BigDecimal.ZERO, "");
    }

    Object repayment(Server.Req r) {
        Loan l = s.loans.get(r.get("bid_num"));
        User u = l == null ? null : s.users.get(l.uid);
        BigDecimal money = money(r.get("money"));
        String err = s.checkRepay(u, l, money);
        if (err == null && r.path.equals("cre_repayment") != l.mortgage.equals("0")) {
            err = "还款方式不正确";
        }
        return err != null ? fail(err) : payOrder(r, "repay", u, money, l.id);
    }

    Object bid(Server.Req r) {
        User u = user(r, "userid");
        if (u == null) {
            return fail("请先登录");
        }
        BigDecimal money = money(r.get("money"));
        String jiaxi = r.get("jiaxi").equals("1") ? "1" : "0";
        String err = s.checkBid(u, s.byOrders(r.get("bid_orders")), money, jiaxi);
        return err != null ? fail(err) : payOrder(r, "bid", u, money, r.get("bid_orders"));
    }

    Object payPage(Server.Req r) {
        Order o = s.orders.get(r.get("order"));
        if (o == null) {
            return Server.page("支付", "<p>订单不存在</p>");
        }
        String what = Map.of("recharge", "充值", "withdraw", "提现", "bid", "投资", "repay", "还款",
                "setPwd", "设置交易密码", "changePwd", "修改交易密码").get(o.kind);
        String note = r.get("confirm").equals("1") && !o.paid ? "<p style=\"color:#d33\">支付未完成，订单仍为未支付</p>" : "";
        return Server.page("支付服务", Server.fill(Server.resource("pay.html"), "order", o.id, "what", what,
                "money", yuan(o.money), "ref", Server.esc(o.ref), "status", o.paid ? "已支付" : "未支付", "note", note));
    }

    // ---------- signing and verification pages ----------

    Object sign(Server.Req r, String type, String title) {
        User u = user(r, "uid");
        boolean invest = type.equals("2");
        Loan l = invest ? s.loans.get(r.get("xiangmu")) : null;
        String money = r.get(invest ? "money" : "borrow_money"), day = r.get(invest ? "day" : "duration");
        String err = u == null ? "用户不存在" : invest && l == null ? "项目不存在" : money.isEmpty() || day.isEmpty() ? "合同信息不完整" : null;
        if (err != null) {
            return Server.page(title, "<p>{\"code\":0,\"message\":\"" + err + "\"}</p>");
        }
        String party = u.realName.isEmpty() ? mask(u.phone) : u.realName;
        String text = Server.fill(Server.resource("contract.html"), "title", title, "party", Server.esc(party),
                "other", invest ? "借款人（项目 " + Server.esc(l.name) + "）" : "平台出借人",
                "money", Server.esc(money), "day", Server.esc(day),
                "rate", Server.esc(invest ? l.rate + "%（年化）" : r.get("interest_rate") + "%（每30天）"), "form", "@form@");
        if (!r.get("signed").equals("1")) {
            return Server.page(title, text.replace("@form@", "<form method=\"post\" action=\"" + r.path + "\">" + hidden(r)
                    + "<input type=\"hidden\" name=\"signed\" value=\"1\"><button type=\"submit\" style=\"width:100%;height:44px;background:#e8452f;color:#fff;border:0\">确认签署</button></form>"));
        }
        Contract c = new Contract();
        c.no = "HT" + s.next();
        c.uid = u.id;
        c.type = type;
        c.title = title;
        c.time = Store.now();
        c.text = text.replace("@form@", "<p>合同编号：" + c.no + "　签署时间：" + time(c.time) + "</p>");
        s.contracts.add(c);
        return Server.page(title, "<p>{\"code\":1,\"message\":\"签署成功\"}</p>");
    }

    /** The request's parameters, except the given ones, as hidden form inputs. */
    static String hidden(Server.Req r, String... skip) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            if (!List.of(skip).contains(e.getKey())) {
                sb.append("<input type=\"hidden\" name=\"").append(Server.esc(e.getKey())).append("\" value=\"")
                        .append(Server.esc(e.getValue())).append("\">");
            }
        }
        return sb.toString();
    }

    Object mohePage(Server.Req r) {
        User u = user(r, "passback_params");
        String type = r.get("type");
        String key = Map.of("yunying", "yunying", "xuexin", "education", "shebao", "social_security", "gjj", "fund").getOrDefault(type, "");
        String title = Map.of("yunying", "运营商认证", "xuexin", "学信认证", "shebao", "社保认证", "gjj", "公积金认证").getOrDefault(type, "认证");
        if (u == null || key.isEmpty()) {
            return Server.page(title, "<p>{\"code\":0,\"message\":\"认证信息不完整\"}</p>");
        }
        String err = "";
        if (r.get("done").equals("1")) {
            if (r.get("account").isEmpty() || r.get("password").isEmpty()) {
                err = "<p style=\"color:#d33\">请输入账号和密码</p>";
            } else {
                // Any non-empty account and password pass here, and no outside service checks
                // them.
                u.auth.put(key, "1");
                return Server.page(title, "<p>{\"code\":1,\"message\":\"认证成功\"}</p>");
            }
        }
        String account = type.equals("yunying") ? r.get("user_mobile") : "";
        return Server.page(title, Server.fill(Server.resource("mohe.html"), "title", title, "err", err, "hidden", hidden(r, "account", "password", "done"),
                "account", Server.esc(account)));
    }

    Object invitePage(Server.Req r) {
        User u = s.byPhone(r.get("recommender"));
        return Server.page("邀请注册", Server.fill(Server.resource("invite.html"), "who", u == null ? "好友" : mask(u.phone)));
    }
}
