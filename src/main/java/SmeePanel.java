/*
 * Draws a WalkMap on a black panel through a camera rectangle x, y, w, h that SmeeFrame moves with
 * Update; each paint renders the map's layers one over another.
 */
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/*This class is a basic extension of JPanel that can hold a WalkMap object, and
 *render it in a given position.
 */

public class SmeePanel extends JPanel
{
    private int x;
    private int y;
    private int w;
    private int h;
    private WalkMap cur_map;
 
    public SmeePanel(WalkMap tcur_map, int tx, int ty, int tw, int th)
    {
        super();

	//Initializes the below information.
        cur_map=tcur_map;
        x=tx;
        y=ty;
        w=tw;
        h=th;
        setBackground(new Color(0.0f,0.0f,0.0f));
    }

    //This method changes the camera coordinates of the panel.
    //This method takes two parameters that are the X and Y coordinates of
    //the top left corner of the screen.
    public void Update(int tx, int ty)
    {
        // Re-reads the map from Buffer, so a loaded or new map replaces the one given to the
        // constructor.
        cur_map=Buffer.getCurMap();
        x=tx;
        y=ty;
    }

    //This method draws the map layers to get the result viewable by the user.
    public void paintComponent(Graphics g) 
    {
        super.paintComponent(g);

        // Layers draw in the order 0, 1, 2, 3, 4, 6, so layer 6 ends up on top.
        Lib_Image.renderMap(cur_map, g, this, x,y,w,h, 0,0);
        Lib_Image.renderMap(cur_map, g, this, x,y,w,h, 1,0);
        Lib_Image.renderMap(cur_map, g, this, x,y,w,h, 2,0);
        Lib_Image.renderMap(cur_map, g, this, x,y,w,h, 3,0);
        Lib_Image.renderMap(cur_map, g, this, x,y,w,h, 4,0);
        Lib_Image.renderMap(cur_map, g, this, x,y,w,h, 6,0);
    }
}
