package unnamed;

/**
 * The layout of a choice widget: its box across the width, as tall as it wants.
 */
public final class ChoiceLayout extends PlainLayout {
	public static final ChoiceLayout INSTANCE = new ChoiceLayout();
}
