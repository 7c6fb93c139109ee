/*
 * Holds the status of several third-party verifications (social security, housing fund, education,
 * Taobao, JD, Alipay), each as a String with a plain getter and setter. The field names are the
 * response keys, so a rename changes which value each field receives.
 */
package lc.com.sdinvest.bean.mine;

public class AuthenticationBean{
    /**
     * Every status is a String, so callers compare text values and must handle null when a key is
     * absent.
     */
    private String social_security;
    private String fund;
    private String education;
    private String taobao;
    private String jingdong;
    private String alipay;

    public String getSocial_security() {
        return social_security;
    }

    public void setSocial_security(String social_security) {
        this.social_security = social_security;
    }

    public String getFund() {
        return fund;
    }

    public void setFund(String fund) {
        this.fund = fund;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getTaobao() {
        return taobao;
    }

    public void setTaobao(String taobao) {
        this.taobao = taobao;
    }

    public String getJingdong() {
        return jingdong;
    }

    public void setJingdong(String jingdong) {
        this.jingdong = jingdong;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }
}
