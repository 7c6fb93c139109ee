/*
 * Groups one result into an int status code, a message, a single RepayBean and a list of DoneBean
 * entries. None of the classes holds logic: each accessor reads or writes one field directly, with
 * no checks, defaults or conversions, so whatever fills the objects decides what the values look
 * like. RepayBean declares every field DoneBean has, with the same types, plus borrow_mortgage,
 * uptime and qi. Apart from code, qi and three Object-typed fields in each nested class, every
 * value is a String, so callers parse before doing arithmetic or comparing numbers.
 */
package lc.com.sdinvest.bean.mine;

import java.util.List;

/**
 * The outer object keeps no derived state: code, message, repay and done are set independently.
 * Nothing ties a particular code value to whether repay or done is filled in, so readers must
 * check each one themselves.
 */
public class RepaymentManagerBean {

    /**
     * A primitive int, so an instance that never had setCode called reports 0 rather than null;
     * reading this field alone cannot tell an explicit 0 from a value that was never set.
     */
    private int code;
    /**
     * Null until setMessage is called. getMessage hands back the same reference with no fallback
     * text, so display code needs its own null handling.
     */
    private String message;
    /**
     * A single nested record, not a list. It stays null until setRepay runs, and getRepay returns
     * it as is, so a chained call such as getRepay().getId() throws NullPointerException when
     * nothing was set.
     */
    private RepayBean repay;
    /**
     * Null until setDone is called, which is not the same as an empty list; code that loops over
     * getDone() has to handle both the null case and the zero-element case.
     */
    private List<DoneBean> done;

    /**
     * Returns the stored primitive directly; no mapping from a code to success or failure happens
     * here, so that decision lives in the caller.
     */
    public int getCode() {
        return code;
    }

    /**
     * Accepts any int, negatives included, with no validation or range check.
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the stored reference unchanged, or null if setMessage was never called.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Replaces any earlier message; passing null returns the field to its unset state.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the held RepayBean itself, so changes made through the returned object are seen by
     * every later call to getRepay.
     */
    public RepayBean getRepay() {
        return repay;
    }

    /**
     * Stores the reference as given and replaces any earlier RepayBean; passing null clears it.
     */
    public void setRepay(RepayBean repay) {
        this.repay = repay;
    }

