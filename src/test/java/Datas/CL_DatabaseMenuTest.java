/*
 * Drives the File menu database commands through the running application and checks the result on
 * disk and in the application's state, via the shared TestApp and DbUi helpers. The first test
 * creates a database, then runs entry 173 again over that same folder. The second test first
 * offers a folder holding only DATAS.XML, then a hand-built folder of the older layout, and reads
 * back the rewritten records.
 */
package Datas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.TestApp;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.junit.Test;

/** File > New database and File > Select a database, as a new user runs them. */
public class CL_DatabaseMenuTest {

	/** New database copies the marker and the three empty templates; a folder that holds a database is refused (11). */
	@Test
	public void newDatabaseIsMadeFromTheTemplatesAndRefusedOverAnother() throws Exception {
		CL_Controller app = TestApp.start();
		File db = TestApp.newDatabase("menu-new");
		// Each of the four files must match its template in the XML folder byte for byte, so any
		// change to a template changes the expected content here too.
		for (String f : new String[] { "FAST_DB.HERE", "DATAS.XML", "GROUPS.XML", "GROUPSBYGROUPS.XML" })
			assertEquals(f, TestApp.read(new File(TestApp.DIR, "XML/" + f)), TestApp.read(new File(db, f)));
		assertTrue(app.getTitle().endsWith(db.getPath()));

		// Entry 173 again, now aimed at the folder just filled.
		TestApp.menu(TestApp.tr(173));
		TestApp.choose(db);
		assertEquals(TestApp.tr(11), TestApp.answer(JOptionPane.OK_OPTION));
		// The refusal leaves no database selected and the application disconnected, though the
		// folder itself is left as it was, with zero records.
		assertEquals("", CL_Parameters.get("CURRENTDATABASE"));
		assertFalse(app.isConnected());
		assertEquals(0, DbUi.rows(db, "DATAS.XML").size());
	}

	/**
	 * Select a database refuses a folder without the marker (33); a database of the older layout is offered the upgrade
	 * (162) and its records are rewritten whole, IDs and state kept.
	 */
	@Test
	public void selectDatabaseRefusesAPlainFolderAndUpgradesAnOlderOne() throws Exception {
		CL_Controller app = TestApp.start();
		File plain = new File(TestApp.DIR, "db-menu-plain");
		// DbUi.write creates the folder first; the folder gets a DATAS.XML but never the marker
		// file.
		DbUi.write(new File(plain, "DATAS.XML"), "<DATAS/>");
		TestApp.menu(TestApp.tr(174));
		TestApp.choose(plain);
		assertEquals(TestApp.tr(33), TestApp.answer(JOptionPane.OK_OPTION));
		assertEquals("", CL_Parameters.get("CURRENTDATABASE"));
		assertFalse(app.isConnected());

		File old = new File(TestApp.DIR, "db-menu-old");
		// Deleting and recreating the folder makes every run start from the same few files.
		TestApp.delete(old.toPath());
		old.mkdirs();
		for (String f : new String[] { "FAST_DB.HERE", "GROUPS.XML", "GROUPSBYGROUPS.XML" })
			TestApp.copy(new File(TestApp.DIR, "XML/" + f).toPath(), new File(old, f).toPath());
		// Two old records with six and three fields; the second lacks names and both sent flags.
		DbUi.write(new File(old, "DATAS.XML"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><DATAS>"
				+ "<RECORD><DAT_ID>4</DAT_ID><DAT_GROUP>old</DAT_GROUP><DAT_FIRSTNAME>Ada</DAT_FIRSTNAME><DAT_LASTNAME>Byron</DAT_LASTNAME>"
				+ "<DAT_GSM>0611111111</DAT_GSM><DAT_SMSISSENT>true</DAT_SMSISSENT></RECORD>"
				+ "<RECORD><DAT_ID>7</DAT_ID><DAT_GROUP>old</DAT_GROUP><DAT_GSM>0622222222</DAT_GSM></RECORD></DATAS>");
		TestApp.menu(TestApp.tr(174));
		TestApp.choose(old);
		assertEquals(TestApp.tr(162), TestApp.answer(JOptionPane.OK_OPTION));
		// After the upgrade question is answered, message 49 follows; idle() then waits for the
		// menu's worker thread before the files are read.
		assertEquals(TestApp.tr(49), TestApp.answer(JOptionPane.OK_OPTION));
		DbUi.idle();
		assertEquals(old.getPath(), CL_Parameters.get("CURRENTDATABASE"));
		assertTrue(app.isConnected());
		List<Map<String, String>> rows = DbUi.rows(old, "DATAS.XML");
		assertEquals(Arrays.asList("4", "7"), DbUi.column(old, "DATAS.XML", "DAT_ID"));
		// Both records come back with all 32 fields, even the three-field one.
		assertEquals(32, rows.get(0).size());
		assertEquals(32, rows.get(1).size());
		assertEquals("Ada", rows.get(0).get("DAT_FIRSTNAME"));
		assertEquals("Byron", rows.get(0).get("DAT_LASTNAME"));
		assertEquals("true", rows.get(0).get("DAT_SMSISSENT"));
		// A flag the old record never held is written as "false".
		assertEquals("false", rows.get(1).get("DAT_FAXISSENT"));
		assertFalse(Application.Model.CL_Datas.isDataBasePrevious());
	}
}
