package unnamed;

/**
 * Images a widget draws for its states.
 */
public final class IconSet {
}
