/*
 * Precomputes the viewing-condition constants of a CAM16-style colour appearance model for one
 * default setting. The white point is mapped through the cat16 matrix to per-channel white
 * responses. These responses, the degree of adaptation and the luminance factor fl give the
 * white's adapted and compressed responses and its achromatic response. All values are final and
 * computed once, in the static block.
 */
package unnamed;

public final class ViewingConditions
{
    public static final ViewingConditions DEFAULT;
    public final float z;
    public final float fl;
    public final float nc;
    public final float nbb;
    public final float ncb;
    public final float achromaticResponse;
    public final float flRoot;
    /**
     * The ratio of the background luminance to the white point's Y value, which drives z and nbb.
     */
    public final float backgroundRatio;
    public final float surroundImpact;
    /**
     * Per-channel adaptation multipliers for red, green and blue.
     */
    public final float[] rgbFactors;

    // Default conditions derived from the reference white point and luminance
    static {
        final float[] whitePoint = ExtensionMatcher.whitePoint;
        final float adaptingLuminance = (float)(ExtensionMatcher.getLuminance() * 63.66197723675813 / 100.0);
        final float[][] cat16Matrix = ExtensionMatcher.cat16Matrix;
        final float rW = cat16Matrix[0][0] * whitePoint[0] + cat16Matrix[0][1] * whitePoint[1] + cat16Matrix[0][2] * whitePoint[2];
        final float gW = cat16Matrix[1][0] * whitePoint[0] + cat16Matrix[1][1] * whitePoint[1] + cat16Matrix[1][2] * whitePoint[2];
        final float bW = cat16Matrix[2][0] * whitePoint[0] + cat16Matrix[2][1] * whitePoint[1] + cat16Matrix[2][2] * whitePoint[2];
        // Degree of adaptation with a surround factor of 1.0, clamped into the range 0 to 1. For
        // large luminance the exponential tends to 0, so the degree approaches 1.
        float rawDegree = 1.0f * (1.0f - 0.2777778f * (float)Math.exp((-adaptingLuminance - 42.0f) / 92.0f));
        if (rawDegree > 1.0f) {
            rawDegree = 1.0f;
        }
        else if (rawDegree < 0.0f) {
            rawDegree = 0.0f;
        }
        final float degree = rawDegree;
        // A degree of 1 gives 100/rW, which scales the white channel to 100. A degree of 0 gives
        // 1, meaning no adaptation.
        final float rD = 100.0f / rW * degree + 1.0f - degree;
        final float gD = 100.0f / gW * degree + 1.0f - degree;
        final float bD = 100.0f / bW * degree + 1.0f - degree;
        final float[] rgbFactors = { rD, gD, bD };
        // fl blends the luminance and its cube root, weighted by k^4 with k = 1/(5L+1). For
        // example, L = 0 gives k = 1 and fl = 0.
        final float k = 1.0f / (adaptingLuminance * 5.0f + 1.0f);
        final float k4 = k * k * k * k;
        final float k4F = 1.0f - k4;
        final float fl = k4 * adaptingLuminance + 0.1f * k4F * k4F * (float)Math.cbrt(adaptingLuminance * 5.0);
        final float backgroundRatio = ExtensionMatcher.getLuminance() / whitePoint[1];
        // z and nbb depend only on the background ratio. A ratio of 1 gives z = 2.48 and nbb =
        // 0.725.
        final float z = 1.48f + (float)Math.sqrt(backgroundRatio);
        final float nbb = 0.725f / (float)Math.pow(backgroundRatio, 0.2);
        final float[] adapted;
        // Each adapted channel is raised to the power 0.42 and then compressed as 400x/(x+27.13),
        // which stays below 400.
        final float rA = (adapted = new float[] { (float)Math.pow(rgbFactors[0] * fl * rW / 100.0, 0.42), (float)Math.pow(rgbFactors[1] * fl * gW / 100.0, 0.42), (float)Math.pow(rgbFactors[2] * fl * bW / 100.0, 0.42) })[0];
        final float gA = adapted[1];
        final float bA = adapted[2];
        final float[] compressed;
        // The white's achromatic response is 2R + G + 0.05B, scaled by nbb.
        final float aw = ((compressed = new float[] { 400.0f * rA / (rA + 27.13f), 400.0f * gA / (gA + 27.13f), 400.0f * bA / (bA + 27.13f) })[0] * 2.0f + compressed[1] + compressed[2] * 0.05f) * nbb;
        // nbb is passed for both nbb and ncb. The surround impact of 0.69 and nc of 1.0 are fixed,
        // and flRoot is the fourth root of fl.
        DEFAULT = new ViewingConditions(backgroundRatio, aw, nbb, nbb, 0.69f, 1.0f, rgbFactors, fl, (float)Math.pow(fl, 0.25), z);
    }
    
    public ViewingConditions(final float backgroundRatio, final float achromaticResponse, final float nbb, final float ncb, final float surroundImpact, final float nc, final float[] rgbFactors, final float fl, final float flRoot, final float z) {
        this.backgroundRatio = backgroundRatio;
        this.achromaticResponse = achromaticResponse;
        this.nbb = nbb;
        this.ncb = ncb;
        this.surroundImpact = surroundImpact;
        this.nc = nc;
        this.rgbFactors = rgbFactors;
        this.fl = fl;
        this.flRoot = flRoot;
        this.z = z;
    }
}
