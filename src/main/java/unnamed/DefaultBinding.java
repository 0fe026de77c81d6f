/*
 * Concrete final subclass of Binding that adds no members.
 */
package unnamed;

public final class DefaultBinding extends Binding {
}
