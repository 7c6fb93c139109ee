package credit.ccx.com.plug.util;

// Stand-in for the liveness SDK's constants: request code, result codes, pass mark of the face-match score (0-100).
public class Constants {
    public static final int PAGE_LIVENESS = 0x1001;
    public static final int PAGE_DETECT_SUCCESS = 0x1002;
    public static final int PAGE_DETECT_FAIL = 0x1003;
    public static final float DEFAULT_CONFIDENCE = 76.5f;
}
