/*
 * Moves editor data between memory and disk through AWT file dialogs. Maps and tilesets are
 * written and read as single Java-serialized objects, tilesets can also be built or extended from
 * an image file, and the current map can be rendered to PNG. Each dialog blocks until the user
 * chooses, and on success or cancel the SmeeFrame variants call Refocus on the frame. The two
 * image-based tileset methods install their result on Buffer's current map and then call
 * Buffer.initializeTiles on that map. Errors are printed to standard output rather than thrown.
 */
import java.awt.FileDialog;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

import javax.imageio.ImageIO;

public class FileIO {
	@SuppressWarnings("resource")
	public static void SaveMap(Object o, SmeeFrame sm) {
		try {
			ObjectOutput os = null;
			FileDialog dialog;

			// A cancelled dialog leaves getFile null, so nothing is written and the frame regains
			// focus.
			dialog = new FileDialog(sm, "Save Map...", FileDialog.SAVE);
			dialog.setVisible(true);
			if (dialog.getFile() == null) {
				dialog.dispose();
				sm.Refocus();
				return;
			}
			String file = dialog.getFile();

			// The .smf suffix is added only when it is missing, so "town" and "town.smf" both save
			// as town.smf.
			if (!file.endsWith(".smf")) {
				file = file + ".smf";
			}
			// The whole object graph is written in one writeObject call, so the object and
			// everything it references must be Serializable, or an IOException is reported below.
			os = new ObjectOutputStream(new FileOutputStream(new File(dialog.getDirectory(), file)));

			os.writeObject(o);
			os.close();
			dialog.dispose();

			sm.Refocus();
		} catch (IOException ex) {
			System.out.println(ex);
			System.out.println("Save failed");
		}
	}

	@SuppressWarnings("resource")
	public static void SaveTileset(Object o, SmeeFrame sm) {
		try {
			ObjectOutput os = null;
			FileDialog dialog;
			dialog = new FileDialog(sm, "Save Tileset...", FileDialog.SAVE);
			dialog.setVisible(true);

			if (dialog.getFile() == null) {
				dialog.dispose();
				sm.Refocus();
				return;
			}
			String file = dialog.getFile();

			if (!file.endsWith(".tiles")) {
				file = file + ".tiles";
			}

			os = new ObjectOutputStream(new FileOutputStream(new File(dialog.getDirectory(), file)));

			os.writeObject(o);
			os.close();
			dialog.dispose();

			sm.Refocus();
		} catch (IOException ex) {
			System.out.println(ex);
			System.out.println("Save failed");
		}
	}

	@SuppressWarnings("resource")
	public synchronized static Object LoadMap(SmeeFrame sm) {
		ObjectInputStream os;
		FileDialog dialog;
		Object o;

		try {
			dialog = new FileDialog(sm, "Load Map...", FileDialog.LOAD);
			dialog.setVisible(true);

			// Cancelling returns the current buffer map passed through
			// Lib_Util.WalkMap2SMF_WalkMap1 instead of null; null is returned only after a read
			// error or an unrecognized class.
			if (dialog.getFile() == null) {
				dialog.dispose();
				sm.Refocus();
				System.out.println("File does not seem to exist!");
				return Lib_Util.WalkMap2SMF_WalkMap1(Buffer.getCurMap());
			}

			String file = dialog.getFile();
			String path = dialog.getDirectory();

			File selected = new File(path + "/" + file);
			os = new ObjectInputStream(new FileInputStream(selected));

			o = os.readObject();

			os.close();
			dialog.dispose();
			sm.Refocus();

			return o;
		} catch (ClassNotFoundException ex) {
			System.out.println(ex);
			System.out.println("Unable to recognize stored class.");
		} catch (IOException ex) {
			System.out.println(ex);
			System.out.println("Load failed");
		}
		return null;
	}

