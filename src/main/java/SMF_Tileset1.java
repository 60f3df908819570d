/*
 * Serializable tileset record: an untyped Vector of tiles and a length.
 */
import java.io.Serializable;
import java.util.Vector;

public class SMF_Tileset1 implements Serializable
{
	public Vector tiles;
	public int length;
}
