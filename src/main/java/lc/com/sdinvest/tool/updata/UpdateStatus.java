package lc.com.sdinvest.tool.updata;

public interface UpdateStatus {
	int NO = 1;// 不需要更新
	int YES = 2;// 需要更新
	int TIMEOUT = 3;// 超时
	int NOWIFI = 4; //需要更新但手机无wifi
	int ERROR=-1;			//error
}
