// Stands in for Play services' client version constant (GOOGLE_PLAY_SERVICES_VERSION_CODE). The app needs no particular Play services version, so the stand-in asks for none.
package unnamed;

public final class PlayServicesInfo {
    public static final int versionCode = 0;

    private PlayServicesInfo() {
    }
}
