/*
 * Stores a tile map as a width-by-height grid of seven int layers per cell, with tile images and
 * properties taken from its Tileset. The walking code reads layers 3 and 5 to block movement and
 * layer 4 for zones, and calls updateMap to animate tiles. placeMoveObs and restoreObs overwrite
 * layer 3 for a time and must be called in that order. getValue and setBlock ignore coordinates
 * outside the grid, with getValue returning -1.
 */
import java.awt.Image;
import java.io.Serializable;

public class WalkMap implements Serializable {

	/**
	 * oldobs is static, so it holds the saved layer 3 of whichever map last ran placeMoveObs or
	 * the sized constructor.
	 */
	private static int[][] oldobs;
	public static int[][] move_matrix;

	private Tileset tileset;
	private int[][][] tiles;
	private int width;
	private int height;
	private String Scriptfile;
	private String Entityfile;

	public Tileset getTileset() {
		return tileset;
	}

	public void setTileset(Tileset set) {
		tileset = set;
	}

	public int[][][] getTiles() {
		return tiles;
	}

	public void setTiles(int[][][] newTiles, int width, int height) {

		this.tiles = new int[width][height][7];
		this.width = width;
		this.height = height;

		// The layer count is read from cell [0][0], so newTiles must have at least one column and
		// one row.
		int check = newTiles[0][0].length;

		// Older six-layer maps get an empty seventh layer
		if (check == 6)
		{
			for (int r = 0; r < width; r++)
			{
				for (int l = 0; l < height; l++)
				{
					this.tiles[r][l][0] = newTiles[r][l][0];
					this.tiles[r][l][1] = newTiles[r][l][1];
					this.tiles[r][l][2] = newTiles[r][l][2];
					this.tiles[r][l][3] = newTiles[r][l][3];
					this.tiles[r][l][4] = newTiles[r][l][4];
					this.tiles[r][l][5] = newTiles[r][l][5];
					this.tiles[r][l][6] = 0;
				}
			}
		}
		else
		{
			// Arrays that already have seven layers are used as given.
			this.tiles = newTiles;
		}
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public String getScriptfile() {
		return Scriptfile;
	}

	public String getEntityfile() {
		return Entityfile;
	}

	public void setScriptfile(String input) {
		Scriptfile = input;
	}

	public void setEntityfile(String input) {
		Entityfile = input;
	}

	public WalkMap() {
	}

	public WalkMap(Tileset blockset, int width, int height) {
		this.tiles = new int[width][height][7];
		oldobs = new int[width][height];
		this.tileset = blockset;
		this.width = width;
		this.height = height;
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				// A new map starts with tile index 1 on the base layer and 0 on every other layer.
				tiles[x][y][0] = 1;
				tiles[x][y][1] = 0;
				tiles[x][y][2] = 0;
				tiles[x][y][3] = 0;
				tiles[x][y][4] = 0;
				tiles[x][y][5] = 0;
				tiles[x][y][6] = 0;
			}
		}
	}

	/**
	 * Saves layer 3, then blocks a ring of tiles just outside the entity's move range, plus each
	 * interior cell whose move_matrix value is -1. For example, with x = 120 (tile 5) and move 2,
	 * xidx = 2 and c = 6, so the ring edges lie at tiles 2 and 8; corners are skipped because k
	 * runs only from 1 to c-1.
	 */
	public void placeMoveObs(Entity e)
	{
		move_matrix = Lib_Util.calcMoveArea(e);

		int xidx = (e.x / 24) - e.move - 1;
		// The matrix origin is kept in Buffer so that other code can turn move_matrix indices into
		// tile coordinates.
		Buffer.MMorigX = xidx;
		int yidx = (e.y / 24) - e.move - 1;
		Buffer.MMorigY = yidx;
		int c = (e.move * 2) + 2;

		oldobs = new int[width][height];

		for	(int x = 0; x < width; x++)
		{
			for (int y = 0; y < height; y++)
			{
				oldobs[x][y] = tiles[x][y][3];
			}
		}
		for (int k = 1; k < c; k++)
		{
			if (xidx + k >= 0 && yidx >= 0 && xidx + k  < width && yidx  < height)
			{
				tiles[xidx + k][yidx][3] = 1;
			}
			if (xidx >= 0 && yidx + k >= 0 && xidx  < width && yidx + k < height)
			{
				tiles[xidx][yidx + k][3] = 1;
			}
			if (xidx + k >= 0 && yidx + c >= 0 && xidx + k  < width && yidx + c < height)
			{
				tiles[xidx + k][yidx + c][3] = 1;
			}
			if (xidx + c >= 0 && yidx + k >= 0  && xidx + c  < width && yidx + k < height)
			{
				tiles[xidx + c][yidx + k][3] = 1;
			}
			for (int l = 1; l < c; l++)
			{
				if (move_matrix[k][l] == -1 && xidx + k >= 0 && yidx + l >= 0 && xidx + k  < width && yidx + l  < height)
				{
					tiles[xidx + k][yidx + l][3] = 1;
				}
			}
		}
	}

	/**
	 * Puts back the layer 3 saved by the last placeMoveObs call.
	 */
	public void restoreObs()
	{
		for (int x = 0; x < width; x++)
		{
			for (int y = 0; y < height; y++)
			{
				tiles[x][y][3] = oldobs[x][y];
			}
		}
	}

	public Image getBlock(int xidx, int yidx, int layer) {
		return tileset.getTileContents(tiles[xidx][yidx][layer]);
	}

	public int getValue(int xidx, int yidx, int layer) {
		if (xidx >= 0 && yidx >= 0 && xidx < width && yidx < height)
		{
			return tiles[xidx][yidx][layer];
		}
		return -1;
	}

	/**
	 * Returns the land effect of the base-layer tile; a coordinate past width or height prints a
	 * message and returns 0.
	 */
	public int getLE(int xidx, int yidx) {
		if (xidx < width && yidx < height)
		{
			return tileset.getTile(tiles[xidx][yidx][0]).landEffect;
		}
		else
		{
			System.out.println("Error: the coordinates given to WalkMap.getLE are outside the map boundaries.");
			return 0;
		}
	}

	public boolean detectRoof (int xidx, int yidx) {
		if (tileset.getTile(tiles[xidx][yidx][2]).landEffect == 8)
		{
			return true;
		}
		return false;
	}

	public void setBlock(int xidx, int yidx, int layer, int tileIndex) {
		if (xidx >= 0 && yidx >= 0 && xidx < width && yidx < height)
		{
			tiles[xidx][yidx][layer] = tileIndex;
		}
	}

	public void setValue(int xidx, int yidx, int layer, int tileIndex) {
		setBlock(xidx, yidx, layer, tileIndex);
	}

	/**
	 * Only layers 0, 1, 2 and 6 animate: each cell takes its tile's next index when that index is
	 * positive, and layers 3 to 5 are never changed here.
	 */
	public void updateMap()
	{
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++)
			{
				int tmp0 = tileset.getTile(getValue(x,y,0)).getNextTile();
				int tmp1 = tileset.getTile(getValue(x,y,1)).getNextTile();
				int tmp2 = tileset.getTile(getValue(x,y,2)).getNextTile();
				int tmp3 = tileset.getTile(getValue(x,y,6)).getNextTile();
				if (tmp0 > 0)
				{
					tiles[x][y][0] =  tmp0;
				}
				if (tmp1 > 0)
				{
					tiles[x][y][1] =  tmp1;
				}
				if (tmp2 > 0)
				{
					tiles[x][y][2] =  tmp2;
				}
				if (tmp3 > 0)
				{
					tiles[x][y][6] =  tmp3;
				}
			}
		}
	}

	/**
	 * Copies the overlap of the old and new sizes, so cells added by growing the map are all zero.
	 */
	public void resize(int w, int h) {
		int[][][] oldTiles = tiles;
		tiles = new int[w][h][7];

		for (int x = 0; x < w && x < width; x++) {
			for (int y = 0; y < h && y < height; y++) {
				tiles[x][y][0] = oldTiles[x][y][0];
				tiles[x][y][1] = oldTiles[x][y][1];
				tiles[x][y][2] = oldTiles[x][y][2];
				tiles[x][y][3] = oldTiles[x][y][3];
				tiles[x][y][4] = oldTiles[x][y][4];
				tiles[x][y][5] = oldTiles[x][y][5];
				tiles[x][y][6] = oldTiles[x][y][6];
			}
		}
		width = w;
		height = h;
	}
}
