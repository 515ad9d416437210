/*
 * Builds groups a, b and c with one contact each and composed groups ab and bc, deletes a plain
 * group and then a composed one through the dialog, and checks the group, contact and link files
 * after each deletion.
 */
package Groups;

import static org.junit.Assert.assertEquals;

import Application.TestApp;
import Datas.DbUi;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

/** Groups > Delete a group. */
public class CL_GroupDeleteDialogTest {

	/**
	 * Picks the group, clicks the button labelled tr(71) and waits for the dialog to hide; no
	 * message box is answered here.
	 */
	private static void delete(String group) throws Exception {
		TestApp.menu(TestApp.tr(18));
		CL_GroupDeleteDialog dlg = DbUi.frame(CL_GroupDeleteDialog.class);
		DbUi.pick(DbUi.combo(dlg), group);
		TestApp.click(dlg, TestApp.tr(71));
		TestApp.waitFor(() -> !dlg.isVisible());
	}

	/**
	 * A plain group goes with its contacts and its rows as a member of composed groups; a composed group goes with its
	 * rows only, its members and their contacts stay.
	 */
	@Test
	public void plainGroupTakesItsContactsAndLinksComposedGroupOnlyItsLinks() throws Exception {
		TestApp.start();
		File db = TestApp.newDatabase("group-delete");
		DbUi.addGroup("a");
		DbUi.addGroup("b");
		DbUi.addGroup("c");
		DbUi.addContact("a", "Ann", "A", "0611111111");
		DbUi.addContact("b", "Bob", "B", "0622222222");
		DbUi.addContact("c", "Cid", "C", "0633333333");
		DbUi.addComposed("ab", "a", "b");
		DbUi.addComposed("bc", "b", "c");

		delete("a");
		assertEquals(Arrays.asList("b", "c", "#ab", "#bc"), DbUi.column(db, "GROUPS.XML", "GRP_NAME"));
		assertEquals(Arrays.asList("0622222222", "0633333333"), DbUi.column(db, "DATAS.XML", "DAT_GSM"));
		// The groups get ids 1 to 5 in creation order, as these values imply: ab (4) keeps only b
		// (2), and bc (5) keeps b and c (2, 3).
		assertEquals(Arrays.asList("4", "5", "5"), DbUi.column(db, "GROUPSBYGROUPS.XML", "GBG_ID"));
		assertEquals(Arrays.asList("2", "2", "3"), DbUi.column(db, "GROUPSBYGROUPS.XML", "GBG_GROUPID"));

		delete("#bc");
		assertEquals(Arrays.asList("b", "c", "#ab"), DbUi.column(db, "GROUPS.XML", "GRP_NAME"));
		assertEquals(Arrays.asList("0622222222", "0633333333"), DbUi.column(db, "DATAS.XML", "DAT_GSM"));
		// Both rows of bc (5) go, while b and c and their contacts stay.
		assertEquals(Arrays.asList("4"), DbUi.column(db, "GROUPSBYGROUPS.XML", "GBG_ID"));
		assertEquals(Arrays.asList("2"), DbUi.column(db, "GROUPSBYGROUPS.XML", "GBG_GROUPID"));
	}
}
