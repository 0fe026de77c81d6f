/*
 * Static fields holding shared database, loader and settings instances for the program.
 */
package unnamed;

/**
 * Application-wide globals.
 */
public final class AppGlobals {
    public static RecordDatabase database;
    public static DataLoader dataLoader;
    public static Settings settings;
}
