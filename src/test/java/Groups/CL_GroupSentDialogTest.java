/*
 * Marks three contacts as sent through the model, resets group a with the dialog and reads
 * DAT_SMSISSENT back from DATAS.XML.
 */
package Groups;

import static org.junit.Assert.assertEquals;

import Application.TestApp;
import Application.Model.CL_Datas;
import Datas.DbUi;

import java.io.File;
import java.util.Arrays;

import javax.swing.JOptionPane;

import org.junit.Test;

/** Groups > Reset the sent flags of a group. */
public class CL_GroupSentDialogTest {

	/** Only the chosen group's contacts lose their SMS sent flag. */
	@Test
	public void sentFlagsOfTheGroupAreReset() throws Exception {
		TestApp.start();
		File db = TestApp.newDatabase("group-sent");
		DbUi.addGroup("a");
		DbUi.addGroup("b");
		DbUi.addContact("a", "A", "A", "0611111111");
		DbUi.addContact("b", "B", "B", "0622222222");
		DbUi.addContact("a", "C", "C", "0633333333");
		// Ids 1 to 3 are the three contacts in the order added, so all of them start flagged and
		// only the dialog can clear a flag.
		for (int id = 1; id <= 3; id++)
			CL_Datas.setSENTByID(id, true);
		TestApp.menu(TestApp.tr(106));
		CL_GroupSentDialog dlg = DbUi.frame(CL_GroupSentDialog.class);
		DbUi.pick(DbUi.combo(dlg), "a");
		TestApp.click(dlg, TestApp.tr(107));
		assertEquals(TestApp.tr(49), TestApp.answer(JOptionPane.OK_OPTION));
		// The reset is awaited with DbUi.idle before the file is read.
		DbUi.idle();
		// File order is A (a), B (b), C (a): only B keeps its flag.
		assertEquals(Arrays.asList("false", "true", "false"), DbUi.column(db, "DATAS.XML", "DAT_SMSISSENT"));
		assertEquals(Arrays.asList("a", "b"), DbUi.column(db, "GROUPS.XML", "GRP_NAME"));
	}
}
