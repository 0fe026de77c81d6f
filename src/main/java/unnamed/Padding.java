package unnamed;

/**
 * The padding of a component.
 */
public final class Padding extends Insets {
}
