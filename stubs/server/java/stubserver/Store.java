// Replacement of the lending platform's server for local runs and tests: its in-memory state (users, codes,
// cards, loans/projects, investments, orders of the payment stand-in, rewards, contracts) and the rules that
// change it. Seeded from stubserver/seed.json.
package stubserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;

public class Store {

    static final BigDecimal ZERO = BigDecimal.ZERO;
    static final BigDecimal HUNDRED = new BigDecimal(100);
    static final long DAY = 86400;

    public static class User {
        public String id, phone, pass, touxiang = "img/avatar.png", referrer = "", appModel = "";
        public String realName = "", idCard = "", face = "0";
        public boolean tradePwd;
        public BigDecimal yue = ZERO, dongjie = ZERO;
        public Map<String, String> auth = new LinkedHashMap<>();
        public Map<String, String> taskIds = new LinkedHashMap<>();
        public Map<String, String> info;
        public Map<String, String> docs = new LinkedHashMap<>();
        public Map<String, List<Pic>> pledgePics = new LinkedHashMap<>();
        public int edu, integral, continuous, coupon;
        public TreeSet<String> signDays = new TreeSet<>();
        public Map<String, Integer> vouchers = new LinkedHashMap<>();
        public long regTime;

        public String auth(String k) {
            return auth.getOrDefault(k, "0");
        }
    }

    public static class Pic {
        public String path, status = "0";

        Pic(String path) {
            this.path = path;
        }
    }

    /** One table for the user's loans and the projects to invest in. */
    public static class Loan {
        public String id, uid, name, orders, mortgage = "0", use = "", info = "", repaymentType = "到期还本付息";
        public String rate = "0", mrate = "0", contact = "", voucher = "";
        public int type = 1, duration = 30, status = 2, qi = 1, periods = 1, bidDays;
        public BigDecimal money = ZERO, invested = ZERO;
        public long addTime, bidEnd, deadline, uptime;
        public boolean xinshou;
        public List<String> pics = new ArrayList<>();
        public List<Pic> photos = new ArrayList<>();

        public BigDecimal remaining() {
            return money.subtract(invested).max(ZERO);
        }

        public int progress() {
            return money.signum() == 0 ? 0 : invested.multiply(HUNDRED).divide(money, 0, RoundingMode.DOWN).intValue();
        }

        public int leftime(long now) {
            return bidEnd <= now ? 0 : (int) ((bidEnd - now + DAY - 1) / DAY);
        }

        /** Amount due for the current installment. */
        public BigDecimal allneed() {
            BigDecimal r = new BigDecimal(mrate).divide(HUNDRED);
            if (mortgage.equals("0")) {
                return money.add(money.multiply(r).multiply(new BigDecimal(duration)).divide(new BigDecimal(30), 2, RoundingMode.HALF_UP));
            }
            BigDecimal total = money.add(money.multiply(r).multiply(new BigDecimal(periods)));
            return total.divide(new BigDecimal(periods), 2, RoundingMode.HALF_UP);
        }
    }

    public static class Investment {
        public String uid, loanId;
        public BigDecimal capital, interest, received = ZERO;
        public boolean experience, settled;
        public long addTime;
    }

    public static class Card {
        public String id, uid, bank, num, phone, province, city;
    }

    static class Ticket {
        String id, uid, purpose, code, cardId;
        Card card;
        long time;
        boolean used;
    }

    /** A payment-service order; only test code pays it (see {@link Server#pay}). */
    public static class Order {
        public String id, kind, uid, ref = "", jiaxi = "0";
        public BigDecimal money = ZERO;
        public boolean paid;
        public long time;
        Record record;
    }

    static class Record {
        String uid, kind, status;
        BigDecimal money;
        long time;
    }

    static class Contract {
        String no, uid, type, title, text;
        long time;
    }

    static class Notice {
        String id, title, content;
        int daysAgo;
    }

    static class Voucher {
        String id, money;
        int integral, days;
    }

    static class Seed {
        Map<String, String> version;
        int edu;
        List<User> users;
        List<Loan> projects;
        List<Map<String, String>> ads;
        List<Notice> notices;
        List<String> banks, documents;
        List<Voucher> vouchers;
        Map<String, String> coupon;
        List<String> purposes;
    }

    final Seed seed;
    final Random random = new Random();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Loan> loans = new LinkedHashMap<>();
    final List<Investment> investments = new ArrayList<>();
    final Map<String, Card> cards = new LinkedHashMap<>();
    final Map<String, Ticket> tickets = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Record> records = new ArrayList<>();
    final List<Contract> contracts = new ArrayList<>();
    final Map<String, String[]> sms = new LinkedHashMap<>();
    final Map<String, String> lastSms = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    final long started = now(), couponDeadline;
    int versionCode;
    String versionName, lastOrder;
    private int seq = 1000;

