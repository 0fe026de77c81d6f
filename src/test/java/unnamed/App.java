package unnamed;

import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.kalmeo.kuix.core.KuixMIDlet;
import org.microemu.app.Headless;

/**
 * The program as a user starts it, once per test JVM: the MIDlet under MicroEmulator's headless
 * emulator with memory record stores; keys and actions go in as the device would send them.
 */
final class App {
	private static boolean started;

	static synchronized void start() {
		if (!started) {
			started = true;
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "unnamed.GuideMIDlet" });
			waitFor(() -> ActionDispatcher.getCurrent() != null && screen() != null);
		}
	}

	/** The first run asked whether to update. */
	static boolean asked;

	/** Starts the program, waits for the first run's update question and answers "no". */
	static void ready() {
		if (!started) {
			start();
			waitFor(() -> popup() != null && text(popup()).contains("Look for new festival information now?"));
			asked = true;
			key(32);
		}
	}

	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static Form screen() {
		return ActionDispatcher.getCurrent().currentPanel.screen;
	}

	static Component popup() {
		return ActionDispatcher.getCurrent().top();
	}

	/** Runs r on the device's event thread, after the paints asked for before, and waits for it. */
	static void onEventThread(Runnable r) {
		FutureTask<Object> task = new FutureTask<>(r, null);
		Display.getDisplay(KuixMIDlet.a_4()).callSerially(task);
		try {
			task.get();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Presses and releases a key: 1 up, 2 down, 4 left, 8 right, 16 fire, 64/32 soft keys, 256 back. */
	static void key(int key) {
		onEventThread(() -> {
			ActionDispatcher.getCurrent().handleKey((byte) 10, key);
			ActionDispatcher.getCurrent().handleKey((byte) 11, key);
		});
	}

	static void action(String name, Object... params) {
		MainController.instance.handleMessage(name, params.length == 0 ? null : params);
	}

	static Component focused() {
		return screen().getFocusManager().getFocused();
	}

	/** The text of every label under c, one per line. */
	static String text(Component c) {
		StringBuilder sb = new StringBuilder();
		if (c instanceof Label) {
			sb.append(((Label) c).getText()).append('\n');
		}
		for (Component ch = c.child; ch != null; ch = ch.next) {
			sb.append(text(ch));
		}
		return sb.toString();
	}
}
