/*
 * Adds groups through Groups > Add a group and reads GROUPS.XML and GROUPSBYGROUPS.XML back. The
 * first test builds three plain groups and one composed of two of them; the second tries three
 * names the dialog must refuse and checks that none was written.
 */
package Groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Application.TestApp;
import Datas.DbUi;

import java.awt.Color;
import java.io.File;
import java.util.Arrays;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Test;

/** Groups > Add a group. */
public class CL_GroupAddDialogTest {

	/** A plain group, then a composed one ("#" added) whose members are written to GROUPSBYGROUPS.XML under its ID. */
	@Test
	public void plainAndComposedGroupsAreAdded() throws Exception {
		TestApp.start();
		File db = TestApp.newDatabase("group-add");
		DbUi.addGroup("north");
		DbUi.addGroup("south");
		DbUi.addGroup("east");
		DbUi.addComposed("coast", "north", "south");
		assertEquals(Arrays.asList("north", "south", "east", "#coast"), DbUi.column(db, "GROUPS.XML", "GRP_NAME"));
		// IDs follow the order of creation, so the composed group "coast" gets 4.
		assertEquals(Arrays.asList("1", "2", "3", "4"), DbUi.column(db, "GROUPS.XML", "GRP_ID"));
		assertEquals(Arrays.asList("false", "false", "false", "true"), DbUi.column(db, "GROUPS.XML", "GRP_GROUPBYGROUP"));
		// One link row per member: both carry the composed group's ID 4 and point to north (1) and
		// south (2); east (3) was not picked and gets no row.
		assertEquals(Arrays.asList("4", "4"), DbUi.column(db, "GROUPSBYGROUPS.XML", "GBG_ID"));
		assertEquals(Arrays.asList("1", "2"), DbUi.column(db, "GROUPSBYGROUPS.XML", "GBG_GROUPID"));
	}

	/** An empty name, or a "#" name without the composed box, is marked; a name in use is refused (115). */
	@Test
	public void groupNeedsANewNameMatchingItsKind() throws Exception {
		TestApp.start();
		File db = TestApp.newDatabase("group-add-refused");
		DbUi.addGroup("north");
		TestApp.menu(TestApp.tr(16));
		CL_GroupAddDialog dlg = DbUi.frame(CL_GroupAddDialog.class);
		JTextField name = DbUi.find(dlg, JTextField.class, x -> true);
		// Saving with the name field still empty.
		TestApp.click(dlg, TestApp.tr(58));
		assertEquals(Color.RED, name.getBackground());
		DbUi.type(name, "#north");
		TestApp.click(dlg, TestApp.tr(58));
		assertEquals(Color.RED, name.getBackground());
		DbUi.type(name, "north");
		TestApp.click(dlg, TestApp.tr(58));
		// The duplicate is refused by a message and the dialog stays open for another name.
		assertEquals(TestApp.tr(115), TestApp.answer(JOptionPane.OK_OPTION));
		assertTrue(dlg.isVisible());
		TestApp.click(dlg, TestApp.tr(59));
		// Only the first "north" exists afterwards, so none of the three refused attempts wrote a
		// record.
		for (Map<String, String> r : DbUi.rows(db, "GROUPS.XML"))
			assertEquals("north", r.get("GRP_NAME"));
		assertEquals(1, DbUi.rows(db, "GROUPS.XML").size());
	}
}
