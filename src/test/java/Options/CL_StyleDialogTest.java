/*
 * Sets language, look and date format in the style dialog, saves, and checks the three stored
 * parameters; a finally block writes the old values back and hides the dialog even when an
 * assertion fails.
 */
package Options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import Application.TestApp;
import Application.Controller.CL_Controller;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;

import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import org.junit.Test;

/** Options > Style: language, look and date format stored for the next start. */
public class CL_StyleDialogTest {

	@Test
	public void saveStoresLanguageLookAndDateFormatForTheNextStart() throws Exception {
		CL_Controller controller = TestApp.start();
		// These values are read before the menu opens, for the restore in the finally block.
		String[] keys = { "LANG", "STYLE", "DATEFORMAT_IS_FR" };
		String[] before = new String[keys.length];
		for (int i = 0; i < keys.length; i++) before[i] = CL_Parameters.get(keys[i]);
		TestApp.menu(TestApp.tr(47));
		TestApp.waitFor(() -> style(controller) != null);
		CL_StyleDialog dlg = style(controller);
		try {
			// The language combo is filled with country names, so French is found by its code
			// rather than by its display text.
			String french = CL_Languages.selectByCode("FRA").getCountry();
			TestApp.edt(() -> {
				TestApp.all(dlg.getContentPane(), JComboBox.class).get(0).setSelectedItem(french);
				TestApp.all(dlg.getContentPane(), JComboBox.class).get(1).setSelectedItem("GTK");
				TestApp.all(dlg.getContentPane(), JComboBox.class).get(2).setSelectedItem("MM/dd/yyyy");
			});
			TestApp.click(dlg, TestApp.tr(58));
			assertEquals(TestApp.tr(52), TestApp.answer(JOptionPane.OK_OPTION));
			assertFalse(dlg.isVisible());
			// MM/dd/yyyy is stored as DATEFORMAT_IS_FR false, and the language is stored by its
			// code.
			assertEquals("FRA", CL_Parameters.get("LANG"));
			assertEquals("GTK", CL_Parameters.get("STYLE"));
			assertEquals("false", CL_Parameters.get("DATEFORMAT_IS_FR"));
		} finally {
			// the other tests go on in the language and date format of the start
			for (int i = 0; i < keys.length; i++) CL_Parameters.set(keys[i], before[i]);
			TestApp.edt(() -> dlg.setVisible(false));
		}
	}

	/**
	 * Scans the desktop's internal frames for a visible CL_StyleDialog and returns null when none
	 * is showing, so the wait above polls until the dialog opens.
	 */
	private static CL_StyleDialog style(CL_Controller controller) {
		for (JInternalFrame f : TestApp.all(controller.getContentPane(), JDesktopPane.class).get(0).getAllFrames())
			if (f instanceof CL_StyleDialog && f.isVisible()) return (CL_StyleDialog) f;
		return null;
	}
}
