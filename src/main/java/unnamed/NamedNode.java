package unnamed;

/**
 * Named linked list node.
 */
public final class NamedNode implements Linked {
    /** The node's key, normalized to lowercase */
    public final String key;

    /** The node's human-readable label */
    public String label;

    /** The node's data */
    public Object data;

    /** Previous node in the linked list */
    private NamedNode prev;

    /** Next node in the linked list */
    private NamedNode next;

    /**
     * Create a new NamedNode with the specified key and label.
     *
     * @param key   the node's identifier key, will be lowercased
     * @param label the node's human-readable label
     */
    public NamedNode(final String key, final String label) {
        // Lowercasing uses the default locale, and a null key throws here; lookups must lowercase
        // the same way to find the node.
        this.key = key.toLowerCase();
        this.label = label;
    }

    public Linked getPrev() {
        return prev;
    }

    public Linked getNext() {
        return next;
    }

    public void setPrev(final Linked prev) {
        // Links must be NamedNode; any other Linked implementation fails this cast.
        this.prev = (NamedNode) prev;
    }

    public void setNext(final Linked next) {
        this.next = (NamedNode) next;
    }
}
