// Stands in for androidx.core's AutoScrollHelper.ClampedScroller: the ramp timing of an auto-scroll and its speed scale.
package unnamed;

public final class ScrollState {
    public long startTime;
    // -1 until the end of the scroll is requested
    public long endTime = -1L;
    public long lastTime;
    // the progress value reached when the end was requested
    public float velocity;
    // ramp up and ramp down time in ms
    public int duration = 500;
    // pixels per ms at full speed, negative upwards
    public float scale;

    private static float clamp(float value) {
        return value < 0f ? 0f : (value > 1f ? 1f : value);
    }

    // 0 to 0.5 while ramping up; after the end request, from 1 - velocity up to 1 while ramping down.
    public float progressAt(long time) {
        if (time < startTime) {
            return 0f;
        }
        if (endTime < 0 || time < endTime) {
            return 0.5f * clamp((time - startTime) / (float) duration);
        }
        return (1f - velocity) + velocity * clamp((time - endTime) / (float) duration);
    }
}
