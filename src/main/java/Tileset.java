/*
 * The tiles of a map, by index. A fresh set holds one picker page of 40 blank tiles; a set made
 * from an image cuts it row by row into 24x24 tiles, each in a 25-pixel cell as Sprite does.
 */
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.ImageIcon;

public class Tileset implements Serializable
{
	private Vector<Tile> tiles = new Vector<Tile>();

	public Tileset()
	{
		for (int i = 0; i < 40; i++)
			addTile();
	}

	public Tileset(String imagefile)
	{
		BufferedImage image = Lib_Image.toBufferedImage(new ImageIcon(imagefile).getImage());
		// A row of n cells is 25*n-1 pixels wide when the last cell's gap is left out.
		int cols = (image.getWidth()+1)/25;
		int rows = (image.getHeight()+1)/25;
		for (int j = 0; j < rows; j++) {
			for (int i = 0; i < cols; i++) {
				Tile t = new Tile();
				t.setRgbs(image.getRGB(i*25, j*25, 24, 24, null, 0, 24));
				tiles.addElement(t);
			}
		}
	}

	public int getLength() {return tiles.size();}
	public Tile getTile(int index) {return tiles.elementAt(index);}
	public void setTile(int index, Tile tile) {tiles.setElementAt(tile, index);}
	public void addTile() {tiles.addElement(new Tile());}

	public Image getTileContents(int index)
	{
		// The picker asks for a whole page, which may run past the last tile.
		if (index >= tiles.size()) return null;
		return tiles.elementAt(index).getSource();
	}
}
