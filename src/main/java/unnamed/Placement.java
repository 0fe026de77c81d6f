package unnamed;

/**
 * Where a child goes within its container; Position is the one kind.
 */
public interface Placement {
}
