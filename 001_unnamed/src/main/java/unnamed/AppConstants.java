package unnamed;

public abstract class AppConstants {
    public static final int DEFAULT;

    // loading this class also initializes the shared AppInitializer instance
    static {
        // Because DEFAULT is assigned here and not inline, it is not a compile-time constant.
        // Reading it therefore loads this class and runs the initializer.
        DEFAULT = 0;
        AppInitializer.instance.initialize();
    }
}
