/*
 * Drives the delete-a-text dialog the way a user does, then checks SMS.XML: the chosen record is
 * gone and the other one stays.
 */
package Sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import Application.TestApp;

import javax.swing.JComboBox;

import org.junit.Test;

public class CL_SmsDeleteDialogTest {

	/** Texts > Delete a text removes the chosen text from SMS.XML. */
	@Test
	public void deleteRemovesTheChosenText() throws Exception {
		TestApp.start();
		SmsUi.addText("Delete me");
		SmsUi.addText("Keep me");
		// Counted after both adds, so a correct delete leaves count - 1 records.
		int count = SmsUi.count(SmsUi.xml("SMS.XML"));
		CL_SmsDeleteDialog d = SmsUi.frame(CL_SmsDeleteDialog.class);
		SmsUi.open(TestApp.tr(15), d);
		TestApp.edt(() -> TestApp.all(d, JComboBox.class).get(0).setSelectedItem("Delete me"));
		TestApp.click(d, TestApp.tr(71));
		assertFalse(d.isVisible());
		// record returns "" when no record's SMS_MESSAGE matches.
		assertEquals("", SmsUi.record(SmsUi.xml("SMS.XML"), "SMS_MESSAGE", "Delete me"));
		assertEquals(count - 1, SmsUi.count(SmsUi.xml("SMS.XML")));
		assertFalse(SmsUi.record(SmsUi.xml("SMS.XML"), "SMS_MESSAGE", "Keep me").isEmpty());
	}
}
