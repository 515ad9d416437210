package Obranix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.TestApp;
import Application.Controller.CL_Controller;

import Sms.SmsUi;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;

import org.junit.Test;

public class CL_ObranixDialogTest {

	/**
	 * The suffix is appended to every sent text. "\\n" puts a backslash and an n into the record,
	 * not a line break.
	 */
	private static final String PUB = "\\n\\nhttps://www.smsvendor.example/";

	/** Action > Send SMS: the chosen text, tags filled, to the contacts picked with the assistant ("Check the GSM numbers" ticked). */
	@Test
	public void sendFillsTheTextForEachChosenContactAndMarksThem() throws Exception {
		CL_Controller c = TestApp.start();
		String[] db = SmsUi.database("obx1");
		SmsUi.addText("Hi !!PRENOM!! !!NOM!! obx1");
		SmsUi.addText("Other obx1");
		CL_ObranixDialog d = c.getObranixDlg();
		open(d, "Hi !!PRENOM!! !!NOM!! obx1");
		pick(d, db[0], null);
		// With the box ticked, the invalid db[3] is marked as an error and skipped, and the others
		// are still sent.
		check(d, true);
		int sent = SmsUi.sent().size();
		TestApp.click(d, TestApp.tr(84));
		TestApp.answer(JOptionPane.YES_OPTION);
		assertEquals(TestApp.tr(49), TestApp.answer(JOptionPane.OK_OPTION));
		// Each record is "GSM<tab>text". !!PRENOM!! and !!NOM!! are replaced by each contact's
		// first and last name.
		assertEquals(Arrays.asList(db[1] + "\tHi Ann Lee obx1" + PUB, db[2] + "\tHi Bob Ray obx1" + PUB), SmsUi.sentSince(sent));
		String datas = SmsUi.datas();
		for (int i = 1; i <= 2; i++) {
			assertEquals("true", SmsUi.field(SmsUi.record(datas, "DAT_GSM", db[i]), "DAT_SMSISSENT"));
			assertEquals("false", SmsUi.field(SmsUi.record(datas, "DAT_GSM", db[i]), "DAT_SMSHASERROR"));
		}
		assertEquals("false", SmsUi.field(SmsUi.record(datas, "DAT_GSM", db[3]), "DAT_SMSISSENT"));
		assertEquals("true", SmsUi.field(SmsUi.record(datas, "DAT_GSM", db[3]), "DAT_SMSHASERROR"));
		JList<?> errors = TestApp.all(d, JList.class).get(0);
		assertEquals(1, errors.getModel().getSize());
		// An entry in the error list ends with the failing GSM.
		assertTrue(errors.getModel().getElementAt(0).toString().endsWith(db[3]));
		// The box is unticked again before the dialog is closed.
		check(d, false);
		TestApp.click(d, TestApp.tr(83));
	}

	/** An error limit of 1 ends the send at the first failure; Stop ends it before the last contact. */
	@Test
	public void theErrorLimitAndStopEndASendEarly() throws Exception {
		CL_Controller c = TestApp.start();
		String[] db = SmsUi.database("obx2");
		SmsUi.addText("Limit obx2");
		CL_ObranixDialog d = c.getObranixDlg();
		// The first spinner of the parameters dialog is the error limit. The finally block puts
		// back its old value even if an assertion fails.
		JSpinner errors = TestApp.all(c.getParametersDlg(), JSpinner.class).get(0);
		Object limit = errors.getValue();
		int sent = SmsUi.sent().size();
		try {
			TestApp.edt(() -> errors.setValue(1));
			assertEquals(1, c.getParametersDlg().getErrors());
			sendInvalidFirst(d, "Limit obx2", db[0], db[3]);
		} finally {
			TestApp.edt(() -> errors.setValue(limit));
		}
		// With a limit of 1 and the invalid GSM first, nothing is sent and the next contact is
		// never marked.
		assertEquals(0, SmsUi.sentSince(sent).size());
		assertFalse("true".equals(SmsUi.field(SmsUi.record(SmsUi.datas(), "DAT_GSM", db[1]), "DAT_SMSISSENT")));
		// Stop as soon as it shows: the third contact is never reached
		pick(d, db[0], null);
		TestApp.click(d, TestApp.tr(84));
		TestApp.answer(JOptionPane.YES_OPTION);
		JButton stop = (JButton) TestApp.button(d, TestApp.tr(104));
		TestApp.waitFor(stop::isShowing);
		TestApp.click(d, TestApp.tr(104));
		assertEquals(TestApp.tr(49), TestApp.answer(JOptionPane.OK_OPTION));
		List<String> done = SmsUi.sentSince(sent);
		// Stop comes after at least one send, and the progress label reads 1/3 or 2/3, never 3/3.
		assertTrue(done.toString(), done.size() >= 1);
		assertTrue(TestApp.all(d, JLabel.class).stream().anyMatch(l -> l.getText().matches(".* [12]/3")));
		// The test waits for the worker to end before closing, so the next test finds the dialog
		// idle.
		TestApp.waitFor(() -> !d.isRunning());
		TestApp.click(d, TestApp.tr(83));
	}

