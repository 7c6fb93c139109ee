/*
 * Holds the code, ticket and message from a card add or delete reply; with no setters, only
 * reflective parsing such as Gson fills it.
 */
package lc.com.sdinvest.bean.mine;

/**
 * Answer of ADD_BANK_CARD_CODE and DEL_BANK_CODE.
 */
public class AddBankCardBean {

    private int code;
    private String ticket;
    private String response_message;

    public int getCode() { return code; }
    public String getTicket() { return ticket; }
    public String getResponse_message() { return response_message; }
}
