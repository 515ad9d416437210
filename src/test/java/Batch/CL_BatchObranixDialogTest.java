package Batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.TestApp;
import Application.Controller.CL_Controller;

import Licence.CL_Registry;

import Sms.SmsUi;

import java.awt.Color;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.Test;

/**
 * Batch menu tests. Each test uses its own database and its own dates: past dates are due at once
 * for the scheduler, while dates in the 2030s stay planned.
 */
public class CL_BatchObranixDialogTest {

	/**
	 * The Java literal holds backslash-n pairs, not newlines, and is appended to each message the
	 * sent list shows.
	 */
	private static final String PUB = "\\n\\nShareware FastSmser : https://www.shareware-vendor.example/";

	/** Batch > Create a batch stores the batch with the chosen text, its groups and a planned report. */
	@Test
	public void createStoresTheBatchItsGroupsAndAPlannedReport() throws Exception {
		TestApp.start();
		// db[0] is used as the group name, and db[1] to db[3] as the contacts' GSM numbers.
		String[] db = SmsUi.database("bat1");
		SmsUi.addText("First bat1");
		SmsUi.addText("Second bat1");
		// A future date, so the scheduler never sends this batch.
		create("Second bat1", db[0], "01/01/2031 10:00", false);
		String sch = SmsUi.record(SmsUi.xml("SCHEDULER.XML"), "SCH_DATE", "01/01/2031 10:00");
		assertEquals(SmsUi.smsId("Second bat1"), SmsUi.field(sch, "SCH_SMSID"));
		assertEquals("false", SmsUi.field(sch, "SCH_SHUTDOWN"));
		String grp = SmsUi.record(SmsUi.xml("SCHEDULERGROUP.XML"), "SCG_SCHEDULERINDEX", SmsUi.field(sch, "SCH_ID"));
		assertEquals(db[0], SmsUi.field(grp, "SCG_GROUPNAME"));
		String rpt = SmsUi.record(SmsUi.xml("RAPPORTS.XML"), "RPT_DATE", "01/01/2031 10:00");
		assertEquals("0", SmsUi.field(rpt, "RPT_STATUS"));
		assertEquals("", SmsUi.field(rpt, "RPT_STARTDATE"));
		assertEquals("0", SmsUi.field(rpt, "RPT_ETOT"));
	}

	/** Save is refused without groups (those of the previous batch do not count) and at a date already planned. */
	@Test
	public void createRefusesNoGroupsAndADateTaken() throws Exception {
		CL_Controller c = TestApp.start();
		String[] db = SmsUi.database("bat2");
		SmsUi.addText("Text bat2");
		create("Text bat2", db[0], "01/01/2032 10:00", false);
		int count = SmsUi.count(SmsUi.xml("SCHEDULER.XML"));
		CL_BatchObranixDialog d = c.getBatchObranixDlg();
		SmsUi.open(TestApp.tr(119), d);
		JFormattedTextField date = TestApp.all(d, JFormattedTextField.class).get(0);
		// A free date, so this first refusal can only come from the missing groups.
		TestApp.edt(() -> date.setText("01/01/2033 10:00"));
		TestApp.click(d, TestApp.tr(58));
		assertTrue(d.isVisible());
		groups(d, db[0]);
		TestApp.edt(() -> date.setText("01/01/2032 10:00"));
		TestApp.click(d, TestApp.tr(58));
		assertTrue(d.isVisible());
		// The second refusal is the taken date, which turns the date field red.
		assertEquals(Color.RED, date.getBackground());
		assertEquals(count, SmsUi.count(SmsUi.xml("SCHEDULER.XML")));
		TestApp.click(d, TestApp.tr(59));
	}

