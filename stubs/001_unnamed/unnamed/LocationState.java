// Stands in for appcompat's TwilightManager.TwilightState: whether it is night, and the sun times it was worked out from.
package unnamed;

public final class LocationState {
    public boolean isNight;
    public long yesterdaySunset;
    public long todaySunrise;
    public long todaySunset;
    public long tomorrowSunrise;
    public long nextUpdate;
}
