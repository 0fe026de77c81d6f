package unnamed;

/**
 * List node that also records its owner. The setters cast, so any Linked that is not a
 * DoubleLinkNode throws ClassCastException.
 */
public final class DoubleLinkNode implements Linked {

	/**
	 * Whether this node has been visited
	 */
	public boolean visited = false;
	
	/**
	 * Next node.
	 */
	public DoubleLinkNode next;
	
	/**
	 * Previous node.
	 */
	DoubleLinkNode prev;
	
	Owner owner;

	/**
	 * Constructor.
	 */
	public DoubleLinkNode(NodeList owner, Owner realOwner) {
		this.owner = realOwner;
	}

	/**
	 * @see Linked#getPrev()
	 */
	public final Linked getPrev() {
		return this.prev;
	}

	/**
	 * @see Linked#getNext()
	 */
	public final Linked getNext() {
		return this.next;
	}

	/**
	 * @see Linked#setPrev(Linked)
	 */
	public final void setPrev(Linked nodePrev) {
		this.prev = (DoubleLinkNode)nodePrev;
	}

	/**
	 * @see Linked#setNext(Linked)
	 */
	public final void setNext(Linked nodeNext) {
		this.next = (DoubleLinkNode)nodeNext;
	}
}
