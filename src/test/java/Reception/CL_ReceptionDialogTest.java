package Reception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Application.TestApp;

import Datas.DbUi;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** Réception: messages read from the modem, the STOP and poll replies, the right-click states, the message window. */
public class CL_ReceptionDialogTest {

	private CL_ReceptionDialog dlg;

	@After
	public void close() throws Exception {
		if (dlg == null) return;
		// The frame comes from the controller and is used again by the next test, so the typed
		// filter is cleared.
		DbUi.type(DbUi.find(dlg, JTextField.class, x -> true), "");
		DbUi.hide(dlg);
	}

	/** A database of three contacts in group G; the modem port chosen in the parameters. */
	private File database(String name, String... gsms) throws Exception {
		TestApp.start();
		File db = TestApp.newDatabase(name);
		DbUi.addGroup("G");
		for (String gsm : gsms)
			DbUi.addContact("G", "First", "Last", gsm);
		// Reception stays unticked, so only the manual button reads the inbox.
		RxUi.modem(false);
		return db;
	}

	private JTable table(int n) {
		return TestApp.all(dlg.getContentPane(), JTable.class).get(n);
	}

	/**
	 * A STOP reply, a poll reply and a plain message on the modem: the first contact becomes STOP, the poll word is
	 * counted on the word and on the second contact, the plain message is stored, the log and the counters say so.
	 */
	@Test
	public void manualReceptionSortsStopPollAndPlainMessages() throws Exception {
		File db = database("rx-manual", "0611111111", "0622222222", "0633333333");
		RxUi.pollWord("yesrx");
		dlg = RxUi.reception();
		// "0000" resets the counters after a message. Counter 1 is awaited at 0, so the counts
		// below start from zero.
		TestApp.click(dlg, "0000");
		assertEquals(TestApp.tr(94), TestApp.answer(JOptionPane.OK_OPTION));
		RxUi.until(() -> "0".equals(RxUi.counter(1)));
		TestApp.click(dlg, TestApp.tr(206)); // empties the log
		// "YesRx" differs in case from the poll word, and the third sender is no contact.
		RxUi.inbox("+33611111111\tSTOP 0611111111", "+33622222222\tYesRx 0622222222", "+33644444444\tHello from rx-manual");

		RxUi.receive(dlg);

		assertEquals("true", DbUi.contact(db, "0611111111").get("DAT_SMSSTOP"));
		assertEquals("false", DbUi.contact(db, "0622222222").get("DAT_SMSSTOP"));
		assertEquals("yesrx;", DbUi.contact(db, "0622222222").get("DAT_SMSSONDAGES"));
		assertEquals("", DbUi.contact(db, "0633333333").get("DAT_SMSSONDAGES"));
		assertEquals("1", RxUi.row("SONDAGES.XML", "SND_WORD", "yesrx").get("SND_COUNT"));
		List<String> received = RxUi.received();
		assertTrue(received.contains("Hello from rx-manual"));
		// STOP and poll replies are handled, not stored; only the plain message is kept.
		assertFalse(received.contains("STOP 0611111111"));
		assertFalse(received.contains("YesRx 0622222222"));
		assertEquals("1", RxUi.counter(1));
		assertEquals("1", RxUi.counter(6));
		assertEquals(TestApp.tr(138) + " : 1", DbUi.find(dlg, JLabel.class, l -> String.valueOf(l.getText()).startsWith(TestApp.tr(138) + " :")).getText());
		assertEquals(TestApp.tr(186) + " : 1", DbUi.find(dlg, JLabel.class, l -> String.valueOf(l.getText()).startsWith(TestApp.tr(186) + " :")).getText());
		JTable polls = TestApp.all(TestApp.start().getSondagesDlg().getContentPane(), JTable.class).get(0);
		for (int r = 0; r < polls.getRowCount(); r++)
			if ("yesrx".equals(polls.getValueAt(r, 0))) assertEquals("1", polls.getValueAt(r, 1));

		// the log: one line per reply, drawn with its text
		List<Map<String, String>> log = DbUi.rows(RxUi.XML, "LOGS.XML");
		// Only the two replies are logged; the plain message adds no line.
		assertEquals(2, log.size());
		assertEquals(TestApp.tr(138), log.get(0).get("LOG_ACTION"));
		assertTrue(log.get(0).get("LOG_TEXT").contains("0611111111"));
		assertEquals(TestApp.tr(186) + " [yesrx]", log.get(1).get("LOG_ACTION"));
		assertTrue(log.get(1).get("LOG_TEXT").contains("0622222222"));
		JTable logs = table(1);
		assertEquals(2, logs.getRowCount());
		// prepareRenderer runs on the dispatch thread, and each cell must show its own value.
		SwingUtilities.invokeAndWait(() -> {
			for (int r = 0; r < logs.getRowCount(); r++)
				for (int c = 0; c < logs.getColumnCount(); c++) {
					Component k = logs.prepareRenderer(logs.getCellRenderer(r, c), r, c);
					assertEquals(String.valueOf(logs.getValueAt(r, c)), ((JLabel) k).getText());
				}
		});
		TestApp.click(dlg, TestApp.tr(206));
		assertEquals(0, DbUi.rows(RxUi.XML, "LOGS.XML").size());
		assertEquals(0, logs.getRowCount());

		TestApp.click(dlg, "0000");
		TestApp.answer(JOptionPane.OK_OPTION);
		RxUi.until(() -> "0".equals(RxUi.counter(1)));
		// A second reset brings counter 6 and the poll label back to 0.
		assertEquals("0", RxUi.counter(6));
		assertEquals(TestApp.tr(186) + " : 0", DbUi.find(dlg, JLabel.class, l -> String.valueOf(l.getText()).startsWith(TestApp.tr(186) + " :")).getText());
	}