    Store() {
        seed = new Gson().fromJson(new InputStreamReader(Store.class.getResourceAsStream("/stubserver/seed.json"),
                StandardCharsets.UTF_8), Seed.class);
        versionCode = Integer.parseInt(seed.version.get("code"));
        versionName = seed.version.get("name");
        long now = started;
        couponDeadline = now + Integer.parseInt(seed.coupon.get("days")) * DAY;
        for (User u : seed.users) {
            u.edu = seed.edu;
            u.regTime = now - 30 * DAY;
            users.put(u.id, u);
        }
        for (Loan l : seed.projects) {
            l.addTime = now - DAY;
            l.bidEnd = now + l.bidDays * DAY;
            loans.put(l.id, l);
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    synchronized String next() {
        return String.valueOf(++seq);
    }

    String code6() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** Sends (stores) a code for a phone; purpose "register" or "reset". */
    void sendSms(String purpose, String phone) {
        String code = code6();
        sms.put(purpose + ":" + phone, new String[]{code, String.valueOf(now())});
        lastSms.put(phone, code);
    }

    boolean recentSms(String purpose, String phone) {
        String[] s = sms.get(purpose + ":" + phone);
        return s != null && now() - Long.parseLong(s[1]) <= 600;
    }

    Loan latestLoan(String uid, String... mortgages) {
        Loan last = null;
        for (Loan l : loans.values()) {
            if (l.uid.equals(uid) && List.of(mortgages).contains(l.mortgage) && l.type != 4) {
                last = l;
            }
        }
        return last;
    }

    int loanCode(String uid, String... mortgages) {
        Loan l = latestLoan(uid, mortgages);
        return l == null ? -2 : l.status;
    }

    /** Investment state for INCOME_DETAIL: 0 bidding, 1 repaying, 2 finished. */
    int investState(Investment i) {
        if (i.experience) {
            return i.settled ? 2 : 1;
        }
        int st = loans.get(i.loanId).status;
        return st == 7 ? 2 : st == 6 ? 1 : st == 3 || st == 5 ? 2 : 0;
    }

    /** Credits matured experience investments (interest only). */
    void settleExperience(User u) {
        for (Investment i : investments) {
            if (i.experience && !i.settled && i.uid.equals(u.id)
                    && now() >= i.addTime + loans.get(i.loanId).duration * DAY) {
                i.settled = true;
                u.yue = u.yue.add(i.interest);
            }
        }
    }

    BigDecimal invested(User u) {
        BigDecimal sum = ZERO;
        for (Investment i : investments) {
            if (i.uid.equals(u.id) && !i.experience && investState(i) < 2) {
                sum = sum.add(i.capital.subtract(i.received).max(ZERO));
            }
        }
        return sum;
    }

    static BigDecimal interest(BigDecimal capital, String rate, int days) {
        return capital.multiply(new BigDecimal(rate)).multiply(new BigDecimal(days))
                .divide(new BigDecimal(36000), 2, RoundingMode.HALF_UP);
    }

    Order order(String kind, User u, BigDecimal money, String ref) {
        Order o = new Order();
        o.id = "PO" + next();
        o.kind = kind;
        o.uid = u.id;
        o.money = money;
        o.ref = ref;
        o.time = now();
        if (kind.equals("recharge") || kind.equals("withdraw")) {
            Record r = new Record();
            r.uid = u.id;
            r.kind = kind;
            r.money = money;
            r.time = o.time;
            r.status = "处理中";
            records.add(r);
            o.record = r;
        }
        if (kind.equals("withdraw")) {
            u.yue = u.yue.subtract(money);
            u.dongjie = u.dongjie.add(money);
        }
        orders.put(o.id, o);
        lastOrder = o.id;
        return o;
    }

    /** Refusal text for a bid, or null when allowed. */
    String checkBid(User u, Loan l, BigDecimal money, String jiaxi) {
        if (l == null || l.type == 4) {
            return "项目不存在";
        }
        if (l.status != 2 || l.leftime(now()) < 1) {
            return "该项目已结束投标";
        }
        if (money == null || money.stripTrailingZeros().scale() > 0 || money.compareTo(new BigDecimal(50)) < 0) {
            return "投资金额须为不少于50元的整数";
        }
        if (money.compareTo(l.remaining()) > 0) {
            return "投资金额超出可投金额";
        }
        if (l.uid.equals(u.id)) {
            return "借款人不能成为投资人";
        }
        if (!u.tradePwd) {
            return "请先设置交易密码";
        }
        if (money.compareTo(u.yue) > 0) {
            return "余额不足";
        }
        if (jiaxi.equals("1") && (u.coupon != 1 || now() > couponDeadline)) {
            return "加息券不可用";
        }
        return null;
    }

    String checkRepay(User u, Loan l, BigDecimal money) {
        if (l == null || u == null || !l.uid.equals(u.id)) {
            return "借款不存在";
        }
        if (l.status != 6) {
            return "该借款无待还款项";
        }
        if (money == null || money.compareTo(l.allneed()) != 0) {
            return "还款金额不正确";
        }
        if (u.yue.compareTo(money) < 0) {
            return "余额不足";
        }
        return null;
    }

    /** Applies a paid order; returns a refusal text or null. */
    synchronized String pay(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) {
            return "订单不存在";
        }
        if (o.paid) {
            return "订单已支付";
        }
        User u = users.get(o.uid);
        String err = null;
        switch (o.kind) {
            case "recharge":
                u.yue = u.yue.add(o.money);
                break;
            case "withdraw":
                u.dongjie = u.dongjie.subtract(o.money);
                break;
            case "setPwd":
            case "changePwd":
                u.tradePwd = true;
                break;
            case "repay":
                Loan l = loans.get(o.ref);
                err = checkRepay(u, l, o.money);
                if (err == null) {
                    repay(u, l);
                }
                break;
            default:
                Loan p = byOrders(o.ref);
                err = checkBid(u, p, o.money, o.jiaxi);
                if (err == null) {
                    bid(u, p, o.money, o.jiaxi.equals("1"));
                }
        }
        if (err != null) {
            return err;
        }
        o.paid = true;
        if (o.record != null) {
            o.record.status = o.kind.equals("recharge") ? "充值成功" : "提现成功";
        }
        return null;
    }

    Loan byOrders(String orders) {
        for (Loan l : loans.values()) {
            if (l.orders.equals(orders)) {
                return l;
            }
        }
        return null;
    }

    void bid(User u, Loan l, BigDecimal money, boolean coupon) {
        Investment i = new Investment();
        i.uid = u.id;
        i.loanId = l.id;
        i.capital = money;
        String rate = coupon ? new BigDecimal(l.rate).add(new BigDecimal(seed.coupon.get("rate"))).toPlainString() : l.rate;
        i.interest = interest(money, rate, l.duration);
        i.addTime = now();
        investments.add(i);
        u.yue = u.yue.subtract(money);
        l.invested = l.invested.add(money);
        if (coupon) {
            u.coupon = 2;
        }
        if (l.remaining().signum() == 0) {
            l.status = 4;
        }
    }

    void repay(User u, Loan l) {
        BigDecimal due = l.allneed();
        u.yue = u.yue.subtract(due);
        for (Investment i : investments) {
            if (i.loanId.equals(l.id) && l.money.signum() > 0) {
                BigDecimal share = i.capital.add(i.interest).divide(new BigDecimal(l.periods), 2, RoundingMode.HALF_UP);
                User inv = users.get(i.uid);
                inv.yue = inv.yue.add(share);
                i.received = i.received.add(share);
            }
        }
        if (l.qi >= l.periods) {
            l.status = 7;
        } else {
            l.qi++;
            l.uptime += 30 * DAY;
        }
    }

    /** Moves a loan through its review states (the platform's back office; the app has none). */
    synchronized String review(String loanId, int status) {
        Loan l = loans.get(loanId);
        if (l == null) {
            return "借款不存在";
        }
        long now = now();
        if (status == 2) {
            l.bidEnd = now + 7 * DAY;
            l.photos.forEach(p -> p.status = "1");
        } else if (status == 1) {
            l.photos.forEach(p -> p.status = "2");
        } else if (status == 3) {
            for (Investment i : investments) {
                if (i.loanId.equals(l.id)) {
                    User inv = users.get(i.uid);
                    inv.yue = inv.yue.add(i.capital);
                    i.received = i.capital;
                }
            }
        } else if (status == 6) {
            User u = users.get(l.uid);
            BigDecimal paidOut = l.mortgage.equals("0") ? l.money.multiply(new BigDecimal("0.91")).setScale(2, RoundingMode.HALF_UP) : l.money;
            u.yue = u.yue.add(paidOut);
            l.qi = 1;
            l.deadline = now + l.duration * DAY;
            l.uptime = now + 30 * DAY;
        }
        l.status = status;
        return null;
    }

    static String isoDay(long offsetDays) {
        return LocalDate.now().plusDays(offsetDays).toString();
    }
}
