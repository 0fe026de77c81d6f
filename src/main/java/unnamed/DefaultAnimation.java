package unnamed;

/**
 * A popup's content above its bottom bar, in the order they were added.
 */
public final class DefaultAnimation extends PlainLayout {
	public static final DefaultAnimation INSTANCE = new DefaultAnimation();
}
