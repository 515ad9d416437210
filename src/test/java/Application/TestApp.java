package Application;

import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Starts the program once per test run as a new user does (fresh copy of install/, fresh user preferences, language
 * dialog, licence dialog and its trial button) and drives its windows the way a user does.
 */
public final class TestApp {

	/**
	 * Everything the run creates (install copy, preferences) lives under this folder, named by the
	 * system property test.dir and otherwise "target".
	 */
	private static final String BUILD = System.getProperty("test.dir", "target");
	/**
	 * Absolute, so the path stays the same whatever folder the program later treats as current.
	 */
	public static final File DIR = new File(BUILD, "test-install").getAbsoluteFile();
	public static final File MODEM = new File(DIR, "modem");
	/**
	 * In milliseconds: every waitWindow and waitFor gives up after 20 s.
	 */
	private static final long TIMEOUT = 20000;
	/**
	 * Set only after start() has got through the first-start dialogs; every test class shares this
	 * one running program.
	 */
	private static CL_Controller controller;

	private TestApp() {
	}

	/** The main window, started once for the whole run. */
	public static synchronized CL_Controller start() throws Exception {
		// Later calls return the running program; synchronized so two callers cannot start it
		// twice.
		if (controller != null) return controller;
		// Install copy and preferences are both removed first so the program starts as a new user,
		// which the dialog waits below rely on.
		delete(DIR.toPath());
		File prefs = new File(BUILD, "test-prefs").getAbsoluteFile();
		delete(prefs.toPath());
		// Set before the program starts so it keeps its preferences in the test folder.
		System.setProperty("java.util.prefs.userRoot", prefs.getPath());
		// Files.copy throws if a target file already exists, which is why DIR was deleted first.
		copy(new File("install").toPath(), DIR.toPath());
		MODEM.mkdirs();
		System.setProperty("smslib.ports", MODEM.getPath());
		// Runs on a daemon thread so the test thread can drive the dialogs, and the JVM can end
		// without the program being closed. The install path is passed with a trailing separator.
		Thread main = new Thread(() -> CL_Application.main(new String[] { DIR.getPath() + File.separator }));
		main.setDaemon(true);
		main.start();
		// first start: the language dialog, then the licence dialog and its trial button
		click(waitWindow(w -> w instanceof Options.CL_StartLangDialog), CL_Translations.translateByID(58, "ENG"));
		click(waitWindow(w -> w instanceof Licence.CL_LicenceDialog), CL_Translations.translateByID(29, "ENG"));
		// The trial button leads to one more option pane that must be answered before the main
		// window shows.
		answer(JOptionPane.OK_OPTION);
		// Waits for the static controller field to be set and its window to be showing.
		waitFor(() -> CL_Application.m_controller != null && CL_Application.m_controller.isShowing());
		controller = CL_Application.m_controller;
		return controller;
	}

	/** Waits for a file chooser dialog, selects that file or folder in it and approves. */
	public static void choose(File file) throws Exception {
		// Any dialog holding a JFileChooser anywhere in its component tree.
		Window w = waitWindow(x -> x instanceof JDialog && chooser((JDialog) x) != null);
		javax.swing.JFileChooser fc = chooser((JDialog) w);
		// Both calls run on the event thread; approveSelection closes the chooser as if the user
		// had approved.
		SwingUtilities.invokeAndWait(() -> {
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
	}

	/**
	 * Depth-first search; null when the container holds no file chooser.
	 */
	private static javax.swing.JFileChooser chooser(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof javax.swing.JFileChooser) return (javax.swing.JFileChooser) k;
			if (k instanceof Container) {
				javax.swing.JFileChooser f = chooser((Container) k);
				if (f != null) return f;
			}
		}
		return null;
	}

	/** File > New database on a fresh folder of that name; answers the folder. */
	public static File newDatabase(String name) throws Exception {
		File db = new File(DIR, "db-" + name);
		// Removed so the chooser is given a folder that does not exist yet.
		delete(db.toPath());
		menu(tr(173));
		choose(db);
		// Waits until the program has switched to this folder, so later steps cannot act on the
		// previous database.
		waitFor(() -> controller.isConnected() && db.getPath().equals(Application.Model.CL_Parameters.get("CURRENTDATABASE")));
		return db;
	}

	/** Every component of that class under the container, depth first, in the order of the layout. */
	public static <T> java.util.List<T> all(Container in, Class<T> type) {
		// The container itself is not included, only what lies below it.
		java.util.List<T> found = new java.util.ArrayList<>();
		for (Component c : in.getComponents()) {
			if (type.isInstance(c)) found.add(type.cast(c));
			if (c instanceof Container) found.addAll(all((Container) c, type));
		}
		return found;
	}

	/** Runs on the event thread and waits. */
	public static void edt(Runnable code) throws Exception {
		SwingUtilities.invokeAndWait(code);
	}

