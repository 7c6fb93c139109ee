/*
 * Sign-in reply: integral and continuous as strings, plus the monthSign list.
 */
package lc.com.sdinvest.bean.server;

import java.util.List;

/**
 * Answer of GET_SIGN_IN_RECORD.
 */
public class SignInRecordBean {

    private String integral;
    private String continuous;
    private List<MonthSignBean> monthSign;

    public String getIntegral() { return integral; }
    public String getContinuous() { return continuous; }
    public List<MonthSignBean> getMonthSign() { return monthSign; }

    /**
     * Each entry holds only a day string.
     */
    public static class MonthSignBean {
        private String day;

        public String getDay() { return day; }
    }
}
