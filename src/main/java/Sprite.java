/*
 * Cuts a sprite sheet into eight 24x24 frames, read row by row from a 2-column, 4-row grid of
 * 25-pixel cells, and hands them out by index. A sheet smaller than 50 by 100 pixels leaves the
 * list empty.
 */
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.ImageIcon;

public class Sprite
{

	private Vector<BufferedImage> frames = new Vector<BufferedImage>();

    public Sprite(String filename)
    {
        Image spritesheet;
        ImageIcon ii = new ImageIcon(filename);
        spritesheet = ii.getImage();
        int cols = 2;//the number of columns and rows
        int rows = 4;

        //each 24x24 frame sits in a 25x25 cell, so 4 rows need 100 pixels and 2 columns need 50
        if (spritesheet.getHeight(null)<100)
            System.out.println("Error loading spritefile: The sourcefile has height < 100!\n");
        else if (spritesheet.getWidth(null)<(50))
            System.out.println("Error loading spritefile: The sourcefile has height < 50!\n");
        else
        {
            for (int j=0; j<rows; j++){
                for (int i=0; i<cols; i++){
                    // Row-major order gives index j*2+i, so frame 3 is the crop at (25,25).
                    frames.addElement(Lib_Image.cropImage(spritesheet, i*25, j*25, 24, 24));
                }
            }
        }
    }

    public Image getFrame(int index)
    {
        // An index past the last frame, which is any index when loading failed, prints a message
        // and returns null.
        if (index < frames.size()){
            return frames.elementAt(index);
        } else {
            System.out.println("Error returning frame #"+index+" from Sprite: The frame does not exist.");
            return null;
        }
    }

}//end class Sprite
