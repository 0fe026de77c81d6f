package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Contract between the application and its MIDlet. It exposes the MIDlet and app details and
 * receives lifecycle callbacks.
 */
public interface MidletHost {

	/**
	 * Returns a reference to the midlet.
	 * @return a reference to the midlet.
	 */
	public MIDlet getMidlet();
	
	/**
	 * Returns the layout mode.
	 * @return the layout mode.
	 */
	public int getLayoutMode();
	
	/**
	 * Returns the application name.
	 * @return the application name.
	 */
	public String getAppName();
	
	/**
	 * Returns the version number.
	 * @return the version number.
	 */
	public String getVersion();

	/**
	 * Declares the midlet as shown. 
	 */
	public void onShow();

	/**
	 * Declares the midlet as hidden. 
	 */
	public void onHide();

	/**
	 * The midlet exits.
	 */
	public void onExit();

	/**
	 * Handles the restart command.
	 */
	public void onReset();
}
