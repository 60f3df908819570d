/*
 * Static helpers for a tile-based game that load configuration, items, shops, the party, scripts,
 * maps, entities and movie frames from properties files into the shared static state of Buffer,
 * and that plan movement on a grid. Loading runs in a fixed order: loadMap reads the script file
 * first, which sets the start tile and file names. It then either reads the serialized map, the
 * entity file and party placement, or reads a frame list for movie maps. The two flood fills work
 * on a square window of (move*2+3) tiles centred on the entity; the cell at index move+1 is the
 * entity's own tile. The SMF converters turn runtime tiles, tilesets and maps into and out of the
 * serialized SMF_* forms.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Properties;
import java.util.Vector;

public class Lib_Util 
{
	
	/**
	 * Returns a grid where 0 means unreached, -1 means the summed tile cost went over move*10, and
	 * a positive value is the flood-fill step at which a tile was reached (1 is the start).
	 * Example: move=3 gives a 9x9 grid centred on index 4, and cells 1..7 are expanded so that
	 * neighbours 0..8 stay inside the array.
	 */
	public static int[][] calcMoveArea(Entity ent)
	{
		int[][] retval = new int[ent.move*2+3][ent.move*2+3];
		int[][] moves = new int[ent.move*2+3][ent.move*2+3];
		int radius = ent.move*2 + 2;
		int curStep = 1,x,y,worldx,worldy,maxRadius = ent.move * 10;
		
		// Seeds the flood at the centre cell; each pass of the while loop expands only the cells
		// stamped with the current step.
		retval[ent.move+1][ent.move+1] = 1;
		while (curStep < radius)
		{
			for (x = 1; x < radius; x++)
			{
				for (y = 1; y < radius; y++)
				{
					// A tile keeps the cost of the first path that stamps it, because the checks
					// below only fill cells that are still 0; a cell marked -1 is never expanded
					// again.
					if (retval[x][y] == curStep)
					{
						// Turns the grid index back into a map tile by dividing pixel coordinates
						// by 24 and shifting so the centre index lands on the entity. Example:
						// ent.x=120 and move=3 give tile 5, so index 0 maps to tile 1.
						worldx = (ent.x/24 - ent.move - 1) + x;
						worldy = (ent.y/24 - ent.move - 1) + y;
						if (retval[x-1][y] == 0 && worldx > 0)
						{
							moves[x-1][y] = moves[x][y] + Stats.getTileMoveCost(worldx-1,worldy);
							if (moves[x-1][y] > maxRadius)
								retval[x-1][y] = -1;
							else
								retval[x-1][y] = curStep + 1;
						}
						if (retval[x+1][y] == 0 && worldx < Buffer.getCurMap().getWidth()-1)
						{
							moves[x+1][y] = moves[x][y] + Stats.getTileMoveCost(worldx+1,worldy);
							if (moves[x+1][y] > maxRadius)
								retval[x+1][y] = -1;
							else
								retval[x+1][y] = curStep + 1;
						}
						if (retval[x][y-1] == 0 && worldy > 0)
						{
							moves[x][y-1] = moves[x][y] + Stats.getTileMoveCost(worldx,worldy-1);
							if (moves[x][y-1] > maxRadius)
								retval[x][y-1] = -1;
							else
								retval[x][y-1] = curStep + 1;
						}
						if (retval[x][y+1] == 0 && worldy < Buffer.getCurMap().getHeight()-1)
						{
							moves[x][y+1] = moves[x][y] + Stats.getTileMoveCost(worldx,worldy+1);
							if (moves[x][y+1] > maxRadius)
								retval[x][y+1] = -1;
							else
								retval[x][y+1] = curStep + 1;
						}
					}
				}
			}
			curStep++;
		}
		return retval;
	}
	
	/**
	 * Runs the same flood as calcMoveArea but returns, for each cell, the path from the start as a
	 * string of moves (l, r, u, d). The string "X " marks a tile that cannot be reached. Unlike
	 * calcMoveArea, a neighbour that holds an entity of another faction blocks the flood just as
	 * an over-budget cost does.
	 */
	public static String[][] calcAIMove(Entity ent)
	{
		int[][] retval = new int[ent.move*2+3][ent.move*2+3];
		String[][] steps = new String[ent.move*2+3][ent.move*2+3];
		int[][] moves = new int[ent.move*2+3][ent.move*2+3];
		int radius = ent.move*2 + 2;
		int curStep = 1,x,y,worldx,worldy,maxRadius = ent.move * 10;
		int enemy = 0;
		
		retval[ent.move+1][ent.move+1] = 1;
		
		
		// Every cell starts as unreachable, so only cells the flood stamps get a real path.
		for (x = 0; x < ent.move*2+3; x++)
			for (y = 0; y < ent.move*2+3; y++)
				steps[x][y] = "X ";
		
		while (curStep < radius)
		{
			for (x = 1; x < radius; x++)
			{
				for (y = 1; y < radius; y++)
				{
					if (retval[x][y] == curStep)
					{
						// The start cell gets a single-space prefix, so every path string begins
						// with " " and then appends one letter per step.
						if (curStep == 1)
							steps[x][y] = " ";
						worldx = (ent.x/24 - ent.move - 1) + x;
						worldy = (ent.y/24 - ent.move - 1) + y;
						// Layer 5 of the map holds an entity number plus one, so 0 means empty and
						// a value n refers to Buffer.getEnt(n-1).
						enemy = Buffer.getCurMap().getValue(worldx-1,worldy,5);
						if (retval[x-1][y] == 0 && worldx > 0)
						{
							moves[x-1][y] = moves[x][y] + Stats.getTileMoveCost(worldx-1,worldy);
							
							// A tile that is too costly or holds a unit of another faction becomes
							// -1 and is never expanded. Tiles with a same-faction unit stay
							// passable here, and the final pass below removes them as
							// destinations.
							if (moves[x-1][y] > maxRadius || (enemy > 0 && Buffer.getEnt(enemy-1).faction != ent.faction))
								retval[x-1][y] = -1;
							else
							{
								retval[x-1][y] = curStep + 1;
								// The path to the neighbour is the parent's path plus one letter.
								// Example: a cell two steps left of the start gets " ll".
								steps[x-1][y] = steps[x][y] + "l";
							}
							
							if (retval[x-1][y] == -1)
								steps[x-1][y] = "X ";
						}
						enemy = Buffer.getCurMap().getValue(worldx+1,worldy,5);
						if (retval[x+1][y] == 0 && worldx < Buffer.getCurMap().getWidth()-1)
						{
							moves[x+1][y] = moves[x][y] + Stats.getTileMoveCost(worldx+1,worldy);
							
							if (moves[x+1][y] > maxRadius || (enemy > 0 && Buffer.getEnt(enemy-1).faction != ent.faction))
								retval[x+1][y] = -1;
							else
							{
								retval[x+1][y] = curStep + 1;
								steps[x+1][y] = steps[x][y] + "r";
							}
							
							if (retval[x+1][y] == -1)
								steps[x+1][y] = "X ";
						}
						enemy = Buffer.getCurMap().getValue(worldx,worldy-1,5);
						if (retval[x][y-1] == 0 && worldy > 0)
						{
							moves[x][y-1] = moves[x][y] + Stats.getTileMoveCost(worldx,worldy-1);
							
							if (moves[x][y-1] > maxRadius || (enemy > 0 && Buffer.getEnt(enemy-1).faction != ent.faction))
								retval[x][y-1] = -1;
							else
							{
								retval[x][y-1] = curStep + 1;
								steps[x][y-1] = steps[x][y] + "u";
							}
							
							if (retval[x][y-1] == -1)
								steps[x][y-1] = "X ";
						}
						enemy = Buffer.getCurMap().getValue(worldx,worldy+1,5);
						if (retval[x][y+1] == 0 && worldy < Buffer.getCurMap().getHeight()-1)
						{
							moves[x][y+1] = moves[x][y] + Stats.getTileMoveCost(worldx,worldy+1);
							
							if (moves[x][y+1] > maxRadius || (enemy > 0 && Buffer.getEnt(enemy-1).faction != ent.faction))
								retval[x][y+1] = -1;
							else
							{
								retval[x][y+1] = curStep + 1;
								steps[x][y+1] = steps[x][y] + "d";
							}
							
							if (retval[x][y+1] == -1)
								steps[x][y+1] = "X ";
						}
						
					}
				}
			}
			curStep++;
		}
		
		// occupied tiles can never be a destination
		for (x = 0; x < ent.move*2+3; x++)
			for (y = 0; y < ent.move*2+3; y++)
			{
				
				// Rechecks every cell of the window, including the border rows, against layer 5 of
				// the map, so any occupied tile ends as "X " whatever the flood found.
				worldx = (ent.x/24 - ent.move - 1) + x;
				worldy = (ent.y/24 - ent.move - 1) + y;
				enemy = Buffer.getCurMap().getValue(worldx,worldy,5);
				if (enemy > 0)
					steps[x][y] = "X ";
			}
		
		return steps;
	}
	
	
	/**
	 * Scores a candidate tile at 100 minus its Manhattan distance to Buffer's start tile, plus 25
	 * when Buffer.getAdjacentEnts returns any entity. Example: start (5,5) and tile (8,3) give
	 * 100-5=95, or 120 when a neighbour is present.
	 */
	public static int calcAIScore(int x, int y)
	{
		int score = 100;
		
		score -= (Math.abs(Buffer.StartX - x) + Math.abs(Buffer.StartY - y));
		
		if (Buffer.getAdjacentEnts(x,y,true).length > 0)
			score += 25;
		
		return score;
	}
	
	/**
	 * Loads a second tileset from the file and appends each of its tiles to the end of tileset,
	 * growing it one slot at a time. It changes and returns the same tileset object that was passed
	 * in.
	 */
	public static Tileset ImportIntoTileset(String filename, Tileset tileset)
	{
		Tileset newset = new Tileset(filename);
		
		for (int x = 0; x < newset.getLength(); x++)
		{
			tileset.addTile();
			tileset.setTile(tileset.getLength()-1, newset.getTile(x));
		}
		
		return tileset;
	}
	
	public static void configInit()
	{
		// If the file cannot be read, ReadProperties yields an empty set, so every setting below
		// takes its default.
		Properties props = ReadProperties("config/settings.cfg");
		
		int result;
		
		// Flags are stored as integers, and any value above 0 turns the flag on; a non-numeric
		// value makes parseInt throw NumberFormatException.
		result = Integer.parseInt(props.getProperty("FullDraw","0"));
		if (result > 0)
			Buffer.FullDraw = true;
		else
			Buffer.FullDraw = false;
		
		result = Integer.parseInt(props.getProperty("MusicOn","0"));
		if (result > 0)
			Buffer.MusicOn = true;
		else
			Buffer.MusicOn = false;
		
		result = Integer.parseInt(props.getProperty("AnimateAllEnts","0"));
		if (result > 0)
			Buffer.AnimateAllEnts = true;
		else
			Buffer.AnimateAllEnts = false;
		
		Buffer.TimerDelay = Integer.parseInt(props.getProperty("TimerDelay","13"));
		Buffer.AnimDelay = Integer.parseInt(props.getProperty("AnimDelay","20"));
		Buffer.PixelSkip = Integer.parseInt(props.getProperty("PixelSkip","2"));
		Buffer.ScaleRatio = Double.parseDouble(props.getProperty("ScaleRatio","2.0"));
		Buffer.Intro = Integer.parseInt(props.getProperty("Intro","1"));
	}
	
	/**
	 * Returns the map type from the script file: 2 for a movie, 1 for walkabout, 0 for any other
	 * named type, and -1 when the type is missing. Any type other than 2 follows the map-loading
	 * path.
	 */
	public static int loadMap(String mapname)
	{
		// Must run first because it sets StartX and StartY for placeParty and resets mapFile and
		// entityFile from the script's general keys.
		int maptype = initScriptFile("maps/" + mapname + ".scriptfile");
		Buffer.map_type = maptype;
		if (Buffer.map_type != 2)
		{
		// When the script names no entity or map file, the map name itself is used for both.
		if (Buffer.entityFile == null)
			Buffer.entityFile = mapname;
		if (Buffer.mapFile == null)
			Buffer.mapFile = mapname;
		
		try {
			File smap = new File("maps/" + Buffer.mapFile + ".smf");
			ObjectInputStream osmap = new ObjectInputStream(new FileInputStream(smap));

				SMF_WalkMap1 smap1;
				smap1 = (SMF_WalkMap1)osmap.readObject();
				// The map is installed before the entity file, party placement and
				// Lib_Image.initMap run. A load failure is only printed, so those steps still run
				// against whatever map Buffer already held.
				Buffer.setCurMap(SMF_WalkMap12WalkMap(smap1));
				Buffer.initializeTiles(Buffer.getCurMap());
			osmap.close();
			
			}
			catch (ClassNotFoundException e1) {System.out.println(e1); System.out.println("maps/" + Buffer.mapFile + ".smf seems to be corrupted or in an unrecognized format!"); }
            catch (IOException e1) {System.out.println(e1); System.out.println("maps/" + Buffer.mapFile + ".smf refuses to load!");}
		
		initEntityFile("maps/" + Buffer.entityFile + ".entityfile",maptype);
		placeParty();
		Lib_Image.initMap(Buffer.getCurMap());
		}
		else
		{
			if (Buffer.frameFile == null)
				Buffer.frameFile = mapname;
			
			
			initFrameFile("maps/" + Buffer.frameFile + ".framefile",maptype);
		}
		
		return maptype;
	}
	
	/**
	 * Lays the party out two rows deep, so member i goes to tile (StartX + i/2, StartY + i%2) in
	 * 24-pixel units. Example: i=3 lands one tile right of and one tile below the start.
	 */
	private static void place(int i)
	{
		Buffer.Party.elementAt(i).x = 24*(Buffer.StartX +i/2);
		Buffer.Party.elementAt(i).y = 24*(Buffer.StartY +i%2);
	}
	
	public static void placeParty()
	{
		for (int k = 0; k < Buffer.Party.size(); k++)
			place(k);
	}
	
	/**
	 * Reads items under keys numbered from 0 and stops at the first index whose wcallname key is
	 * absent. Each numeric field must be present and an integer, since its "none" default makes
	 * parseInt throw.
	 */
	public static void initItemFile()
	{
		Properties props = ReadProperties("gamefiles/itemfile");
		
		boolean done = false;
		int k = 0;
		
		while (!done)
		{
			String wcallname = props.getProperty(k + ".wcallname","none");
			
			if (wcallname.equals("none"))
				done = true;
			else
			{
				if (wcallname == null)
					done = true;
				else
				{
					Items newitem = new Items();
					newitem.wcallname = wcallname;
					newitem.wname = props.getProperty(k + ".wname","none");
					newitem.wtype = props.getProperty(k + ".wtype","none");
					newitem.wprice = Integer.parseInt(props.getProperty(k + ".wprice","none"));
					newitem.wimage = props.getProperty(k + ".wimage","none");
					newitem.damage = Integer.parseInt(props.getProperty(k + ".damage","none"));
					newitem.range = Integer.parseInt(props.getProperty(k + ".range","none"));
					Buffer.items.addElement(newitem);
					k++;
				}
			}
		}
	}
	
	/**
	 * Reads shops under keys numbered from 0 until the first missing sname; totalitems is required
	 * and sizes the product list through addProducts.
	 */
	public static void initShopFile()
	{
		Properties props = ReadProperties("gamefiles/shopfile");
		
		boolean done = false;
		int k = 0;
		
		while (!done)
		{
			String sname = props.getProperty(k + ".sname","none");
			
			if (sname.equals("none"))
				done = true;
			else
			{
				if (sname == null)
					done = true;
				else
				{
					Shops newshop = new Shops();
					newshop.shopformap = sname;
					newshop.shoptype = props.getProperty(k + ".shoptype","weapons");
					newshop.totalitems = Integer.parseInt(props.getProperty(k + ".totalitems"));
					newshop.addProducts(newshop.totalitems);
					// Reads product[0], product[1], and so on until one is missing. Setting i to
					// -2 makes the i++ yield -1, which fails the i >= 0 test and ends the loop.
					for (int i = 0; i >= 0; i++)
					{
						String product = props.getProperty(k + ".product[" + i + "]");
						if (product != null)
							newshop.product[i] = product;
						else
							i = -2;
					}
					Buffer.shop.addElement(newshop);
					k++;
				}
			}
		}
	}
		
	
	/**
	 * Reads party entries numbered from 1 until the first missing source; goldstart must be
	 * present because it has no default. Entries whose joins_later is not "no" are skipped, but k
	 * still advances past them.
	 */
	public static void initPartyFile()
	{
		Properties props = ReadProperties("gamefiles/partyfile");
		
		boolean done = false;
		int k = 1;
		Buffer.gold = Integer.parseInt(props.getProperty("goldstart"));
		
		while (!done)
		{
			String source = props.getProperty(k + ".source","none");
			String joins_later = props.getProperty(k + ".joins_later","no");
			if (source.equals("none"))
				done = true;
			
			else
			{
				if (joins_later.equals("no"))
				{
					String charname = props.getProperty(k + ".charname");
					String charclass = props.getProperty(k + ".charclass");
					int type = Integer.parseInt(props.getProperty(k + ".type"));
					Entity newent = new Entity(new Sprite(source),0,0);
					for (int i = 0; i >= 0; i++)
					{
						String atkimage = props.getProperty(k + ".atkimage[" + i + "]");
						if (atkimage != null)
							newent.addAtkImage(atkimage);
						else
							i = -2;
					}
					newent.portrait = Lib_Image.getImage(props.getProperty(k + ".portrait"));
					newent.strength = Integer.parseInt(props.getProperty(k + ".strength","0"));
					newent.precision = Integer.parseInt(props.getProperty(k + ".precision","0"));
					newent.reflexes = Integer.parseInt(props.getProperty(k + ".reflexes","0"));
					newent.endurance = Integer.parseInt(props.getProperty(k + ".endurance","0"));
					newent.speed = Integer.parseInt(props.getProperty(k + ".speed","0"));
					newent.willpower = Integer.parseInt(props.getProperty(k + ".willpower","0"));
					int ai = Integer.parseInt(props.getProperty(k + ".ai","0"));
					
					if (ai > 0)
						newent.ai = true;
					else
						newent.ai = false;
					
					// Type 0 becomes a party member built by Stats.genCharStats; type 1 becomes a
					// monster added to Buffer's entity list instead.
					if (type == 0)
					{
						int level = Integer.parseInt(props.getProperty(k + ".level"));
						Buffer.Party.add(Stats.genCharStats(newent,charname,charclass,level));
						Buffer.Party.lastElement().item1 = props.getProperty(k + ".item1","empty");
						Buffer.Party.lastElement().item2 = props.getProperty(k + ".item2","empty");
						Buffer.Party.lastElement().item3 = props.getProperty(k + ".item3","empty");
						Buffer.Party.lastElement().item4 = props.getProperty(k + ".item4","empty");
						// the weapon key names the item slot that holds the equipped weapon
						String weapon = props.getProperty(k + ".weapon","none");
						// Example: weapon=item2 reads the k.item2 value and looks that item name
						// up. The index is then used directly on Buffer.items, so initItemFile
						// must have loaded the items first.
						int wpn = Buffer.findItem(props.getProperty(k + "." + weapon,"empty"));
						Buffer.Party.lastElement().damran = Buffer.items.elementAt(wpn).damage;
						Buffer.Party.lastElement().range = Buffer.items.elementAt(wpn).range;
						Buffer.Party.lastElement().weptype = props.getProperty(k + ".weptype","none");
						// the new member is the last in Party
						place(Buffer.Party.size()-1);
						}
					
					if (type == 1)
						Buffer.addEnt(Stats.genMonster(newent,charclass));
					
					String result = props.getProperty(k + ".responsive");
					if (result != null)
					{
						String text = props.getProperty(k + ".text");
						if (result.equals("true") && text != null)
						{
							newent.responsive = true;
							newent.resptext = text;
							newent.respevent = props.getProperty(k + ".textevent","none");
						}
						
					}
				}
					
				k++;
			}
		}
		
	}
	
	/**
	 * For map type 0 the entity list is reset to the party only; otherwise it is cleared and only
	 * the first party member is re-added before the file's entities are appended.
	 */
	private static void initEntityFile(String filename, int maptype)
	{
		if (maptype == 0)
			Buffer.resetToPartyOnly();
		else
		{
			Buffer.clearAllEnts();
			Buffer.addEnt(Buffer.Party.elementAt(0));
		}
		
		Properties props = ReadProperties(filename);
		
		boolean done = false;
		int k = 1;
		
		while (!done)
		{
			String source = props.getProperty(k + ".source","none");
			if (source.equals("none"))
				done = true;
			
			else
			{
				
				// tx and ty are required and go straight into the Entity constructor; entries are
				// numbered from 1 and reading stops at the first missing source.
				int tx = Integer.parseInt(props.getProperty(k + ".tx"));
				int ty = Integer.parseInt(props.getProperty(k + ".ty"));
				
				String charname = props.getProperty(k + ".charname");
				String charclass = props.getProperty(k + ".charclass");
				int type = Integer.parseInt(props.getProperty(k + ".type"));
				Entity newent = new Entity(new Sprite(source),tx,ty);
				
				newent.strength = Integer.parseInt(props.getProperty(k + ".strength","0"));
				newent.precision = Integer.parseInt(props.getProperty(k + ".precision","0"));
				newent.reflexes = Integer.parseInt(props.getProperty(k + ".reflexes","0"));
				newent.endurance = Integer.parseInt(props.getProperty(k + ".endurance","0"));
				newent.speed = Integer.parseInt(props.getProperty(k + ".speed","0"));
				newent.willpower = Integer.parseInt(props.getProperty(k + ".willpower","0"));
				
				int ai = Integer.parseInt(props.getProperty(k + ".ai","0"));
				
				if (ai > 0)
					newent.ai = true;
				else
					newent.ai = false;
				
				if (type == 0)
				{
					int level = Integer.parseInt(props.getProperty(k + ".level"));
					Buffer.addEnt(Stats.genCharStats(newent,charname,charclass,level));
					// Don't load weapons by default
					
					Buffer.lastEnt().damran = 3;
					// Entities from the map file get fixed combat values instead of values from an
					// item, as the note above says.
					Buffer.lastEnt().range = 1;
					
					for (int i = 0; i >= 0; i++)
					{
						String atkimage = props.getProperty(k + ".atkimage[" + i + "]");
						if (atkimage != null)
							newent.addAtkImage(atkimage);
						else
							i = -2;
					}
					
				}
				
				if (type == 1)
					Buffer.addEnt(Stats.genMonster(newent,charclass));
				
				String result = props.getProperty(k + ".responsive");
				if (result != null)
				{
					String text = props.getProperty(k + ".text");
					if (result.equals("true") && text != null)
					{
						Buffer.lastEnt().responsive = true;
						Buffer.lastEnt().resptext = text;
						Buffer.lastEnt().respevent = props.getProperty(k + ".textevent","none");
					}
					
				}
			}
				
			k++;
		}
	}
	
	/**
	 * totalframes must be present and at least the number of numbered frames, because frame k is
	 * stored at index k-1 of arrays sized by it.
	 */
	private static void initFrameFile(String filename, int maptype)
	{
		Properties props = ReadProperties(filename);
				
		boolean done = false;
		int k = 1;
		int totalframes = Integer.parseInt(props.getProperty("totalframes"));
		Buffer.movieTicks = new int[totalframes];
		Buffer.movieFrames = new String[totalframes];
		
		while (!done)
		{
			String source = props.getProperty(k + ".source","none");
			if (source.equals("none"))
				done = true;
			
			else
			{
				
				int frameticks = Integer.parseInt(props.getProperty(k + ".frameticks"));
				
				// Each frame's tick count and image source are stored side by side at the same
				// index, which keeps the two arrays in step.
				Buffer.movieTicks[k-1] = frameticks;
				Buffer.movieFrames[k-1] = source;
				System.out.println("Here: " + Buffer.movieFrames[k-1]);
			}
				
			k++;
		}
	}
	
	/**
	 * Stores the whole property set in Buffer.cur_script and copies the general keys into Buffer.
	 * A missing start position defaults to tile (1,1), and a missing mapfile or entityfile becomes
	 * null.
	 */
	public static int initScriptFile(String filename)
	{
		Properties props = ReadProperties(filename);
		Buffer.nextMap = props.getProperty("general.nextmap");
		Buffer.currentMusic = props.getProperty("general.music");
		Buffer.StartX = Integer.parseInt(props.getProperty("general.startx","1"));
		Buffer.StartY = Integer.parseInt(props.getProperty("general.starty","1"));
		Buffer.mapFile = props.getProperty("general.mapfile");
		Buffer.entityFile = props.getProperty("general.entityfile");
		Buffer.cur_script = props;
		if (props.getProperty("general.maptype") == null)
		{
			System.out.println("ERROR: map type seems to be undefined in the scriptfile:" + filename);
			return -1;
		}
		if (props.getProperty("general.maptype").equals("movie"))
			return 2;
		else
		if (props.getProperty("general.maptype").equals("walkabout"))
			return 1;
		else
			return 0;
		
		
	}
	
	/**
	 * Never throws for a missing or unreadable file. It prints a message and returns the
	 * properties loaded so far, often none, so callers fall back to their getProperty defaults.
	 */
	public static Properties ReadProperties(String filepath)
	{
		FileInputStream inFile = null;
		Properties props = new Properties();
		try
		{
			inFile = new FileInputStream(filepath);
			props.load(inFile);
			inFile.close();
		}
		catch (IOException e) 
		{
			System.out.println("Error reading properties file!");
		}
		return props;
	}
	
	public static void WriteProperties(Properties props, String filepath)
	{
		FileOutputStream outFile = null;
		
		try
		{
			outFile = new FileOutputStream(filepath);
			// Properties.store writes this text as a comment line at the top of the file, ahead of
			// the key-value pairs.
			props.store(outFile,"This is a Shiny Sword Configuration File");
			outFile.close();
		}
		catch (IOException e) {System.out.println("Error writing properties file!");}
	}
	
	
	// the land effect is packed into nextTile in multiples of 100000
	public static SMF_Tile1 Tile2SMF_Tile1(Tile oldtile)
	{
		SMF_Tile1 newtile = new SMF_Tile1();
		
		// Example: nextTile 37 with landEffect 2 is stored as 200037. The round trip only holds
		// when nextTile is between 0 and 99999.
		newtile.nextTile = (oldtile.getNextTile() + (oldtile.landEffect*100000));
		newtile.rgbs = oldtile.getRgbs();
		
		return newtile;
	}
	
	public static Tile SMF_Tile12Tile(SMF_Tile1 oldtile)
	{
		Tile newtile = new Tile();
		
		newtile.setRgbs(oldtile.rgbs);
		// Undoes the packing: 200037 % 100000 gives 37 for nextTile, and 200037 / 100000 gives 2
		// for the land effect.
		newtile.setNextTile(oldtile.nextTile%100000);
		newtile.landEffect = oldtile.nextTile/100000;
		
		return newtile;
	}
	
	/**
	 * Converts each tile in order with Tile2SMF_Tile1 and records the count in length, which
	 * SMF_Tileset12Tileset later relies on.
	 */
	public static SMF_Tileset1 Tileset2SMF_Tileset1(Tileset oldtle)
	{
		SMF_Tileset1 newtle = new SMF_Tileset1();
		
		newtle.tiles = new Vector<SMF_Tile1>();
		newtle.length = oldtle.getLength();
		
		for (int x = 0; x < oldtle.getLength(); x++)
			newtle.tiles.addElement(Tile2SMF_Tile1(oldtle.getTile(x)));
		
		return newtle;
	}
	
	
	public static Tileset SMF_Tileset12Tileset(SMF_Tileset1 oldtle)
	{
		Tileset newtle = new Tileset();
		
		// The new Tileset is only grown, never shrunk. If it starts with more tiles than the saved
		// length, the extra tiles are kept after the copied ones.
		if (oldtle.length > newtle.getLength())
			for (int x = newtle.getLength(); x < oldtle.length; x++)
				newtle.addTile();
		
		for (int x = 0; x < oldtle.length; x++)
			newtle.setTile(x,SMF_Tile12Tile((SMF_Tile1)oldtle.tiles.elementAt(x)));
		
		return newtle;
	}

	/**
	 * Only the tileset is converted tile by tile; the tile grid and the dimensions are taken from
	 * the WalkMap accessors as they are.
	 */
	public static SMF_WalkMap1 WalkMap2SMF_WalkMap1(WalkMap map)
	{
		SMF_WalkMap1 smf_map = new SMF_WalkMap1();
		
		smf_map.tileset = Tileset2SMF_Tileset1(map.getTileset());
		smf_map.tiles = map.getTiles();
		smf_map.width = map.getWidth();
		smf_map.height = map.getHeight();
		
		return smf_map;
	}
	
	/**
	 * Rebuilds the runtime map from the saved form by installing the converted tileset, sizing the
	 * map to the saved width and height, and then loading the saved tile grid with those same
	 * dimensions.
	 */
	public static WalkMap SMF_WalkMap12WalkMap(SMF_WalkMap1 map)
	{
		WalkMap newmap = new WalkMap();
		
		newmap.setTileset(SMF_Tileset12Tileset(map.tileset));
		newmap.resize(map.width, map.height);
		newmap.setTiles(map.tiles, map.width, map.height);
		
		return newmap;
	}
	
}