	/** Batch > Delete a batch removes it, its groups and its report. */
	@Test
	public void deleteRemovesTheBatchItsGroupsAndItsReport() throws Exception {
		CL_Controller c = TestApp.start();
		String[] db = SmsUi.database("bat3");
		SmsUi.addText("Text bat3");
		create("Text bat3", db[0], "01/01/2034 10:00", false);
		// Read before the delete, to check afterwards that the group links are gone too.
		String id = SmsUi.field(SmsUi.record(SmsUi.xml("SCHEDULER.XML"), "SCH_DATE", "01/01/2034 10:00"), "SCH_ID");
		delete("01/01/2034 10:00");
		assertEquals("", SmsUi.record(SmsUi.xml("SCHEDULER.XML"), "SCH_DATE", "01/01/2034 10:00"));
		assertEquals("", SmsUi.record(SmsUi.xml("SCHEDULERGROUP.XML"), "SCG_SCHEDULERINDEX", id));
		assertEquals("", SmsUi.record(SmsUi.xml("RAPPORTS.XML"), "RPT_DATE", "01/01/2034 10:00"));
		assertFalse(c.getBatchDeleteDlg().isVisible());
	}

	/**
	 * Batch > Start the batch sends a due batch at once with its own text (not the one shown in the
	 * create dialog), checking the GSM numbers, records the report and removes the batch; Stop ends the
	 * scheduler and resets the menus.
	 */
	@Test
	public void theSchedulerSendsADueBatchAndStops() throws Exception {
		CL_Controller c = TestApp.start();
		String[] db = SmsUi.database("bat4");
		SmsUi.addText("First bat4");
		SmsUi.addText("Dear !!PRENOM!! bat4");
		// GSM check on: db[3] ends flagged with an error instead of being sent.
		create("Dear !!PRENOM!! bat4", db[0], "01/01/2001 10:00", true);
		String id = SmsUi.field(SmsUi.record(SmsUi.xml("SCHEDULER.XML"), "SCH_DATE", "01/01/2001 10:00"), "SCH_ID");
		// the create dialog shows another text again
		SmsUi.open(TestApp.tr(119), c.getBatchObranixDlg());
		TestApp.click(c.getBatchObranixDlg(), TestApp.tr(59));
		// Only messages sent after this count are compared.
		int sent = SmsUi.sent().size();
		runScheduler("01/01/2001 10:00");
		// The placeholder is replaced by each contact's first name, and the text is the batch's
		// own.
		assertEquals(Arrays.asList(db[1] + "\tDear Ann bat4" + PUB, db[2] + "\tDear Bob bat4" + PUB), SmsUi.sentSince(sent));
		String rpt = SmsUi.record(SmsUi.xml("RAPPORTS.XML"), "RPT_DATE", "01/01/2001 10:00");
		assertEquals("2", SmsUi.field(rpt, "RPT_STATUS"));
		assertEquals("2", SmsUi.field(rpt, "RPT_EENV"));
		// 3 contacts in the batch, 2 sent; the third is db[3], refused by the GSM check.
		assertEquals("3", SmsUi.field(rpt, "RPT_ETOT"));
		assertFalse(SmsUi.field(rpt, "RPT_ENDDATE").isEmpty());
		String datas = SmsUi.datas();
		assertEquals("true", SmsUi.field(SmsUi.record(datas, "DAT_GSM", db[1]), "DAT_SMSISSENT"));
		assertEquals("true", SmsUi.field(SmsUi.record(datas, "DAT_GSM", db[2]), "DAT_SMSISSENT"));
		assertEquals("true", SmsUi.field(SmsUi.record(datas, "DAT_GSM", db[3]), "DAT_SMSHASERROR"));
		assertFalse("true".equals(SmsUi.field(SmsUi.record(datas, "DAT_GSM", db[3]), "DAT_SMSISSENT")));
		assertEquals("", SmsUi.record(SmsUi.xml("SCHEDULER.XML"), "SCH_DATE", "01/01/2001 10:00"));
		assertEquals("", SmsUi.record(SmsUi.xml("SCHEDULERGROUP.XML"), "SCG_SCHEDULERINDEX", id));
	}

