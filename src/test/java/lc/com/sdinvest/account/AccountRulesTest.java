/*
 * Unit tests pinning the validators the account screens use: the ID card result codes, the mobile
 * number format, the letters-and-digits password rule, the Luhn bank card check, and the MD5
 * helper against known digests. They run directly on the util classes.
 */
package lc.com.sdinvest.account;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import lc.com.sdinvest.util.IdCardUtil;
import lc.com.sdinvest.util.IsMobileUtil;
import lc.com.sdinvest.util.StringUtil;
import lc.com.sdinvest.util.UtilMD5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The checks the account screens rest on. */
public class AccountRulesTest {

    /**
     * Returns IdCardUtil's code; per the cases below, 0 is valid, 1 is a bad format, 2 is a bad
     * birthday and 3 is a wrong check digit.
     */
    private static int id(String no) {
        return new IdCardUtil(no).isCorrect();
    }

    @Test
    public void idCardFormatBirthdayAndCheckDigit() {
        assertEquals(0, id("320102199003071239"));
        assertEquals(0, id("11010519491231002X"));
        // A lowercase x is accepted as the check character, like X.
        assertEquals(0, id("11010519491231002x"));
        // 2000 is a leap year, so 29 February passes.
        assertEquals(0, id("31011520000229003X"));
        assertEquals(3, id("320102199003071238"));
        assertEquals(3, id("110105194912310020"));
        assertEquals(1, id("32010219900307123"));
        assertEquals(1, id("3201021990030712391"));
        assertEquals(1, id("020102199003071239"));
        assertEquals(1, id("920102199003071239"));
        assertEquals(1, id("32010219900307123A"));
        assertEquals(1, id(""));
        assertEquals(1, id(null));
        // February 30, month 13 and year 1899 all give code 2.
        assertEquals(2, id("320102199002301234"));
        assertEquals(2, id("320102199013011234"));
        assertEquals(2, id("320102189912311234"));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Built from the run date, so it is always one day in the future.
        assertEquals(2, id("320102" + new SimpleDateFormat("yyyyMMdd").format(tomorrow.getTime()) + "1234"));
    }

    @Test
    public void mobileNumbers() {
        assertTrue(IsMobileUtil.isMobileNo("13800000001"));
        assertTrue(IsMobileUtil.isMobileNo("19912345678"));
        // Only the prefix differs from the passing case: a second digit of 2 is rejected.
        assertFalse(IsMobileUtil.isMobileNo("12800000001"));
        assertFalse(IsMobileUtil.isMobileNo("23800000001"));
        assertFalse(IsMobileUtil.isMobileNo("1380000000"));
        assertFalse(IsMobileUtil.isMobileNo("138000000012"));
        assertFalse(IsMobileUtil.isMobileNo("1380000000a"));
        // No trimming is done, so a leading space fails.
        assertFalse(IsMobileUtil.isMobileNo(" 13800000001"));
        assertFalse(IsMobileUtil.isMobileNo(""));
        assertFalse(IsMobileUtil.isMobileNo(null));
    }

    @Test
    public void passwordsNeedLettersAndDigitsOnly() {
        assertTrue(StringUtil.isLetterDigit("abc12345"));
        assertTrue(StringUtil.isLetterDigit("1A"));
        assertFalse(StringUtil.isLetterDigit("abcdefgh"));
        assertFalse(StringUtil.isLetterDigit("12345678"));
        assertFalse(StringUtil.isLetterDigit("abc_1234"));
        assertFalse(StringUtil.isLetterDigit("abc 1234"));
        // Non-ASCII letters do not count as letters here.
        assertFalse(StringUtil.isLetterDigit("密码1234"));
        assertFalse(StringUtil.isLetterDigit(""));
    }

    @Test
    public void bankCardsPassLuhn() {
        assertTrue(StringUtil.checkBankCard("4111111111111111"));
        assertTrue(StringUtil.checkBankCard("6222021234567890128"));
        // This differs from the passing card above only in the last digit, so only the check digit
        // fails.
        assertFalse(StringUtil.checkBankCard("6222021234567890123"));
        assertFalse(StringUtil.checkBankCard("4111111111111112"));
        // Eleven digits is below the 12-digit minimum, while twelve zeros pass because their Luhn
        // sum is 0.
        assertFalse(StringUtil.checkBankCard("00000000000"));
        assertFalse(StringUtil.checkBankCard("41111111111111111111"));
        assertFalse(StringUtil.checkBankCard("4111 1111 1111 1111"));
        assertFalse(StringUtil.checkBankCard(null));
        assertTrue(StringUtil.checkBankCard("000000000000"));
    }

    @Test
    public void md5KnownDigests() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", UtilMD5.MD5EncodeCount("", "", 1));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", UtilMD5.MD5EncodeCount("abc", "", 1));
        // The salt is appended to the text before hashing, so "a" salted with "bc" hashes as
        // "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", UtilMD5.MD5EncodeCount("a", "bc", 1));
        // Two rounds hash the first round's hex string.
        assertEquals("ec0405c5aef93e771cd80e0db180b88b", UtilMD5.MD5EncodeCount("abc", "", 2));
        // Chinese text is hashed from its UTF-8 bytes.
        assertEquals("a8105204604a0b11e916f3879aae3b0b", UtilMD5.MD5EncodeCount("密码", "", 1));
        assertEquals("abc", UtilMD5.MD5EncodeCount("abc", "", 0));
        assertEquals("d6b0ab7f1c8ab8f514db9a6d85de160a", UtilMD5.MD5EncodeCount("abc12345", "", 1));
    }
}
