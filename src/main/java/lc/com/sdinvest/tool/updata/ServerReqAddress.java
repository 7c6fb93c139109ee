/*
 * Holds the version-check endpoint URL, built by appending a path to Contants.URL_BASE.
 */
package lc.com.sdinvest.tool.updata;

import lc.com.sdinvest.util.Contants;

public class ServerReqAddress {

    /**
     * 更新版本
     */
    public static String UPDATA_VERSION_REQ = Contants.URL_BASE+"common/get-new-version";

}
