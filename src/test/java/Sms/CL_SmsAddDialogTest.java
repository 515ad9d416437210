package Sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.TestApp;
import Application.Controller.CL_Controller;

import java.awt.Color;
import java.io.File;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.Test;

public class CL_SmsAddDialogTest {

	/** Texts > Add a text: tag and STOP buttons build the text, Save stores it; an empty or repeated text is refused. */
	@Test
	public void addSavesTheTaggedTextAndRefusesAnEmptyOrRepeatedOne() throws Exception {
		CL_Controller c = TestApp.start();
		CL_SmsAddDialog d = c.getSmsAddDlg();
		SmsUi.open(TestApp.tr(13), d);
		JTextArea ta = TestApp.all(d, JTextArea.class).get(0);
		TestApp.edt(() -> ta.setText("Add test "));
		TestApp.click(d, TestApp.tr(38));
		TestApp.click(d, TestApp.tr(37));
		TestApp.edt(() -> SmsUi.iconButtons(d.getContentPane()).get(1).doClick());
		// The two tag buttons and the STOP icon button append to the typed text with no separator.
		String text = "Add test !!PRENOM!!!!NOM!!GSM : !!FROM_GSM!!," + TestApp.tr(2) + " : STOP !!GSM!!";
		assertEquals(text, ta.getText());
		int before = SmsUi.count(SmsUi.xml("SMS.XML"));
		TestApp.click(d, TestApp.tr(58));
		assertEquals(TestApp.tr(49), TestApp.answer(JOptionPane.OK_OPTION));
		String rec = SmsUi.record(SmsUi.xml("SMS.XML"), "SMS_MESSAGE", text);
		// A text is saved with an empty date and both flags false.
		assertEquals("", SmsUi.field(rec, "SMS_DATE"));
		assertEquals("false", SmsUi.field(rec, "SMS_ISMULTIMEDIA"));
		assertEquals("false", SmsUi.field(rec, "SMS_ISFLASH"));
		assertEquals(before + 1, SmsUi.count(SmsUi.xml("SMS.XML")));
		// the same text again, then an empty one: both refused in red, nothing stored
		TestApp.click(d, TestApp.tr(58));
		assertEquals(Color.RED, ta.getBackground());
		TestApp.edt(() -> ta.setText(""));
		// tr(48) refuses the empty text in the same way, and the store keeps its count.
		TestApp.click(d, TestApp.tr(48));
		assertEquals(Color.RED, ta.getBackground());
		assertTrue(d.isVisible());
		assertEquals(before + 1, SmsUi.count(SmsUi.xml("SMS.XML")));
		TestApp.click(d, TestApp.tr(59));
		assertFalse(d.isVisible());
	}

	/** AI with AI and translation off: the "AI ..." wait message closes each time and the text stays. */
	@Test
	public void aiWithNothingToDoClosesTheWaitMessage() throws Exception {
		CL_Controller c = TestApp.start();
		CL_SmsAddDialog d = c.getSmsAddDlg();
		SmsUi.open(TestApp.tr(13), d);
		JTextArea ta = TestApp.all(d, JTextArea.class).get(0);
		TestApp.edt(() -> ta.setText("AI text"));
		// Twenty rounds: every one must close its wait message, or the next aiOk would find it
		// still up.
		for (int i = 0; i < 20; i++)
			SmsUi.aiOk(d);
		assertEquals("AI text", ta.getText());
		TestApp.click(d, TestApp.tr(59));
		assertFalse(d.isVisible());
	}

	/** Test sends the raw text to the number typed, through the modem, and stores nothing. */
	@Test
	public void testSendsTheRawTextToOneNumber() throws Exception {
		CL_Controller c = TestApp.start();
		CL_SmsAddDialog d = c.getSmsAddDlg();
		SmsUi.open(TestApp.tr(13), d);
		TestApp.edt(() -> TestApp.all(d, JTextArea.class).get(0).setText("Test send !!PRENOM!!"));
		int sent = SmsUi.sent().size();
		TestApp.click(d, TestApp.tr(54));
		TestApp.input("+33644444444");
		assertEquals(TestApp.tr(7), TestApp.answer(JOptionPane.OK_OPTION));
		// The tag is sent as typed, not replaced.
		assertEquals(Arrays.asList("+33644444444\tTest send !!PRENOM!!"), SmsUi.sentSince(sent));
		// record gives "" when no record matches, so Test stored nothing.
		assertEquals("", SmsUi.record(SmsUi.xml("SMS.XML"), "SMS_MESSAGE", "Test send !!PRENOM!!"));
		TestApp.click(d, TestApp.tr(59));
	}

	/** Test refuses a number not in international form, and tells the failure of a wrong modem port. */
	@Test
	public void testRefusesABadNumberAndTellsAWrongPort() throws Exception {
		CL_Controller c = TestApp.start();
		CL_SmsAddDialog d = c.getSmsAddDlg();
		SmsUi.open(TestApp.tr(13), d);
		TestApp.edt(() -> TestApp.all(d, JTextArea.class).get(0).setText("Test refused"));
		int sent = SmsUi.sent().size();
		TestApp.click(d, TestApp.tr(54));
		TestApp.input("0644444444");
		// A number not in international form is refused before anything is sent.
		assertEquals(TestApp.tr(221), TestApp.answer(JOptionPane.OK_OPTION));
		try {
			// A port pointing at a missing folder gives the failure message. The finally block
			// puts the port back.
			SmsUi.port(new File(TestApp.DIR, "no-modem"));
			TestApp.click(d, TestApp.tr(54));
			TestApp.input("+33644444444");
			assertEquals(TestApp.tr(8), TestApp.answer(JOptionPane.OK_OPTION));
		} finally {
			SmsUi.port(null);
		}
		// Neither attempt reached SENT.TXT.
		assertEquals(0, SmsUi.sentSince(sent).size());
		TestApp.click(d, TestApp.tr(59));
	}
}
