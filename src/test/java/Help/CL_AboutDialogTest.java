/*
 * Opens three help entries from the menu, then About, and checks its labels, its two link labels
 * and its disabled button labelled tr(194) before closing it with tr(83).
 */
package Help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.TestApp;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.Test;

/** The "?" menu: browser pages (nothing happens without a browser) and About. */
public class CL_AboutDialogTest {

	@Test
	public void browserPagesReturnAndAboutShowsTheVersionWithoutUninstallForATrial() throws Exception {
		TestApp.start();
		TestApp.menu(TestApp.tr(184));
		TestApp.menu(TestApp.tr(6) + " (RxTx)");
		TestApp.menu(TestApp.tr(21));
		TestApp.waitFor(() -> true); // the event thread came back from the three pages

		TestApp.menu(TestApp.tr(22));
		CL_AboutDialog about = (CL_AboutDialog) TestApp.waitWindow(w -> w instanceof CL_AboutDialog);
		List<String> labels = new ArrayList<>();
		for (JLabel l : TestApp.all(about.getContentPane(), JLabel.class)) labels.add(l.getText());
		// The version label is text 181, a space and the version string.
		assertTrue(labels.toString(), labels.contains(TestApp.tr(181) + " 2026.5.20"));
		assertTrue(labels.toString(), labels.contains(TestApp.tr(183) + " ")); // no licence holder in the trial
		// One label shows the running JVM's java.home path.
		assertTrue(labels.toString(), labels.contains(System.getProperty("java.home")));
		assertEquals(2, TestApp.all(about.getContentPane(), Util.CL_LinkLabel.class).size());
		JButton uninstall = (JButton) TestApp.button(about, TestApp.tr(194));
		// With the licence label empty, as checked above, this button is disabled.
		assertFalse(uninstall.isEnabled());
		TestApp.click(about, TestApp.tr(83));
		TestApp.waitFor(() -> !about.isVisible());
	}
}
