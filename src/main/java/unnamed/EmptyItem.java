/*
 * A Binding subclass that declares no members, so all its behaviour is inherited.
 */
package unnamed;

public final class EmptyItem extends Binding {}
