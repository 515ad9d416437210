package Groups;

import static org.junit.Assert.assertEquals;

import Application.TestApp;
import Datas.DbUi;

import java.io.File;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

import org.junit.Test;

/** Groups > Split by town / postal code / department / other. */
public class CL_GroupByCriteriaDialogTest {

	/** Runs the split menu (label ID) on that group. */
	private static void split(int menu, String group) throws Exception {
		// The title must equal the menu label. One dialog class serves every split menu, so the
		// title is how the test checks which criterion was opened.
		TestApp.menu(TestApp.tr(menu));
		CL_GroupByCriteriaDialog dlg = DbUi.frame(CL_GroupByCriteriaDialog.class);
		assertEquals(TestApp.tr(menu), dlg.getTitle());
		DbUi.pick(DbUi.combo(dlg), group);
		TestApp.click(dlg, TestApp.tr(109));
		// The pass ends with an OK-only message (label 49). It is answered before DbUi.idle so the
		// results are read only after the pass has finished.
		assertEquals(TestApp.tr(49), TestApp.answer(JOptionPane.OK_OPTION));
		DbUi.idle();
	}

	/** Adds to the group: Paris 75001 "vip", Paris 75002 (no other), Lyon 69001 "vip"; the GSMs end with the digit given. */
	private static void three(String group, int n) throws Exception {
		// The GSM is "06000000" + n + a final digit. For example, n = 3 gives 0600000031,
		// 0600000032 and 0600000033, so the ninth digit tells which group a contact came from.
		DbUi.addContact(group, "A", "A", "06000000" + n + "1", "75001", "Paris", "vip");
		DbUi.addContact(group, "B", "B", "06000000" + n + "2", "75002", "Paris");
		DbUi.addContact(group, "C", "C", "06000000" + n + "3", "69001", "Lyon", "vip");
	}

	/**
	 * Each value of the field gets a group "<group>_<value>" holding the contacts with that value; a composed group's
	 * members are split under its name without "#"; contacts without a value stay; emptied groups are removed.
	 */
	@Test
	public void groupIsSplitByEachValueOfTheField() throws Exception {
		TestApp.start();
		File db = TestApp.newDatabase("criteria");
		for (String g : new String[] { "t", "p", "x", "y", "o" })
			DbUi.addGroup(g);
		three("t", 1);
		three("p", 2);
		three("x", 3);
		// D gets 0600000034 and postal code 75010. In the composed split it joins x's two contacts
		// with codes 75001 and 75002 under "xy_75".
		DbUi.addContact("y", "D", "D", "0600000034", "75010", "Paris");
		three("o", 5);
		DbUi.addComposed("xy", "x", "y");

		split(175, "t");
		assertEquals(Arrays.asList("0600000011", "0600000012"), DbUi.gsms(db, "t_Paris"));
		assertEquals(Arrays.asList("0600000013"), DbUi.gsms(db, "t_Lyon"));

		split(176, "p");
		assertEquals(Arrays.asList("0600000021"), DbUi.gsms(db, "p_75001"));
		assertEquals(Arrays.asList("0600000022"), DbUi.gsms(db, "p_75002"));
		assertEquals(Arrays.asList("0600000023"), DbUi.gsms(db, "p_69001"));

		// The composed group is picked as "#xy", but its results are named "xy_…". The department
		// is the first two digits of the postal code: 75001, 75002 and 75010 all go to 75.
		split(177, "#xy");
		assertEquals(Arrays.asList("0600000031", "0600000032", "0600000034"), DbUi.gsms(db, "xy_75"));
		assertEquals(Arrays.asList("0600000033"), DbUi.gsms(db, "xy_69"));

		split(147, "o");
		assertEquals(Arrays.asList("0600000051", "0600000053"), DbUi.gsms(db, "o_vip"));
		// B has no "vip", so B stays in "o" and "o" survives. The groups t, p, x and y are emptied
		// and removed.
		assertEquals(Arrays.asList("0600000052"), DbUi.gsms(db, "o"));

		// The surviving "o" comes first, then the new groups in the order they were made. "#xy" is
		// gone and so are all of its link rows.
		assertEquals(Arrays.asList("o", "t_Paris", "t_Lyon", "p_75001", "p_75002", "p_69001", "xy_75", "xy_69", "o_vip"),
				DbUi.column(db, "GROUPS.XML", "GRP_NAME"));
		assertEquals(0, DbUi.rows(db, "GROUPSBYGROUPS.XML").size());
	}

	/** Two quick clicks on Separate start one pass: the second finds the button disabled, even before the worker runs. */
	@Test
	public void quickSecondClickStartsNoSecondPass() throws Exception {
		TestApp.start();
		File db = TestApp.newDatabase("criteria-twice");
		DbUi.addGroup("q");
		three("q", 6);
		TestApp.menu(TestApp.tr(175));
		CL_GroupByCriteriaDialog dlg = DbUi.frame(CL_GroupByCriteriaDialog.class);
		DbUi.pick(DbUi.combo(dlg), "q");
		AbstractButton b = TestApp.button(dlg, TestApp.tr(109));
		// the worker hides the frame first, which waits for the tree lock: it is held back as on a busy machine
		long passes = TestApp.edt(() -> {
			// While the event thread holds the tree lock, the worker cannot hide the frame. Both
			// clicks therefore land before the first pass gets any further.
			synchronized (dlg.getTreeLock()) {
				b.doClick(0);
				b.doClick(0);
			}
			// The worker threads are counted while the lock is still held. A second pass would
			// show here as 2 live threads.
			return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof CL_GroupByCriteriaDialog.thread).count();
		});
		assertEquals(1, passes);
		assertEquals(TestApp.tr(49), TestApp.answer(JOptionPane.OK_OPTION));
		DbUi.idle();
		assertEquals(Arrays.asList("0600000061", "0600000062"), DbUi.gsms(db, "q_Paris"));
		assertEquals(Arrays.asList("0600000063"), DbUi.gsms(db, "q_Lyon"));
	}
}
