package unnamed;

/**
 * Takes the actions of the screens: a name and its params.
 */
public interface MessageListener {
	public boolean handleMessage(Object action, Object[] params);
}
