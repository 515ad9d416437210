package Graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Application.TestApp;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;

import Datas.DbUi;

import Reception.RxUi;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * Graphiques: the three pie charts of a group drawn from the contacts as reception left them (one STOP reply, one poll
 * reply), exported to GIF and read back pixel by pixel; the print and export error paths.
 */
public class CL_GraphCircleDialogTest {

	/**
	 * Static because JUnit builds a new instance per test. The shared database is made by the
	 * first test only, and later tests reuse its state.
	 */
	private static boolean made;
	private CL_Controller app;
	private JInternalFrame shown;

	/** Once: group G of three contacts (the first with an email), a STOP reply from the first, a poll reply from the second. */
	@Before
	public void data() throws Exception {
		app = TestApp.start();
		if (made) return;
		TestApp.newDatabase("graphs");
		DbUi.addGroup("G");
		TestApp.menu(TestApp.tr(105));
		JInternalFrame add = DbUi.frame(Datas.CL_DataAddDialog.class);
		DbUi.pick(DbUi.combo(add), "G");
		// Added by hand rather than through addContact, which has no email field. This contact has
		// a GSM and an email but no names.
		DbUi.type(DbUi.field(add, TestApp.tr(42)), "0611111111");
		DbUi.type(DbUi.field(add, TestApp.tr(34)), "first@example.com");
		TestApp.click(add, TestApp.tr(58));
		TestApp.waitFor(() -> !add.isVisible());
		DbUi.addContact("G", "Second", "Contact", "0622222222");
		DbUi.addContact("G", "Third", "Contact", "0633333333");
		RxUi.modem(false);
		RxUi.pollWord("grword");
		// Each inbox line is sender, tab, body: a STOP from the first contact and the poll word
		// from the second.
		RxUi.inbox("+33611111111\tSTOP 0611111111", "+33622222222\tgrword 0622222222");
		JInternalFrame rx = RxUi.reception();
		RxUi.receive(app.getReceptionDlg());
		DbUi.hide(rx);
		made = true;
	}

	@After
	public void close() throws Exception {
		if (shown != null) DbUi.hide(shown);
	}

	/** Opens the graph of that menu label on group G and returns its canvas. */
	private JPanel graph(String label, JInternalFrame dlg, Class<? extends JPanel> canvas) throws Exception {
		TestApp.menu(label);
		TestApp.waitFor(dlg::isShowing);
		shown = dlg;
		DbUi.pick(DbUi.combo(dlg), "G");
		return DbUi.find(dlg, canvas, x -> true);
	}

