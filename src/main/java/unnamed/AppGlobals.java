package unnamed;

/**
 * Application-wide globals.
 */
public final class AppGlobals {
    /**
     * Static fields; each stays null until some code assigns it.
     */
    public static RecordDatabase display;
    public static DataLoader soundManager;
    public static Settings settings;
}
