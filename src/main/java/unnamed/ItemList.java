package unnamed;

/**
 * Repeats its template for each item that the screen's binding holds under its key; each row is
 * built with the item's binding and follows the list's changes.
 */
public final class ItemList extends Component {
	private String key;
	private NamedNode template;

	public ItemList() {
		super("list");
	}

	public boolean setAttribute(String name, String value) {
		if ("key".equals(name)) {
			key = value;
			return true;
		}
		return super.setAttribute(name, value);
	}

	/**
	 * Keeps the element's first child as the row template and builds the items already there.
	 */
	final void setTemplate(NamedNode node, Binding screenBinding) {
		template = (NamedNode) ((NodeList) ((Object[]) node.data)[1]).first;
		if (screenBinding != null && template != null) {
			screenBinding.addView(this);
			for (Binding item = screenBinding.get(key); item != null; item = (Binding) item.getNext()) {
				onItemAdded(key, item);
			}
		}
	}

	final void onItemAdded(String key, Binding item) {
		if (key.equals(this.key)) {
			addChild(ActionDispatcher.instantiate(template, item));
			// rows that arrive after the screen is shown take the focus when nothing has it
			FocusManager fm = getFocusManager();
			if (fm != null) {
				fm.ensureFocus();
			}
		}
	}

	/**
	 * Drops the row of the item, or every row when item is null.
	 */
	final void onItemRemoved(String key, Binding item) {
		if (key.equals(this.key)) {
			Component c = child;
			while (c != null) {
				Component next = c.next;
				if (item == null || c.binding == item) {
					c.detach();
				}
				c = next;
			}
		}
	}
}
