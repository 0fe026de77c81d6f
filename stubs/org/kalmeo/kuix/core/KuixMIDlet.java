/*
 * Stand-in for the outside widget toolkit's MIDlet base class, which cannot be had here. It keeps
 * only the member the program calls: a_4(), the running MIDlet.
 */
package org.kalmeo.kuix.core;

import javax.microedition.midlet.MIDlet;

public abstract class KuixMIDlet extends MIDlet {
	private static KuixMIDlet running;

	protected KuixMIDlet() {
		running = this;
	}

	/**
	 * The running MIDlet.
	 */
	public static KuixMIDlet a_4() {
		return running;
	}
}
