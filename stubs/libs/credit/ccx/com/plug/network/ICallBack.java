package credit.ccx.com.plug.network;

import credit.ccx.com.plug.bean.BaseResponse;

// Stand-in for the liveness SDK's request callback (called on the main thread).
public interface ICallBack {
    void onSuccess(BaseResponse response, int id);

    void onFailure(Exception e, int id);
}