	/** Ticking reception in the parameters reads the modem at once and keeps the loop; unticking it ends the loop. */
	@Test
	public void automaticReceptionRunsFromTheParameters() throws Exception {
		database("rx-auto", "0655555555");
		dlg = RxUi.reception();
		RxUi.inbox("+33655555555\tHello from rx-auto");
		JButton manual = (JButton) TestApp.button(dlg, TestApp.tr(126));

		RxUi.modem(true);
		RxUi.until(() -> RxUi.received().contains("Hello from rx-auto"));
		assertTrue(dlg.isRunning());
		assertFalse(manual.isEnabled());

		RxUi.modem(false);
		TestApp.waitFor(() -> !dlg.isRunning() && manual.isEnabled());
		// The SIM box ticked in the parameters makes each message read get deleted from INBOX.TXT.
		assertEquals("", TestApp.read(new File(TestApp.MODEM, "INBOX.TXT")).trim());
	}

	/**
	 * Stored messages filtered, then marked by right click: STOP, a poll word, delete; Refresh applies them to the
	 * contacts and the poll; OK keeps a message; Delete all empties the store.
	 */
	@Test
	public void rightClickStatesAreAppliedOnRefresh() throws Exception {
		File db = database("rx-states", "0666666666", "0677777777");
		RxUi.pollWord("rxword");
		dlg = RxUi.reception();
		RxUi.inbox("+1\trx-states remove me 0666666666", "+2\trx-states count me 0677777777", "+3\trx-states junk", "+4\trx-states keep");
		RxUi.receive(dlg);
		assertTrue(RxUi.received().contains("rx-states junk"));

		JTable t = table(0);
		// The filter is typed in upper case and still matches all four rows. "V" applies it.
		DbUi.type(DbUi.find(dlg, JTextField.class, x -> true), "RX-STATES");
		TestApp.click(dlg, "V");
		assertEquals(4, t.getRowCount());
		RxUi.select(t, "remove me");
		RxUi.popup(t, 5, 5, TestApp.tr(138));
		RxUi.select(t, "count me");
		RxUi.popup(t, 5, 5, TestApp.tr(186), "rxword");
		RxUi.select(t, "junk");
		RxUi.popup(t, 5, 5, TestApp.tr(71));
		RxUi.select(t, "keep");
		RxUi.popup(t, 5, 5, "OK");
		// Each popup choice is stored at once as a state: 1, 6 and 99. Contacts and polls change
		// only on Refresh.
		assertEquals("1", RxUi.row("SMSRECEPTED.XML", "RSM_MESSAGE", "rx-states remove me 0666666666").get("RSM_STATE"));
		assertEquals("6", RxUi.row("SMSRECEPTED.XML", "RSM_MESSAGE", "rx-states count me 0677777777").get("RSM_STATE"));
		assertEquals("99", RxUi.row("SMSRECEPTED.XML", "RSM_MESSAGE", "rx-states junk").get("RSM_STATE"));

		RxUi.select(t, "keep");
		RxUi.popup(t, 5, 5, TestApp.tr(148));
		assertEquals("true", DbUi.contact(db, "0666666666").get("DAT_SMSSTOP"));
		assertEquals("rxword;", DbUi.contact(db, "0677777777").get("DAT_SMSSONDAGES"));
		assertEquals("1", RxUi.row("SONDAGES.XML", "SND_WORD", "rxword").get("SND_COUNT"));
		// Refresh applies every marked row, whatever is selected. Only the row kept with OK
		// remains.
		assertEquals(1, t.getRowCount());
		assertEquals("rx-states keep", t.getValueAt(0, 1));

		RxUi.select(t, "keep");
		RxUi.popup(t, 5, 5, TestApp.tr(132));
		// Delete all asks for confirmation first.
		TestApp.answer(JOptionPane.OK_OPTION);
		RxUi.until(() -> RxUi.received().isEmpty());
		assertEquals(0, t.getRowCount());
	}

