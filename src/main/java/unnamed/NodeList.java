package unnamed;

/**
 * Doubly linked list of Linked nodes.
 */
public final class NodeList {
	public Linked first;
	public Linked last;

	public final void add(Linked node) {
		node.setPrev(last);
		node.setNext(null);
		if (last == null) {
			first = node;
		} else {
			last.setNext(node);
		}
		last = node;
	}

	/**
	 * Unlinks the node; returns false when it is not in this list.
	 */
	public final boolean remove(Linked node) {
		Linked n = first;
		while (n != null && n != node) {
			n = n.getNext();
		}
		if (n == null) {
			return false;
		}
		if (node.getPrev() == null) {
			first = node.getNext();
		} else {
			node.getPrev().setNext(node.getNext());
		}
		if (node.getNext() == null) {
			last = node.getPrev();
		} else {
			node.getNext().setPrev(node.getPrev());
		}
		node.setPrev(null);
		node.setNext(null);
		return true;
	}
}
