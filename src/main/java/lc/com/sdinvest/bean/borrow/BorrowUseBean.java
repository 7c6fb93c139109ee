/*
 * Holds the loan-purpose answer, with a result code, a message and the purpose entries. Each entry
 * has an id and the display text that BorrowUseAdapter shows.
 */
package lc.com.sdinvest.bean.borrow;

import java.util.List;

/**
 * Answer of BORROW_USE: the loan purposes to choose from.
 */
public class BorrowUseBean {

    private int code;
    private String message;
    private List<BorrowUseBean1> borrow_use;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public List<BorrowUseBean1> getBorrow_use() { return borrow_use; }

    public static class BorrowUseBean1 {
        private String id;
        private String borrow_use;

        public String getId() { return id; }
        public String getBorrow_use() { return borrow_use; }
    }
}
