package Datas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Application.TestApp;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;

import java.awt.Color;
import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Data > Import (*.TAB, *.CSV): a file into a group or a folder of files into a group each. */
public class CL_DataImportDialogTest {

	/**
	 * Translation IDs of the field labels, in the order of the columns given to open(): columns[i]
	 * is typed into LABELS[i]'s field.
	 */
	private static final int[] LABELS = { 36, 38, 37, 39, 40, 41, 43, 42, 44, 34, 45 };

	/** Opens the import dialog and sets the type, the header box and the column of each field (0 = not mapped). */
	private static CL_DataImportDialog open(boolean csv, boolean header, int... columns) throws Exception {
		TestApp.menu(TestApp.tr(10) + " (*.TAB, *.CSV)");
		CL_DataImportDialog dlg = DbUi.frame(CL_DataImportDialog.class);
		DbUi.check(radio(dlg, csv), true);
		DbUi.check(DbUi.find(dlg, JCheckBox.class, x -> TestApp.tr(82).equals(x.getText())), header);
		for (int i = 0; i < LABELS.length; i++)
			DbUi.type(column(dlg, LABELS[i]), "" + columns[i]);
		return dlg;
	}

	private static JRadioButton radio(java.awt.Container dlg, boolean csv) {
		String text = csv ? TestApp.tr(77) + " (*.CSV)" : TestApp.tr(78) + " (*.TAB)";
		return DbUi.find(dlg, JRadioButton.class, x -> text.equals(x.getText()));
	}

	/** Clicks Import, whatever the file/folder suffix of its label. */
	private static void importNow(CL_DataImportDialog dlg) throws Exception {
		// Found by prefix and clicked by its full label, since the label gains a suffix, e.g.
		// tr(76) + " (" + tr(98) + ")" for a folder.
		TestApp.click(dlg, DbUi.find(dlg, JButton.class, x -> x.getText().startsWith(TestApp.tr(76))).getText());
	}

	/** The column number of a field. */
	private static JTextField column(CL_DataImportDialog dlg, int label) {
		return (JTextField) DbUi.next(dlg, TestApp.tr(label), 1);
	}

	/** The preview of a field. */
	private static String preview(CL_DataImportDialog dlg, int label) {
		return ((JTextField) DbUi.next(dlg, TestApp.tr(label), 2)).getText();
	}

	/**
	 * A ';' file with a header line and its own column order goes into the chosen group; the preview shows the first
	 * data line, a line without GSM is skipped but counted, first and last names land in their own fields.
	 */
	@Test
	public void csvFileIsImportedIntoTheChosenGroupWithItsColumnMapping() throws Exception {
		TestApp.start();
		File db = TestApp.newDatabase("import-csv");
		DbUi.addGroup("clients");
		DbUi.addGroup("others");
		File csv = DbUi.write(new File(TestApp.DIR, "import/contacts.csv"), "GSM;LAST;FIRST;TOWN\n"
				+ "0611111111;Dupont;Jean;Paris\n" + ";Nobody;No;Nice\n" + "0622222222;Curie;Marie;Lyon\n");
		// Example with "GSM;LAST;FIRST;TOWN": label 38 gets column 3 (FIRST), 37 gets 2 (LAST), 41
		// gets 4 (TOWN) and 42 gets 1 (GSM).
		CL_DataImportDialog dlg = open(true, false, 0, 3, 2, 0, 0, 4, 0, 1, 0, 0, 0);
		DbUi.pick(DbUi.combo(dlg), "clients");
		TestApp.click(dlg, TestApp.tr(74));
		TestApp.choose(csv);
		// The header box is still off here, so the preview shows the header line itself.
		TestApp.waitFor(() -> "GSM".equals(preview(dlg, 42)));
		// Ticked afterwards; after tr(148) the preview moves to the first data line.
		DbUi.check(DbUi.find(dlg, JCheckBox.class, x -> TestApp.tr(82).equals(x.getText())), true);
		TestApp.click(dlg, TestApp.tr(148));
		assertEquals("0611111111", preview(dlg, 42));
		assertEquals("Jean", preview(dlg, 38));
		assertEquals("Dupont", preview(dlg, 37));

		importNow(dlg);
		// 3 data lines; the one without a GSM is counted but not imported, giving 2/3.
		assertEquals(TestApp.tr(90) + " 2/3", TestApp.answer(JOptionPane.OK_OPTION));
		DbUi.idle();
		DbUi.hide(dlg);
		assertEquals(Arrays.asList("0611111111", "0622222222"), DbUi.gsms(db, "clients"));
		Map<String, String> jean = DbUi.contact(db, "0611111111");
		assertEquals("Jean", jean.get("DAT_FIRSTNAME"));
		assertEquals("Dupont", jean.get("DAT_LASTNAME"));
		assertEquals("Paris", jean.get("DAT_TOWN"));
		assertEquals("", jean.get("DAT_SOCIETY"));
		assertEquals("false", jean.get("DAT_SMSISSENT"));
		// IDs 1 and 2: the skipped line took no ID.
		assertEquals(Arrays.asList("1", "2"), DbUi.column(db, "DATAS.XML", "DAT_ID"));
		assertEquals("true", CL_Parameters.get("PARACSV"));
		assertEquals("true", CL_Parameters.get("PARAFIRST"));
		assertEquals("3", CL_Parameters.get("PARA2"));
		assertEquals(csv.getPath(), CL_Parameters.get("IMPORTDIRECTORY"));
	}

