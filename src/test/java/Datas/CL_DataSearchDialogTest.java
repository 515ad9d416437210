package Datas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Application.TestApp;
import Application.Controller.CL_Controller;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.Test;

/** Data > Search data and its result window. */
public class CL_DataSearchDialogTest {

	/** Groups "paris" then "lyon"; Jean Dupont 0611111111 and Paul Martin 0633333333 in paris, Jeanne Durand 0622222222 in lyon. */
	private static File contacts(String name) throws Exception {
		// The contacts get IDs 1, 2 and 3 in the order added here. The ID search expects 2 to be
		// Durand and the export expects 1 and 3 for paris.
		File db = TestApp.newDatabase(name);
		DbUi.addGroup("paris");
		DbUi.addGroup("lyon");
		DbUi.addContact("paris", "Jean", "Dupont", "0611111111");
		DbUi.addContact("lyon", "Jeanne", "Durand", "0622222222");
		DbUi.addContact("paris", "Paul", "Martin", "0633333333");
		return db;
	}

	private static CL_DataSearchDialog open() throws Exception {
		TestApp.menu(TestApp.tr(113));
		CL_DataSearchDialog dlg = DbUi.frame(CL_DataSearchDialog.class);
		TestApp.click(dlg, TestApp.tr(107));
		return dlg;
	}

	/** Clicks Search and returns the result window. */
	private static CL_DataMultiDialog search(CL_DataSearchDialog dlg) throws Exception {
		TestApp.click(dlg, TestApp.tr(102));
		return (CL_DataMultiDialog) TestApp.waitWindow(w -> w instanceof CL_DataMultiDialog);
	}

	/**
	 * A first-name search ("starts with") lists both Jeans; the result window saves an edited contact (66), its GSM
	 * without separators, and deletes one (65) in DATAS.XML. The "all groups" box beside the group list loads every
	 * group in file order.
	 */
	@Test
	public void searchListsTheMatchesAndItsWindowEditsAndDeletes() throws Exception {
		TestApp.start();
		File db = contacts("search");
		CL_DataSearchDialog dlg = open();
		JComboBox<String> groups = DbUi.combo(dlg);
		// The combo starts with an empty entry, then the groups sorted by name. The "all groups"
		// box switches to file order, where paris comes first, and a second click restores the
		// sorted list.
		assertEquals(Arrays.asList("", "lyon", "paris"), DbUi.items(groups));
		JCheckBox all = DbUi.find(groups.getParent(), JCheckBox.class, x -> true);
		assertFalse(all.isSelected());
		// invokeAndWait returns only after the click and its listeners have run, so the combo is
		// already refilled when it is read.
		javax.swing.SwingUtilities.invokeAndWait(all::doClick);
		assertEquals(Arrays.asList("", "paris", "lyon"), DbUi.items(groups));
		javax.swing.SwingUtilities.invokeAndWait(all::doClick);
		assertEquals(Arrays.asList("", "lyon", "paris"), DbUi.items(groups));

		// Lower-case "jean" still matches "Jean", and it matches "Jeanne" as a prefix but not
		// Paul. That makes two results, so the title reads 1/2.
		DbUi.type(DbUi.field(dlg, TestApp.tr(38) + " (#**)"), "jean");
		CL_DataMultiDialog multi = search(dlg);
		assertEquals(TestApp.tr(64) + " : 1/2", multi.getTitle());
		assertEquals("Jean", DbUi.field(multi, TestApp.tr(38)).getText());
		assertEquals("Dupont", DbUi.field(multi, TestApp.tr(37)).getText());
		DbUi.type(DbUi.field(multi, TestApp.tr(41)), "Paris");
		// The GSM is typed with spaces, dots and a slash. It is stored as digits only, which is
		// why the record is looked up below by 0611111111.
		DbUi.type(DbUi.field(multi, TestApp.tr(42)), "06 11.11/11 11");
		TestApp.click(multi, TestApp.tr(58));
		assertEquals(TestApp.tr(66), TestApp.answer(JOptionPane.OK_OPTION));
		assertEquals("Paris", DbUi.contact(db, "0611111111").get("DAT_TOWN"));
		assertEquals("Dupont", DbUi.contact(db, "0611111111").get("DAT_LASTNAME"));

		TestApp.click(multi, ">>");
		assertEquals("Durand", DbUi.field(multi, TestApp.tr(37)).getText());
		TestApp.click(multi, TestApp.tr(71));
		assertEquals(TestApp.tr(65), TestApp.answer(JOptionPane.OK_OPTION));
		assertNull(DbUi.contact(db, "0622222222"));
		// The title is polled rather than checked at once. Once the record is dropped, the window
		// counts 1/1 and shows the remaining contact.
		TestApp.waitFor(() -> multi.getTitle().endsWith(" : 1/1"));
		assertEquals("Dupont", DbUi.field(multi, TestApp.tr(37)).getText());
		assertEquals("0611111111", DbUi.field(multi, TestApp.tr(42)).getText());
		TestApp.click(multi, TestApp.tr(83));
		TestApp.waitFor(() -> !multi.isVisible());
		DbUi.hide(dlg);
		// Two of the three records remain: the edit rewrote Dupont's row, and only Durand's was
		// removed.
		assertEquals(2, DbUi.rows(db, "DATAS.XML").size());
	}

