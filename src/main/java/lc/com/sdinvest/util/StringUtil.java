/*
 * Static helpers for second-based timestamps and for checking passwords and bank card numbers. The
 * letter-and-digit rule comes from SafeInfoActivity.isLetterDigit, and checkBankCard applies the
 * Luhn sum.
 */
package lc.com.sdinvest.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import lc.com.sdinvest.activity.myAllActivity.safeSetting.SafeInfoActivity;

/**
 * 字符串工具：时间戳（秒）转换、密码和银行卡号校验
 */
public class StringUtil {

    /**
     * 时间戳（秒）按格式转成时间
     */
    public static String timeStamp2time(String stamp, String pattern) {
        // Seconds times 1000 gives the milliseconds Date needs; a non-numeric stamp throws
        // NumberFormatException.
        return new SimpleDateFormat(pattern).format(new Date(Long.valueOf(stamp) * 1000));
    }

    /**
     * 当前时间戳（秒）
     */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 是否同时包含字母与数字，且只由字母和数字组成
     */
    public static boolean isLetterDigit(String str) {
        return SafeInfoActivity.isLetterDigit(str);
    }

    /**
     * 银行卡号校验（Luhn 算法）
     */
    public static boolean checkBankCard(String cardNo) {
        if (cardNo == null || !cardNo.matches("^\\d{12,19}$")) {
            return false;
        }
        int sum = 0;
        // k counts from the rightmost digit; digits at odd k are doubled, and 9 is subtracted when
        // the result is above 9. For 4111111111111111, eight undoubled ones give 8, seven doubled
        // ones give 14 and the doubled 4 gives 8, a total of 30, which passes.
        for (int i = cardNo.length() - 1, k = 0; i >= 0; i--, k++) {
            int n = cardNo.charAt(i) - '0';
            if (k % 2 == 1) {
                n = n * 2 > 9 ? n * 2 - 9 : n * 2;
            }
            sum += n;
        }
        return sum % 10 == 0;
    }
}
