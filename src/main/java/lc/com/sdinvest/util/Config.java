/*
 * Two process-wide static strings that stay null until some code assigns them.
 */
package lc.com.sdinvest.util;

/**
 * 人脸比对用的姓名和身份证号
 */
public class Config {
    public static String USER_NAME;
    public static String USER_CID;
}
