/*
 * A Binding subclass that adds and overrides nothing.
 */
package unnamed;

public final class EmptyPageVariables extends Binding {
}
