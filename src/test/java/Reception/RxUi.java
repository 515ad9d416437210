package Reception;

import Application.TestApp;
import Application.Controller.CL_Controller;

import Datas.DbUi;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Helpers for the reception, poll and graph tests: the modem port chosen in Options > Parameters, the modem's
 * INBOX.TXT, a manual reception, poll words through Réception > Sondages, right clicks and their popup menus, and the
 * global XML files (XML/COUNTERS.XML, SONDAGES.XML, LOGS.XML, SMSRECEPTED.XML) read back.
 */
public final class RxUi {

	public static final File XML = new File(TestApp.DIR, "XML");

	private RxUi() {
	}

	/** Options > Parameters: SMS centre, PIN, the simulated modem's port, the reception box, then Save (the frame is left as it was). */
	@SuppressWarnings("unchecked")
	public static void modem(boolean reception) throws Exception {
		CL_Controller app = TestApp.start();
		Options.CL_ParameterDialog dlg = app.getParametersDlg();
		// Visibility is restored at the end, because the first start shows this dialog.
		boolean wasVisible = dlg.isVisible(); // the first start shows it
		TestApp.menu(TestApp.tr(20));
		TestApp.waitFor(dlg::isVisible);
		SwingUtilities.invokeAndWait(() -> {
			for (JTextField t : TestApp.all(dlg.getContentPane(), JTextField.class))
				if (!(t instanceof JPasswordField) && !(t instanceof JFormattedTextField)) {
					t.setText("+33600000000");
					break;
				}
			TestApp.all(dlg.getContentPane(), JPasswordField.class).get(0).setText("0000");
			// The simulated modem's folder is the port.
			TestApp.all(dlg.getContentPane(), JComboBox.class).get(0).setSelectedItem(TestApp.MODEM.getPath());
			DbUi.find(dlg.getContentPane(), JCheckBox.class, c -> TestApp.tr(129).equals(c.getText())).setSelected(reception);
			// messages read are deleted from the SIM, as a user who ticks that box gets
			DbUi.find(dlg.getContentPane(), JCheckBox.class, c -> TestApp.tr(218).equals(c.getText())).setSelected(true);
		});
		TestApp.click(dlg, TestApp.tr(58));
		TestApp.waitFor(() -> !dlg.isVisible());
		if (wasVisible) SwingUtilities.invokeAndWait(() -> dlg.setVisible(true));
	}

	/** The messages waiting on the modem's SIM: lines "sender TAB text". */
	public static void inbox(String... lines) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (String l : lines)
			sb.append(l).append('\n');
		DbUi.write(new File(TestApp.MODEM, "INBOX.TXT"), sb.toString());
	}

	/** Réception > Réception: the reception frame, shown. */
	public static CL_ReceptionDialog reception() throws Exception {
		CL_ReceptionDialog dlg = TestApp.start().getReceptionDlg();
		TestApp.menu(TestApp.tr(127));
		TestApp.waitFor(dlg::isShowing);
		return dlg;
	}

	/** The manual reception button, then waits until the modem's messages are read and handled. */
	public static void receive(CL_ReceptionDialog dlg) throws Exception {
		TestApp.click(dlg, TestApp.tr(126));
		// Handling is done once the inbox is empty and the pass has stopped.
		until(() -> TestApp.read(new File(TestApp.MODEM, "INBOX.TXT")).trim().isEmpty() && !dlg.isRunning());
	}

	/** Réception > Sondages, New: that word, Save; the polls frame is hidden again. */
	public static void pollWord(String word) throws Exception {
		CL_SondagesDialog dlg = TestApp.start().getSondagesDlg();
		TestApp.menu(TestApp.tr(186));
		TestApp.waitFor(dlg::isShowing);
		TestApp.click(dlg, TestApp.tr(131));
		Window add = TestApp.waitWindow(w -> w instanceof CL_AddSondageDialog);
		DbUi.type(DbUi.find(add, JTextField.class, x -> true), word);
		TestApp.click(add, TestApp.tr(58));
		TestApp.waitFor(() -> !add.isShowing());
		DbUi.hide(dlg);
	}

	/** A right click (press and release of the right button) at that point of the component. */
	public static void rightClick(Component c, int x, int y) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			long now = System.currentTimeMillis();
			// Swing fires the popup trigger on the press on some platforms and on the release on
			// others, so both are sent. Only the press carries the button-down mask.
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON3_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON3));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false, MouseEvent.BUTTON3));
		});
	}

	/** A right click on that component, then the item of its popup menu (or of a sub-menu) with that path of labels. */
	public static void popup(Component c, int x, int y, String... path) throws Exception {
		rightClick(c, x, y);
		JPopupMenu menu = null;
		// A popup can sit in its own window or in the frame, so every window is searched. Only the
		// visible one invoked by c counts.
		for (Window w : Window.getWindows())
			for (JPopupMenu p : TestApp.all(w, JPopupMenu.class))
				if (p.getInvoker() == c && p.isVisible()) menu = p;
		if (menu == null) throw new AssertionError("no popup menu");
		Component[] items = menu.getComponents();
		JMenuItem found = null;
		for (String label : path) {
			found = null;
			for (Component i : items)
				if (i instanceof JMenuItem && label.equals(((JMenuItem) i).getText())) found = (JMenuItem) i;
			if (found == null) throw new AssertionError("no menu item " + label);
			// A sub-menu's items come from getMenuComponents, not from its own children.
			if (found instanceof JMenu) items = ((JMenu) found).getMenuComponents();
		}
		JPopupMenu shown = menu;
		JMenuItem item = found;
		// The popup is hidden before the click. The click goes through invokeLater because the
		// item may open a modal dialog.
		SwingUtilities.invokeAndWait(() -> shown.setVisible(false));
		SwingUtilities.invokeLater(item::doClick);
		// Returns once the click has run, or once its modal dialog is up, since that dialog's loop
		// keeps handling events.
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** Selects the rows of the table whose column 1 (the message) holds that text. */
	public static void select(JTable t, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			t.clearSelection();
			for (int r = 0; r < t.getRowCount(); r++)
				if (String.valueOf(t.getValueAt(r, 1)).contains(text)) t.addRowSelectionInterval(r, r);
		});
	}

	/** Waits until the check, which may read files, holds. */
	public static void until(java.util.concurrent.Callable<Boolean> check) throws Exception {
		TestApp.waitFor(() -> {
			try {
				return check.call();
			} catch (Exception e) {
				// A file read that fails, for example mid-write, counts as not yet and is retried.
				return false;
			}
		});
	}

	/** The value of that counter in XML/COUNTERS.XML. */
	public static String counter(int id) throws Exception {
		for (Map<String, String> r : DbUi.rows(XML, "COUNTERS.XML"))
			if (("" + id).equals(r.get("CNT_ID"))) return r.get("CNT_VALUE");
		return null;
	}

	/** The record of that XML/ file whose field holds that value, null if none. */
	public static Map<String, String> row(String file, String field, String value) throws Exception {
		for (Map<String, String> r : DbUi.rows(XML, file))
			if (value.equals(r.get(field))) return r;
		return null;
	}

	/** The messages of XML/SMSRECEPTED.XML. */
	public static List<String> received() throws Exception {
		return DbUi.column(XML, "SMSRECEPTED.XML", "RSM_MESSAGE");
	}

}
