package Sms;

import Application.CL_Application;
import Application.TestApp;

import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JTextField;

/**
 * Small helpers for the tests of the texts, send and batch dialogs: finding widgets of a frame, making
 * a database with one group of contacts the way a user does, reading the modem's sent file and the
 * XML records.
 */
public final class SmsUi {

	/**
	 * The folder modem appends one line per sent message to this file.
	 */
	public static final File SENT = new File(TestApp.MODEM, "SENT.TXT");

	private SmsUi() {
	}

	/** The main window's internal frame of that class. */
	public static <T extends JInternalFrame> T frame(Class<T> type) {
		// Each frame class is expected once in the layered pane; get(0) throws when there is none.
		return TestApp.all(CL_Application.m_controller.getLayeredPane(), type).get(0);
	}

	/** Clicks the menu item and waits for that frame to show. */
	public static void open(String menu, JInternalFrame f) throws Exception {
		TestApp.menu(menu);
		TestApp.waitFor(f::isVisible);
	}

	/**
	 * A new database with one group of three contacts, through Groups > Add a group and three times
	 * Contacts > Add a contact: Ann Lee and Bob Ray with valid GSMs, Cid Roy with a GSM that is not
	 * in international form (second field).
	 */
	public static String[] database(String name) throws Exception {
		TestApp.newDatabase(name);
		String group = "G" + name;
		JInternalFrame g = CL_Application.m_controller.getAddGroupDlg();
		TestApp.menu(TestApp.tr(16));
		TestApp.waitFor(g::isVisible);
		TestApp.edt(() -> TestApp.all(g, JTextField.class).get(0).setText(group));
		TestApp.click(g, TestApp.tr(58));
		// Waiting for the dialog to hide lets the group be saved before the contacts choose it in
		// their combo.
		TestApp.waitFor(() -> !g.isVisible());
		String[][] contacts = { { "Ann", "Lee", "+33611111111" }, { "Bob", "Ray", "+33622222222" }, { "Cid", "Roy", "0633333333" } };
		JInternalFrame d = frame(Datas.CL_DataAddDialog.class);
		for (String[] c : contacts) {
			open(TestApp.tr(105), d);
			TestApp.edt(() -> {
				List<JTextField> t = TestApp.all(d, JTextField.class);
				// Fields 1, 2 and 7 are first name, last name and GSM in the dialog's tree order;
				// adding a field before them moves these indexes.
				t.get(1).setText(c[0]);
				t.get(2).setText(c[1]);
				t.get(7).setText(c[2]);
				TestApp.all(d, JComboBox.class).get(0).setSelectedItem(group);
			});
			TestApp.click(d, TestApp.tr(58));
			TestApp.waitFor(() -> !d.isVisible());
		}
		// Group first, then the three GSMs in contact order; index 3 is the one not in
		// international form.
		return new String[] { group, contacts[0][2], contacts[1][2], contacts[2][2] };
	}

	/** Adds a text through Texts > Add a text, Save and close. */
	public static void addText(String text) throws Exception {
		CL_SmsAddDialog d = CL_Application.m_controller.getSmsAddDlg();
		open(TestApp.tr(13), d);
		TestApp.edt(() -> TestApp.all(d, javax.swing.JTextArea.class).get(0).setText(text));
		TestApp.click(d, TestApp.tr(48));
		TestApp.waitFor(() -> !d.isVisible());
	}

	/** The id of the text in SMS.XML. */
	public static String smsId(String text) throws Exception {
		return field(record(xml("SMS.XML"), "SMS_MESSAGE", text), "SMS_ID");
	}

	/** Lines of the modem's sent file. */
	public static List<String> sent() throws Exception {
		List<String> l = new ArrayList<>();
		// Blank lines are dropped, so a trailing newline adds no entry; both CRLF and LF split.
		for (String s : TestApp.read(SENT).split("\r?\n"))
			if (!s.isEmpty()) l.add(s);
		return l;
	}

	/** The sent lines written since the file had that many lines. */
	public static List<String> sentSince(int before) throws Exception {
		List<String> l = sent();
		// before must not exceed the current line count, or subList throws.
		return l.subList(before, l.size());
	}

