package Groups;

import static org.junit.Assert.assertEquals;

import Application.TestApp;
import Datas.DbUi;

import java.io.File;
import java.util.Arrays;

import javax.swing.JOptionPane;

import org.junit.Test;

/** Groups > Delete duplicates in a group (GSM), and the messages of the group dialogs on an empty group. */
public class CL_GroupDuplicatesDialogTest {

	/** Within the chosen group the first contact of each GSM stays; the same GSM in another group is left. */
	@Test
	public void duplicatesAreRemovedWithinTheGroupOnly() throws Exception {
		TestApp.start();
		File db = TestApp.newDatabase("group-duplicates");
		DbUi.addGroup("a");
		DbUi.addGroup("b");
		DbUi.addContact("a", "A", "A", "0611111111");
		DbUi.addContact("a", "B", "B", "0622222222");
		DbUi.addContact("b", "C", "C", "0611111111");
		// D and E repeat the GSMs of A and B inside "a". C shares A's GSM but belongs to "b".
		DbUi.addContact("a", "D", "D", "0611111111");
		DbUi.addContact("a", "E", "E", "0622222222");
		TestApp.menu(TestApp.tr(150) + " (" + TestApp.tr(42) + ")");
		CL_GroupDuplicatesDialog dlg = DbUi.frame(CL_GroupDuplicatesDialog.class);
		DbUi.pick(DbUi.combo(dlg), "a");
		TestApp.click(dlg, TestApp.tr(71));
		assertEquals(TestApp.tr(49), TestApp.answer(JOptionPane.OK_OPTION));
		DbUi.idle();
		// A, B and C (ids 1, 2, 3) remain, while D (4) and E (5) go. Surviving ids keep their
		// values.
		assertEquals(Arrays.asList("1", "2", "3"), DbUi.column(db, "DATAS.XML", "DAT_ID"));
		assertEquals(Arrays.asList("0611111111"), DbUi.gsms(db, "b"));
	}

	/** On a group without contacts the split, reset and duplicate dialogs show 158 and change nothing. */
	@Test
	public void groupDialogsRefuseAnEmptyGroup() throws Exception {
		TestApp.start();
		File db = TestApp.newDatabase("group-empty");
		DbUi.addGroup("empty");
		// Each row holds the menu label ID, the dialog class and the action button's label ID.
		Object[][] dialogs = { { 110, CL_GroupByRangeDialog.class, 109 }, { 175, CL_GroupByCriteriaDialog.class, 109 },
				{ 106, CL_GroupSentDialog.class, 107 }, { 150, CL_GroupDuplicatesDialog.class, 71 } };
		for (Object[] d : dialogs) {
			// The duplicates menu label carries the suffix in parentheses.
			String label = TestApp.tr((Integer) d[0]) + ((Integer) d[0] == 150 ? " (" + TestApp.tr(42) + ")" : "");
			TestApp.menu(label);
			@SuppressWarnings("unchecked")
			javax.swing.JInternalFrame dlg = DbUi.frame((Class<javax.swing.JInternalFrame>) d[1]);
			DbUi.pick(DbUi.combo(dlg), "empty");
			TestApp.click(dlg, TestApp.tr((Integer) d[2]));
			// The label is used as the assertion message, so a failure names the dialog that let
			// the empty group through.
			assertEquals(label, TestApp.tr(158), TestApp.answer(JOptionPane.OK_OPTION));
			DbUi.hide(dlg);
		}
		assertEquals(Arrays.asList("empty"), DbUi.column(db, "GROUPS.XML", "GRP_NAME"));
	}
}
