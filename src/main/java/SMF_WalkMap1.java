/*
 * Serializable map record: tileset, three-level tile array, dimensions, two file names.
 */
import java.io.Serializable;

public class SMF_WalkMap1 implements Serializable
{
	public SMF_Tileset1 tileset;
	public int[][][] tiles;
	public int width, height;
	public String Scriptfile;
	public String Entityfile;
}
