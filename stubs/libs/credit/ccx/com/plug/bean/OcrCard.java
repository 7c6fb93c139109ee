package credit.ccx.com.plug.bean;

// Stand-in for the liveness SDK's face-match record: the score (0-100) of the last comparison.
public class OcrCard {
    private float confidence;

    public float getConfidence() {
        return confidence;
    }

    public void setConfidence(float confidence) {
        this.confidence = confidence;
    }
}
