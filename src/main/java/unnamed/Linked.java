/*
 * Getters and setters for both neighbours of a node in a doubly linked chain.
 */
package unnamed;

public interface Linked
{
	public abstract Linked getPrev();
	public abstract void setPrev( Linked linked );
	public abstract Linked getNext();
	public abstract void setNext( Linked linked );
}
