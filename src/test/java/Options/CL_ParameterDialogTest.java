/*
 * Each test opens the parameters dialog from the menu, fills its fields on the event thread and
 * presses its buttons, then reads the saved values through CL_Parameters and the XML file. The
 * @Before step saves every key in KEYS and whether the dialog was showing. The @After step
 * restores both, along with the port list property, so later tests start from the same modem
 * settings whether an assertion failed or not.
 */
package Options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import Application.TestApp;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;

import Util.CL_CryptoAES;

import java.awt.Color;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Options > Parameters: the modem and SMS parameters saved in PARAMETERS.XML, the modem test. */
public class CL_ParameterDialogTest {

	/**
	 * These are the keys the dialog may write; each one is read before every test and written back
	 * after it.
	 */
	private static final String[] KEYS = { "TELSMSCENTER", "CODEPIN", "PORT", "SPEED", "PRIORITY", "ERROR", "FREQUENCE", "VALIDITY", "DELETE" };
	private final Map<String, String> before = new HashMap<>();
	private CL_Controller controller;
	private CL_ParameterDialog dlg;
	private boolean wasVisible;

	@Before
	public void open() throws Exception {
		controller = TestApp.start();
		dlg = controller.getParametersDlg();
		// The first start may already show this dialog, so its visibility is kept to restore it as
		// it was.
		wasVisible = dlg.isVisible();
		for (String k : KEYS) before.put(k, CL_Parameters.get(k));
		TestApp.menu(TestApp.tr(20));
		TestApp.waitFor(() -> dlg.isVisible());
	}

	/** Leaves the parameters and the frame as they were (the first start shows the frame). */
	@After
	public void close() throws Exception {
		// Reset first, since the refusal test widens this list to two ports and may fail before it
		// sets it back.
		System.setProperty("smslib.ports", TestApp.MODEM.getPath());
		for (String k : KEYS) CL_Parameters.set(k, before.get(k));
		TestApp.edt(() -> dlg.setVisible(wasVisible));
	}

	/**
	 * The centre is the first text field that is neither a password nor a formatted field; the
	 * error is thrown when no such field is found.
	 */
	private JTextField centre() {
		for (JTextField t : TestApp.all(dlg.getContentPane(), JTextField.class))
			if (!(t instanceof JPasswordField) && !(t instanceof JFormattedTextField)) return t;
		throw new AssertionError("no SMS centre field");
	}

	@SuppressWarnings("unchecked")
	private JComboBox<String> combo(int n) {
		// Combo boxes come in layout order: 0 is the port and 1 the speed, as the tests use them.
		return TestApp.all(dlg.getContentPane(), JComboBox.class).get(n);
	}

	/** A new user fills the modem and SMS options, tests the modem, then saves. */
	@Test
	public void testThenSaveStoresTheParametersAndThePinEncrypted() throws Exception {
		List<JSpinner> spinners = TestApp.all(dlg.getContentPane(), JSpinner.class); // errors, validity, frequency
		List<JCheckBox> boxes = TestApp.all(dlg.getContentPane(), JCheckBox.class); // priority, reception, delete
		TestApp.edt(() -> {
			centre().setText("+33612345678");
			TestApp.all(dlg.getContentPane(), JPasswordField.class).get(0).setText("1234");
			combo(0).setSelectedItem(TestApp.MODEM.getPath());
			combo(1).setSelectedItem("9600");
			spinners.get(0).setValue(5);
			spinners.get(1).setValue(3);
			spinners.get(2).setValue(15);
			boxes.get(0).setSelected(true);
			boxes.get(2).setSelected(true);
		});
		// The modem test runs before saving and must answer message 69.
		TestApp.click(dlg, TestApp.tr(103));
		assertEquals(TestApp.tr(69), TestApp.answer(JOptionPane.OK_OPTION));

		TestApp.click(dlg, TestApp.tr(58));
		TestApp.waitFor(() -> !dlg.isVisible());
		assertEquals("+33612345678", CL_Parameters.get("TELSMSCENTER"));
		assertEquals(TestApp.MODEM.getPath(), CL_Parameters.get("PORT"));
		assertEquals("9600", CL_Parameters.get("SPEED"));
		assertEquals("true", CL_Parameters.get("PRIORITY"));
		assertEquals("5", CL_Parameters.get("ERROR"));
		assertEquals("3", CL_Parameters.get("VALIDITY"));
		assertEquals("15", CL_Parameters.get("FREQUENCE"));
		assertEquals("true", CL_Parameters.get("DELETE"));
		String pin = CL_Parameters.get("CODEPIN");
		// The PIN is stored as AES text that decrypts back to 1234, and the plain digits never
		// appear as an element value in PARAMETERS.XML.
		assertNotEquals("1234", pin);
		assertEquals("1234", CL_CryptoAES.decrypt(pin));
		assertFalse(TestApp.read(new File(TestApp.DIR, "XML/PARAMETERS.XML")).contains(">1234<"));
	}

	/** A centre without "+" and a PIN with a letter are refused; a port that is no modem answers 70. */
	@Test
	public void wrongCentrePinOrPortAreRefused() throws Exception {
		String centreBefore = CL_Parameters.get("TELSMSCENTER");
		JPasswordField pin = TestApp.all(dlg.getContentPane(), JPasswordField.class).get(0);
		TestApp.edt(() -> {
			centre().setText("0612345678");
			pin.setText("12a4");
		});
		TestApp.click(dlg, TestApp.tr(58));
		// Save is refused: the dialog stays open, both fields turn red and the stored centre is
		// unchanged.
		assertTrue(dlg.isVisible());
		assertEquals(Color.RED, centre().getBackground());
		assertEquals(Color.RED, pin.getBackground());
		assertEquals(centreBefore, CL_Parameters.get("TELSMSCENTER"));

		// a second port in the stand-in's list, whose folder does not exist
		File missing = new File(TestApp.DIR, "no-modem");
		// Ports are joined with the platform path separator; clicking + reloads the list, giving
		// two entries.
		System.setProperty("smslib.ports", TestApp.MODEM.getPath() + File.pathSeparator + missing.getPath());
		TestApp.click(dlg, "+");
		assertEquals(2, combo(0).getItemCount());
		TestApp.edt(() -> {
			centre().setText("+33612345678");
			pin.setText("1234");
			combo(0).setSelectedItem(missing.getPath());
		});
		TestApp.click(dlg, TestApp.tr(103));
		assertEquals(TestApp.tr(70), TestApp.answer(JOptionPane.OK_OPTION));
		System.setProperty("smslib.ports", TestApp.MODEM.getPath());
		TestApp.click(dlg, "+");
		// The port list is restored and reloaded before closing with the button labelled tr(59),
		// which leaves the valid centre typed just before unsaved.
		TestApp.click(dlg, TestApp.tr(59));
		assertFalse(dlg.isVisible());
		assertEquals(centreBefore, CL_Parameters.get("TELSMSCENTER"));
	}
}