	/**
	 * A folder of TAB files: each .tab file (any case) goes into a new group named after it, other files are left; the
	 * TAB choice is saved and a new session's import dialog starts with TAB selected.
	 */
	@Test
	public void folderOfTabFilesMakesOneGroupPerFileAndTabIsRestored() throws Exception {
		CL_Controller app = TestApp.start();
		File db = TestApp.newDatabase("import-tab");
		File dir = new File(TestApp.DIR, "import/tabs");
		TestApp.delete(dir.toPath());
		DbUi.write(new File(dir, "north.tab"), "Acme\tLouis\tPasteur\t0633333333\n");
		DbUi.write(new File(dir, "south.TAB"), "Bcorp\tIrene\tJoliot\t0644444444\nCcorp\tPierre\tCurie\t0655555555\n");
		DbUi.write(new File(dir, "notes.txt"), "x\ty\tz\t0699999999\n");
		// GSM in column 4, the other fields in columns 1 to 3.
		CL_DataImportDialog dlg = open(false, false, 1, 2, 3, 0, 0, 0, 0, 4, 0, 0, 0);
		TestApp.click(dlg, TestApp.tr(74));
		TestApp.choose(dir);
		TestApp.waitFor(() -> preview(dlg, 42).startsWith("06"));
		assertEquals(TestApp.tr(76) + " (" + TestApp.tr(98) + ")", DbUi.find(dlg, JButton.class, x -> x.getText().startsWith(TestApp.tr(76))).getText());
		importNow(dlg);
		// 1 line in north.tab plus 2 in south.TAB; notes.txt counts for nothing.
		assertEquals(TestApp.tr(90) + " 3/3", TestApp.answer(JOptionPane.OK_OPTION));
		DbUi.idle();
		DbUi.hide(dlg);
		// Group names keep the file name with its extension and case.
		assertEquals(Arrays.asList("north.tab", "south.TAB"), DbUi.column(db, "GROUPS.XML", "GRP_NAME").stream().sorted().toList());
		assertEquals(Arrays.asList("0633333333"), DbUi.gsms(db, "north.tab"));
		assertEquals(Arrays.asList("0644444444", "0655555555"), DbUi.gsms(db, "south.TAB"));
		assertEquals("Irene", DbUi.contact(db, "0644444444").get("DAT_FIRSTNAME"));
		assertEquals("Joliot", DbUi.contact(db, "0644444444").get("DAT_LASTNAME"));
		assertEquals(null, DbUi.contact(db, "0699999999"));
		assertEquals("false", CL_Parameters.get("PARACSV"));

		AtomicReference<CL_DataImportDialog> next = new AtomicReference<CL_DataImportDialog>();
		// Built on the event thread; a new dialog reads the stored TAB choice.
		SwingUtilities.invokeAndWait(() -> next.set(new CL_DataImportDialog(app)));
		assertTrue(radio(next.get(), false).isSelected());
	}

	/** Import needs an existing path, a mapped GSM column, a numeric GSM in the preview and a target group (152). */
	@Test
	public void importRefusesAMissingPathGsmColumnOrGroup() throws Exception {
		TestApp.start();
		File db = TestApp.newDatabase("import-refused");
		File csv = DbUi.write(new File(TestApp.DIR, "import/refused.csv"), "Acme;Jean;Dupont;0611111111\n");
		// 0 at label 42 leaves the GSM column unmapped, so the first Import marks it red along
		// with the empty path.
		CL_DataImportDialog dlg = open(true, false, 1, 2, 3, 0, 0, 0, 0, 0, 0, 0, 0);
		importNow(dlg);
		// The path field is the dialog's only disabled text field.
		JTextField path = DbUi.find(dlg, JTextField.class, x -> !x.isEnabled());
		assertEquals(Color.RED, path.getBackground());
		assertEquals(Color.RED, column(dlg, 42).getBackground());

		TestApp.click(dlg, TestApp.tr(74));
		TestApp.choose(csv);
		TestApp.waitFor(() -> path.getText().equals(csv.getPath()));
		DbUi.type(column(dlg, 42), "4");
		TestApp.click(dlg, TestApp.tr(148));
		assertEquals("0611111111", preview(dlg, 42));
		importNow(dlg);
		// Path, GSM column and preview are all valid; only the group is missing.
		assertEquals(TestApp.tr(152), TestApp.answer(JOptionPane.OK_OPTION));
		DbUi.hide(dlg);
		assertEquals(0, DbUi.rows(db, "DATAS.XML").size());
	}
}
