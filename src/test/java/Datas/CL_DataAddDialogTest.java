package Datas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Application.TestApp;

import java.awt.Color;
import java.io.File;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Test;

/** Data > Add a contact. */
public class CL_DataAddDialogTest {

	/** One contact goes into the chosen group, first and last names in their fields, with the next ID. */
	@Test
	public void contactIsAddedToTheChosenGroup() throws Exception {
		TestApp.start();
		// Each test uses a new database, so contact IDs start at 1.
		File db = TestApp.newDatabase("add");
		DbUi.addGroup("friends");
		DbUi.addGroup("work");
		DbUi.addContact("work", "Marie", "Curie", "0612345678", "75005", "Paris");
		Map<String, String> r = DbUi.contact(db, "0612345678");
		assertEquals("work", r.get("DAT_GROUP"));
		assertEquals("Marie", r.get("DAT_FIRSTNAME"));
		assertEquals("Curie", r.get("DAT_LASTNAME"));
		assertEquals("75005", r.get("DAT_POSTALCODE"));
		assertEquals("Paris", r.get("DAT_TOWN"));
		assertEquals("1", r.get("DAT_ID"));
		assertEquals("false", r.get("DAT_SMSSTOP"));
		DbUi.addContact("friends", "Pierre", "Curie", "0687654321");
		assertEquals("2", DbUi.contact(db, "0687654321").get("DAT_ID"));
	}

	/** Without a group the dialog does not open (152); an empty or non-numeric GSM or a bad email is marked and nothing is saved. */
	@Test
	public void contactNeedsAGroupANumericGsmAndAValidEmail() throws Exception {
		TestApp.start();
		File db = TestApp.newDatabase("add-refused");
		TestApp.menu(TestApp.tr(105));
		// Without a group, the menu shows this message instead of the dialog.
		assertEquals(TestApp.tr(152), TestApp.answer(JOptionPane.OK_OPTION));

		DbUi.addGroup("friends");
		TestApp.menu(TestApp.tr(105));
		CL_DataAddDialog dlg = DbUi.frame(CL_DataAddDialog.class);
		JTextField gsm = DbUi.field(dlg, TestApp.tr(42));
		JTextField email = DbUi.field(dlg, TestApp.tr(34));
		DbUi.type(DbUi.field(dlg, TestApp.tr(38)), "Marie");
		// An empty GSM is refused and marked red.
		TestApp.click(dlg, TestApp.tr(58));
		assertEquals(Color.RED, gsm.getBackground());
		// Refused for the letter; spaces alone are accepted, as the separators test shows.
		DbUi.type(gsm, "06 12 3a");
		DbUi.type(email, "marie@");
		TestApp.click(dlg, TestApp.tr(58));
		assertEquals(Color.RED, gsm.getBackground());
		assertEquals(Color.RED, email.getBackground());
		assertTrue(dlg.isVisible());
		// The refused saves wrote nothing.
		assertEquals(0, DbUi.rows(db, "DATAS.XML").size());

		DbUi.type(gsm, "0612345678");
		DbUi.type(email, "marie@example.org");
		TestApp.click(dlg, TestApp.tr(58));
		TestApp.waitFor(() -> !dlg.isVisible());
		assertEquals("marie@example.org", DbUi.contact(db, "0612345678").get("DAT_EMAIL"));
	}

	/** A GSM written with spaces, dots or slashes between its digit groups is saved without them. */
	@Test
	public void gsmWithSeparatorsIsSavedWithoutThem() throws Exception {
		TestApp.start();
		File db = TestApp.newDatabase("add-separators");
		DbUi.addGroup("friends");
		// Separators are dropped: "06 12.34/56 78" is stored as "0612345678".
		DbUi.addContact("friends", "Marie", "Curie", "06 12.34/56 78");
		assertEquals("Curie", DbUi.contact(db, "0612345678").get("DAT_LASTNAME"));
	}
}