	/** Delete all on a store whose records follow each other with no line break between them: every record goes. */
	@Test
	public void deleteAllEmptiesAStoreWrittenOnOneLine() throws Exception {
		database("rx-oneline", "0612121212");
		dlg = RxUi.reception();
		// Records are written back to back with no line break. Delete all must not depend on one
		// record per line.
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><SMSRECEPTED>");
		for (int i = 1; i <= 3; i++)
			xml.append("<RECORD><RSM_ID>" + i + "</RSM_ID><RSM_ISBINARY>false</RSM_ISBINARY><RSM_DATE>01/12/2026 10:00</RSM_DATE><RSM_MESSAGE>rx-oneline " + i
					+ "</RSM_MESSAGE><RSM_PDU></RSM_PDU><RSM_STATE>0</RSM_STATE><RSM_SONDAGEID>0</RSM_SONDAGEID><RSM_EMAILORFAXORSMS>2</RSM_EMAILORFAXORSMS><RSM_GSM></RSM_GSM></RECORD>");
		DbUi.write(new File(RxUi.XML, "SMSRECEPTED.XML"), xml + "</SMSRECEPTED>");
		TestApp.click(dlg, "V");
		JTable t = table(0);
		assertEquals(3, t.getRowCount());

		RxUi.select(t, "rx-oneline");
		RxUi.popup(t, 5, 5, TestApp.tr(132));
		TestApp.answer(JOptionPane.OK_OPTION);
		// Waits for the first change only; the next lines require that nothing is left.
		RxUi.until(() -> t.getRowCount() < 3);
		assertEquals(List.of(), RxUi.received());
		assertEquals(0, t.getRowCount());
	}

