package unnamed;

/**
 * Told when a choice is about to open its options, with the box that opened them.
 */
public interface SelectionListener {
	public void onOpen(Component source);
}