	/** An XML file of the install folder. */
	public static String xml(String name) throws Exception {
		return TestApp.read(new File(TestApp.DIR, "XML/" + name));
	}

	/** DATAS.XML of the open database. */
	public static String datas() throws Exception {
		return TestApp.read(new File(Application.Model.CL_Parameters.get("CURRENTDATABASE"), "DATAS.XML"));
	}

	/** The RECORD whose field has that value, "" when none. */
	public static String record(String xml, String field, String value) {
		// Non-greedy with DOTALL so each match stops at its own </RECORD> across lines; the first
		// matching record wins.
		Matcher m = Pattern.compile("<RECORD>.*?</RECORD>", Pattern.DOTALL).matcher(xml);
		while (m.find())
			if (value.equals(field(m.group(), field))) return m.group();
		return "";
	}

	/** The records of the file. */
	public static int count(String xml) {
		// Only opening tags are counted; an empty <RECORD/> is not.
		Matcher m = Pattern.compile("<RECORD>").matcher(xml);
		int n = 0;
		while (m.find()) n++;
		return n;
	}

	/** The text of a field of a record, null when absent. */
	public static String field(String record, String field) {
		// The second alternative matches an empty element <F/> and gives "" rather than null; the
		// field name goes into the pattern as is, so it must hold no regex characters.
		Matcher m = Pattern.compile("<" + field + ">(.*?)</" + field + ">|<" + field + "/>", Pattern.DOTALL).matcher(record);
		if (!m.find()) return null;
		// Only &amp;, &lt; and &gt; are turned back into characters.
		return m.group(1) == null ? "" : m.group(1).replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">");
	}

	/** The buttons of the container with an icon and no text, in tree order. */
	public static List<AbstractButton> iconButtons(Container in) {
		List<AbstractButton> l = new ArrayList<>();
		for (AbstractButton b : TestApp.all(in, AbstractButton.class))
			if ((b.getText() == null || b.getText().isEmpty()) && b.getIcon() != null) l.add(b);
		return l;
	}

	/**
	 * Lists the modem ports again (the "+" button of Options > Parameters) with the modem folder and
	 * that one, and chooses that one in the port combo; port(null) goes back to the modem folder alone.
	 */
	@SuppressWarnings("unchecked")
	public static void port(File wrong) throws Exception {
		JInternalFrame p = CL_Application.m_controller.getParametersDlg();
		// The property is set before clicking "+", which lists the ports again from it; entries
		// are joined with the platform path separator.
		System.setProperty("smslib.ports", TestApp.MODEM.getPath() + (wrong == null ? "" : File.pathSeparator + wrong.getPath()));
		TestApp.click(p, "+");
		String chosen = (wrong == null ? TestApp.MODEM : wrong).getPath();
		TestApp.edt(() -> {
			for (JComboBox<?> c : TestApp.all(p, JComboBox.class))
				for (int i = 0; i < c.getItemCount(); i++)
					if (chosen.equals(c.getItemAt(i))) c.setSelectedIndex(i);
		});
	}

	/**
	 * The AI button of the text dialog, then OK in the AI instruction dialog (AI and translation
	 * are off in the options); waits until the thread showing the "AI ..." wait message has ended.
	 */
	public static void aiOk(JInternalFrame d) throws Exception {
		// Queued with invokeLater so this thread does not wait on the click and can answer the AI
		// dialog it opens.
		javax.swing.SwingUtilities.invokeLater(iconButtons(d.getContentPane()).get(0)::doClick);
		TestApp.click(TestApp.waitWindow(w -> w instanceof RalroRix.CL_AITXTAddDialog), "OK");
		// The thread is found by its nested class name, so renaming CL_AIThreadRunning makes this
		// wait end at once.
		String running = d.getClass().getName() + "$CL_AIThreadRunning";
		TestApp.waitFor(() -> {
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (t.isAlive() && t.getClass().getName().equals(running)) return false;
			return true;
		});
	}

	/** Whether a batch scheduler thread is alive. */
	public static boolean schedulerAlive() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.isAlive() && t.getClass().getName().equals("Batch.CL_BatchObranixDialog$CL_BatchThread")) return true;
		return false;
	}

}