	/** A wrong modem port: the code's failure message, nothing sent or marked, the dialog ready again. */
	@Test
	public void aWrongModemPortShowsTheFailureAndLeavesTheDialogUsable() throws Exception {
		CL_Controller c = TestApp.start();
		String[] db = SmsUi.database("obx3");
		SmsUi.addText("Port obx3");
		CL_ObranixDialog d = c.getObranixDlg();
		open(d, "Port obx3");
		pick(d, db[0], null);
		int sent = SmsUi.sent().size();
		String datas = SmsUi.datas();
		try {
			// The port points at a folder that does not exist. The finally block restores the
			// default port even if an assertion fails.
			SmsUi.port(new File(TestApp.DIR, "no-modem"));
			TestApp.click(d, TestApp.tr(84));
			TestApp.answer(JOptionPane.YES_OPTION);
			// The message starts with label 219 and goes on with the failure's code.
			assertTrue(TestApp.answer(JOptionPane.OK_OPTION).startsWith(TestApp.tr(219)));
		} finally {
			SmsUi.port(null);
		}
		TestApp.waitFor(() -> !d.isRunning());
		assertEquals(0, SmsUi.sentSince(sent).size());
		// The data file is compared as a whole string and must be unchanged.
		assertEquals(datas, SmsUi.datas());
		assertTrue(TestApp.button(d, TestApp.tr(84)).isShowing());
		assertFalse(TestApp.button(d, TestApp.tr(104)).isShowing());
		assertTrue(TestApp.button(d, TestApp.tr(62)).isEnabled());
		assertTrue(TestApp.all(d, JComboBox.class).get(0).isEnabled());
		TestApp.click(d, TestApp.tr(83));
	}

	/** The text being sent is deleted (Texts > Delete a text) while the send runs: every contact still gets the chosen text. */
	@Test
	public void aTextDeletedDuringTheSendIsStillTheOneSent() throws Exception {
		CL_Controller c = TestApp.start();
		String[] db = SmsUi.database("obx4");
		// With these two added, the group holds 5 contacts, hence n = 5 below.
		String[] more = { "+33644444441", "+33644444442" };
		for (String gsm : more)
			contact(db[0], gsm);
		SmsUi.addText("Chosen obx4");
		CL_ObranixDialog d = c.getObranixDlg();
		open(d, "Chosen obx4");
		pick(d, db[0], null, 5);
		int sent = SmsUi.sent().size();
		TestApp.click(d, TestApp.tr(84));
		TestApp.answer(JOptionPane.YES_OPTION);
		TestApp.waitFor(TestApp.button(d, TestApp.tr(104))::isShowing);
		// the modem is busy with a contact (as a real one is for seconds) while the text is deleted
		synchronized (org.smslib.Service.getInstance()) {
			Sms.CL_SmsDeleteDialog del = SmsUi.frame(Sms.CL_SmsDeleteDialog.class);
			SmsUi.open(TestApp.tr(15), del);
			TestApp.edt(() -> TestApp.all(del, JComboBox.class).get(0).setSelectedItem("Chosen obx4"));
			TestApp.click(del, TestApp.tr(71));
			TestApp.waitFor(() -> !del.isVisible());
		}
		assertEquals(TestApp.tr(49), TestApp.answer(JOptionPane.OK_OPTION));
		String text = "\tChosen obx4" + PUB;
		// All four valid contacts get the chosen text in list order, and the invalid db[3] is
		// absent.
		assertEquals(Arrays.asList(db[1] + text, db[2] + text, more[0] + text, more[1] + text), SmsUi.sentSince(sent));
		TestApp.click(d, TestApp.tr(83));
	}