	@SuppressWarnings("resource")
	public synchronized static Object LoadTileset(SmeeFrame sm) {
		ObjectInputStream os;
		FileDialog dialog;
		Object o;
		try {
			dialog = new FileDialog(sm, "Load Tileset file...", FileDialog.LOAD);

			dialog.setVisible(true);
			// Unlike the map loader, a name not ending in .tiles is handled like a cancel and
			// yields the current tileset passed through Lib_Util.
			if ((dialog.getFile() == null)
					|| !dialog.getFile().endsWith(".tiles")) {
				dialog.dispose();
				sm.Refocus();
				System.out
						.println("File has a wrong extension or does not seem to exist!");
				return Lib_Util.Tileset2SMF_Tileset1(Buffer.getCurMap().getTileset());
			}

			String file = dialog.getFile();
			String path = dialog.getDirectory();

			File selected = new File(path + "/" + file);
			os = new ObjectInputStream(new FileInputStream(selected));

			o = os.readObject();

			os.close();
			dialog.dispose();
			sm.Refocus();

			return o;
		} catch (ClassNotFoundException ex) {
			System.out.println(ex);
			System.out.println("Unable to recognize stored class.");
		} catch (IOException ex) {
			System.out.println(ex);
			System.out.println("Load failed");
		}
		return null;
	}

	/**
	 * Builds a fresh Tileset from the chosen image path and installs it on the current map in
	 * place of the old one, then reinitializes the tiles from that map.
	 */
	public synchronized static void LoadTileset(TileDialog sm) {

        FileDialog dialog = new FileDialog(sm, "Load Tileset from image...", FileDialog.LOAD);
        dialog.setVisible(true);
        if (dialog.getFile() == null) {
            dialog.dispose();
            System.out.println("File does not seem to exist!");
            return;
        }
        String file = dialog.getFile();
        String path = dialog.getDirectory();
        System.out.println(path + "/" + file);
        Buffer.getCurMap().setTileset(new Tileset(path + "/" + file));
        Buffer.initializeTiles(Buffer.getCurMap());
        dialog.dispose();

    }

	/**
	 * Unlike LoadTileset(TileDialog), this passes the existing tileset to
	 * Lib_Util.ImportIntoTileset together with the chosen path and installs whatever that returns.
	 */
	public synchronized static void ImportTileSet(TileDialog sm) {

        FileDialog dialog = new FileDialog(sm, "Load Tileset...", FileDialog.LOAD);
        dialog.setVisible(true);
        if (dialog.getFile() == null) {
            dialog.dispose();
            System.out.println("File does not seem to exist!");
            return;
        }
        String file = dialog.getFile();
        String path = dialog.getDirectory();
        System.out.println(path + "/" + file);
        Buffer.getCurMap().setTileset(Lib_Util.ImportIntoTileset(path + "/" + file, Buffer.getCurMap().getTileset()));
        Buffer.initializeTiles(Buffer.getCurMap());

        dialog.dispose();
    }

	public static void RenderToImage(int index) {

        BufferedImage img;
        // Each map cell covers 24 by 24 pixels, so a 30 by 20 map gives a 720 by 480 image.
        img = new BufferedImage(24 * Buffer.getCurMap().getWidth(), 24 * Buffer.getCurMap().getHeight(), BufferedImage.TYPE_INT_RGB);

        Graphics2D g = img.createGraphics();
        // Index 0, 1 or 2 draws only that layer; any other value draws layers 0, 1 and 2, in that
        // order, onto the same image.
        if (index < 3 && index > -1) {
            Lib_Image.renderMap(Buffer.getCurMap(), g, null, 0, 0, 24 * Buffer.getCurMap().getWidth(), 24 * Buffer.getCurMap().getHeight(), index, 0);
        } else {
            Lib_Image.renderMap(Buffer.getCurMap(), g, null, 0, 0, 24 * Buffer.getCurMap().getWidth(), 24 * Buffer.getCurMap().getHeight(), 0, 0);
            Lib_Image.renderMap(Buffer.getCurMap(), g, null, 0, 0, 24 * Buffer.getCurMap().getWidth(), 24 * Buffer.getCurMap().getHeight(), 1, 0);
            Lib_Image.renderMap(Buffer.getCurMap(), g, null, 0, 0, 24 * Buffer.getCurMap().getWidth(), 24 * Buffer.getCurMap().getHeight(), 2, 0);
        }
        g.dispose();
        File fdir;
        try {
            // The file is named relative to the working directory: layer1.png for index 1, and
            // map_full.png for a combined render.
            fdir = new File("map_full.png");
            if (index < 3 && index > -1) {
                fdir = new File("layer" + index + ".png");
            }
            ImageIO.write(img, "png", fdir);
        } catch (IOException ex) {
            System.out.println(ex);
            System.out.println("Render failed");
        }
    }
}
