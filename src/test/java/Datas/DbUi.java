package Datas;

import static org.junit.Assert.assertEquals;

import Application.TestApp;
import Application.Controller.CL_Controller;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Small helpers for the database and group tests: reach the widgets of a frame by class or by the label in front of
 * them, wait for the worker threads of the data/group dialogs, read the database's XML files back, and make the few
 * groups and contacts a test needs through Groups > Add a group and Data > Add a contact.
 */
public final class DbUi {

	/**
	 * Static helpers only; never instantiated.
	 */
	private DbUi() {
	}

	/** The first component of that class passing the test, depth first in the order the components were added. */
	public static <T> T find(Container in, Class<T> cls, Predicate<T> test) {
		// Pre-order: each child is tested, then its subtree, before its next sibling. The result
		// is null when nothing matches.
		for (Component c : in.getComponents()) {
			if (cls.isInstance(c) && test.test(cls.cast(c))) return cls.cast(c);
			if (c instanceof Container) {
				T t = find((Container) c, cls, test);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** The component n places after the label with that text, in the label's own panel. */
	public static Component next(Container in, String label, int n) {
		// The first label with exactly that text anywhere in the tree. The offset is then counted
		// within that label's parent only, and an n past the end throws
		// ArrayIndexOutOfBoundsException.
		JLabel l = find(in, JLabel.class, x -> label.equals(x.getText()));
		if (l == null) throw new AssertionError("no label " + label);
		Container p = l.getParent();
		for (int i = 0; i < p.getComponentCount(); i++)
			if (p.getComponent(i) == l) return p.getComponent(i + n);
		throw new AssertionError(label);
	}

	/** The text field in front of which that label stands (or the first text field of the panel standing there). */
	public static JTextField field(Container in, String label) {
		Component c = next(in, label, 1);
		if (c instanceof JTextField) return (JTextField) c;
		// Anything other than a text field is cast to Container and searched; this gives null if
		// it holds no text field.
		return find((Container) c, JTextField.class, x -> true);
	}

	public static void type(JTextField f, String text) throws Exception {
		// invokeAndWait, so the text is set before the next step reads or clicks.
		SwingUtilities.invokeAndWait(() -> f.setText(text));
	}

	public static void check(AbstractButton b, boolean selected) throws Exception {
		SwingUtilities.invokeAndWait(() -> b.setSelected(selected));
	}

	/** Selects that entry of the combo (the entry must exist). */
	public static void pick(JComboBox<?> c, String item) throws Exception {
		SwingUtilities.invokeAndWait(() -> c.setSelectedItem(item));
		// JComboBox ignores setSelectedItem for an item missing from a non-editable list, so this
		// assertion is what enforces "the entry must exist".
		assertEquals(item, c.getSelectedItem());
	}

	/**
	 * find returns a raw JComboBox; treating its entries as String is unchecked.
	 */
	@SuppressWarnings("unchecked")
	public static JComboBox<String> combo(Container in) {
		return find(in, JComboBox.class, x -> true);
	}

	public static List<String> items(JComboBox<?> c) {
		List<String> l = new ArrayList<String>();
		// String.valueOf turns a null entry into "null" rather than failing.
		for (int i = 0; i < c.getItemCount(); i++)
			l.add(String.valueOf(c.getItemAt(i)));
		return l;
	}

	/** The main window's internal frame of that class, once it shows. */
	public static <T extends JInternalFrame> T frame(Class<T> cls) throws Exception {
		CL_Controller app = TestApp.start();
		AtomicReference<T> f = new AtomicReference<T>();
		TestApp.waitFor(() -> {
			// Only a visible frame counts, so a hidden earlier instance of the class is passed
			// over. The AtomicReference carries the match out of the lambda.
			f.set(find(app.getContentPane(), cls, x -> x.isVisible()));
			return f.get() != null;
		});
		return f.get();
	}

	public static void hide(Component c) throws Exception {
		SwingUtilities.invokeAndWait(() -> c.setVisible(false));
	}

	/** Waits until the worker threads of the data and group dialogs and of the database menus have ended. */
	public static void idle() throws Exception {
		TestApp.waitFor(() -> {
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				// Threads are recognised by class name only: nested classes starting "$thread" in
				// the Datas or Groups packages, or in CL_Controller. A worker of any other name is
				// not waited for.
				String n = t.getClass().getName();
				if (t.isAlive() && (n.matches("(Datas|Groups)\\..*\\$thread.*") || n.startsWith("Application.Controller.CL_Controller$thread")))
					return false;
			}
			return true;
		});
	}

	public static File write(File f, String text) throws Exception {
		// Parent folders are created first, so a test can write into a folder that does not exist
		// yet.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f;
	}

	/** The RECORDs of that XML file of the database, each as element name -> text. */
	public static List<Map<String, String>> rows(File db, String file) throws Exception {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// Every RECORD at any depth is read. Only element children are kept, so whitespace is
		// skipped; a repeated tag keeps its last text, and an empty element gives "".
		NodeList nl = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(db, file)).getDocumentElement()
				.getElementsByTagName("RECORD");
		for (int i = 0; i < nl.getLength(); i++) {
			Map<String, String> m = new LinkedHashMap<String, String>();
			NodeList f = nl.item(i).getChildNodes();
			for (int j = 0; j < f.getLength(); j++)
				if (f.item(j).getNodeType() == Node.ELEMENT_NODE) m.put(((Element) f.item(j)).getTagName(), f.item(j).getTextContent());
			rows.add(m);
		}
		return rows;
	}

	/** The number of RECORDs of that file of the database, -1 while it can't be read (for waitFor). */
	public static int size(File db, String file) {
		try {
			return rows(db, file).size();
		} catch (Exception e) {
			// This covers a missing or unparsable file, so a caller can poll until the count
			// appears.
			return -1;
		}
	}

	/** One field of every RECORD, in file order. */
	public static List<String> column(File db, String file, String field) throws Exception {
		List<String> l = new ArrayList<String>();
		for (Map<String, String> r : rows(db, file))
			l.add(r.get(field));
		return l;
	}

	/** The DATAS record with that GSM, null if none. */
	public static Map<String, String> contact(File db, String gsm) throws Exception {
		// The first record with that GSM wins.
		for (Map<String, String> r : rows(db, "DATAS.XML"))
			if (gsm.equals(r.get("DAT_GSM"))) return r;
		return null;
	}

	/** The GSMs of the contacts of that group, in file order. */
	public static List<String> gsms(File db, String group) throws Exception {
		List<String> l = new ArrayList<String>();
		for (Map<String, String> r : rows(db, "DATAS.XML"))
			if (group.equals(r.get("DAT_GROUP"))) l.add(r.get("DAT_GSM"));
		return l;
	}

	/** Groups > Add a group, a plain group of that name. */
	public static void addGroup(String name) throws Exception {
		TestApp.menu(TestApp.tr(16));
		JInternalFrame f = frame(Groups.CL_GroupAddDialog.class);
		type(find(f, JTextField.class, x -> true), name);
		TestApp.click(f, TestApp.tr(58));
		TestApp.waitFor(() -> !f.isVisible());
	}

	/** Data > Add a contact: group, first name, last name, GSM, then postal code, town, other when given. */
	public static void addContact(String group, String first, String last, String gsm, String... pcTownOther) throws Exception {
		TestApp.menu(TestApp.tr(105));
		JInternalFrame f = frame(CL_DataAddDialog.class);
		pick(combo(f), group);
		type(field(f, TestApp.tr(38)), first);
		type(field(f, TestApp.tr(37)), last);
		type(field(f, TestApp.tr(42)), gsm);
		// The extra values fill postal code, town and other in that order; a fourth value throws
		// ArrayIndexOutOfBoundsException.
		String[] labels = { TestApp.tr(40), TestApp.tr(41), TestApp.tr(45) };
		for (int i = 0; i < pcTownOther.length; i++)
			type(field(f, labels[i]), pcTownOther[i]);
		TestApp.click(f, TestApp.tr(58));
		TestApp.waitFor(() -> !f.isVisible());
	}

	/** Groups > Add a group with the composed box ticked: the members are moved to the right in the composed-group dialog. */
	@SuppressWarnings("unchecked")
	public static void addComposed(String name, String... members) throws Exception {
		TestApp.menu(TestApp.tr(16));
		JInternalFrame f = frame(Groups.CL_GroupAddDialog.class);
		type(find(f, JTextField.class, x -> true), name);
		TestApp.click(f, TestApp.tr(92));
		JDialog d = (JDialog) TestApp.waitWindow(w -> w instanceof Groups.CL_GroupComposedDialog);
		// The first JList of the dialog is the left-hand one, holding the groups to choose from.
		javax.swing.JList<String> left = find(d, javax.swing.JList.class, x -> true);
		SwingUtilities.invokeAndWait(() -> {
			List<Integer> idx = new ArrayList<Integer>();
			// Members are matched by exact name; a name not in the list is silently left out.
			for (int i = 0; i < left.getModel().getSize(); i++)
				if (java.util.Arrays.asList(members).contains(left.getModel().getElementAt(i))) idx.add(i);
			left.setSelectedIndices(idx.stream().mapToInt(Integer::intValue).toArray());
		});
		// ">" moves the selection to the right, tr(62) closes the composed dialog, and the group
		// is then saved from the add dialog.
		TestApp.click(d, ">");
		TestApp.click(d, TestApp.tr(62));
		TestApp.waitFor(() -> !d.isVisible());
		TestApp.click(f, TestApp.tr(58));
		TestApp.waitFor(() -> !f.isVisible());
	}
}
