package lc.com.sdinvest.bean.borrow;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of BORROW_RECORD*: message is the list of investments.
 */
public class BorrowRecordBean {

    private int state;
    private List<MessageBean> message;

    public int getState() { return state; }
    public List<MessageBean> getMessage() { return message; }

    /** Serializable: the list is passed on in an Intent. */
    public static class MessageBean implements Serializable {
        private String user_name;
        private String investor_capital;
        private String add_time;

        public String getUser_name() { return user_name; }
        public String getInvestor_capital() { return investor_capital; }
        public String getAdd_time() { return add_time; }
    }
}
