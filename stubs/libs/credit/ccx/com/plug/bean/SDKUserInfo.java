package credit.ccx.com.plug.bean;

// Stand-in for the liveness SDK's session data: the best live frame (encoded image) and the match record.
public class SDKUserInfo {
    private static final SDKUserInfo INSTANCE = new SDKUserInfo();
    private final OcrCard ocrCard = new OcrCard();
    private byte[] imageBestData = new byte[0];

    public static SDKUserInfo getInstance() {
        return INSTANCE;
    }

    public OcrCard getOcrCard() {
        return ocrCard;
    }

    public byte[] getImageBestData() {
        return imageBestData;
    }

    public void setImageBestData(byte[] imageBestData) {
        this.imageBestData = imageBestData;
    }
}