	/** Batch reports lists the reports; Delete all removes those of batches that ran and keeps the planned ones. */
	@Test
	public void reportsDeleteAllKeepsThePlannedOnes() throws Exception {
		CL_Controller c = TestApp.start();
		String[] db = SmsUi.database("bat5");
		SmsUi.addText("Text bat5");
		create("Text bat5", db[0], "01/01/2002 10:00", false);
		// One due batch that runs and one future batch that must survive Delete all.
		create("Text bat5", db[0], "01/01/2035 10:00", false);
		runScheduler("01/01/2002 10:00");
		CL_BatchReportDialog r = c.getBatchReportDlg();
		SmsUi.open(TestApp.tr(117), r);
		JTable t = TestApp.all(r, JTable.class).get(0);
		assertTrue(column(t).containsAll(Arrays.asList("01/01/2002 10:00", "01/01/2035 10:00")));
		TestApp.click(r, TestApp.tr(132));
		TestApp.answer(JOptionPane.YES_OPTION);
		// Waited for, because the table updates after the answer is given.
		TestApp.waitFor(() -> !column(t).contains("01/01/2002 10:00"));
		assertTrue(column(t).contains("01/01/2035 10:00"));
		assertEquals("", SmsUi.record(SmsUi.xml("RAPPORTS.XML"), "RPT_DATE", "01/01/2002 10:00"));
		assertEquals("0", SmsUi.field(SmsUi.record(SmsUi.xml("RAPPORTS.XML"), "RPT_DATE", "01/01/2035 10:00"), "RPT_STATUS"));
		TestApp.click(r, TestApp.tr(83));
		// Removed so the scheduler in later tests finds no batch left by this one.
		delete("01/01/2035 10:00");
	}

	/** A wrong modem port: the scheduler ends with its menus reset and the batch stays planned. */
	@Test
	public void aWrongModemPortEndsTheSchedulerAndKeepsTheBatch() throws Exception {
		TestApp.start();
		String[] db = SmsUi.database("bat6");
		SmsUi.addText("Text bat6");
		create("Text bat6", db[0], "01/01/2003 10:00", false);
		int sent = SmsUi.sent().size();
		try {
			// A folder with no modem. finally restores the port so later tests get the modem
			// again.
			SmsUi.port(new File(TestApp.DIR, "no-modem"));
			TestApp.menu(TestApp.tr(208));
			// Lets the queued menu click run before waiting for the scheduler to end.
			TestApp.edt(() -> { });
			TestApp.waitFor(() -> !SmsUi.schedulerAlive());
		} finally {
			SmsUi.port(null);
		}
		// Menus reset as after a normal stop.
		assertTrue(TestApp.menuItem(TestApp.tr(208)).isEnabled());
		assertFalse(TestApp.menuItem(TestApp.tr(209)).isEnabled());
		assertEquals(0, SmsUi.sentSince(sent).size());
		assertEquals("0", SmsUi.field(SmsUi.record(SmsUi.xml("RAPPORTS.XML"), "RPT_DATE", "01/01/2003 10:00"), "RPT_STATUS"));
		delete("01/01/2003 10:00");
	}

	/** A waiting scheduler reads the trial counter again when a batch falls due, so SMS sent meanwhile stay counted. */
	@Test
	public void aWaitingBatchReadsTheTrialCounterAgain() throws Exception {
		TestApp.start();
		String[] db = SmsUi.database("bat7");
		SmsUi.addText("Text bat7");
		int before = CL_Registry.getLimit();
		TestApp.menu(TestApp.tr(208));
		// The counter is changed only once the scheduler is waiting, as the test requires.
		TestApp.waitFor(() -> Application.CL_Application.m_controller.getBatchObranixDlg().isBatchRunning());
		// Example: with before 100, this sets 98 and the three-contact batch takes 3, leaving 95.
		// A scheduler that kept its earlier reading would write back 97.
		CL_Registry.setLimit(before - 2); // as Send SMS to two contacts would, while the scheduler waits
		create("Text bat7", db[0], "01/01/2004 10:00", true);
		// Up to 90 s, so at least one 60 s look happens after the batch is created.
		for (int i = 0; i < 90 && !SmsUi.record(SmsUi.xml("SCHEDULER.XML"), "SCH_DATE", "01/01/2004 10:00").isEmpty(); i++)
			Thread.sleep(1000); // the scheduler looks every 60 s
		TestApp.menu(TestApp.tr(209));
		TestApp.waitFor(() -> !SmsUi.schedulerAlive());
		assertEquals(before - 5, CL_Registry.getLimit());
	}