	/** Send SMS from the search results (Contacts > Search data) counts only its own errors, not those of the send before. */
	@Test
	public void aSendFromTheSearchResultsCountsItsOwnErrors() throws Exception {
		CL_Controller c = TestApp.start();
		String[] db = SmsUi.database("obx5");
		SmsUi.addText("Errors obx5");
		CL_ObranixDialog d = c.getObranixDlg();
		JSpinner errors = TestApp.all(c.getParametersDlg(), JSpinner.class).get(0);
		Object limit = errors.getValue();
		int sent = SmsUi.sent().size();
		try {
			TestApp.edt(() -> errors.setValue(1));
			// This send stops at its single error. If the next send inherited that count, it would
			// stop before Ann.
			sendInvalidFirst(d, "Errors obx5", db[0], db[3]);
			assertEquals(0, SmsUi.sentSince(sent).size());
			search(db[0]); // Ann, Bob, then the invalid GSM
			TestApp.waitFor(d::isVisible);
			TestApp.click(d, TestApp.tr(84));
			TestApp.answer(JOptionPane.YES_OPTION);
			assertEquals(TestApp.tr(49), TestApp.answer(JOptionPane.OK_OPTION));
		} finally {
			TestApp.edt(() -> errors.setValue(limit));
		}
		// Ann and Bob are sent. The invalid GSM, which comes last, is what ends the send.
		assertEquals(Arrays.asList(db[1] + "\tErrors obx5" + PUB, db[2] + "\tErrors obx5" + PUB), SmsUi.sentSince(sent));
		TestApp.click(d, TestApp.tr(83));
	}

	/** A list sent from the search results while a send runs waits for the next Send; the running send ends its own list. */
	@Test
	public void aListSetDuringTheSendWaitsForTheNextSend() throws Exception {
		CL_Controller c = TestApp.start();
		String[] db = SmsUi.database("obx6");
		// This extra contact makes db[0] a group of 4, hence n = 4 below.
		contact(db[0], "+33666666661");
		TestApp.menu(TestApp.tr(16)); // Groups > Add a group: one more, with one contact
		TestApp.waitFor(c.getAddGroupDlg()::isVisible);
		TestApp.edt(() -> TestApp.all(c.getAddGroupDlg(), javax.swing.JTextField.class).get(0).setText("Hobx6"));
		TestApp.click(c.getAddGroupDlg(), TestApp.tr(58));
		TestApp.waitFor(() -> !c.getAddGroupDlg().isVisible());
		contact("Hobx6", "+33666666662");
		SmsUi.addText("Running obx6");
		CL_ObranixDialog d = c.getObranixDlg();
		open(d, "Running obx6");
		pick(d, db[0], null, 4);
		int sent = SmsUi.sent().size();
		TestApp.click(d, TestApp.tr(84));
		TestApp.answer(JOptionPane.YES_OPTION);
		TestApp.waitFor(TestApp.button(d, TestApp.tr(104))::isShowing);
		synchronized (org.smslib.Service.getInstance()) { // the modem is busy with a contact
			// The list from the search arrives while the send is stalled on the modem.
			search("Hobx6");
		}
		assertEquals(TestApp.tr(49), TestApp.answer(JOptionPane.OK_OPTION));
		String text = "\tRunning obx6" + PUB;
		// Only db[0]'s four contacts are sent. Hobx6's +33666666662 waits for the next Send.
		assertEquals(Arrays.asList(db[1] + text, db[2] + text, "+33666666661" + text), SmsUi.sentSince(sent));
		TestApp.click(d, TestApp.tr(83));
	}

