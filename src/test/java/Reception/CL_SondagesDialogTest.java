/*
 * Opens the polls dialog from the menu, then the add dialog. An empty word and one holding ';'
 * must each keep the add dialog open with the field red, and the ';' word must not be stored. A
 * valid word is saved in SONDAGES.XML with count 0 and shown with that count in the table.
 * Deleting its selected row removes it from the file, while every remaining row must still have
 * its record.
 */
package Reception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Application.TestApp;

import Datas.DbUi;

import java.awt.Color;
import java.awt.Window;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** Réception > Sondages: poll words added (an empty word or one holding ';' refused), shown with their count, deleted. */
public class CL_SondagesDialogTest {

	private CL_SondagesDialog dlg;

	@After
	public void close() throws Exception {
		// dlg stays null if starting the application failed, so there is then nothing to hide.
		if (dlg != null) DbUi.hide(dlg);
	}

	@Test
	public void pollWordsAreAddedCheckedAndDeleted() throws Exception {
		dlg = TestApp.start().getSondagesDlg();
		TestApp.menu(TestApp.tr(186));
		TestApp.waitFor(dlg::isShowing);
		TestApp.click(dlg, TestApp.tr(131));
		Window add = TestApp.waitWindow(w -> w instanceof CL_AddSondageDialog);
		JTextField word = DbUi.find(add, JTextField.class, x -> true);

		// The same add dialog serves both refused words, since each refusal leaves it open.
		for (String refused : new String[] { "", "oui;non" }) {
			DbUi.type(word, refused);
			TestApp.click(add, TestApp.tr(58));
			assertTrue(add.isShowing());
			assertEquals(Color.RED, word.getBackground());
		}
		assertNull(RxUi.row("SONDAGES.XML", "SND_WORD", "oui;non"));

		DbUi.type(word, "pollword");
		TestApp.click(add, TestApp.tr(58));
		TestApp.waitFor(() -> !add.isShowing());
		assertEquals("0", RxUi.row("SONDAGES.XML", "SND_WORD", "pollword").get("SND_COUNT"));
		JTable table = DbUi.find(dlg, JTable.class, x -> true);
		// -1 marks "not found"; if the word appeared twice, the loop keeps the last match.
		int row = -1;
		for (int r = 0; r < table.getRowCount(); r++)
			if ("pollword".equals(table.getValueAt(r, 0))) row = r;
		assertTrue(row >= 0);
		assertEquals("0", table.getValueAt(row, 1));

		int selected = row;
		// The row is selected on the event thread before Delete, which acts on the selected row.
		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(selected, selected));
		TestApp.click(dlg, TestApp.tr(71));
		assertNull(RxUi.row("SONDAGES.XML", "SND_WORD", "pollword"));
		// Every row left in the table must still match a record in the file, so the table and the
		// file stay in step.
		for (int r = 0; r < table.getRowCount(); r++)
			assertNotNull(RxUi.row("SONDAGES.XML", "SND_WORD", String.valueOf(table.getValueAt(r, 0))));
	}
}
