package unnamed;

/**
 * Tells a popup's content which of its items has the focus now, once, on the worker thread.
 */
final class SelectionTask implements WorkerTask {
	private final PopupBox popup;

	SelectionTask(PopupBox popup) {
		this.popup = popup;
	}

	public final boolean runStep() {
		Component focused = popup.getFocusManager().getFocused();
		if (focused != null) {
			popup.setSelectedIndex(PopupBox.getSelectedIndex(popup) == -1 ? -1 : indexOf(focused));
			popup.invalidate();
		}
		return true;
	}

	private int indexOf(Component focused) {
		FocusManager fm = popup.getFocusManager();
		fm.buildChain();
		int i = 0;
		for (Component c = fm.firstItem; c != null; c = c.nextItem, i++) {
			if (c == focused) {
				return i;
			}
		}
		return -1;
	}
}
