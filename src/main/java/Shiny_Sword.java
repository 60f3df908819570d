/*
 * Starts the game by filling shared Buffer settings and then running each setup step in turn.
 * Fonts and overlay tile images come first, then the config, the first player, music, items, shops
 * and the party. The intro map opens last, in a new frame.
 */
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
This is the main method.  Contains the setup routine.
*/
class Shiny_Sword {
	
	public static void main (String[] args) {
		System.out.println("Starting Shiny_Sword...");

		//define some fonts
		Buffer.smalltxt  = new Font("Dialog", Font.PLAIN, 8);
		Buffer.normaltxt = new Font("Dialog", Font.PLAIN, 10);
		Buffer.italictxt = new Font("Dialog", Font.ITALIC, 12);

		// Each overlay image is loaded through ImageIcon, which waits for the image to finish
		// loading before returning.
		Buffer.setObsImage(new ImageIcon("interface/tile_obstructed.gif").getImage());
		Buffer.setFlashImage(new ImageIcon("interface/flashtile_1.png").getImage(),new ImageIcon("interface/flashtile_2.png").getImage());
		Buffer.setAtkRangeImage(new ImageIcon("interface/atkrangetile_1.png").getImage(), new ImageIcon("interface/atkrangetile_2.png").getImage());

		//load settings
		System.out.println("Loading settings.cfg...");
		Lib_Util.configInit();

		//init tiles
		System.out.println("Initializing tiles & map array.");

		//init sound
		System.out.println("Initializing sound.");

		//fire up interface
		System.out.println("Launching interface. Happy playing!");
		Buffer.firstPlayer();

		//JukeBox
		Buffer.map_type = 0;
		// Map type and starting track are stored in Buffer before JukeBox.Init runs.
		Buffer.currentMusic = "music/grotto1.mid";
		JukeBox.Init();

		//load your itemfile
		System.out.println("Parsing your itemfile. . .");
		Lib_Util.initItemFile();
		
		//load your shopfile
		System.out.println("Parsing your shopfile. . .");
		Lib_Util.initShopFile();

		//load your first party
		System.out.println("Parsing your partyfile. . .");
		Lib_Util.initPartyFile();

		//launch the intro map
  Lib_Map.initMap(3, new JFrame(), "intro");

    }
}
