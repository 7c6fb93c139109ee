/*
 * Checks an ID number in three stages and returns the code of the first stage that fails: pattern,
 * birth date in characters 7 to 14, then the weighted check character. The constructor upper-cases
 * the number, so a trailing x passes as X, and turns null into an empty string, which returns 1.
 */
package lc.com.sdinvest.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 18 位身份证号校验。isCorrect：0 正确，1 格式错误，2 出生日期错误，3 校验码错误
 */
public class IdCardUtil {

    private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODE = "10X98765432";
    private String idNo;

    public IdCardUtil(String idNo) {
        this.idNo = idNo == null ? "" : idNo.toUpperCase();
    }

    public int isCorrect() {
        if (!idNo.matches("^[1-8]\\d{16}[0-9X]$")) {
            return 1;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            // Non-lenient parsing rejects impossible days such as February 30 instead of rolling
            // them into March.
            format.setLenient(false);
            Date birthday = format.parse(idNo.substring(6, 14));
            if (birthday.after(new Date()) || idNo.substring(6, 8).compareTo("19") < 0) {
                return 2;
            }
        } catch (ParseException e) {
            return 2;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * WEIGHT[i];
        }
        // The weighted digit sum mod 11 indexes CHECK_CODE: remainder 2 requires X as the last
        // character, and remainder 0 requires 1.
        return CHECK_CODE.charAt(sum % 11) == idNo.charAt(17) ? 0 : 3;
    }
}