	/**
	 * A reception pass that ends while the table is being painted: the rows being painted keep their messages, and
	 * the table shows the new state once the painting is over.
	 */
	@Test
	public void receptionDoesNotRefillTheTableWhileItIsPainted() throws Exception {
		database("rx-paint", "0613131313");
		dlg = RxUi.reception();
		RxUi.inbox("+1\trx-paint keep", "+2\trx-paint junk");
		RxUi.receive(dlg);
		JTable t = table(0);
		DbUi.type(DbUi.find(dlg, JTextField.class, x -> true), "rx-paint");
		TestApp.click(dlg, "V");
		RxUi.select(t, "junk");
		RxUi.popup(t, 5, 5, TestApp.tr(71));
		assertEquals(2, t.getRowCount());
		RxUi.inbox("+3\tanother message");
		JButton manual = (JButton) TestApp.button(dlg, TestApp.tr(126));

		// invokeAndWait holds the dispatch thread while the pass runs on its own thread. The rows
		// painted afterwards must still show the state from before the pass.
		SwingUtilities.invokeAndWait(() -> { // one paint of the two rows, with a whole pass in the middle
			manual.doClick();
			long end = System.currentTimeMillis() + 10000;
			try {
				// The loop ends once the inbox is empty and the pass has stopped, or after 10 s.
				while (System.currentTimeMillis() < end && !(TestApp.read(new File(TestApp.MODEM, "INBOX.TXT")).isEmpty() && !dlg.isRunning()))
					Thread.sleep(50);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			for (int r = 0; r < 2; r++)
				for (int c = 0; c < t.getColumnCount(); c++)
					t.prepareRenderer(t.getCellRenderer(r, c), r, c);
			// The row marked for deletion is still in place, so the table was not refilled while
			// the dispatch thread was busy.
			assertEquals("rx-paint junk", t.getValueAt(1, 1));
		});
		// Once the dispatch thread is free, the table is refilled. The deleted row goes, and the
		// new message does not show because it is outside the "rx-paint" filter.
		TestApp.waitFor(() -> t.getRowCount() == 1);
		assertEquals("rx-paint keep", t.getValueAt(0, 1));
		assertTrue(RxUi.received().contains("another message"));
	}

	/** Double click on a message: its text edited and saved, then sent on through the modem to a number. */
	@Test
	public void messageWindowEditsAndForwardsTheMessage() throws Exception {
		database("rx-window", "0688888888");
		dlg = RxUi.reception();
		RxUi.inbox("+33688888888\trx-window hello");
		RxUi.receive(dlg);
		JTable t = table(0);
		DbUi.type(DbUi.find(dlg, JTextField.class, x -> true), "rx-window");
		TestApp.click(dlg, "V");
		assertEquals(1, t.getRowCount());

		Window w = open(t);
		JEditorPane text = DbUi.find(w, JEditorPane.class, x -> true);
		SwingUtilities.invokeAndWait(() -> text.setText("rx-window hello, edited"));
		TestApp.click(w, TestApp.tr(58));
		TestApp.waitFor(() -> !w.isShowing());
		assertNotNull(RxUi.row("SMSRECEPTED.XML", "RSM_MESSAGE", "rx-window hello, edited"));
		assertNull(RxUi.row("SMSRECEPTED.XML", "RSM_MESSAGE", "rx-window hello"));

		// The window object from the first opening is used below, so this double click must show
		// that same window again.
		open(t);
		File sent = new File(TestApp.MODEM, "SENT.TXT");
		// Only what this send adds to SENT.TXT is compared.
		int before = TestApp.read(sent).length();
		DbUi.type(DbUi.find(w, JTextField.class, x -> true), "+33699999999");
		TestApp.click(w, ">>>");
		assertEquals(TestApp.tr(7), TestApp.answer(JOptionPane.OK_OPTION));
		// What is forwarded is the edited text, not the text first received.
		assertEquals("+33699999999\trx-window hello, edited", TestApp.read(sent).substring(before).trim());
		TestApp.click(w, TestApp.tr(59));
	}

	/** Double click on the first row: the message window. */
	private Window open(JTable t) throws Exception {
		// A click count of 2 at (5, 5) is a double click on the first row.
		SwingUtilities.invokeLater(() -> t.dispatchEvent(new java.awt.event.MouseEvent(t, java.awt.event.MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, 5, 5, 2, false, java.awt.event.MouseEvent.BUTTON1)));
		return TestApp.waitWindow(x -> x instanceof CL_SmsDisplayDialog);
	}
}
