/*
 * One 24x24 tile: its pixels as 576 ARGB ints, row by row, the index of the tile it turns into
 * when the map animates (0 for none) and its land effect (8 marks a roof). The image is built from
 * the pixels when first asked for and is not serialized.
 */
import java.awt.image.BufferedImage;
import java.io.Serializable;

public class Tile implements Serializable
{
	private int[] rgbs = new int[576];
	private int nextTile = 0;
	public int landEffect = 0;
	private transient BufferedImage source;

	public BufferedImage getSource()
	{
		if (source == null)
		{
			source = new BufferedImage(24, 24, BufferedImage.TYPE_INT_ARGB);
			source.setRGB(0, 0, 24, 24, rgbs, 0, 24);
		}
		return source;
	}

	public int[] getRgbs() {return rgbs;}

	public void setRgbs(int[] rgbs)
	{
		this.rgbs = rgbs;
		source = null;
	}

	public int getNextTile() {return nextTile;}
	public void setNextTile(int nextTile) {this.nextTile = nextTile;}
}
