package Sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.TestApp;
import Application.Controller.CL_Controller;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.Test;

public class CL_SmsUpdateDialogTest {

	/** Texts > Edit a text: select a text, Save keeps the dialog open, Save and close hides it; same record each time. */
	@Test
	public void updateSavesTheSelectedTextInPlace() throws Exception {
		CL_Controller c = TestApp.start();
		SmsUi.addText("Update A");
		String id = SmsUi.smsId("Update A");
		int count = SmsUi.count(SmsUi.xml("SMS.XML"));
		CL_SmsUpdateDialog d = edit(c, "Update A");
		JTextArea ta = TestApp.all(d, JTextArea.class).get(0);
		assertEquals("Update A", ta.getText());
		TestApp.edt(() -> ta.setText("Update B"));
		TestApp.click(d, TestApp.tr(58));
		// Save must show message 49, answered with OK, and must leave the dialog open.
		assertEquals(TestApp.tr(49), TestApp.answer(JOptionPane.OK_OPTION));
		assertTrue(d.isVisible());
		// The record is looked up by its SMS_ID, not by its text, so an edit in place is told
		// apart from a new record; the final count proves none was added.
		assertEquals("Update B", SmsUi.field(SmsUi.record(SmsUi.xml("SMS.XML"), "SMS_ID", id), "SMS_MESSAGE"));
		TestApp.edt(() -> ta.setText("Update C"));
		TestApp.click(d, TestApp.tr(48));
		assertFalse(d.isVisible());
		assertEquals("Update C", SmsUi.field(SmsUi.record(SmsUi.xml("SMS.XML"), "SMS_ID", id), "SMS_MESSAGE"));
		assertEquals(count, SmsUi.count(SmsUi.xml("SMS.XML")));
	}

	/** AI with AI and translation off: the "AI ..." wait message closes each time and the text stays. */
	@Test
	public void aiWithNothingToDoClosesTheWaitMessage() throws Exception {
		CL_Controller c = TestApp.start();
		SmsUi.addText("Update AI");
		CL_SmsUpdateDialog d = edit(c, "Update AI");
		// Twenty rounds check that the wait message closes every time, not only the first.
		for (int i = 0; i < 20; i++)
			SmsUi.aiOk(d);
		assertEquals("Update AI", TestApp.all(d, JTextArea.class).get(0).getText());
		TestApp.click(d, TestApp.tr(59));
		assertFalse(d.isVisible());
	}

	/** Texts > Edit a text: that text chosen in the selection window, Select; answers the edit dialog once shown. */
	private static CL_SmsUpdateDialog edit(CL_Controller c, String text) throws Exception {
		CL_SmsSelectionDialog sel = SmsUi.frame(CL_SmsSelectionDialog.class);
		SmsUi.open(TestApp.tr(14), sel);
		TestApp.edt(() -> TestApp.all(sel, JComboBox.class).get(0).setSelectedItem(text));
		TestApp.click(sel, TestApp.tr(62));
		// Select opens the edit dialog itself, so it is taken from the controller and waited for
		// rather than opened by a menu.
		CL_SmsUpdateDialog d = c.getSmsUpdateDlg();
		TestApp.waitFor(d::isVisible);
		return d;
	}
}