	/**
	 * All ids but the last are joined by "/" inside brackets, then the last follows. For example,
	 * tr(2, 164) gives "[" + tr(2) + "] " + tr(164).
	 */
	private static String tr(int... ids) {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < ids.length - 1; i++)
			sb.append(i > 0 ? "/" : "").append(TestApp.tr(ids[i]));
		return sb.append("] ").append(TestApp.tr(ids[ids.length - 1])).toString();
	}

	/** Export (popup menu) to a new GIF file; the number of pixels of each colour of the pies (left of the legend) read back. */
	private Map<Integer, Integer> export(JPanel canvas, String name) throws Exception {
		File gif = new File(TestApp.DIR, name + ".gif");
		RxUi.popup(canvas, 10, 10, TestApp.tr(139));
		TestApp.choose(gif);
		// The export counts as done once the chosen path is stored as EXPORT_IMAGE; only then is
		// the GIF read.
		TestApp.waitFor(() -> gif.getPath().equals(CL_Parameters.get("EXPORT_IMAGE")));
		BufferedImage img = ImageIO.read(gif);
		assertEquals(canvas.getWidth(), img.getWidth());
		Map<Integer, Integer> n = new HashMap<>();
		// Only the left two thirds are counted, so the legend's swatches do not add to the pie
		// colours. The alpha byte is masked off to match the keys px builds.
		for (int x = 0; x < img.getWidth() * 2 / 3; x++)
			for (int y = 0; y < img.getHeight(); y++)
				n.merge(img.getRGB(x, y) & 0xFFFFFF, 1, Integer::sum);
		return n;
	}

	private static int px(Map<Integer, Integer> n, int r, int g, int b) {
		// For example, (255, 153, 153) becomes 0xFF9999.
		return n.getOrDefault((r << 16) | (g << 8) | b, 0);
	}

	private static void near(double expected, double actual) {
		// Pixel ratios are compared within 0.05, since pie edges never split exactly.
		assertTrue("expected about " + expected + " but was " + actual, Math.abs(expected - actual) < 0.05);
	}

	/** Sent / STOP / poll-word filter: a third of the group is STOP; the poll filter keeps the contact who answered. */
	@Test
	public void sentStopAndPollGraphFollowsTheContacts() throws Exception {
		JPanel canvas = graph(tr(2, 164), app.getGraphCircleDialog(), CL_CanvasCircle.class);

		Map<Integer, Integer> n = export(canvas, "g1-sent");
		double full = px(n, 255, 153, 153); // all not sent: the whole pie
		assertTrue(full > 1000);
		near(0, px(n, 25, 200, 25) / full); // none sent

		// The popup entries toggle. With STOP on, the pie splits into STOP blue and a light grey
		// rest.
		RxUi.popup(canvas, 10, 10, TestApp.tr(138));
		n = export(canvas, "g1-stop");
		double stop = px(n, 0, 0, 255), rest = px(n, 230, 230, 230);
		// One of the three contacts replied STOP.
		near(1 / 3.0, stop / full);
		near(2 / 3.0, rest / full);

		RxUi.popup(canvas, 10, 10, TestApp.tr(186), "grword");
		n = export(canvas, "g1-poll");
		near(0, px(n, 0, 0, 255) / full); // the one who answered the poll is not STOP
		near(0, px(n, 230, 230, 230) / full);
		near(1, px(n, 255, 153, 153) / full);

		// Each filter is clicked again to switch it off before the dialog is closed.
		RxUi.popup(canvas, 10, 10, TestApp.tr(186), "grword");
		RxUi.popup(canvas, 10, 10, TestApp.tr(138));
		RxUi.popup(canvas, 10, 10, TestApp.tr(83));
		assertTrue(!app.getGraphCircleDialog().isVisible());
	}

	/** Channels filled: all three have a GSM, one an email, none a fax. */
	@Test
	public void channelsFilledGraphFollowsTheContacts() throws Exception {
		JPanel canvas = graph(tr(57, 159, 2, 201), app.getGraphCircleDialog2(), CL_CanvasCircle2.class);
		Map<Integer, Integer> n = export(canvas, "g2");
		double full = px(n, 153, 53, 153); // GSM: the whole pie
		assertTrue(full > 500);
		near(1.0, px(n, 200, 200, 0) / full); // any channel
		near(1 / 3.0, px(n, 0, 0, 255) / full); // email
		near(0, px(n, 255, 0, 0) / full); // fax
		// The grey rests of the email pie (2/3) and the empty fax pie (1) add up to 5/3 of one
		// pie.
		near(2 / 3.0 + 1, px(n, 128, 128, 128) / full); // the rest of the email and fax pies
	}

	/** Channels sent: nothing was sent to the group, every pie is grey. */
	@Test
	public void channelsSentGraphFollowsTheContacts() throws Exception {
		JPanel canvas = graph(tr(57, 159, 2, 202), app.getGraphCircleDialog3(), CL_CanvasCircle3.class);
		Map<Integer, Integer> n = export(canvas, "g3");
		// All four pies are empty grey, so a quarter of the grey pixels is one pie's area.
		double full = px(n, 128, 128, 128) / 4.0;
		assertTrue(full > 500);
		for (int[] c : new int[][] { { 0, 0, 255 }, { 255, 0, 0 }, { 153, 53, 153 }, { 200, 200, 0 } })
			near(0, px(n, c[0], c[1], c[2]) / full);
	}

	/** Export to a folder that does not exist shows the export error; printing without a printer ends at its cancel. */
	@Test
	public void exportAndPrintFailuresEndWithAMessage() throws Exception {
		JPanel canvas = graph(tr(57, 159, 2, 201), app.getGraphCircleDialog2(), CL_CanvasCircle2.class);
		RxUi.popup(canvas, 10, 10, TestApp.tr(139));
		TestApp.choose(new File(TestApp.DIR, "no-such-folder/g2.gif"));
		// The message is tr(170) followed by the error in brackets.
		assertTrue(TestApp.answer(JOptionPane.OK_OPTION).startsWith(TestApp.tr(170) + "["));

		// Printing is only exercised where no printer exists; otherwise a real print dialog would
		// open.
		Assume.assumeTrue(PrinterJob.lookupPrintServices().length == 0);
		RxUi.popup(canvas, 10, 10, TestApp.tr(166));
		TestApp.answer(JOptionPane.OK_OPTION); // the JDK's "no print service" notice; the print dialog then counts as cancelled
		TestApp.waitFor(() -> true);
		assertTrue(canvas.isShowing());
	}

	/** A contact whose poll list holds that one word alone (no ';') is kept by the filter on that word. */
	@Test
	public void pollFilterKeepsAListOfOneWord() throws Exception {
		File datas = new File(CL_Parameters.get("CURRENTDATABASE"), "DATAS.XML");
		String xml = TestApp.read(datas);
		// Reception stored the poll answer as "grword;". It is rewritten to the single-word form,
		// and the finally block restores it because later tests share this file.
		assertTrue(xml.contains(">grword;<"));
		TestApp.edt(() -> Files.write(datas.toPath(), xml.replace(">grword;<", ">grword<").getBytes("UTF-8")));
		try {
			JPanel canvas = graph(tr(2, 164), app.getGraphCircleDialog(), CL_CanvasCircle.class);
			RxUi.popup(canvas, 10, 10, TestApp.tr(186), "grword");
			Map<Integer, Integer> n = export(canvas, "g1-one-word");
			// The filter is switched off again before the counts are checked.
			RxUi.popup(canvas, 10, 10, TestApp.tr(186), "grword");
			assertTrue(px(n, 255, 153, 153) > 1000); // the one who answered: a whole pie, not sent
		} finally {
			TestApp.edt(() -> Files.write(datas.toPath(), xml.getBytes("UTF-8")));
		}
	}

	/** Export over an existing file, the overwrite question closed instead of answered: the file is kept. */
	@Test
	public void closedOverwriteQuestionKeepsTheFile() throws Exception {
		JPanel canvas = graph(tr(57, 159, 2, 201), app.getGraphCircleDialog2(), CL_CanvasCircle2.class);
		File gif = new File(TestApp.DIR, "g2-kept.gif");
		Files.write(gif.toPath(), "kept".getBytes("UTF-8"));
		RxUi.popup(canvas, 10, 10, TestApp.tr(139));
		TestApp.choose(gif);
		// Closing the overwrite question must count as a no.
		TestApp.answer(JOptionPane.CLOSED_OPTION);
		TestApp.waitFor(() -> true);
		assertEquals("kept", TestApp.read(gif));
	}

	/** The printed page (imageable area the size of the chart) shows the chart as the screen does, though it sits below the group box. */
	@Test
	public void printedChartIsTheScreenChart() throws Exception {
		JPanel canvas = graph(tr(57, 159, 2, 202), app.getGraphCircleDialog3(), CL_CanvasCircle3.class);
		// The chart sits below the group box, so printing must place it at the imageable origin
		// rather than at its on-screen offset.
		assertTrue(canvas.getY() > 0);
		int w = canvas.getWidth(), h = canvas.getHeight();
		BufferedImage screen = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), page = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Paper paper = new Paper();
		paper.setSize(w, h);
		// The page is exactly the chart's size, with its origin at 0,0, so page pixels map one to
		// one onto screen pixels.
		paper.setImageableArea(0, 0, w, h);
		PageFormat format = new PageFormat();
		format.setPaper(paper);
		TestApp.edt(() -> {
			Graphics2D g = screen.createGraphics();
			canvas.paint(g);
			g.dispose();
			g = page.createGraphics();
			((CL_CanvasCircle3) canvas).print(g, format, 0);
			g.dispose();
			return null;
		});
		// Any single differing pixel fails the test.
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++)
				if (screen.getRGB(x, y) != page.getRGB(x, y)) throw new AssertionError("printed chart differs at " + x + "," + y);
	}
}
