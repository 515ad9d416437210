package Upgrade;

import static org.junit.Assert.assertEquals;

import Application.TestApp;

import Constants.CL_Constants;

import javax.swing.JOptionPane;

import org.junit.Test;

/** ? > New version, asked by the user: without a connection the user is told so. */
public class CL_AutomaticUpgradeThreadTest {

	@Test
	public void newVersionAskedOfflineTellsThereIsNoConnection() throws Exception {
		TestApp.start();
		// The menu item is translation 24 followed by " (free)"; the message must end with the
		// upgrade URL in brackets.
		TestApp.menu(TestApp.tr(24) + " (free)");
		assertEquals(TestApp.tr(188) + " [" + CL_Constants.URL_UPGRADE + "]", TestApp.answer(JOptionPane.OK_OPTION));
	}
}
