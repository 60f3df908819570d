/*
 * Program entry: loads settings, then, if tiles.gif exists, builds a tileset and a WalkMap from
 * it, registers them and two marker images with Buffer, and opens SmeeFrame.
 */
import java.io.File;

import javax.swing.ImageIcon;

class Smee {
    public static void main (String[] args) {
        System.out.println ("Starting Smee..");

        System.out.println ("Loading settings.cfg...");
        
        Lib_Util.configInit ();
        

        System.out.println ("Initializing tiles.");

        // The relative path is resolved against the working directory; without the file only an
        // error message is printed and no window opens.
        if (new File ("tiles.gif").exists ()) {
            Tileset ts = new Tileset ("tiles.gif");

            System.out.println ("Initializing map array.");

            WalkMap map = new WalkMap (ts, 25, 25);
            
            Buffer.initializeTiles (map);
            Buffer.setObsImage (new ImageIcon ("interface/tile_obstructed.gif").getImage ());
            Buffer.setZoneImage (new ImageIcon ("interface/tile_zoned.gif").getImage ());

            System.out.println ("Launching interface. Happy playing!");

            // Built on the event thread, as Swing asks: built on the main thread, its first paint can
            // meet Swing's own and throw.
            javax.swing.SwingUtilities.invokeLater (() -> new SmeeFrame (map));
        }
        else {
            System.out.println ("Error: There\'s no tiles.gif in your class directory.\n This file is used as input for the default tileset, so make sure you readd this file!");
        }
    }
}