	/** Letters or a number too large for an ID mark the ID field red and search nothing; a number then searches. */
	@Test
	public void searchRefusesAnIdThatIsNotANumber() throws Exception {
		TestApp.start();
		contacts("search-id");
		CL_DataSearchDialog dlg = open();
		javax.swing.JTextField id = DbUi.field(dlg, TestApp.tr(99));
		// "99999999999" is a number, but it is above Integer.MAX_VALUE (2147483647), so digits
		// alone must not pass.
		for (String bad : new String[] { "abc", "99999999999" }) {
			DbUi.type(id, bad);
			// Search is clicked directly rather than through search(), because no result window
			// may open here.
			TestApp.click(dlg, TestApp.tr(102));
			assertEquals(java.awt.Color.RED, id.getBackground());
		}
		// ID 2 is Durand, the second contact added.
		DbUi.type(id, "2");
		CL_DataMultiDialog multi = search(dlg);
		assertEquals("Durand", DbUi.field(multi, TestApp.tr(37)).getText());
		TestApp.click(multi, TestApp.tr(83));
		TestApp.waitFor(() -> !multi.isVisible());
		DbUi.hide(dlg);
	}

	/**
	 * Export writes the listed contacts, their groups (same IDs) and the composed groups they belong to into a new
	 * database; a folder that holds one is refused (11). Send passes the list to the SMS sending window (63).
	 */
	@Test
	public void resultWindowExportsToANewDatabaseAndSends() throws Exception {
		CL_Controller app = TestApp.start();
		File db = contacts("search-export");
		DbUi.addComposed("both", "paris", "lyon");
		CL_DataSearchDialog dlg = open();
		// Only paris is searched: Dupont (ID 1) and Martin (ID 3).
		DbUi.pick(DbUi.combo(dlg), "paris");
		CL_DataMultiDialog multi = search(dlg);
		assertEquals(TestApp.tr(64) + " : 1/2", multi.getTitle());

		File out = new File(TestApp.DIR, "db-search-exported");
		// Export needs a target folder that holds no database, so leftovers from an earlier run
		// are deleted first.
		TestApp.delete(out.toPath());
		TestApp.click(multi, TestApp.tr(139));
		TestApp.choose(out);
		assertEquals(TestApp.tr(49), TestApp.answer(JOptionPane.OK_OPTION));
		// The export finishes on a worker thread, so wait before reading its files.
		DbUi.idle();
		assertTrue(new File(out, "FAST_DB.HERE").exists());
		assertEquals(Arrays.asList("1", "3"), DbUi.column(out, "DATAS.XML", "DAT_ID"));
		assertEquals(Arrays.asList("paris", "paris"), DbUi.column(out, "DATAS.XML", "DAT_GROUP"));
		assertEquals("Martin", DbUi.contact(out, "0633333333").get("DAT_LASTNAME"));
		// lyon is left out because no listed contact is in it. The groups keep their source IDs:
		// paris 1, #both 3.
		assertEquals(Arrays.asList("paris", "#both"), DbUi.column(out, "GROUPS.XML", "GRP_NAME"));
		assertEquals(Arrays.asList("1", "3"), DbUi.column(out, "GROUPS.XML", "GRP_ID"));
		// Only the paris membership of #both is copied (3 -> 1); the lyon link is dropped with
		// lyon.
		Map<String, String> link = DbUi.rows(out, "GROUPSBYGROUPS.XML").get(0);
		assertEquals("3", link.get("GBG_ID"));
		assertEquals("1", link.get("GBG_GROUPID"));
		assertEquals(1, DbUi.rows(out, "GROUPSBYGROUPS.XML").size());

		TestApp.click(multi, TestApp.tr(139));
		TestApp.choose(out);
		assertEquals(TestApp.tr(11), TestApp.answer(JOptionPane.OK_OPTION));
		// The refused second export leaves all three source records in place.
		assertEquals(3, DbUi.rows(db, "DATAS.XML").size());

		TestApp.click(multi, TestApp.tr(19));
		assertEquals(TestApp.tr(63), TestApp.answer(JOptionPane.OK_OPTION));
		TestApp.waitFor(() -> app.getObranixDlg().isVisible());
		assertFalse(multi.isVisible());
		assertFalse(dlg.isVisible());
		// Sending hides both search windows, and the SMS window counts the two listed contacts as
		// " 0/2".
		assertTrue(DbUi.find(app.getObranixDlg(), JLabel.class, x -> x.getText() != null && x.getText().endsWith(" 0/2")) != null);
		DbUi.hide(app.getObranixDlg());
	}
}
