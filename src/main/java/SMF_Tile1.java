/*
 * Serializable tile record: nextTile plus 576 ints, one per 24x24 pixel.
 */
import java.io.Serializable;

public class SMF_Tile1 implements Serializable
{
	public int nextTile = 0;
	public int[] rgbs = new int[576]; //24x24 tiles
}
