/*
 * Checks for exactly 11 digits, starting with 1 and then a digit from 3 to 9; null returns false.
 */
package lc.com.sdinvest.util;

/**
 * 判断是否为大陆手机号
 */
public class IsMobileUtil {

    public static boolean isMobileNo(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }
}
