/*
 * Starts the application once through TestApp and checks what a first start leaves behind: the
 * data folders, the parameters it sets, the menu bar and the open parameters dialog. Every leaf
 * item of each top menu must have a non-empty label without '#', and more than 30 such items must
 * exist.
 */
package Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;

import java.awt.Component;
import java.io.File;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.Test;

public class CL_ApplicationTest {

	/** First start behind the language dialog and the trial: XMLNEW moved into XML, main window with its menus. */
	@Test
	public void firstStartOpensTheMainWindowWithTranslatedMenus() throws Exception {
		CL_Controller controller = TestApp.start();
		assertFalse(new File(TestApp.DIR, "XMLNEW").exists());
		assertTrue(new File(TestApp.DIR, "XML/SMS.XML").exists());
		assertEquals("false", CL_Parameters.get("FIRSTSTART"));
		assertEquals("ENG", CL_Parameters.get("LANG"));
		// generateKey32 builds the key from 32 alphabet characters, so the stored length is
		// exactly 32.
		assertEquals(32, CL_Parameters.get("SECRET_KEY").length());
		JMenuBar bar = controller.getJMenuBar();
		assertEquals(10, bar.getMenuCount());
		assertEquals(TestApp.tr(1), bar.getMenu(0).getText());
		int items = 0;
		for (int i = 0; i < bar.getMenuCount(); i++)
			for (Component c : bar.getMenu(i).getMenuComponents())
				if (c instanceof JMenuItem && !(c instanceof JMenu)) {
					String label = ((JMenuItem) c).getText();
					assertFalse(label, label.isEmpty() || label.contains("#"));
					items++;
				}
		assertTrue(items > 30);
		assertTrue(controller.getParametersDlg().isVisible());
	}
}
