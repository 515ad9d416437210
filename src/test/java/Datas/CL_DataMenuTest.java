package Datas;

import static org.junit.Assert.assertEquals;

import Application.TestApp;
import Application.Model.CL_Datas;
import Application.Model.CL_Parameters;

import java.io.File;
import java.util.Arrays;

import javax.swing.JOptionPane;

import org.junit.Test;

/** The Data menu's database-wide actions: remove-me lists, delete all, reset "sent", duplicates. */
public class CL_DataMenuTest {

	/** Three contacts in group "g": Jean 0611111111 (jean@example.org), Marie 0622222222, Paul 0633333333. */
	private static File threeContacts(String name) throws Exception {
		// IDs 1, 2 and 3 in this order, which resetSentClearsEveryContactsSentFlag uses.
		File db = TestApp.newDatabase(name);
		DbUi.addGroup("g");
		DbUi.addContact("g", "Jean", "Dupont", "0611111111");
		DbUi.addContact("g", "Marie", "Curie", "0622222222");
		DbUi.addContact("g", "Paul", "Martin", "0633333333");
		return db;
	}

	/** The contacts whose GSM is a line of the chosen .txt file are removed (separators ignored, blank lines skipped). */
	@Test
	public void removeMeFromATextFileRemovesTheListedNumbers() throws Exception {
		TestApp.start();
		File db = threeContacts("removeme-file");
		// "06 11 11 11 11" matches Jean and the padded line matches Paul. The blank line is
		// skipped and 0699999999 matches nobody, leaving only Marie.
		File txt = DbUi.write(new File(TestApp.DIR, "removeme/list.txt"), "06 11 11 11 11\n\n  0633333333  \n0699999999\n");
		TestApp.menu(TestApp.tr(215));
		TestApp.choose(txt);
		// Waits on the file size, since the removal finishes after the chooser closes.
		TestApp.waitFor(() -> DbUi.size(db, "DATAS.XML") == 1);
		DbUi.idle();
		assertEquals(Arrays.asList("0622222222"), DbUi.gsms(db, "g"));
		assertEquals(txt.getPath(), CL_Parameters.get("REMOVEMEDIRECTORY"));
	}

	/** The list at the URL is downloaded to Temp/RemoveMe.txt, the URL kept for next time, the listed contacts removed. */
	@Test
	public void removeMeFromAUrlDownloadsTheListThenRemoves() throws Exception {
		TestApp.start();
		File db = threeContacts("removeme-url");
		File txt = DbUi.write(new File(TestApp.DIR, "removeme/online.txt"), "0622222222\n");
		// A file: URL, so the download needs no network.
		String url = txt.toURI().toString();
		TestApp.menu(TestApp.tr(216));
		TestApp.input(url);
		TestApp.waitFor(() -> DbUi.size(db, "DATAS.XML") == 2);
		DbUi.idle();
		assertEquals(Arrays.asList("0611111111", "0633333333"), DbUi.gsms(db, "g"));
		assertEquals("0622222222\n", TestApp.read(new File(TestApp.DIR, "Temp/RemoveMe.txt")));
		assertEquals(url, CL_Parameters.get("REMOVEMEURL"));
	}

	/** Delete all, once confirmed, empties the three files of the database. */
	@Test
	public void deleteAllEmptiesContactsGroupsAndLinks() throws Exception {
		TestApp.start();
		File db = threeContacts("delete-all");
		DbUi.addGroup("h");
		DbUi.addContact("h", "Ada", "Byron", "0644444444");
		DbUi.addComposed("gh", "g", "h");
		// The composed group links to g and h, one row each.
		assertEquals(2, DbUi.rows(db, "GROUPSBYGROUPS.XML").size());
		TestApp.menu(TestApp.tr(108));
		// A confirmation first, then a result message; both must be answered.
		assertEquals(TestApp.tr(94), TestApp.answer(JOptionPane.OK_OPTION));
		assertEquals(TestApp.tr(49), TestApp.answer(JOptionPane.OK_OPTION));
		DbUi.idle();
		assertEquals(0, DbUi.rows(db, "DATAS.XML").size());
		assertEquals(0, DbUi.rows(db, "GROUPS.XML").size());
		assertEquals(0, DbUi.rows(db, "GROUPSBYGROUPS.XML").size());
	}

	/** Reset "sent", once confirmed, clears the SMS sent flag of every contact and nothing else. */
	@Test
	public void resetSentClearsEveryContactsSentFlag() throws Exception {
		TestApp.start();
		File db = threeContacts("reset-all");
		// Jean and Paul.
		CL_Datas.setSENTByID(1, true);
		CL_Datas.setSENTByID(3, true);
		assertEquals(Arrays.asList("true", "false", "true"), DbUi.column(db, "DATAS.XML", "DAT_SMSISSENT"));
		TestApp.menu(TestApp.tr(93));
		assertEquals(TestApp.tr(94), TestApp.answer(JOptionPane.OK_OPTION));
		assertEquals(TestApp.tr(49), TestApp.answer(JOptionPane.OK_OPTION));
		DbUi.idle();
		assertEquals(Arrays.asList("false", "false", "false"), DbUi.column(db, "DATAS.XML", "DAT_SMSISSENT"));
		assertEquals(Arrays.asList("Jean", "Marie", "Paul"), DbUi.column(db, "DATAS.XML", "DAT_FIRSTNAME"));
	}

	/** Duplicates (GSM): over all groups the first contact of each GSM stays; a group left empty is removed. */
	@Test
	public void duplicatesKeepTheFirstContactOfEachGsmAndDropEmptiedGroups() throws Exception {
		TestApp.start();
		File db = threeContacts("duplicates-all");
		DbUi.addGroup("h");
		DbUi.addGroup("k");
		DbUi.addContact("h", "Jean", "Bis", "0611111111");
		DbUi.addContact("h", "Ada", "Byron", "0644444444");
		DbUi.addContact("k", "Paul", "Bis", "0633333333");
		DbUi.addContact("g", "Marie", "Bis", "0622222222");
		TestApp.menu(TestApp.tr(112) + " (" + TestApp.tr(42) + ")");
		assertEquals(TestApp.tr(94), TestApp.answer(JOptionPane.OK_OPTION));
		assertEquals(TestApp.tr(49), TestApp.answer(JOptionPane.OK_OPTION));
		DbUi.idle();
		// IDs 4 (Jean Bis), 6 (Paul Bis) and 7 (Marie Bis) repeat earlier GSMs and go. Ada (5)
		// keeps h alive, while k is left empty and removed.
		assertEquals(Arrays.asList("1", "2", "3", "5"), DbUi.column(db, "DATAS.XML", "DAT_ID"));
		assertEquals(Arrays.asList("0644444444"), DbUi.gsms(db, "h"));
		assertEquals(Arrays.asList("g", "h"), DbUi.column(db, "GROUPS.XML", "GRP_NAME"));
	}
}
