package credit.ccx.com.plug.bean;

// Stand-in for the liveness SDK's vendor answer: "0000" = compared, else an error code and message.
public class BaseResponse {
    private final String resCode;
    private final String resMsg;

    public BaseResponse(String resCode, String resMsg) {
        this.resCode = resCode;
        this.resMsg = resMsg;
    }

    public String getResCode() {
        return resCode;
    }

    public String getResMsg() {
        return resMsg;
    }
}
