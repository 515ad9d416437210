package Options;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

/** Finds the widgets of a window by class, in the order they were added, and runs code on the event thread. */
public final class Widgets {

	private Widgets() {
	}

	/** Every component of that class under the container, depth first, in the order of the layout. */
	public static <T> List<T> all(Container in, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : in.getComponents()) {
			if (type.isInstance(c)) found.add(type.cast(c));
			if (c instanceof Container) found.addAll(all((Container) c, type));
		}
		return found;
	}

	/** The n-th component of that class under the container. */
	public static <T> T nth(Container in, Class<T> type, int n) {
		return all(in, type).get(n);
	}

	/** Runs on the event thread and returns the result. */
	public static <T> T edt(Callable<T> code) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> error = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(code.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null) throw error.get();
		return result.get();
	}

	/** Runs on the event thread. */
	public static void edt(Runnable code) throws Exception {
		SwingUtilities.invokeAndWait(code);
	}
}
