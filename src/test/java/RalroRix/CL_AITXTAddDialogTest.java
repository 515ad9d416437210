/*
 * Drives the text editor's AI button through a started application. It fills the add-text dialog,
 * opens the AI instruction dialog and then the options dialog, and checks the translator, language
 * and AI model combos against the code and model tables. It then ticks a reference and AES
 * encryption, saves, and reads the stored parameters back. Applying the instruction with no
 * service answering must leave the text as typed. The finally block undoes the encryption state
 * and hides the editor, because these stay set in the running application.
 */
package RalroRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import Application.TestApp;
import Application.Controller.CL_Controller;
import Application.Model.CL_IAModels;
import Application.Model.CL_Parameters;
import Application.Model.CL_TNCodes;

import Bean.CL_BeanIAModel;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

/** Texts > Add text > AI button: the instruction dialog, the AI and translation options, applying offline. */
public class CL_AITXTAddDialogTest {

	/**
	 * Compared again at the end: the offline AI pass must return it exactly as typed, tag
	 * included.
	 */
	private static final String TEXT = "Hello !!PRENOM!!, see you on Monday";

	@Test
	public void aiButtonOpensInstructionAndOptionsAndLeavesTheTextUnchangedOffline() throws Exception {
		CL_Controller controller = TestApp.start();
		TestApp.menu(TestApp.tr(13));
		TestApp.waitFor(() -> controller.getSmsAddDlg().isVisible());
		Container add = controller.getSmsAddDlg().getContentPane();
		JTextArea text = TestApp.all(add, JTextArea.class).get(0);
		TestApp.edt(() -> text.setText(TEXT));
		JButton aiButton = icon(add, "ai.png");
		// The click runs later on the event thread, so the test thread stays free for waitWindow
		// to poll for the dialog.
		javax.swing.SwingUtilities.invokeLater(aiButton::doClick); // the AI dialog is modal
		CL_AITXTAddDialog ai = (CL_AITXTAddDialog) TestApp.waitWindow(w -> w instanceof CL_AITXTAddDialog);
		assertTrue(ai.getInstructionAI().contains("%SMS%"));

		TestApp.click(ai, TestApp.tr(5));
		CL_RalroRixOptionsDialog opt = (CL_RalroRixOptionsDialog) TestApp.waitWindow(x -> x instanceof CL_RalroRixOptionsDialog);
		assertSame(controller.getRalroRixOptionsDialog(), opt);
		List<JComboBox> combos = TestApp.all(opt.getContentPane(), JComboBox.class); // translator, source, target, AI
		assertEquals(List.of("", "Google Translator", "Microsoft Translator"), items(combos.get(0)));
		// Services 1 and 2 must each refill the source combo with Auto plus every language code
		// and the target combo with the codes alone; for example, 40 codes give 41 and 40 items.
		for (int service = 1; service <= 2; service++) {
			int s = service;
			TestApp.edt(() -> combos.get(0).setSelectedIndex(s));
			int languages = CL_TNCodes.selectAll().size();
			assertTrue(languages > 10);
			assertEquals("Auto", combos.get(1).getItemAt(0));
			assertEquals(languages + 1, combos.get(1).getItemCount());
			assertEquals(languages, combos.get(2).getItemCount());
		}
		TestApp.edt(() -> combos.get(0).setSelectedIndex(0)); // as the new user found it
		// The AI combo must list the TEXT model titles in the order the table returns them;
		// models.get(1) is the expected saved selection later.
		List<String> models = new ArrayList<>();
		for (CL_BeanIAModel m : CL_IAModels.selectAllRecordsByTypeIA("TEXT")) models.add(m.getTitleIA());
		assertEquals(models, items(combos.get(3)));

		// a reference checked without a service: no credit, everything stays locked
		JTextField ref = TestApp.all(opt.getContentPane(), JTextField.class).get(0);
		// Choosing index 1 here is what makes AI_SELECTION equal models.get(1) after saving, even
		// though the combo is then locked.
		TestApp.edt(() -> {
			ref.setText("FS-TEST-REF");
			combos.get(3).setSelectedIndex(1);
		});
		// Checking the reference with no service leaves the credit label at "> 0", clears the
		// field but keeps it editable, and keeps both tr(213) and tr(214) buttons and the AI combo
		// disabled.
		TestApp.edt(() -> icon(opt.getContentPane(), "ok2.png").doClick());
		assertTrue(labels(opt.getContentPane()).contains("> 0"));
		assertEquals("", ref.getText());
		assertTrue(ref.isEnabled());
		assertFalse(TestApp.button(opt, TestApp.tr(213)).isEnabled());
		assertFalse(TestApp.button(opt, TestApp.tr(214)).isEnabled());
		assertFalse(combos.get(3).isEnabled());

		// Held outside the try so that the finally block can untick it.
		AbstractButton aes = TestApp.button(opt, "Advanced Encryption Standard (128 bits)");
		TestApp.click(opt, aes.getText());
		TestApp.click(opt, TestApp.tr(58));
		TestApp.waitFor(() -> !opt.isVisible());
		try {
			assertEquals("true", CL_Parameters.get("ISENCRYPTED"));
			assertEquals("", CL_Parameters.get("ESREF"));
			assertEquals("false", CL_Parameters.get("ISAI"));
			assertEquals("false", CL_Parameters.get("ISTRANSLATE"));
			assertEquals("0", CL_Parameters.get("TRANSLATE_SELECTION"));
			assertEquals(models.get(1), CL_Parameters.get("AI_SELECTION"));

			// apply the instruction: no service answers, the text stays as it was
			TestApp.click(ai, "OK");
			TestApp.waitFor(() -> !ai.isVisible());
			// The pause gives the wait message time to appear; without it the next wait could pass
			// before the message has shown.
			Thread.sleep(300);
			TestApp.waitFor(() -> !waitMessageShowing());
			assertEquals(TEXT, text.getText());
		} finally {
			// Unticking the box and resetting both the stored parameter and the static flag keep
			// encryption from carrying over into later tests in the same application.
			TestApp.edt(() -> aes.setSelected(false));
			CL_Parameters.set("ISENCRYPTED", "false");
			CL_RalroRixOptionsDialog.ISAESENCRYPTED = false;
			TestApp.edt(() -> controller.getSmsAddDlg().setVisible(false));
		}
	}

	/** The undecorated "AI ..." wait dialog of the text editor. */
	private static boolean waitMessageShowing() {
		// Scans every window, because the wait dialog is found only by its "AI ..." label.
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof javax.swing.JDialog && labels(((javax.swing.JDialog) w).getContentPane()).contains("AI ..."))
				return true;
		return false;
	}

	private static List<String> labels(Container in) {
		List<String> texts = new ArrayList<>();
		for (JLabel l : TestApp.all(in, JLabel.class)) texts.add(l.getText());
		return texts;
	}

	/**
	 * Built with getItemAt in index order, so comparing with a List also checks the order.
	 */
	private static List<Object> items(JComboBox<?> combo) {
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < combo.getItemCount(); i++) items.add(combo.getItemAt(i));
		return items;
	}

	/**
	 * Matches on the end of the icon description, which for an icon loaded from a URL is its
	 * location; String.valueOf turns a null description into "null" instead of failing, and no
	 * match raises an AssertionError.
	 */
	private static JButton icon(Container in, String image) {
		for (JButton b : TestApp.all(in, JButton.class))
			if (b.getIcon() instanceof ImageIcon && String.valueOf(((ImageIcon) b.getIcon()).getDescription()).endsWith(image)) return b;
		throw new AssertionError("no button " + image);
	}
}
