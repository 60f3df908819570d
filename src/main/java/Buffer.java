/*
 * Static global store for the game: settings, current map, camera offset, the entity list with the
 * index of the entity whose turn it is, images, tiles, items, shops and fonts. On map layer 5, an
 * entity's tile holds its index plus 1 so that movement can find entities by tile. addEnt and
 * checkAlive write this layer and nextPlayer clears it at the acting entity. nextPlayer advances
 * turns in a cycle and picks a move for AI entities. DetectTalk and getAdjacentEnts measure
 * Manhattan distance in tiles by dividing pixel coordinates by 24. All state is static and
 * unsynchronized.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Properties;
import java.util.Vector;

public class Buffer 
{
	// GLOBAL FLAGS
	public static boolean FullDraw=true;
	public static boolean AnimateAllEnts=true;
	
	public static int TimerDelay=13;
	public static int AnimDelay=20;
	public static int PixelSkip=2;
	public static boolean MusicOn=false;
	public static double ScaleRatio=1.0;
	public static int Intro=1;
	
	
	// VARIABLES
	private static WalkMap cur_map; 
	/**
	 * A non-WalkMap argument throws ClassCastException at the cast.
	 */
	public static void setCurMap(Object map) {cur_map=(WalkMap)map;}	
	public static WalkMap getCurMap() { return cur_map; }
	
	public static boolean visibleRoofs=true;
	
	public static String nextMap;
	public static String currentMusic;
	public static String entityFile;
	public static String mapFile;
	public static String frameFile;
	public static int map_type;							// 0 = hub; 1 = level
	public static int StartX;
	public static int StartY;
	public static int[] movieTicks;
	public static String[] movieFrames;
	public static int MMorigX;
	public static int MMorigY;
	/**
	 * Pixel offset of the view's top-left corner; drawing code subtracts it from world
	 * coordinates.
	 */
	private static int CX;
	private static int CY;
	public static void setCX(int x) { CX=x; }
	public static int getCX() { return CX; }
	public static void setCY(int y) { CY=y; }
	public static int getCY() { return CY; }

	/**
	 * Indexes the two-entry arrays flash and flash2, so only 0 and 1 are valid.
	 */
	public static int anim_toggle=0;
	/**
	 * Index into ents of the acting entity; Player() reads it, and nextPlayer moves it.
	 */
	private static int player;
	// Entity data:
	private static Vector<Entity> ents=new Vector<Entity>();
	public static Vector<Entity> Party=new Vector<Entity>();
	public static void clearAllEnts()
	{
		ents=new Vector<Entity>();
	}
	/**
	 * The new list holds the same Entity objects as Party, so a change to one entity shows in both
	 * lists. Map layer 5 and the player index are left unchanged.
	 */
	public static void resetToPartyOnly()
	{
		ents=new Vector<Entity>();
		for (int i=0; i<Party.size(); i++)
		{
			ents.addElement(Party.elementAt(i));
		}
	}
	/**
	 * Returns the index of the first party member with that name, or -1 if none has it.
	 */
	public static int findChar(String name)
	{
		for (int i=0; i<Party.size(); i++)
		{
			if (Party.elementAt(i).name.equals(name))
			{
				return i;
			}
		}
		return -1;
	}
	public static int numEnts()
	{
		return ents.size();
	}
	public static void checkAlive()
	{
		for (int i=ents.size()-1; i>=0; i--)
		{
			checkAlive(i);
		}
	}
	/**
	 * A dead entity's tile on layer 5 is cleared, then every remaining entity's tile is rewritten
	 * because removal shifts later indices down. For example, after removing index 1 of four, the
	 * entity formerly at 3 is at 2 and its tile goes from 4 to 3. The acting entity's tile is
	 * skipped.
	 */
	public static void checkAlive(int i)
	{
		if (getEnt(i).curhp<1)
		{
			cur_map.setValue((getEnt(i).x/24),(getEnt(i).y/24),5,0);
			ents.removeElementAt(i);
			
			// reset all entity pointers in vector for movement access:
			for (int j=0; j<ents.size(); j++)
			{
				if (j!=player) cur_map.setValue(getEnt(j).x/24,getEnt(j).y/24,5,j+1);	// entity index + 1
			}
		}
	}
	public static Entity getEnt(int i)
	{
		return ents.elementAt(i);
	}

	/**
	 * Returns the first responsive entity of another faction within one tile, or -1 if none
	 * qualifies or the map type is neither 0 nor 1. On hubs, direction does not matter.
	 */
	public static int DetectTalk()
	{
		Entity p=Buffer.Player();

		if (map_type==0) // HUB
		{
			for (int i=0; i<numEnts(); i++)
			{
				if ((Math.abs(p.x/24-getEnt(i).x/24)+Math.abs(p.y/24-getEnt(i).y/24))<2 && Buffer.getEnt(i).responsive && Buffer.getEnt(i).faction!=p.faction) 
				{ return i; }
			}
		}
		else if (map_type==1) // LEVEL
		{
			for (int i=0; i<numEnts(); i++)
			{
				// Setting dist to 99 excludes an entity. With f/2 equal to 3, only an entity in a
				// column left of the player remains, so the tile to its left at distance 1 can
				// match. 0 keeps entities above, 1 to the right and 2 below, and the player's own
				// tile is excluded.
				int dist=Math.abs(p.x/24-getEnt(i).x/24)+Math.abs(p.y/24-getEnt(i).y/24);
				// only entities in the facing direction count
				if (p.f/2==3 && p.x/24-getEnt(i).x/24 <= 0)dist=99;
				if (p.f/2==0 && p.y/24-getEnt(i).y/24 <= 0)dist=99;
				if (p.f/2==1 && p.x/24-getEnt(i).x/24 >= 0)dist=99;
				if (p.f/2==2 && p.y/24-getEnt(i).y/24 >= 0)dist=99;
				if (dist < 2 && Buffer.getEnt(i).responsive && Buffer.getEnt(i).faction!=p.faction) 
				{ return i; }
			}
		}
		return -1;
	}
	/**
	 * The minimum is range/3, so range 3 finds tiles at distance 2 to 3 and ranges 1 and 2 find
	 * distance 1 up to the range. This matches the ring BattlePanel draws.
	 */
	public static int[] getAdjacentEnts(boolean hostile)
	{
		Entity p=Player();
		return getAdjacentEnts(p, p.range/3, p.range, hostile);
	}
	/**
	 * Friendly spells use a minimum of -1 so that distance 0, the caster's own tile, counts.
	 */
	public static int[] getAdjacentEnts(Spell s)
	{
		if (s.offensive==false)
		{
			return getAdjacentEnts(Player(), -1, s.range, false);
		}
		return getAdjacentEnts(Player(), 0, s.range, true);
	}
	/**
	 * Matches are gathered into an array sized for every entity, then the first b are copied out,
	 * in ents order. If nothing matches, the result is empty. Hostile means another faction;
	 * friendly means faction 0 or the same faction as p.
	 */
	public static int[] getAdjacentEnts(Entity p, int min, int max, boolean hostile)
	{
		int a[]=new int[Buffer.numEnts()];
		int b=0;
		for (int i=0; i<a.length; i++)
		{
			int dist=Math.abs(p.x/24-getEnt(i).x/24)+Math.abs(p.y/24-getEnt(i).y/24);
			if (dist<=max && dist>min)
			{
				if (hostile && Buffer.getEnt(i).faction!=p.faction)
				{
					a[b]=i;
					b++;
				}
				else if (!hostile && (Buffer.getEnt(i).faction==0 || Buffer.getEnt(i).faction==p.faction))
				{
					a[b]=i;
					b++;
				}
			}
		}
		int[] c=new int[b];
		for (int i=0; i<b; i++)
		{
			c[i]=a[i];
		}
		return c;
	}
	/**
	 * Centers the search on tile coordinates x and y, but uses the player's range and faction.
	 */
	public static int[] getAdjacentEnts(int x, int y, boolean hostile)
	{
		int a[]=new int[Buffer.numEnts()];
		int b=0;
		int min=Buffer.Player().range/3;
		int max=Buffer.Player().range;

		for (int i=0; i<a.length; i++)
		{
			int dist=Math.abs(x-getEnt(i).x/24)+Math.abs(y-getEnt(i).y/24);
			if (dist<=max && dist>min)
			{
				if (hostile && Buffer.getEnt(i).faction!=Buffer.Player().faction)
				{
					a[b]=i;
					b++;
				}
				else if (!hostile && (Buffer.getEnt(i).faction==0 || Buffer.getEnt(i).faction==Buffer.Player().faction))
				{
					a[b]=i;
					b++;
				}
			}
		}
		int[] c=new int[b];
		for (int i=0; i<b; i++)
		{
			c[i]=a[i];
		}
		return c;
	}
	/**
	 * Restores obstacles, advances the turn, clears the new acting entity's own layer-5 mark and
	 * places its movement obstacles. For an AI entity with move 2, the 7 by 7 grid from calcAIMove
	 * covers tiles x-3 to x+3, where cell i is offset i-move-1. The first cell with the highest
	 * score above 0 whose string does not start with X wins. Its string is returned without its
	 * first character and with a space added; with no winner the result is two spaces.
	 */
	public static String nextPlayer()	// also handles AI moves
	{
		cur_map.restoreObs();

		// An index at or past the last entry wraps to 0.
		if (player>=ents.size()-1)
		{
			player=0;
		}
		else
		{
			player=player+1;
		}
		cur_map.setValue(Player().x/24,Player().y/24,5,0);
		cur_map.placeMoveObs(Player());
		
		// perform AI routine
		if (Player().ai==true)
		{
			String[][] a=Lib_Util.calcAIMove(Player());
			int high=0;
			String hresult="X ";

			for (int i=0; i<(Player().move*2+3); i++)
			{
				for (int j=0; j<(Player().move*2+3); j++)
				{
					int tx;
					int ty;
					tx=Player().x/24-Player().move-1+i;
					ty=Player().y/24-Player().move-1+j;
										
					int aheat=Lib_Util.calcAIScore(tx,ty);
					if (aheat>high && a[i][j].charAt(0)!='X')	// found a new best place to move
					{
						high=aheat;
						hresult=a[i][j];
					}
				}
			}
			return hresult.substring(1)+" ";	// drop the leading marker, keep the movement instructions
		}
		else return " ";
	}
	public static void firstPlayer()
	{
		player=0;
	}
	public static Entity Player() 
	{
		return ents.elementAt(player);
	}
	public static Entity lastEnt() 
	{
		return ents.elementAt(ents.size()-1);
	}
	public static int playerIndex() {return player;}
	public static void setEnt(Entity e, int i)
	{	
		ents.setElementAt(e,i);
		if (i!=player) cur_map.setValue(e.x/24,e.y/24,5,i+1);
	}
	public static void setEnts(Vector<Entity> l)
	{
		ents=l;
	}	
	/**
	 * The new entity's index is size-1, so writing size stores index plus 1.
	 */
	public static void addEnt(Entity e) 
	{
		ents.addElement(e);
		if (ents.size()-1!=player) cur_map.setValue(e.x/24,e.y/24,5,ents.size());	// entity index + 1
	}
	/**
	 * Unlike checkAlive, this leaves map layer 5 unchanged.
	 */
	public static void delEnt(int i) {ents.removeElementAt(i);}
	private static Image obs;
	public static void setObsImage(Image obstacle) {obs=obstacle;}
	public static void setZoneImage(Image zonetile) {zone=zonetile;}
	public static Image getObsImage() {return obs;}
	public static Image getZoneImage() {return zone;}
	private static Image zone;
	private static Image[] flash=new Image[2];
	public static void setFlashImage(Image flash1, Image flash2) 
	{
		flash[0]=flash1;
		flash[1]=flash2;
	}
	public static Image getFlashImage() {return flash[anim_toggle];}

	private static Image[] flash2=new Image[2];
	public static void setAtkRangeImage(Image flash1, Image flash2) 
	{
		Buffer.flash2[0]=flash1;
		Buffer.flash2[1]=flash2;
	}
	public static Image getAtkRangeImage() {return flash2[anim_toggle];}

	private static Color curLColor=new Color(0,0,0);
	private static Color curRColor=new Color(0,0,0);
	/**
	 * A b of 0 sets the left color; any other value sets the right.
	 */
	public static void setCurColor(Color color, int b) 
	{
		if (b==0) curLColor=color;
		else curRColor=color;
	}
	public static Color getCurColor(int b) 
	{
		if (b==0) return curLColor;
		else return curRColor;
	}

	private static int cur_layer;
	private static int curTile;
	public static void setCurTile(int curTile) {Buffer.curTile=curTile;}
	public static int getCurTile() {return curTile;}
	public static void setCurLayer(int curLayer) {cur_layer=curLayer;}
	public static int getCurLayer() {return cur_layer;}

	private static Vector<BufferedImage> tiles;
	/**
	 * Copies each tileset source image in order so that getTile(i) matches tileset index i. tiles
	 * stays null until this runs.
	 */
	public static void initializeTiles(WalkMap m)
	{
		int length=m.getTileset().getLength();
		tiles=new Vector<BufferedImage>();
		for(int i=0;i<length;i++)
		{
			tiles.addElement(m.getTileset().getTile(i).getSource());
		}
	}	
	public static BufferedImage getTile(int index)
	{
		return tiles.elementAt(index);
	}
	public static void addTile()
	{
		tiles.addElement((new Tile()).getSource());
	}
	
	// ITEMS DATA + SHOPS DATA
	public static Vector<Items> items=new Vector<Items>();
	public static int gold=0;
	/**
	 * Returns the first item whose wcallname matches; with no match it returns 0, the empty slot's entry.
	 */
	public static int findItem(String wcallname)
	{
		for (int i=0; i<items.size(); i++)
		{
			if (items.elementAt(i).wcallname.equals(wcallname))
			{
				return i;
			}
		}
		return 0;
	}
	public static Items getItem(int index)
	{
		return items.elementAt(index);
	}
	
	public static Vector<Shops> shop=new Vector<Shops>();
	/**
	 * Both the map title and the shop type must match, else -1.
	 */
	public static int findShop(String map_title, String shop_item)
	{
		for (int i=0; i<shop.size(); i++)
		{
			if (shop.elementAt(i).shopformap.equals(map_title) && shop.elementAt(i).shoptype.equals(shop_item)) return i;
		}
		return -1;
	}
	public static Shops getShop(int index)
	{
		return shop.elementAt(index);
	}
	
	// TEXT FONTS
	public static Font normaltxt;
	public static Font italictxt;
	public static Font smalltxt;
	
	public static Properties cur_script;
}
