package unnamed;

/**
 * Holds the form that is shown.
 */
public final class Panel extends Component {
	public Form screen;
	public Component activeView;

	public Panel() {
		super("panel");
	}

	/**
	 * Shows the form in place of the current one and focuses its first item.
	 */
	public final void show(Form form) {
		if (screen != null && screen != form) {
			screen.hide();
		}
		screen = form;
		activeView = form;
		if (form.parent != this) {
			addChild(form);
		}
		Navigator nav = ActionDispatcher.getCurrent();
		setBounds(0, 0, nav.getWidth(), nav.getHeight());
		form.setBounds(0, 0, getWidth(), getHeight());
		form.layout();
		form.onShow();
		form.getFocusManager().ensureFocus();
		form.refreshFocus();
		form.invalidate();
	}

	/**
	 * Lays the shown form out again, now or on the next paint.
	 */
	public final void relayout(boolean now, boolean repaint) {
		if (now && screen != null) {
			screen.layout();
		} else {
			ActionDispatcher.getCurrent().layoutPending = true;
		}
		if (repaint) {
			invalidate();
		}
	}
}
