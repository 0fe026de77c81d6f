package unnamed;

/**
 * <p>UI button.</p>
 * <p>A button has a default layout of AnchoredLayout with center alignment. It supports the following
 * additional attributes: "layout" and "align".</p>
 */
public final class ButtonWidget extends Component {

	/**
	 * The button layout
	 */
	private static final Layout buttonLayout = new AnchoredLayout(true, Anchor.CENTER);

	public ButtonWidget() {
		super("button");
	}

	public ButtonWidget(String capability) {
		super(capability);
	}

	/**
	 * @see Component#getAttribute(String)
	 */
	public final Object getAttribute(String name) {
		if ("layout".equals(name)) {
			return ButtonWidget.buttonLayout;
		}
		if ("align".equals(name)) {
			return Anchor.CENTER;
		}
		return super.getAttribute(name);
	}
}
