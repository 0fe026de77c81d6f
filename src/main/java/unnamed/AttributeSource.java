package unnamed;

import java.util.Hashtable;

/**
 * A component that keeps the attributes the base does not know and answers them by name; an
 * inheriting one asks its parent for those it has not got.
 */
public class AttributeSource extends Component {
	private final Hashtable values = new Hashtable();
	private final boolean inherit;

	public AttributeSource(String tag, boolean inherit) {
		super(tag);
		this.inherit = inherit;
	}

	public boolean setAttribute(String name, String value) {
		if (!super.setAttribute(name, value)) {
			values.put(name, value);
		}
		return true;
	}

	public Object getAttribute(String name) {
		Object value = values.get(name);
		if (value == null) {
			value = super.getAttribute(name);
		}
		if (value == null && inherit && parent != null) {
			value = parent.getAttribute(name);
		}
		return value;
	}
}