	/** Batch > Create a batch: text, the group (assistant), date, "Check the GSM numbers", Save. */
	static void create(String text, String group, String date, boolean check) throws Exception {
		CL_BatchObranixDialog d = Application.CL_Application.m_controller.getBatchObranixDlg();
		SmsUi.open(TestApp.tr(119), d);
		// The text is picked by its content, not its position.
		TestApp.edt(() -> TestApp.all(d, JComboBox.class).get(0).setSelectedItem(text));
		groups(d, group);
		TestApp.edt(() -> {
			TestApp.all(d, JFormattedTextField.class).get(0).setText(date);
			((javax.swing.JCheckBox) TestApp.button(d, TestApp.tr(222))).setSelected(check);
		});
		TestApp.click(d, TestApp.tr(58));
		// A refused save leaves the dialog open, so this wait then fails with a timeout.
		TestApp.waitFor(() -> !d.isVisible());
	}

	/** Select: the group moved to the right in the assistant, Confirm. */
	static void groups(CL_BatchObranixDialog d, String group) throws Exception {
		TestApp.click(d, TestApp.tr(62));
		CL_BatchAssistantDialog a = (CL_BatchAssistantDialog) TestApp.waitWindow(w -> w instanceof CL_BatchAssistantDialog);
		@SuppressWarnings("unchecked")
		JList<String> l = TestApp.all(a, JList.class).get(0);
		TestApp.edt(() -> {
			for (int i = 0; i < l.getModel().getSize(); i++)
				if (l.getModel().getElementAt(i).startsWith(group + "(")) l.setSelectedIndex(i);
		});
		// Moves the selected group to the right-hand list.
		TestApp.click(a, ">");
		TestApp.click(a, TestApp.tr(125));
		TestApp.waitFor(() -> !a.isVisible());
	}

	/** Batch > Delete a batch of that date. */
	static void delete(String date) throws Exception {
		CL_BatchDeleteDialog d = Application.CL_Application.m_controller.getBatchDeleteDlg();
		SmsUi.open(TestApp.tr(121), d);
		TestApp.edt(() -> TestApp.all(d, JComboBox.class).get(0).setSelectedItem(date));
		TestApp.click(d, TestApp.tr(71));
		TestApp.waitFor(() -> !d.isVisible());
	}

	/** Start the batch, wait for the report of that date, Stop the batch and wait for the scheduler's end. */
	static void runScheduler(String date) throws Exception {
		TestApp.menu(TestApp.tr(208));
		TestApp.waitFor(() -> {
			try {
				// Done once the report has left status "0" and the batch record is gone. Checked
				// exceptions are wrapped because BooleanSupplier cannot throw them.
				return !"0".equals(SmsUi.field(SmsUi.record(SmsUi.xml("RAPPORTS.XML"), "RPT_DATE", date), "RPT_STATUS"))
						&& SmsUi.record(SmsUi.xml("SCHEDULER.XML"), "SCH_DATE", date).isEmpty();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		TestApp.menu(TestApp.tr(209));
		TestApp.waitFor(() -> !SmsUi.schedulerAlive());
		assertFalse(Application.CL_Application.m_controller.getBatchObranixDlg().isBatchRunning());
		assertTrue(TestApp.menuItem(TestApp.tr(208)).isEnabled());
		assertFalse(TestApp.menuItem(TestApp.tr(209)).isEnabled());
	}

	private static List<String> column(JTable t) {
		List<String> l = new java.util.ArrayList<>();
		for (int i = 0; i < t.getRowCount(); i++)
			l.add(String.valueOf(t.getValueAt(i, 0)));
		return l;
	}
}
