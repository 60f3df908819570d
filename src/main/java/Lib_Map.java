/*
 * Loads map mapname and shows it. If the requested kind frameType matches the kind of the loaded
 * map, the caller's existing frame is cast and reinitialised; otherwise a new battle, walk or
 * movie window is opened and the walk tune starts. execZone reads zone settings from the buffered
 * map script, and a "mapswitch" zone makes the walk frame load its target map.
 */
import javax.swing.JFrame;

public class Lib_Map
{
	/**
	 * Each field holds the latest frame created of that kind; the reuse branches reinitialise the
	 * given frame instead and leave these fields unchanged.
	 */
	public static BattleFrame b;
	public static WalkFrame w;
	public static MovieFrame m;

	public static void initMap(int frameType, JFrame frame,String mapname)
	{
		Buffer.mapFile =null;
		Buffer.frameFile =null;
		Buffer.entityFile =null;

		// The returned kind is 0 for battle, 1 for walk and 2 for movie, the same codes as frameType.
		int mapType=Lib_Util.loadMap(mapname);

		//default use old frame
		if(frameType==0 && mapType==0)
		{
			((BattleFrame)frame).init();
		}
		else if(frameType==1&& mapType==1)
		{
			((WalkFrame)frame).init();
		}
		else if(frameType==2&& mapType==2)
		{
			((MovieFrame)frame).init(Buffer.movieTicks,Buffer.movieFrames);
		}
		else if(mapType==0)
		{
			// Reached when frameType differs from the loaded kind; for example, frameType=1 with a
			// battle map opens a new BattleFrame.
			b = new BattleFrame(Buffer.getCurMap());
			b.setTitle("Shiny Sword");
			// The 360x240 view is scaled and padded, so a ScaleRatio of 2.0 gives a 725x505
			// window.
			b.setSize((int)(360.0*Buffer.ScaleRatio+5),(int)(240.0*Buffer.ScaleRatio+20+5));
			b.setResizable(false);
			b.setVisible(true);

			//**Start playing the background music onto that frame
			JukeBox.PlayWalkTune();
			
			
		}
		else if(mapType==1)
		{
			w = new WalkFrame(Buffer.getCurMap());
			w.setTitle("Shiny Sword");
			w.setSize((int)(360.0*Buffer.ScaleRatio+5),(int)(240.0*Buffer.ScaleRatio+20+5));
			w.setResizable(false);
			w.setVisible(true);

			// play walking music
			JukeBox.PlayWalkTune();
			
		}
		else if(mapType==2)
		{
			m = new MovieFrame(Buffer.movieTicks,Buffer.movieFrames);
			m.setTitle("Shiny Sword");
			m.setSize((int)(360.0*Buffer.ScaleRatio+5),(int)(240.0*Buffer.ScaleRatio+20+5));
			m.setResizable(false);
			m.setVisible(true);

			// play walking music
			JukeBox.PlayWalkTune();
			
		}

	}

	/**
	 * Executes an event associated with entering a zone. This function runs the map's 'zone.x' script for the x of the passed in integer.
	 */
	public static void execZone(int zone, WalkFrame wFrame)
	{
		//Make sure that the zone number is acceptable (at least 1)
		if(zone<1)
			return;

		//Open the currently buffered script
		if(Buffer.cur_script == null)
		{
			System.out.println("Error: The map script has not been buffered.");
			return;
		}
		//Read the type of event the zone is
		String type = Buffer.cur_script.getProperty("zone."+zone+".type");
		if(type == null)
		{
			System.out.println("Error: Zone "+zone+" has no defined type. Ignoring...");
			return;
		}
		// Zones of any other type do nothing.
		if(type.equals("mapswitch"))
		{
			//Get the target map
			String target = Buffer.cur_script.getProperty("zone."+zone+".target");
			if(target == null)
			{
				System.out.println("Error: Zone "+zone+" has no target map defined for the mapswitch. Ignoring...");
				return;
			}
			//Now, we can switch to the new map
			wFrame.SwitchMap(target);
		}
	}

}
