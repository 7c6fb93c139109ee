/*
 * Gson model for the contract-list response: a result code plus a list of DataBean entries. Each
 * entry describes one contract by type, title, number, add time, and view and download URLs.
 */
package lc.com.sdinvest.activity.myAllActivity.contract;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of CONTRACT: type "1" borrow, "2" investment, other withholding.
 */
public class ContractBean {

    private int code;
    /**
     * Gson leaves this null when the response has no data key; ContractAdapter counts null as zero
     * rows.
     */
    private List<DataBean> data;

    public int getCode() { return code; }
    public List<DataBean> getData() { return data; }

    /**
     * Serializable, which lets a single entry travel in an Intent extra or Bundle.
     */
    public static class DataBean implements Serializable {
        private String type;
        private String title;
        private String contract_no;
        private String add_time;
        private String viewpdf_url;
        private String download_url;

        public String getType() { return type; }
        public String getTitle() { return title; }
        public String getContract_no() { return contract_no; }
        public String getAdd_time() { return add_time; }
        public String getViewpdf_url() { return viewpdf_url; }
        public String getDownload_url() { return download_url; }
    }
}
