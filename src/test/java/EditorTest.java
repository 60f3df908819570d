/*
 * The editor's jobs from Smee.main on tiles.gif: clicks go to SmeeFrame's own mouse handler, and
 * its file dialogs are answered with a file in a temporary folder.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EditorTest {

	/**
	 * Found in start as the last SmeeFrame among the open frames; it stays null if none is open,
	 * which the first test checks.
	 */
	static SmeeFrame smee;
	/**
	 * Every answered file dialog is pointed here, so saves and loads use a fresh folder.
	 */
	static File dir;

	@BeforeAll
	static void start() throws Exception {
		// the AWT file dialog, the same with or without GTK on the machine
		System.setProperty("sun.awt.disableGtkFileDialogs", "true");
		Smee.main(new String[0]);
		// An empty task waits until the events that main queued have run, so the frame exists
		// before the frames are searched.
		SwingUtilities.invokeAndWait(() -> {});
		for (Frame f : Frame.getFrames())
			if (f instanceof SmeeFrame) smee = (SmeeFrame) f;
		dir = Files.createTempDirectory("smee").toFile();
	}

	/**
	 * The event is built on the given component and handed straight to the frame's handler, so x
	 * and y count from that component: smee for the toolbar and picker, smee.screen for map cells.
	 */
	static void press(Component source, int x, int y, int button) throws Exception {
		SwingUtilities.invokeAndWait(() -> smee.mousePressed(new MouseEvent(source, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, button)));
	}

	static void key(int code) throws Exception {
		// A throwaway JTextField is the event source; only the key code is set.
		SwingUtilities.invokeAndWait(() -> smee.keyPressed(new KeyEvent(new JTextField(), KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
	}

	/**
	 * Polls every 25 ms, 400 times, about ten seconds, for a showing window of the type; fail
	 * throws, so nothing is returned when none appears.
	 */
	static <T> T window(Class<T> type) throws Exception {
		for (int i = 0; i < 400; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing()) return type.cast(w);
			Thread.sleep(25);
		}
		return fail("no " + type.getName());
	}

	// presses a toolbar button and answers its file dialog with the file name, or cancels it for null
	static void fileButton(int x, int y, String name) throws Exception {
		// done turns true only once the press handler has returned, that is, after its dialog is
		// answered and the load or save has run.
		AtomicBoolean done = new AtomicBoolean();
		// invokeLater rather than invokeAndWait, because the press opens a FileDialog and does not
		// return until that dialog is answered from this thread.
		SwingUtilities.invokeLater(() -> {
			smee.mousePressed(new MouseEvent(smee, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
			done.set(true);
		});
		FileDialog d = window(FileDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			d.setDirectory(dir.getPath());
			d.setFile(name);
			// the first of the dialog's buttons, Save or OK, or the third, Cancel
			Button ok = (Button) ((Container) d.getComponent(d.getComponentCount() - 1)).getComponent(name == null ? 2 : 0);
			// The listeners are called directly in place of a real click.
			for (ActionListener l : ok.getActionListeners())
				l.actionPerformed(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, ok.getActionCommand()));
		});
		for (int i = 0; i < 400 && !done.get(); i++) Thread.sleep(25);
		assertTrue(done.get());
	}

	@Test @Order(1)
	void startOpensTilesFromImageAndMap() {
		assertNotNull(smee);
		// The starting tileset cut from tiles.gif holds 16 tiles, and the map is 25 by 25.
		assertEquals(16, Buffer.getCurMap().getTileset().getLength());
		assertEquals(25, Buffer.getCurMap().getWidth());
		assertEquals(25, Buffer.getCurMap().getHeight());
	}

	@Test @Order(2)
	void paintsLayersObstructionsAndZones() throws Exception {
		press(smee, 430, 50, MouseEvent.BUTTON1);
		assertEquals(1, Buffer.getCurTile());
		key(KeyEvent.VK_2);
		// Cells are 24 pixels, so 30/24 = 1 gives cell (1,1); the checks show that layers 1 and 0
		// both get tile 1 there.
		press(smee.screen, 30, 30, MouseEvent.BUTTON1);
		assertEquals(1, Buffer.getCurMap().getValue(1, 1, 1));
		assertEquals(1, Buffer.getCurMap().getValue(1, 1, 0));

		key(KeyEvent.VK_5);
		// 54/24 = 2: cell (2,1) on layer 3 is set by the left button and cleared by the right.
		press(smee.screen, 54, 30, MouseEvent.BUTTON1);
		assertEquals(1, Buffer.getCurMap().getValue(2, 1, 3));
		press(smee.screen, 54, 30, MouseEvent.BUTTON3);
		assertEquals(0, Buffer.getCurMap().getValue(2, 1, 3));

		key(KeyEvent.VK_6);
		press(smee, 405, 100, MouseEvent.BUTTON1);
		// 78/24 = 3: with key 6 and the press at 405,100, cell (3,1) on layer 4 becomes 8.
		press(smee.screen, 78, 30, MouseEvent.BUTTON1);
		assertEquals(8, Buffer.getCurMap().getValue(3, 1, 4));
		key(KeyEvent.VK_1);
	}

	@Test @Order(3)
	void savedMapLoadsBack() throws Exception {
		Buffer.getCurMap().setBlock(5, 6, 0, 3);
		Buffer.getCurMap().getTileset().getTile(3).landEffect = 2;
		// Saved as "test", the file appears as test.smf; after the cell is cleared, loading it
		// restores both the cell and tile 3's land effect.
		fileButton(40, 330, "test");
		assertTrue(new File(dir, "test.smf").exists());
		Buffer.getCurMap().setBlock(5, 6, 0, 0);
		fileButton(70, 360, "test.smf");
		assertEquals(3, Buffer.getCurMap().getValue(5, 6, 0));
		assertEquals(2, Buffer.getCurMap().getLE(5, 6));
		// a cancelled load keeps the map
		fileButton(70, 360, null);
		assertEquals(3, Buffer.getCurMap().getValue(5, 6, 0));
	}

	@Test @Order(4)
	void tileDialogSetsLandEffectAndNextTile() throws Exception {
		press(smee, 430, 50, MouseEvent.BUTTON1);
		// The press at 70,330 opens a TileDialog on tile 1, chosen just above.
		press(smee, 70, 330, MouseEvent.BUTTON1);
		TileDialog d = window(TileDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			d.landeffect.setValue(8);
			d.nexttile.setValue(2);
			// okay is called directly on the event thread; it stores the fields and disposes the
			// dialog, as the last check shows.
			d.actionPerformed(new ActionEvent(d, 0, "okay"));
		});
		Tile t = Buffer.getCurMap().getTileset().getTile(1);
		assertEquals(8, t.landEffect);
		assertEquals(2, t.getNextTile());
		assertFalse(d.isShowing());
	}

	@Test @Order(5)
	void savedTilesetLoadsBack() throws Exception {
		// The tileset is saved as "test" and loaded back as test.tiles, undoing the reset of tile
		// 1's land effect.
		fileButton(125, 330, "test");
		Buffer.getCurMap().getTileset().getTile(1).landEffect = 0;
		fileButton(125, 360, "test.tiles");
		assertEquals(8, Buffer.getCurMap().getTileset().getTile(1).landEffect);
		assertEquals(2, Buffer.getCurMap().getTileset().getTile(1).getNextTile());
	}

	@Test @Order(6)
	void exportsLayersToPng() throws Exception {
		String[] names = {"layer0.png", "layer1.png", "layer2.png", "map_full.png"};
		try {
			press(smee, 100, 360, MouseEvent.BUTTON1);
			for (String n : names)
				assertEquals(24*25, javax.imageio.ImageIO.read(new File(n)).getWidth());
		} finally {
			for (String n : names) new File(n).delete();
		}
	}

	@Test @Order(7)
	void togglesRoofs() throws Exception {
		boolean roofs = Buffer.visibleRoofs;
		press(smee, 150, 330, MouseEvent.BUTTON1);
		assertEquals(!roofs, Buffer.visibleRoofs);
	}

	@Test @Order(8)
	void newMapAndResize() throws Exception {
		for (int i = 0; i < 4; i++) {
			// The camera is moved away from the origin here so that the click after the new map
			// shows it was reset.
			key(KeyEvent.VK_RIGHT);
			key(KeyEvent.VK_DOWN);
		}
		press(smee, 100, 330, MouseEvent.BUTTON1);
		// The new map has the 40 tiles of a fresh Tileset.
		assertEquals(40, Buffer.getCurMap().getTileset().getLength());
		assertEquals(0, Buffer.getCurMap().getValue(1, 1, 1));
		// the camera is back at the origin: a click on the drawn cell (1,1) paints that cell
		key(KeyEvent.VK_2);
		press(smee.screen, 30, 30, MouseEvent.BUTTON1);
		assertEquals(1, Buffer.getCurMap().getValue(1, 1, 1));
		Buffer.getCurMap().setBlock(2, 2, 0, 5);
		press(smee, 40, 360, MouseEvent.BUTTON1);
		ResizeDialog d = window(ResizeDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			d.wider.setValue(30);
			d.higher.setValue(12);
			d.actionPerformed(new ActionEvent(d, 0, "okay"));
		});
		assertEquals(30, Buffer.getCurMap().getWidth());
		assertEquals(12, Buffer.getCurMap().getHeight());
		// A cell set before the resize to 30 by 12 still holds its value.
		assertEquals(5, Buffer.getCurMap().getValue(2, 2, 0));
	}
}