    /**
     * Returns the same List object that was stored, not a copy, so adding or removing entries
     * through the result changes what this bean holds.
     */
    public List<DoneBean> getDone() {
        return done;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later changes the caller makes
     * to that list show up here. Passing null puts the field back to its unset state.
     */
    public void setDone(List<DoneBean> done) {
        this.done = done;
    }

    /**
     * Static nested, so it can be created without an outer instance, as new
     * RepaymentManagerBean.RepayBean(). It shares no supertype with DoneBean besides Object, so
     * code that handles both types must treat them separately even though their common fields
     * match by name and type.
     */
    public static class RepayBean {

        /**
         * An identifier kept as a String. Comparing two ids needs equals, because == tests whether
         * two String references point to the same object.
         */
        private String id;
        private String allneed;
        private String borrow_mortgage;
        private String borrow_name;
        private String borrow_uid;
        private String borrow_duration;
        /**
         * Amount-like fields here, such as borrow_money, repayment_money and expired_money, are
         * all Strings, so sums need parsing first. For example, new BigDecimal("100.50").add(new
         * BigDecimal("20")) gives 120.50, while "100.50" + "20" concatenates to "100.5020".
         */
        private String borrow_money;
        private String borrow_interest;
        /**
         * Held as text. Sorting such values as Strings compares characters, so "9" sorts after
         * "10" because '9' is greater than '1'; numeric ordering needs a parsed value.
         */
        private String borrow_interest_rate;
        private String borrow_fee;
        private String has_borrow;
        private String borrow_times;
        private String repayment_money;
        private String repayment_interest;
        private String expired_money;
        private String repayment_type;
        private String borrow_type;
        /**
         * Status-like fields such as borrow_status and zhuangtai are Strings. Compare them with
         * equals on text; this class does not enforce any set of allowed values.
         */
        private String borrow_status;
        private String borrow_use;
        /**
         * add_time, collect_time, full_time, deadline and the two verify times are plain Strings
         * as well. No date parsing or time-zone handling happens in this class, so each one keeps
         * whatever format its setter received.
         */
        private String add_time;
        private String collect_day;
        private String collect_time;
        private String full_time;
        private String deadline;
        private String first_verify_time;
        private String second_verify_time;
        private String add_ip;
        private String borrow_info;
        private String borrow_min;
        private String borrow_max;
        private String province;
        private String city;
        private String area;
        private String vouch_member;
        private String has_vouch;
        private String password;
        private String is_tuijian;
        /**
         * Typed Object rather than a concrete class, so it can hold any assigned value, including
         * null. Readers must check the runtime type with instanceof before casting, or a
         * ClassCastException follows.
         */
        private Object p_auto_info;
        private Object auto_info;
        private String can_auto;
        private String is_huinong;
        private String updata;
        private String danbao;
        private String has_pay;
        private String reward_vouch_rate;
        private String reward_vouch_money;
        /**
         * Also typed Object, so treat it as possibly null and of no fixed type.
         */
        private Object borrow_img;
        private String reward_type;
        private String reward_num;
        private String reward_money;
        private String total;
        private String substitute_money;
        private String zhuangtai;
        private String fangkuan;
        private String is_day;
        /**
         * Declared as a String while qi beside it is an int, so the two read differently when
         * unset: uptime reads null and qi reads 0.
         */
        private String uptime;
        /**
         * The only int inside RepayBean. It cannot hold a fractional or non-numeric value, and it
         * defaults to 0.
         */
        private int qi;

        /**
         * Returns the stored String without formatting; null when setUptime was never called.
         */
        public String getUptime() {
            return uptime;
        }

        public void setUptime(String uptime) {
            this.uptime = uptime;
        }

        /**
         * Returns 0 for a fresh instance, which cannot be told apart from an explicit setQi(0).
         */
        public int getQi() {
            return qi;
        }

        /**
         * Any int is accepted, negative values included; nothing here checks a range.
         */
        public void setQi(int qi) {
            this.qi = qi;
        }

        /**
         * Only RepayBean has this field. Copying a RepayBean's values into a DoneBean field by
         * field has no target for it, or for uptime and qi.
         */
        public String getBorrow_mortgage() {
            return borrow_mortgage;
        }

        public void setBorrow_mortgage(String borrow_mortgage) {
            this.borrow_mortgage = borrow_mortgage;
        }

        /**
         * These four fields sit between accessors instead of with the other fields, but they are
         * ordinary instance fields. None has an initializer, so their position changes nothing
         * about construction or default values.
         */
        private String vouch_money;
        private String pause;
        private String daishou;
        private String daishou_money;

        /**
         * Returns null until setId is called; there is no fallback value.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAllneed() {
            return allneed;
        }

        public void setAllneed(String allneed) {
            this.allneed = allneed;
        }

        public String getBorrow_name() {
            return borrow_name;
        }

        public void setBorrow_name(String borrow_name) {
            this.borrow_name = borrow_name;
        }

        public String getBorrow_uid() {
            return borrow_uid;
        }

        public void setBorrow_uid(String borrow_uid) {
            this.borrow_uid = borrow_uid;
        }

        public String getBorrow_duration() {
            return borrow_duration;
        }

        public void setBorrow_duration(String borrow_duration) {
            this.borrow_duration = borrow_duration;
        }

        /**
         * Returns the raw text. Parsing it throws NumberFormatException for input such as an empty
         * string, and NullPointerException for null, with both Double.parseDouble and new
         * BigDecimal(String).
         */
        public String getBorrow_money() {
            return borrow_money;
        }

        /**
         * Stores the text unchanged, with no trimming. For example, " 100" keeps its leading
         * space: new BigDecimal(" 100") rejects it, while Double.parseDouble(" 100") trims the
         * space first and returns 100.0.
         */
        public void setBorrow_money(String borrow_money) {
            this.borrow_money = borrow_money;
        }

        public String getBorrow_interest() {
            return borrow_interest;
        }

        public void setBorrow_interest(String borrow_interest) {
            this.borrow_interest = borrow_interest;
        }

        public String getBorrow_interest_rate() {
            return borrow_interest_rate;
        }

        public void setBorrow_interest_rate(String borrow_interest_rate) {
            this.borrow_interest_rate = borrow_interest_rate;
        }

        public String getBorrow_fee() {
            return borrow_fee;
        }

        public void setBorrow_fee(String borrow_fee) {
            this.borrow_fee = borrow_fee;
        }

        public String getHas_borrow() {
            return has_borrow;
        }

        public void setHas_borrow(String has_borrow) {
            this.has_borrow = has_borrow;
        }

        public String getBorrow_times() {
            return borrow_times;
        }

        public void setBorrow_times(String borrow_times) {
            this.borrow_times = borrow_times;
        }

        public String getRepayment_money() {
            return repayment_money;
        }

        public void setRepayment_money(String repayment_money) {
            this.repayment_money = repayment_money;
        }

        public String getRepayment_interest() {
            return repayment_interest;
        }

        public void setRepayment_interest(String repayment_interest) {
            this.repayment_interest = repayment_interest;
        }

        public String getExpired_money() {
            return expired_money;
        }

        public void setExpired_money(String expired_money) {
            this.expired_money = expired_money;
        }

        public String getRepayment_type() {
            return repayment_type;
        }

        public void setRepayment_type(String repayment_type) {
            this.repayment_type = repayment_type;
        }

        public String getBorrow_type() {
            return borrow_type;
        }

        public void setBorrow_type(String borrow_type) {
            this.borrow_type = borrow_type;
        }

        /**
         * Returns whatever text setBorrow_status received; no mapping to an enum or number happens
         * here.
         */
        public String getBorrow_status() {
            return borrow_status;
        }

        public void setBorrow_status(String borrow_status) {
            this.borrow_status = borrow_status;
        }

        public String getBorrow_use() {
            return borrow_use;
        }

        public void setBorrow_use(String borrow_use) {
            this.borrow_use = borrow_use;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getCollect_day() {
            return collect_day;
        }

        public void setCollect_day(String collect_day) {
            this.collect_day = collect_day;
        }

        public String getCollect_time() {
            return collect_time;
        }

        public void setCollect_time(String collect_time) {
            this.collect_time = collect_time;
        }

        public String getFull_time() {
            return full_time;
        }

        public void setFull_time(String full_time) {
            this.full_time = full_time;
        }

        public String getDeadline() {
            return deadline;
        }

        public void setDeadline(String deadline) {
            this.deadline = deadline;
        }

        public String getFirst_verify_time() {
            return first_verify_time;
        }

        public void setFirst_verify_time(String first_verify_time) {
            this.first_verify_time = first_verify_time;
        }

        public String getSecond_verify_time() {
            return second_verify_time;
        }

        public void setSecond_verify_time(String second_verify_time) {
            this.second_verify_time = second_verify_time;
        }

        public String getAdd_ip() {
            return add_ip;
        }

        public void setAdd_ip(String add_ip) {
            this.add_ip = add_ip;
        }

        public String getBorrow_info() {
            return borrow_info;
        }

        public void setBorrow_info(String borrow_info) {
            this.borrow_info = borrow_info;
        }

        /**
         * Held as a String like the amount fields. total is never computed from other fields here,
         * so it can disagree with them if they are set separately.
         */
        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        /**
         * A stored flag-like String with no derivation; setting repayment fields does not update
         * it.
         */
        public String getHas_pay() {
            return has_pay;
        }

        public void setHas_pay(String has_pay) {
            this.has_pay = has_pay;
        }

        public String getSubstitute_money() {
            return substitute_money;
        }

        public void setSubstitute_money(String substitute_money) {
            this.substitute_money = substitute_money;
        }

        public String getReward_vouch_rate() {
            return reward_vouch_rate;
        }

        public void setReward_vouch_rate(String reward_vouch_rate) {
            this.reward_vouch_rate = reward_vouch_rate;
        }

        public String getReward_vouch_money() {
            return reward_vouch_money;
        }

        public void setReward_vouch_money(String reward_vouch_money) {
            this.reward_vouch_money = reward_vouch_money;
        }

        /**
         * Returns the Object as stored; cast it only after an instanceof check.
         */
        public Object getBorrow_img() {
            return borrow_img;
        }

        /**
         * Accepts any Object, including null, and replaces whatever was held before.
         */
        public void setBorrow_img(Object borrow_img) {
            this.borrow_img = borrow_img;
        }

        public String getReward_type() {
            return reward_type;
        }

        public void setReward_type(String reward_type) {
            this.reward_type = reward_type;
        }

        public String getReward_num() {
            return reward_num;
        }

        public void setReward_num(String reward_num) {
            this.reward_num = reward_num;
        }

        public String getReward_money() {
            return reward_money;
        }

        public void setReward_money(String reward_money) {
            this.reward_money = reward_money;
        }

        public String getBorrow_min() {
            return borrow_min;
        }

        public void setBorrow_min(String borrow_min) {
            this.borrow_min = borrow_min;
        }

        public String getBorrow_max() {
            return borrow_max;
        }

        public void setBorrow_max(String borrow_max) {
            this.borrow_max = borrow_max;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getVouch_member() {
            return vouch_member;
        }

        public void setVouch_member(String vouch_member) {
            this.vouch_member = vouch_member;
        }

        public String getHas_vouch() {
            return has_vouch;
        }

        public void setHas_vouch(String has_vouch) {
            this.has_vouch = has_vouch;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getIs_tuijian() {
            return is_tuijian;
        }

        public void setIs_tuijian(String is_tuijian) {
            this.is_tuijian = is_tuijian;
        }

        /**
         * p_auto_info and auto_info are separate Object fields; setting one never changes the
         * other.
         */
        public Object getP_auto_info() {
            return p_auto_info;
        }

        public void setP_auto_info(Object p_auto_info) {
            this.p_auto_info = p_auto_info;
        }

        public Object getAuto_info() {
            return auto_info;
        }

        public void setAuto_info(Object auto_info) {
            this.auto_info = auto_info;
        }

        public String getCan_auto() {
            return can_auto;
        }

        public void setCan_auto(String can_auto) {
            this.can_auto = can_auto;
        }

        public String getIs_huinong() {
            return is_huinong;
        }

        public void setIs_huinong(String is_huinong) {
            this.is_huinong = is_huinong;
        }

        public String getUpdata() {
            return updata;
        }

        public void setUpdata(String updata) {
            this.updata = updata;
        }

        public String getDanbao() {
            return danbao;
        }

        public void setDanbao(String danbao) {
            this.danbao = danbao;
        }

        public String getVouch_money() {
            return vouch_money;
        }

        public void setVouch_money(String vouch_money) {
            this.vouch_money = vouch_money;
        }

        public String getPause() {
            return pause;
        }

        public void setPause(String pause) {
            this.pause = pause;
        }

        public String getDaishou() {
            return daishou;
        }

        public void setDaishou(String daishou) {
            this.daishou = daishou;
        }

        public String getDaishou_money() {
            return daishou_money;
        }

        public void setDaishou_money(String daishou_money) {
            this.daishou_money = daishou_money;
        }

        public String getZhuangtai() {
            return zhuangtai;
        }

        public void setZhuangtai(String zhuangtai) {
            this.zhuangtai = zhuangtai;
        }

        public String getFangkuan() {
            return fangkuan;
        }

        public void setFangkuan(String fangkuan) {
            this.fangkuan = fangkuan;
        }

        public String getIs_day() {
            return is_day;
        }

        public void setIs_day(String is_day) {
            this.is_day = is_day;
        }
    }

    /**
     * Static nested like RepayBean, so instances are created directly without an outer object. It
     * has no int fields, so every field of a fresh instance reads null rather than 0.
     */
    public static class DoneBean {

        /**
         * Each DoneBean carries its own id, and a List allows duplicates, so nothing here stops
         * two entries in done from having the same id; any deduplication happens in caller code.
         */
        private String id;
        private String allneed;
        private String borrow_name;
        private String borrow_uid;
        private String borrow_duration;
        private String borrow_money;
        private String borrow_interest;
        private String borrow_interest_rate;
        private String borrow_fee;
        private String has_borrow;
        private String borrow_times;
        private String repayment_money;
        private String repayment_interest;
        private String expired_money;
        private String repayment_type;
        private String borrow_type;
        private String borrow_status;
        private String borrow_use;
        private String add_time;
        private String collect_day;
        private String collect_time;
        private String full_time;
        private String deadline;
        private String first_verify_time;
        private String second_verify_time;
        private String add_ip;
        private String borrow_info;
        private String total;
        private String has_pay;
        private String substitute_money;
        private String reward_vouch_rate;
        private String reward_vouch_money;
        /**
         * Object-typed like its RepayBean counterpart, so check the runtime type before casting.
         */
        private Object borrow_img;
        private String reward_type;
        private String reward_num;
        private String reward_money;
        private String borrow_min;
        private String borrow_max;
        private String province;
        private String city;
        private String area;
        private String vouch_member;
        private String has_vouch;
        private String password;
        private String is_tuijian;
        private Object p_auto_info;
        private Object auto_info;
        private String can_auto;
        private String is_huinong;
        private String updata;
        private String danbao;
        private String vouch_money;
        private String pause;
        private String daishou;
        private String daishou_money;
        private String zhuangtai;
        private String fangkuan;
        private String is_day;

        /**
         * Returns null until set. Entries in done are separate objects, so each one must be
         * checked on its own.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAllneed() {
            return allneed;
        }

        public void setAllneed(String allneed) {
            this.allneed = allneed;
        }

        public String getBorrow_name() {
            return borrow_name;
        }

        public void setBorrow_name(String borrow_name) {
            this.borrow_name = borrow_name;
        }

        public String getBorrow_uid() {
            return borrow_uid;
        }

        public void setBorrow_uid(String borrow_uid) {
            this.borrow_uid = borrow_uid;
        }

        public String getBorrow_duration() {
            return borrow_duration;
        }

        public void setBorrow_duration(String borrow_duration) {
            this.borrow_duration = borrow_duration;
        }

        /**
         * Uses the same String representation as RepayBean.getBorrow_money, so a single parsing
         * helper can serve both classes as long as it takes the String rather than the bean.
         */
        public String getBorrow_money() {
            return borrow_money;
        }

        public void setBorrow_money(String borrow_money) {
            this.borrow_money = borrow_money;
        }

        public String getBorrow_interest() {
            return borrow_interest;
        }

        public void setBorrow_interest(String borrow_interest) {
            this.borrow_interest = borrow_interest;
        }

        public String getBorrow_interest_rate() {
            return borrow_interest_rate;
        }

        public void setBorrow_interest_rate(String borrow_interest_rate) {
            this.borrow_interest_rate = borrow_interest_rate;
        }

        public String getBorrow_fee() {
            return borrow_fee;
        }

        public void setBorrow_fee(String borrow_fee) {
            this.borrow_fee = borrow_fee;
        }

        public String getHas_borrow() {
            return has_borrow;
        }

        public void setHas_borrow(String has_borrow) {
            this.has_borrow = has_borrow;
        }

        public String getBorrow_times() {
            return borrow_times;
        }

        public void setBorrow_times(String borrow_times) {
            this.borrow_times = borrow_times;
        }

        /**
         * Returned as given. Summing repayment_money across the done list means parsing each entry
         * and handling null ones first. For example, entries "50.00", "25.50" and null give 75.50
         * from the first two, and the third throws NullPointerException if passed to new
         * BigDecimal.
         */
        public String getRepayment_money() {
            return repayment_money;
        }

        public void setRepayment_money(String repayment_money) {
            this.repayment_money = repayment_money;
        }

        public String getRepayment_interest() {
            return repayment_interest;
        }

        public void setRepayment_interest(String repayment_interest) {
            this.repayment_interest = repayment_interest;
        }

        public String getExpired_money() {
            return expired_money;
        }

        public void setExpired_money(String expired_money) {
            this.expired_money = expired_money;
        }

        public String getRepayment_type() {
            return repayment_type;
        }

        public void setRepayment_type(String repayment_type) {
            this.repayment_type = repayment_type;
        }

        public String getBorrow_type() {
            return borrow_type;
        }

        public void setBorrow_type(String borrow_type) {
            this.borrow_type = borrow_type;
        }

        public String getBorrow_status() {
            return borrow_status;
        }

        public void setBorrow_status(String borrow_status) {
            this.borrow_status = borrow_status;
        }

        public String getBorrow_use() {
            return borrow_use;
        }

        public void setBorrow_use(String borrow_use) {
            this.borrow_use = borrow_use;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getCollect_day() {
            return collect_day;
        }

        public void setCollect_day(String collect_day) {
            this.collect_day = collect_day;
        }

        public String getCollect_time() {
            return collect_time;
        }

        public void setCollect_time(String collect_time) {
            this.collect_time = collect_time;
        }

        public String getFull_time() {
            return full_time;
        }

        public void setFull_time(String full_time) {
            this.full_time = full_time;
        }

        public String getDeadline() {
            return deadline;
        }

        public void setDeadline(String deadline) {
            this.deadline = deadline;
        }

        public String getFirst_verify_time() {
            return first_verify_time;
        }

        public void setFirst_verify_time(String first_verify_time) {
            this.first_verify_time = first_verify_time;
        }

        public String getSecond_verify_time() {
            return second_verify_time;
        }

        public void setSecond_verify_time(String second_verify_time) {
            this.second_verify_time = second_verify_time;
        }

        public String getAdd_ip() {
            return add_ip;
        }

        public void setAdd_ip(String add_ip) {
            this.add_ip = add_ip;
        }

        public String getBorrow_info() {
            return borrow_info;
        }

        public void setBorrow_info(String borrow_info) {
            this.borrow_info = borrow_info;
        }

        /**
         * No relation to other fields is enforced: total is not recalculated when borrow_money or
         * the repayment fields change.
         */
        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getHas_pay() {
            return has_pay;
        }

        public void setHas_pay(String has_pay) {
            this.has_pay = has_pay;
        }

        public String getSubstitute_money() {
            return substitute_money;
        }

        public void setSubstitute_money(String substitute_money) {
            this.substitute_money = substitute_money;
        }

        public String getReward_vouch_rate() {
            return reward_vouch_rate;
        }

        public void setReward_vouch_rate(String reward_vouch_rate) {
            this.reward_vouch_rate = reward_vouch_rate;
        }

        public String getReward_vouch_money() {
            return reward_vouch_money;
        }

        public void setReward_vouch_money(String reward_vouch_money) {
            this.reward_vouch_money = reward_vouch_money;
        }

        public Object getBorrow_img() {
            return borrow_img;
        }

        public void setBorrow_img(Object borrow_img) {
            this.borrow_img = borrow_img;
        }

        public String getReward_type() {
            return reward_type;
        }

        public void setReward_type(String reward_type) {
            this.reward_type = reward_type;
        }

        public String getReward_num() {
            return reward_num;
        }

        public void setReward_num(String reward_num) {
            this.reward_num = reward_num;
        }

        public String getReward_money() {
            return reward_money;
        }

        public void setReward_money(String reward_money) {
            this.reward_money = reward_money;
        }

        public String getBorrow_min() {
            return borrow_min;
        }

        public void setBorrow_min(String borrow_min) {
            this.borrow_min = borrow_min;
        }

        public String getBorrow_max() {
            return borrow_max;
        }

        public void setBorrow_max(String borrow_max) {
            this.borrow_max = borrow_max;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getVouch_member() {
            return vouch_member;
        }

        public void setVouch_member(String vouch_member) {
            this.vouch_member = vouch_member;
        }

        public String getHas_vouch() {
            return has_vouch;
        }

        public void setHas_vouch(String has_vouch) {
            this.has_vouch = has_vouch;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getIs_tuijian() {
            return is_tuijian;
        }

        public void setIs_tuijian(String is_tuijian) {
            this.is_tuijian = is_tuijian;
        }

        /**
         * Typed Object, so any value fits; the getter returns it unchanged, without a type check.
         */
        public Object getP_auto_info() {
            return p_auto_info;
        }

        public void setP_auto_info(Object p_auto_info) {
            this.p_auto_info = p_auto_info;
        }

        public Object getAuto_info() {
            return auto_info;
        }

        public void setAuto_info(Object auto_info) {
            this.auto_info = auto_info;
        }

        public String getCan_auto() {
            return can_auto;
        }

        public void setCan_auto(String can_auto) {
            this.can_auto = can_auto;
        }

        public String getIs_huinong() {
            return is_huinong;
        }

        public void setIs_huinong(String is_huinong) {
            this.is_huinong = is_huinong;
        }

        public String getUpdata() {
            return updata;
        }

        public void setUpdata(String updata) {
            this.updata = updata;
        }

        public String getDanbao() {
            return danbao;
        }

        public void setDanbao(String danbao) {
            this.danbao = danbao;
        }

        public String getVouch_money() {
            return vouch_money;
        }

        public void setVouch_money(String vouch_money) {
            this.vouch_money = vouch_money;
        }

        public String getPause() {
            return pause;
        }

        public void setPause(String pause) {
            this.pause = pause;
        }

        public String getDaishou() {
            return daishou;
        }

        public void setDaishou(String daishou) {
            this.daishou = daishou;
        }

        public String getDaishou_money() {
            return daishou_money;
        }

        public void setDaishou_money(String daishou_money) {
            this.daishou_money = daishou_money;
        }

        /**
         * Plain text with no fixed set of values; compare it with equals rather than ==.
         */
        public String getZhuangtai() {
            return zhuangtai;
        }

        public void setZhuangtai(String zhuangtai) {
            this.zhuangtai = zhuangtai;
        }

        public String getFangkuan() {
            return fangkuan;
        }

        public void setFangkuan(String fangkuan) {
            this.fangkuan = fangkuan;
        }

        /**
         * Like every other String field here, is_day reads null until set and is never turned into
         * a boolean. To test it without a null check, call equals on a known non-null String
         * constant with getIs_day() as the argument, which returns false instead of throwing when
         * the field is null.
         */
        public String getIs_day() {
            return is_day;
        }

        /**
         * Stores the text unchanged; passing null resets the field to its unset state.
         */
        public void setIs_day(String is_day) {
            this.is_day = is_day;
        }
    }
}
