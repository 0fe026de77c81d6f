/*
 * A component with a plain layout that fills its parent in both directions; the constructor does
 * not keep its owner.
 */
package unnamed;

final class DefaultScreenContext extends Component {

	DefaultScreenContext(PopupBox owner) {
	}

	/**
	 * @see Component#createLayout()
	 */
	public final Layout createLayout() {
		return PlainLayout.INSTANCE;
	}

	/**
	 * @see Component#getPlacement()
	 */
	public final Placement getPlacement() {
		return new Position(Anchor.LEFT_RIGHT, MathUtil.FILL_SIZE, MathUtil.FILL_SIZE); 
	}
}
