/*
 * Edits one tile of the current map's tileset: its pixels, drawn ten times their size and painted
 * with the Palette's left and right colours, its land effect and its next tile. okay stores the
 * edits; the two tileset buttons replace the whole set with an image's tiles or append them.
 * Like ResizeDialog, creating the dialog is enough to open it.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;

public class TileDialog extends JDialog implements ActionListener {

	SmeeFrame parent;
	Tile tile;
	int[] rgbs;
	JSpinner landeffect, nexttile;
	JPanel pixels;

	public TileDialog(SmeeFrame parent, String title, int index) {
		super(parent, title);
		this.parent = parent;
		tile = Buffer.getCurMap().getTileset().getTile(index);
		rgbs = tile.getRgbs().clone();

		pixels = new JPanel() {
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				for (int i = 0; i < 576; i++) {
					g.setColor(new Color(rgbs[i], true));
					g.fillRect((i%24)*10, (i/24)*10, 10, 10);
				}
			}
		};
		pixels.setPreferredSize(new Dimension(240, 240));
		MouseAdapter brush = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {paintPixel(e);}
			public void mouseDragged(MouseEvent e) {paintPixel(e);}
		};
		pixels.addMouseListener(brush);
		pixels.addMouseMotionListener(brush);

		Palette palette = new Palette();
		palette.setPreferredSize(new Dimension(200, 90));

		landeffect = new JSpinner();
		landeffect.setValue(tile.landEffect);
		nexttile = new JSpinner();
		nexttile.setValue(tile.getNextTile());

		JPanel fields = new JPanel(new GridLayout(5, 2));
		fields.add(new JLabel("Tile: "+index));
		fields.add(new JLabel(""));
		fields.add(new JLabel("Land Effect:"));
		fields.add(landeffect);
		fields.add(new JLabel("Next Tile:"));
		fields.add(nexttile);
		addButton(fields, "Load Tileset");
		addButton(fields, "Import Tileset");
		addButton(fields, "okay");

		JPanel side = new JPanel(new BorderLayout());
		side.add(palette, BorderLayout.NORTH);
		side.add(fields, BorderLayout.SOUTH);
		getContentPane().add(pixels, BorderLayout.WEST);
		getContentPane().add(side, BorderLayout.EAST);
		pack();
		this.setVisible(true);
	}

	private void addButton(JPanel p, String command) {
		JButton b = new JButton(command);
		b.setActionCommand(command);
		b.addActionListener(this);
		p.add(b);
	}

	// The left button paints with the Palette's slot-0 colour, the others with slot 1.
	private void paintPixel(MouseEvent e) {
		int x = e.getX()/10, y = e.getY()/10;
		if (x < 0 || y < 0 || x > 23 || y > 23) return;
		rgbs[y*24+x] = Buffer.getCurColor(javax.swing.SwingUtilities.isLeftMouseButton(e) ? 0 : 1).getRGB();
		pixels.repaint();
	}

	public void actionPerformed(ActionEvent e) {
		if ("okay".equals(e.getActionCommand())) {
			tile.landEffect = (Integer) landeffect.getValue();
			tile.setNextTile((Integer) nexttile.getValue());
			tile.setRgbs(rgbs);
			Buffer.initializeTiles(Buffer.getCurMap());
		}
		// Both tileset buttons replace the tiles this dialog edits, so it closes after them too.
		else if ("Load Tileset".equals(e.getActionCommand())) FileIO.LoadTileset(this);
		else FileIO.ImportTileSet(this);
		Lib_Image.initMap(Buffer.getCurMap());
		parent.repaint();
		dispose();
	}
}
