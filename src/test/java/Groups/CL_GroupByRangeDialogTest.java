/*
 * Drives the packet split on a fresh database: five contacts go into "big" and one into "other", a
 * size of 1 is tried and then 2, and the test reads GROUPS.XML and each group's GSMs back from the
 * files once DbUi.idle returns.
 */
package Groups;

import static org.junit.Assert.assertEquals;

import Application.TestApp;
import Datas.DbUi;

import java.awt.Color;
import java.io.File;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Test;

/** Groups > Split into packets. */
public class CL_GroupByRangeDialogTest {

	/** Five contacts in packets of 2 make big_0-2, big_2-4 and big_4-6 in file order; the emptied group is removed. */
	@Test
	public void groupIsSplitIntoPacketsOfTheGivenSize() throws Exception {
		TestApp.start();
		File db = TestApp.newDatabase("packets");
		DbUi.addGroup("big");
		DbUi.addGroup("other");
		for (int i = 1; i <= 5; i++)
			DbUi.addContact("big", "N" + i, "L" + i, "061111111" + i);
		DbUi.addContact("other", "O", "O", "0699999999");
		TestApp.menu(TestApp.tr(110));
		CL_GroupByRangeDialog dlg = DbUi.frame(CL_GroupByRangeDialog.class);
		DbUi.pick(DbUi.combo(dlg), "big");
		// Any text field passes the predicate, so this takes the first one found as the packet
		// size.
		JTextField size = DbUi.find(dlg, JTextField.class, x -> true);
		DbUi.type(size, "1");
		TestApp.click(dlg, TestApp.tr(109));
		assertEquals(Color.RED, size.getBackground());
		DbUi.type(size, "2");
		TestApp.click(dlg, TestApp.tr(109));
		assertEquals(TestApp.tr(49), TestApp.answer(JOptionPane.OK_OPTION));
		DbUi.idle();
		// Five contacts in packets of 2 give the ranges 0-2, 2-4 and 4-6, the last holding one
		// contact; "big" itself is gone and "other" keeps first place.
		assertEquals(Arrays.asList("other", "big_0-2", "big_2-4", "big_4-6"), DbUi.column(db, "GROUPS.XML", "GRP_NAME"));
		assertEquals(Arrays.asList("0611111111", "0611111112"), DbUi.gsms(db, "big_0-2"));
		assertEquals(Arrays.asList("0611111113", "0611111114"), DbUi.gsms(db, "big_2-4"));
		assertEquals(Arrays.asList("0611111115"), DbUi.gsms(db, "big_4-6"));
		assertEquals(Arrays.asList("0699999999"), DbUi.gsms(db, "other"));
	}
}
