/*
 * Holds the personal account profile returned by the server: balances, display names, avatar,
 * identity data and several verification and status flags, plus a nested borrowing-status object.
 * It only stores values through plain getters and setters. The field names match the keys in the
 * sample response below, so renaming a field breaks that mapping. Some of the fields and accessors
 * are declared after the getters, but declaration order does not matter in Java.
 */
package lc.com.sdinvest.bean.mine;

public class AccountInfoBean {

    /**
     * code : 0
     * message : 个人资料
     * jingzichan : 0.00
     * yue : 12.76
     * touxiang : 999
     * dongjie : 0.00
     * yonghuming : ddddddddddddd
     * shiming : dddddddddddddd
     * card_status : 0
     * borrow_status : {"pledge_code":0,"com_code":0,"status":"还未验证","status_code":-2}
     * member_id_status : 0
     * member_data_status : 1
     * data_info_status : 1
     * face_stutas : 1
     * pay_password : 0
     * mohe_status : 0
     * edu : 1
     */

    private int code;
    private String message;
    /**
     * Monetary values such as this one, yue and dongjie are kept as strings (sample "0.00",
     * "12.76"), which keeps the two-decimal form the server sends; convert them before doing
     * arithmetic.
     */
    private String jingzichan;
    private String yue;
    /**
     * shoujihao and idcard do not appear in the sample response, so they may stay null when those
     * keys are missing.
     */
    private String shoujihao;
    private String touxiang;
    private String dongjie;
    private String yonghuming;
    private String shiming;
    /**
     * card_status is a String here even though the sample shows a number, unlike member_id_status,
     * which is an int.
     */
    private String card_status;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getJingzichan() {
        return jingzichan;
    }

    public void setJingzichan(String jingzichan) {
        this.jingzichan = jingzichan;
    }

    public String getYue() {
        return yue;
    }

    public void setYue(String yue) {
        this.yue = yue;
    }

    public String getShoujihao() {
        return shoujihao;
    }

    public void setShoujihao(String shoujihao) {
        this.shoujihao = shoujihao;
    }

    public String getTouxiang() {
        return touxiang;
    }

    public void setTouxiang(String touxiang) {
        this.touxiang = touxiang;
    }

    public String getDongjie() {
        return dongjie;
    }

    public void setDongjie(String dongjie) {
        this.dongjie = dongjie;
    }

    public String getYonghuming() {
        return yonghuming;
    }

    public void setYonghuming(String yonghuming) {
        this.yonghuming = yonghuming;
    }

    public String getShiming() {
        return shiming;
    }

    public void setShiming(String shiming) {
        this.shiming = shiming;
    }

    public String getCard_status() {
        return card_status;
    }

    public void setCard_status(String card_status) {
        this.card_status = card_status;
    }

    /**
     * Returns the nested object as stored, so changes made through it affect this bean.
     */
    public BorrowStatusBean getBorrow_status() {
        return borrow_status;
    }

    public void setBorrow_status(BorrowStatusBean borrow_status) {
        this.borrow_status = borrow_status;
    }

    public int getMember_id_status() {
        return member_id_status;
    }

    public void setMember_id_status(int member_id_status) {
        this.member_id_status = member_id_status;
    }

    public int getMember_data_status() {
        return member_data_status;
    }

    public void setMember_data_status(int member_data_status) {
        this.member_data_status = member_data_status;
    }

    public int getData_info_status() {
        return data_info_status;
    }

    public void setData_info_status(int data_info_status) {
        this.data_info_status = data_info_status;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    /**
     * face_stutas, pay_password, mohe_status and edu are Strings even though the sample shows them
     * as numbers, so compare them as text, e.g. "1", not 1.
     */
    public String getFace_stutas() {
        return face_stutas;
    }

    public void setFace_stutas(String face_stutas) {
        this.face_stutas = face_stutas;
    }

    public String getPay_password() {
        return pay_password;
    }

    public void setPay_password(String pay_password) {
        this.pay_password = pay_password;
    }

    public String getMohe_status() {
        return mohe_status;
    }

    public void setMohe_status(String mohe_status) {
        this.mohe_status = mohe_status;
    }

    public String getEdu() {
        return edu;
    }

    public void setEdu(String edu) {
        this.edu = edu;
    }

    /**
     * The sample shows borrow_status as a nested object, which is why it is typed as
     * BorrowStatusBean rather than a plain value.
     */
    private BorrowStatusBean borrow_status;
    /**
     * These three status flags are ints, so a missing key leaves them at 0 rather than null.
     */
    private int member_id_status;
    private int member_data_status;
    private int data_info_status;
    private String idcard;
    private String face_stutas;
    private String pay_password;
    private String mohe_status;
    private String edu;

    /**
     * The nested borrow_status object combines a text status with numeric codes; in the sample,
     * status "还未验证" comes with status_code -2 while the other codes are 0.
     */
    public static class BorrowStatusBean {
        /**
         * pledge_code : 0
         * com_code : 0
         * status : 还未验证
         * status_code : -2
         */

        private int pledge_code; //抵押情况
        private int com_code; //审核状态
        private String status; //状态
        /**
         * Being an int, status_code can hold negative values such as the -2 in the sample.
         */
        private int status_code; //额度状态

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getStatus_code() {
            return status_code;
        }

        public void setStatus_code(int status_code) {
            this.status_code = status_code;
        }

        public int getPledge_code() {
            return pledge_code;
        }

        public void setPledge_code(int pledge_code) {
            this.pledge_code = pledge_code;
        }

        public int getCom_code() {
            return com_code;
        }

        public void setCom_code(int com_code) {
            this.com_code = com_code;
        }
    }
}
