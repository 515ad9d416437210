package RXTX;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.TestApp;

import java.awt.Color;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * ? > RxTxInstaller: the RXTX files shipped as resources under /LIB/... are copied into the two folders the
 * user types. Each copy here misses one folder: a full success ends the program (System.exit).
 */
public class CL_RXTXDialogTest {

	private CL_RXTXDialog dlg;
	private File dir;

	@Before
	public void open() throws Exception {
		TestApp.start();
		// The nanoTime suffix gives each test its own folders, so nothing left over from another
		// run makes a folder already exist.
		dir = new File(TestApp.DIR, "rxtx-" + System.nanoTime());
		TestApp.menu("RxTxInstaller");
		dlg = (CL_RXTXDialog) TestApp.waitWindow(w -> w instanceof CL_RXTXDialog);
		// The 64-bit entries used by the tests below are on the second tab.
		TestApp.edt(() -> TestApp.all(dlg.getContentPane(), JTabbedPane.class).get(0).setSelectedIndex(1)); // 64 BITS
	}

	@After
	public void close() throws Exception {
		TestApp.edt(() -> dlg.dispose());
	}

	/** Chooses the platform, then types the folders and clicks COPY; answers the message and returns the fields. */
	private List<JTextField> copy(String platform, File bin, File ext, String missing) throws Exception {
		List<JTextField> fields = TestApp.all(dlg.getContentPane(), JTextField.class); // bin, lib/ext
		// Choosing a platform resets the bin field to the running JVM's bin folder. A button that
		// is already selected is not clicked again, so that reset is checked only on the first
		// choice.
		if (!TestApp.button(dlg, platform).isSelected()) {
			TestApp.click(dlg, platform);
			assertEquals(System.getProperty("java.home") + File.separator + "bin", fields.get(0).getText());
		}
		TestApp.edt(() -> {
			fields.get(0).setText(bin.getPath());
			fields.get(1).setText(ext.getPath());
		});
		TestApp.click(dlg, "COPY");
		assertEquals("ERROR IN PATH : " + missing + " !", TestApp.answer(JOptionPane.OK_OPTION));
		TestApp.waitFor(() -> true); // the copy goes on after the message
		return fields;
	}

	private void assertCopied(String name, File folder) throws Exception {
		// The expected bytes come from the Linux x86_64 resources, so this check fits only the
		// LINUX x64 entry.
		try (InputStream in = getClass().getResourceAsStream("/LIB/64/Linux-x86_64/" + name)) {
			assertArrayEquals(name, in.readAllBytes(), Files.readAllBytes(new File(folder, name).toPath()));
		}
	}

	@Test
	public void linuxX64CopiesTheJarThenTheNativeLibraries() throws Exception {
		File bin = new File(dir, "bin");
		File ext = new File(dir, "ext");
		ext.mkdirs();
		// With bin missing, its field turns red and yet the jar still lands in ext. This shows the
		// jar is copied before the native libraries.
		assertEquals(Color.RED, copy("LINUX x64", bin, ext, bin.getPath()).get(0).getBackground());
		assertCopied("RXTXcomm.jar", ext);

		bin.mkdirs();
		File ext2 = new File(dir, "ext2");
		// ext2 is never created, so this pass fails at lib/ext after the libraries have reached
		// bin. One folder is always left missing, which keeps the program from exiting.
		List<JTextField> fields = copy("LINUX x64", bin, ext2, ext2.getPath());
		assertCopied("librxtxSerial.so", bin);
		assertCopied("librxtxParallel.so", bin);
		assertEquals(Color.RED, fields.get(1).getBackground());
		assertTrue(dlg.isVisible());
	}

	/** An entry whose files are not shipped copies nothing. */
	@Test
	public void windowsEntryWithoutShippedFilesCopiesNothing() throws Exception {
		File bin = new File(dir, "bin");
		bin.mkdirs();
		File ext = new File(dir, "ext");
		copy("WINDOWS x64", bin, ext, ext.getPath());
		// bin exists but stays empty, and ext is never created: the entry writes nothing anywhere.
		assertEquals(0, bin.list().length);
		assertFalse(ext.exists());
	}
}