	/** Contacts > Search data in that group, Search, then Send SMS in the results window. */
	static void search(String group) throws Exception {
		TestApp.menu(TestApp.tr(113));
		Datas.CL_DataSearchDialog s = SmsUi.frame(Datas.CL_DataSearchDialog.class);
		TestApp.waitFor(s::isVisible);
		TestApp.click(s, TestApp.tr(107));
		TestApp.edt(() -> TestApp.all(s, JComboBox.class).get(0).setSelectedItem(group));
		TestApp.click(s, TestApp.tr(102));
		java.awt.Window multi = TestApp.waitWindow(w -> w instanceof Datas.CL_DataMultiDialog);
		TestApp.click(multi, TestApp.tr(19));
		// Handing the results to the send dialog answers label 63.
		assertEquals(TestApp.tr(63), TestApp.answer(JOptionPane.OK_OPTION));
	}

	/** Contacts > Add a contact: Dan Fox with that GSM, in that group. */
	static void contact(String group, String gsm) throws Exception {
		javax.swing.JInternalFrame f = SmsUi.frame(Datas.CL_DataAddDialog.class);
		SmsUi.open(TestApp.tr(105), f);
		TestApp.edt(() -> {
			List<javax.swing.JTextField> t = TestApp.all(f, javax.swing.JTextField.class);
			t.get(1).setText("Dan");
			t.get(2).setText("Fox");
			// The fields are found by position in the add dialog: 1 is the first name, 2 the last
			// name and 7 the GSM. A new field placed before them shifts these indexes.
			t.get(7).setText(gsm);
			TestApp.all(f, JComboBox.class).get(0).setSelectedItem(group);
		});
		TestApp.click(f, TestApp.tr(58));
		TestApp.waitFor(() -> !f.isVisible());
	}

	/** Opens Action > Send SMS and chooses the text. */
	static void open(CL_ObranixDialog d, String text) throws Exception {
		SmsUi.open(TestApp.tr(19), d);
		TestApp.edt(() -> TestApp.all(d, JComboBox.class).get(0).setSelectedItem(text));
	}

	/** Sends that text to the group, the invalid GSM first; under an error limit of 1 its error ends the send (49). */
	static void sendInvalidFirst(CL_ObranixDialog d, String text, String group, String invalid) throws Exception {
		open(d, text);
		pick(d, group, invalid);
		TestApp.click(d, TestApp.tr(84));
		TestApp.answer(JOptionPane.YES_OPTION);
		assertEquals(TestApp.tr(49), TestApp.answer(JOptionPane.OK_OPTION));
	}

	/** Select: in the assistant, the group, that GSM first (if any) then all the others (>>), Select. */
	static void pick(CL_ObranixDialog d, String group, String first) throws Exception {
		// The default n of 3 matches the three contacts db[1] to db[3] of the test database.
		pick(d, group, first, 3);
	}

	/** The same, for a group of n contacts. */
	static void pick(CL_ObranixDialog d, String group, String first, int n) throws Exception {
		TestApp.click(d, TestApp.tr(62));
		CL_ObranixAssistantDialog a = (CL_ObranixAssistantDialog) TestApp.waitWindow(w -> w instanceof CL_ObranixAssistantDialog);
		@SuppressWarnings("unchecked")
		List<JList<String>> lists = (List<JList<String>>) (List<?>) TestApp.all(a, JList.class);
		TestApp.edt(() -> lists.get(0).setSelectedValue(group, true));
		if (first != null) {
			TestApp.edt(() -> lists.get(1).setSelectedValue(first, true));
			// ">" moves the given GSM over first, so ">>" adds the rest after it and the given GSM
			// is sent first.
			TestApp.click(a, ">");
		}
		TestApp.click(a, ">>");
		TestApp.click(a, TestApp.tr(62));
		TestApp.waitFor(() -> !a.isVisible());
		// Before any send, the progress label must end with " 0/n".
		assertTrue(TestApp.all(d, JLabel.class).stream().anyMatch(l -> l.getText().endsWith(" 0/" + n)));
	}

	/** Ticks or unticks "Check the GSM numbers". */
	static void check(CL_ObranixDialog d, boolean on) throws Exception {
		TestApp.edt(() -> ((JCheckBox) TestApp.button(d, TestApp.tr(222))).setSelected(on));
	}
}