	/** Runs on the event thread and returns the result. */
	public static <T> T edt(java.util.concurrent.Callable<T> code) throws Exception {
		// Slot 0 holds the value, slot 1 the exception, because the lambda cannot assign local
		// variables.
		Object[] result = new Object[2];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = code.call();
			} catch (Exception e) {
				result[1] = e;
			}
		});
		// A checked exception thrown on the event thread is thrown again on the caller's thread.
		if (result[1] != null) throw (Exception) result[1];
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	/** Types the text into the next input box (an option pane holding a text field) and answers OK. */
	public static void input(String text) throws Exception {
		// The dialog must hold both an option pane and at least one text field; the first text
		// field gets the text.
		Window w = waitWindow(x -> x instanceof JDialog && pane((JDialog) x) != null && !all((JDialog) x, javax.swing.JTextField.class).isEmpty());
		edt(() -> all(w, javax.swing.JTextField.class).get(0).setText(text));
		answer(JOptionPane.OK_OPTION);
	}

	/** The main window's menu item with that label. */
	public static JMenuItem menuItem(String label) {
		JMenuItem item = null;
		// Menus are searched in menu-bar order, and the search stops at the first match.
		for (int i = 0; i < controller.getJMenuBar().getMenuCount() && item == null; i++)
			item = find(controller.getJMenuBar().getMenu(i), label);
		if (item == null) throw new AssertionError("no menu item " + label);
		return item;
	}

	public static String tr(int id) {
		// Uses the language the program currently runs in.
		return CL_Translations.translateByID(id, CL_Application.m_sLang);
	}

	/** Clicks the menu item of the main window whose label is the text of that translation ID (plus a suffix). */
	public static void menu(String label) throws Exception {
		JMenuItem item = menuItem(label);
		// A disabled item fails the test here instead of the click being lost.
		if (!item.isEnabled()) throw new AssertionError("menu item disabled: " + label);
		// invokeLater and not invokeAndWait: the click may open a modal dialog, which would block
		// the call until someone closes it.
		SwingUtilities.invokeLater(item::doClick);
	}

	/**
	 * Recurses into submenus and matches the whole label exactly.
	 */
	private static JMenuItem find(JMenu menu, String label) {
		for (Component c : menu.getMenuComponents()) {
			if (c instanceof JMenu) {
				JMenuItem in = find((JMenu) c, label);
				if (in != null) return in;
			} else if (c instanceof JMenuItem && label.equals(((JMenuItem) c).getText())) return (JMenuItem) c;
		}
		return null;
	}

	/** Waits for a showing window (or internal frame's window) that passes the test. */
	public static Window waitWindow(Predicate<Window> test) throws Exception {
		// Polls every 50 ms and returns the first showing match in Window.getWindows() order.
		long end = System.currentTimeMillis() + TIMEOUT;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && test.test(w)) return w;
			Thread.sleep(50);
		}
		throw new AssertionError("window not shown");
	}

	public static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		// The condition is read off the event thread.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached");
			Thread.sleep(50);
		}
		// Once the condition holds, this empty call waits until events already queued have run, so
		// the UI is up to date before asserting.
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** Clicks the button with that text (or ending with " " + text) in the container, later on the event thread. */
	public static void click(Container in, String text) throws Exception {
		AbstractButton b = button(in, text);
		if (b == null) throw new AssertionError("no button " + text);
		// Queued for the same reason as in menu(). The empty invokeAndWait then returns once the
		// click has run or has opened a modal dialog, because a modal dialog keeps dispatching
		// events.
		SwingUtilities.invokeLater(b::doClick);
		SwingUtilities.invokeAndWait(() -> { });
	}

	/**
	 * Matches "text" itself or any label ending in " text"; buttons with a null label are skipped,
	 * and the first match depth-first wins.
	 */
	public static AbstractButton button(Container in, String text) {
		for (Component c : in.getComponents()) {
			if (c instanceof AbstractButton && ((AbstractButton) c).getText() != null
					&& (text.equals(((AbstractButton) c).getText()) || ((AbstractButton) c).getText().endsWith(" " + text)))
				return (AbstractButton) c;
			if (c instanceof Container) {
				AbstractButton b = button((Container) c, text);
				if (b != null) return b;
			}
		}
		return null;
	}

	/** Waits for a message or confirm dialog, answers it with that option and returns its message text. */
	public static String answer(int option) throws Exception {
		JDialog d = (JDialog) waitWindow(w -> w instanceof JDialog && pane((JDialog) w) != null);
		JOptionPane pane = pane(d);
		Object m = pane.getMessage();
		// A JLabel message answers its text; any other message answers String.valueOf of it.
		String text = m instanceof JLabel ? ((JLabel) m).getText() : String.valueOf(m);
		// a dialog hidden before its modal show has entered its loop leaves the showing thread blocked
		Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> {
			// The value set here is what the code that showed the pane reads back once the dialog
			// is hidden.
			pane.setValue(option);
			d.setVisible(false);
		});
		return text;
	}

	private static JOptionPane pane(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof JOptionPane) return (JOptionPane) k;
			if (k instanceof Container) {
				JOptionPane p = pane((Container) k);
				if (p != null) return p;
			}
		}
		return null;
	}

	public static String read(File f) throws Exception {
		// A missing file reads as ""; the contents are decoded as UTF-8.
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
	}

	public static void copy(Path from, Path to) throws Exception {
		try (Stream<Path> s = Files.walk(from)) {
			// Files.walk gives a folder before its contents, so each folder exists before its
			// files are copied into it.
			for (Path p : (Iterable<Path>) s::iterator) {
				// Resolved through the string form so the two paths need not share a file system
				// provider.
				Path t = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(t);
				else Files.copy(p, t);
			}
		}
	}

	public static void delete(Path p) throws Exception {
		// A missing path is a no-op.
		if (!Files.exists(p)) return;
		try (Stream<Path> s = Files.walk(p)) {
			// Reverse order puts children before their folder, so each folder is empty when it is
			// deleted. A failed File.delete returns false and raises no error.
			s.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete());
		}
	}
}
