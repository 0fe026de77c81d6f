package unnamed;

final class ResourceScreenContext extends Component {

	/**
	 * The resource screen manager.
	 */
	private PopupBox owner;

	ResourceScreenContext(PopupBox owner) {
		this.owner = owner;
	}

	/**
	 * @see Component#loadResource(String, boolean)
	 */
	protected final Object loadResource(String uri, boolean addRef) {
		return owner.lookupResource(uri, addRef);
	}
}
