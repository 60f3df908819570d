/*
 * Runs the editor's main window: it draws the toolbar, the layer buttons and a scrollable tile
 * picker around a SmeePanel that shows the map. It turns keys and mouse input into changes to the
 * shared Buffer state: current map, layer, tile and roof visibility. Every path that replaces the
 * map also re-points cur_map here and calls screen.Update, so frame and panel draw the same map. A
 * Swing timer ticks every 25 ms to animate and repaint the map; file actions stop it while they
 * run, and losing window focus stops it too.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.Timer;

/*This class is a derivative of JFrame, the standard windowing object.
It serves as the "main dialog" of the SMEE program, and draws all the interface elements.
The rendering of the map screen is left to the SmeePanel object, which it keeps track of.
The class implements the following listeners:
* ActionListener (for the timer that controls the rate process/redraw loop)
* KeyListener (for loading, saving maps, and moving the camera around)
* MouseLister (for clicking on tiles and interface buttons)
* MouseMotionListener
* WindowFocusListener (for obvious reasons)
*/
public class SmeeFrame extends JFrame implements ActionListener, KeyListener, MouseListener, MouseMotionListener, WindowFocusListener 
{
    /**
     * Holds the map panel and the hidden prompt field; the constructor sets a null layout, so both
     * are placed by explicit bounds.
     */
    Container c=getContentPane();
    Timer timer;
    private JTextField prompt;
    private Image bg;
    private Image save;
    private Image load;
    private Image tile;
    private Image resize;
    private Image newmap;
    private Image uparrow;
    private Image downarrow;
    private Image to_png;
    private Image ts_save;
    private Image ts_load;
    private Image tog_roof;
    private Image button1;
    private Image button2;
    private Image button3;
    private Image button4;
    private Image button5;
    private Image button6;
    private Image b1A;
    private Image b2A;
    private Image b3A;
    private Image b1B;
    private Image b2B;
    private Image b3B;
    private Image b4A;
    private Image b4B;
    private Image b5A;
    private Image b5B;
    private Image b6A;
    private Image b6B;
    /**
     * Label of the control under the pointer, shown in the status strip at (131,304); empty when
     * the pointer is over no control.
     */
    private String mouseover="";
    SmeePanel screen;

    //The constructor creates all interface buttons and local image objects.
    //Presets the layer to 0 and creates references to both the buffer and the current map.
    public SmeeFrame(WalkMap cur_map) 
    {
        // The frame stays hidden while images load and components are added, and is shown again
        // once bounds and listeners are set.
        setVisible(false);

        bg=Lib_Image.getImage("interface/Interface.gif");
        save=Lib_Image.getImage("interface/Buttons/save_map_A.gif");
        load=Lib_Image.getImage("interface/Buttons/open_map_A.gif");
        tile=Lib_Image.getImage("interface/Buttons/tile_edit_A.gif");
        resize=Lib_Image.getImage("interface/Buttons/map_size_A.gif");
        to_png=Lib_Image.getImage("interface/Buttons/map_to_png_A.gif");
        ts_save=Lib_Image.getImage("interface/Buttons/save_tileset_A.gif");
        ts_load=Lib_Image.getImage("interface/Buttons/load_tileset_A.gif");
        tog_roof=Lib_Image.getImage("interface/Buttons/toggle_roof_A.gif");
        newmap=Lib_Image.getImage("interface/Buttons/new_map_A.gif");
        uparrow=Lib_Image.getImage("interface/Scrollbar/up_A.gif");
        downarrow=Lib_Image.getImage("interface/Scrollbar/down_A.gif");
        b1A=Lib_Image.getImage("interface/Layers/1A.gif");
        b1B=Lib_Image.getImage("interface/Layers/1B.gif");
        b2A=Lib_Image.getImage("interface/Layers/2A.gif");
        b2B=Lib_Image.getImage("interface/Layers/2B.gif");
        b3A=Lib_Image.getImage("interface/Layers/3A.gif");
        b3B=Lib_Image.getImage("interface/Layers/3B.gif");
        b4A=Lib_Image.getImage("interface/Layers/4A.gif");
        b4B=Lib_Image.getImage("interface/Layers/4B.gif");
        b5A=Lib_Image.getImage("interface/Layers/5A.gif");
        b5B=Lib_Image.getImage("interface/Layers/5B.gif");
        b6A=Lib_Image.getImage("interface/Layers/6A.gif");
        b6B=Lib_Image.getImage("interface/Layers/6B.gif");

        // Each layer button has an A and a B image, and the selected layer's button shows B, so
        // button1 starts as b1B to match setCurLayer(0) below.
        button1=b1B;
        button2=b2A;
        button3=b3A;
        button4=b4A;
        button5=b5A;
        button6=b6A;
    
        // Buffer holds the map that the panel, the timer and the mouse handlers edit; cur_map is a
        // second reference used to draw the tileset, so it must be reassigned whenever Buffer's
        // map is replaced.
        this.cur_map=cur_map;
        Buffer.setCurMap(cur_map);
        Buffer.setCurLayer(0);
        // The panel's camera starts at 0,0 with a 360 by 240 pixel view, which is 15 by 10 cells
        // of 24 pixels.
        screen=new SmeePanel(cur_map,0,0,360,240);
        // Swing runs actionPerformed on the event thread once per 25 ms tick.
        timer = new Timer(25, this);

        // The zero-size prompt field at (5,385) is the component the key listener is attached to,
        // so keystrokes reach keyPressed only while it has focus.
        prompt=new JTextField("");
        
        screen.setBounds(19,23,360,240);
        prompt.setBounds(5,385,0,0);
        
        c.setLayout(null); 
        c.add(screen);
        c.add(prompt);

        setVisible(true);

        prompt.addKeyListener(this);
        screen.addMouseListener(this);
        screen.addMouseMotionListener(this);
        addWindowFocusListener(this);
        // The frame itself also listens, so clicks and moves on the toolbar, layer buttons and
        // picker, which lie outside the panel, are handled too; those events carry frame
        // coordinates.
        addMouseListener(this);
        addMouseMotionListener(this);

        startAnimation();
  
        setTitle("Shining Map Editing Environment (SMEE) v2");
        setSize(518,409);
        setResizable(false);
        setVisible(true);
        // Forces a first full draw of the background, buttons and tile picker straight onto the
        // frame's graphics.
        paint(getGraphics());
    }
    
    public synchronized void startAnimation()
    {
        timer.start();
    }

    public synchronized void stopAnimation()
    {
        timer.stop();
    }

    /**
     * Camera offset in map pixels, the top-left corner of the visible view; arrow keys change it,
     * and the mouse handlers add it to panel coordinates to find the clicked cell.
     */
    int x=0;
    int y=0;
    /**
     * The map animates once every anim_delay ticks: with 10 ticks of 25 ms, updateMap runs about
     * every 250 ms, while the panel still repaints on every tick.
     */
    int anim_delay=10;
    int anim_iterator=0;
    WalkMap cur_map;
    /**
     * First tileset row shown in the picker; the picker shows 10 rows of 4, so it covers tiles
     * start*4 to start*4+39.
     */
    int start;

    //This method draws the entire form.  It is called when the program first opens, and when a map
    //is loaded/created in order to change the tileset.
    public void paint(Graphics g) 
    {
        super.paint(g);

        g.drawImage(bg,3,22,this);

        g.drawImage(resize,36,352,this);
        g.drawImage(save,36,324,this);
        g.drawImage(load,64,352,this);
        g.drawImage(tile,64,324,this);
        g.drawImage(newmap,92,324,this);
        g.drawImage(to_png,92,352,this);
        g.drawImage(ts_save,120,324,this);
        g.drawImage(ts_load,120,352,this);
        g.drawImage(tog_roof,148,324,this);

        drawLayerButtons(g);

        g.drawImage(uparrow,502,45,this);
        g.drawImage(downarrow,502,289,this);

        g.drawString("CurTile = ",31,304);

        // Draws the selected tile's 23 by 23 source area scaled into the 12 by 12 box from
        // (83,294) to (95,306).
        g.drawImage(cur_map.getTileset().getTileContents(Buffer.getCurTile()),83,294,95,306,0,0,23,23,new Color(0X00000000),this);

        g.setColor(new Color(0X00000000));
        g.fillRect(401,46,100,250);

        // Tile i sits in column i%4 and row i/4, shifted up by start rows; with start=2, tile 17
        // lands at x=401+1*25=426 and y=46+4*25-50=96.
        for(int i=start*4;i<((start*4)+40);i++)
        {
            g.drawImage(cur_map.getTileset().getTileContents(i),(401+(i%4)*25),(46+(((i/4)*25))-(start*25)),new Color(0X00000000),this);
        }

        // Clears the status strip before writing the label, so a shorter label doesn't leave the
        // tail of a longer one behind.
        g.setColor(new Color(0XFFD0EC7C));
        g.fillRect(131,294,150,12);

        g.setColor(new Color(0X00000000));
        g.drawString(mouseover,131,304);
    }

    //This method is a simplified form of the above paint method.
    public void update()
    {
        System.out.println("update");

        // Draws straight onto the frame's graphics outside the normal repaint cycle;
        // Buffer.FullDraw chooses a whole-form redraw through paint, otherwise only the tile
        // field, layer buttons and picker are redrawn.
        Graphics g=getGraphics();

        if(Buffer.FullDraw)
        {
            paint(g);
        }

        else
        {
            g.drawString("CurTile = ",31,304);
            g.drawImage(cur_map.getTileset().getTileContents(Buffer.getCurTile()),83,294,95,306,0,0,23,23,new Color(0X00000000),this);
            
            drawLayerButtons(g);

            g.setColor(new Color(0X00000000));
            g.fillRect(401,46,100,250);
            
            for(int i=start*4;i<((start*4)+40);i++)
            {
                g.drawImage(cur_map.getTileset().getTileContents(i),(401+(i%4)*25),(46+(((i/4)*25))-(start*25)),this);
            }
       }
    }

    //This method redraws the image in the "selected tile" field of the interface.
    public void updateCurTile()
    {
        Graphics g=getGraphics();
        // Layer 4 is the script-zone layer, whose current value is shown as a number on a cleared
        // strip instead of as a tile image.
        if(Buffer.getCurLayer()!=4)
            g.drawImage(cur_map.getTileset().getTileContents(Buffer.getCurTile()),83,294,95,306,0,0,23,23,new Color(0X00000000),this);
        else
        {
            g.setColor(new Color(0XFFD0EC7C));
            g.fillRect(83,294,24,12);
            g.setColor(new Color(0X00000000));
            g.drawString(""+Buffer.getCurTile()+"",83,304);
        }
    }

    //This method redraws the layer buttons, and resets the text
    //that tells the user action they're using.
    public void updateCurLayer(Graphics g)
    {
        drawLayerButtons(g);
        g.setColor(new Color(0XFFD0EC7C));
        g.fillRect(131,294,150,12);

        g.setColor(new Color(0X00000000));
        g.drawString(mouseover,131,304);
    }

    /**
     * Draws the six layer buttons down the left edge, 25 pixels apart from y=87; the layer keys in
     * keyPressed choose which image each one shows.
     */
    public void drawLayerButtons(Graphics g)
    {
        g.drawImage(button1,7,87,this);
        g.drawImage(button2,7,112,this);
        g.drawImage(button3,7,137,this);
        g.drawImage(button4,7,162,this);
        g.drawImage(button5,7,187,this);
        g.drawImage(button6,7,212,this);
    }

    //This method is called every time the timer "ticks." It advances the map animation
    //and repaints the map view.
    public void actionPerformed(ActionEvent evt)   
    {
       anim_iterator++;

       if(anim_iterator>=anim_delay)
       {
                anim_iterator=0;
                //Change tile-state (animate) current map in the buffer
                Buffer.getCurMap().updateMap();
       }
       // The panel repaints on every tick, so edits from the mouse handlers show within one tick
       // even when no animation step ran.
       screen.repaint();                        
    }

    /**
     * Pixels moved per arrow key press; holding Shift sets it to 12 and releasing Shift restores
     * 6.
     */
    private int scrollspeed=6;    

    //This method handles all keypress-related events.  This includes scrolling the camera around
    //the current map and loading/saving maps.
    public void keyPressed(KeyEvent evt) 
    { 
        int vkey=evt.getKeyCode();
        if(vkey==KeyEvent.VK_UP)
        {
                // Moves only when a full step keeps y at or above 0, that is when y>=scrollspeed.
                if(y>(scrollspeed-1))
                        y-=scrollspeed;

                screen.Update(x,y);
        }
        if(vkey==KeyEvent.VK_DOWN)
        {
                // Moves only when y+scrollspeed stays at or below height*24-240, keeping the
                // 240-pixel view inside the map; for 25 rows that is 600-245, so y must be below
                // 355.
                if(y<((Buffer.getCurMap().getHeight()*24)-((240-1)+scrollspeed)))
                        y+=scrollspeed;

                screen.Update(x,y);
        }

        if(vkey==KeyEvent.VK_LEFT)
        {
                if(x>(scrollspeed-1))
                        x-=scrollspeed;

                screen.Update(x,y);
        }

        if(vkey==KeyEvent.VK_RIGHT)
        {
                // Same rule across, with the 360-pixel view width: for 25 columns, x must be below
                // 600-365=235.
                if(x<((Buffer.getCurMap().getWidth()*24)-((360-1)+scrollspeed)))
                        x+=scrollspeed;

                screen.Update(x,y);
        }

        // Number keys pick the edit layer and show its button as B; keys 1 to 6 map to layers 0,
        // 1, 2, 6, 3, 4, so key 4 selects layer 6 and keys 5 and 6 select layers 3 and 4.
        if(vkey==KeyEvent.VK_1)
        {
                Buffer.setCurLayer(0);

                button1=b1B;
                button2=b2A;
                button3=b3A;
                button4=b4A;
                button5=b5A;
                button6=b6A;

                // Redraws the buttons and the status strip at once, instead of waiting for a full
                // paint.
                updateCurLayer(getGraphics());
        }

        if(vkey==KeyEvent.VK_2)
        {
                Buffer.setCurLayer(1);

                button1=b1A;
                button2=b2B;
                button3=b3A;
                button4=b4A;
                button5=b5A;
                button6=b6A;

                updateCurLayer(getGraphics());
        }

        if(vkey==KeyEvent.VK_3)
        {
                Buffer.setCurLayer(2);

                button1=b1A;
                button2=b2A;
                button3=b3B;
                button4=b4A;
                button5=b5A;
                button6=b6A;

                updateCurLayer(getGraphics());
        }
        
        if(vkey==KeyEvent.VK_4)
        {
                Buffer.setCurLayer(6);

                button1=b1A;
                button2=b2A;
                button3=b3A;
                button4=b4B;
                button5=b5A;
                button6=b6A;

                updateCurLayer(getGraphics());
        }
        
        if(vkey==KeyEvent.VK_5)
        {
                Buffer.setCurLayer(3);

                button1=b1A;
                button2=b2A;
                button3=b3A;
                button4=b4A;
                button5=b5B;
                button6=b6A;

                updateCurLayer(getGraphics());
        }
	
        if(vkey==KeyEvent.VK_6)
        {
                Buffer.setCurLayer(4);

                button1=b1A;
                button2=b2A;
                button3=b3A;
                button4=b4A;
                button5=b5A;
                button6=b6B;

                updateCurLayer(getGraphics());
        }

        if(vkey==KeyEvent.VK_S)
        {
                // The map is converted to the SMF_WalkMap1 form before FileIO writes it.
                FileIO.SaveMap(Lib_Util.WalkMap2SMF_WalkMap1(Buffer.getCurMap()) , this);
        }

        if(vkey==KeyEvent.VK_L)
        {
                // The timer stays stopped while the map is replaced, so no tick animates or
                // repaints a half-loaded map; the new map's tiles are initialised, cur_map is
                // re-pointed, the panel's camera goes to the origin and the whole form is redrawn
                // for the new tileset before the timer restarts.
                stopAnimation();
                Buffer.setCurMap(Lib_Util.SMF_WalkMap12WalkMap(
                        (SMF_WalkMap1)FileIO.LoadMap(this)));
                Buffer.initializeTiles(Buffer.getCurMap());
                cur_map=Buffer.getCurMap();
                x=0;
                y=0;
                screen.Update(0,0);
                paint(getGraphics());
                startAnimation();
        }

        if(vkey==KeyEvent.VK_F5)
        {
                paint(getGraphics());
        }

        if(vkey==KeyEvent.VK_SHIFT)
        {
                scrollspeed=12;
        }
    }
    // These stubs are required to implement the keyboard interface
    public void keyTyped(KeyEvent evt) {}
    public void keyReleased(KeyEvent evt) 
    {
        if(evt.getKeyCode()==KeyEvent.VK_SHIFT)
        {
                scrollspeed=6;  
        }
    }
    
    /**
     * Obstruction value from the last click on layer 3, 1 to set and 0 to clear; mouseDragged
     * keeps writing it, so a drag continues whatever the click began.
     */
    int lastobsaction=1;

    //This method is called whenever the user clicks one of the visible buttons in
    //the interface.  It includes the tile-picking mechanism.
    public void mousePressed(MouseEvent evt) 
    {
        int mx=evt.getX();
        int my=evt.getY();
        int newtile;
        int mx2;
        int my2;

        int length=cur_map.getTileset().getLength();

        // Tile picker area: 4 columns by 10 rows of 25-pixel cells starting at (401,46).
        if((mx>400)&&(mx<501)&&(my>45)&&(my<296))
        {
                // Column, plus row times 4, plus the rows scrolled off; a click at (430,100) with
                // start=2 gives 30/25=1, (55/25)*4=8 and 2*4=8, so tile 17. Indices past the
                // tileset's length are ignored, though the tile field is still redrawn.
                newtile=((evt.getX()-400)/25)+(((evt.getY()-45)/25)*4)+(start*4);
                if(newtile<length) Buffer.setCurTile(newtile);

                updateCurTile();
        }

        // Map cell under the pointer: panel coordinates plus the camera offset, divided by the
        // 24-pixel cell size; mx=100 with x=30 gives 130/24=5.
        mx2=(mx+x)/24;
        my2=(my+y)/24;
    
        if( (evt.getSource()==screen) && (mx<360) && (my<240 ) )
        {
                // Every layer except 3 stores the current tile; on layer 3, the obstruction layer,
                // the left button sets the cell to 1 and the middle or right button clears it to
                // 0.
                if(Buffer.getCurLayer()!=3)
                    Buffer.getCurMap().setBlock(mx2,my2,Buffer.getCurLayer(),Buffer.getCurTile());
                else if(Buffer.getCurLayer()==3)
                {
                        if(evt.getButton()==MouseEvent.BUTTON1)
                        {
                                Buffer.getCurMap().setBlock(mx2,my2,3,1);
                                lastobsaction=1;
                        }

                        if((evt.getButton()==MouseEvent.BUTTON2)||(evt.getButton()==MouseEvent.BUTTON3))
                        {
                                Buffer.getCurMap().setBlock(mx2,my2,3,0);
                                lastobsaction=0;
                        }
                }
        }

        // Button hit boxes are open ranges starting one pixel before the corner where paint draws
        // each image: the resize image at (36,352) is hit for mx 36 to 59 and my 352 to 375.
        if((mx>35)&&(mx<60)&&(my>351)&&(my<376))
        {
                new ResizeDialog(this,"Resize Map:");
        }

        if((mx>35)&&(mx<60)&&(my>323)&&(my<348))
        {
                stopAnimation();
                FileIO.SaveMap(Lib_Util.WalkMap2SMF_WalkMap1(Buffer.getCurMap()),this);
                startAnimation();
        }

        if((mx>63)&&(mx<88)&&(my>351)&&(my<376))
        {
                stopAnimation();
                Buffer.setCurMap(Lib_Util.SMF_WalkMap12WalkMap(
                        (SMF_WalkMap1)FileIO.LoadMap(this)));
                Buffer.initializeTiles(Buffer.getCurMap());
                cur_map=Buffer.getCurMap();
                x=0;
                y=0;
                screen.Update(0,0);
                paint(getGraphics());
                startAnimation();
        }

        if((mx>63)&&(mx<88)&&(my>323)&&(my<348))
        {
                new TileDialog(this,"Tile Properties",Buffer.getCurTile());
                // Redraws through the inherited update(Graphics) overload, not the no-argument
                // update above.
                update(getGraphics());
        }

        if((mx>91)&&(mx<116)&&(my>323)&&(my<348))
        {
                stopAnimation();
                // A new map is 25 by 25 cells with a fresh Tileset, set up the same way as a
                // loaded one.
                Buffer.setCurMap(new WalkMap(new Tileset(),25,25));
                Buffer.initializeTiles(Buffer.getCurMap());
                cur_map=Buffer.getCurMap();
                x=0;
                y=0;
                screen.Update(0,0);
                paint(getGraphics());
                startAnimation();
        }

        if((mx>91)&&(mx<116)&&(my>351)&&(my<376))
        {
                // Calls RenderToImage for indices 0 to 3 in turn.
                FileIO.RenderToImage(0);
                FileIO.RenderToImage(1);
                FileIO.RenderToImage(2);
                FileIO.RenderToImage(3);
        }

        if((mx>119)&&(mx<144)&&(my>323)&&(my<348))
        {
                stopAnimation();
                FileIO.SaveTileset(Lib_Util.Tileset2SMF_Tileset1(
                        Buffer.getCurMap().getTileset()),this);
                startAnimation();
        }

        if((mx>119)&&(mx<144)&&(my>351)&&(my<376))
        {
                stopAnimation();
                // Only the current map's tileset is replaced, so the camera stays where it is, but
                // the whole form is redrawn so the picker shows the new tiles.
                Buffer.getCurMap().setTileset(Lib_Util.SMF_Tileset12Tileset(
                        (SMF_Tileset1)FileIO.LoadTileset(this)));
                Buffer.initializeTiles(Buffer.getCurMap());
                cur_map=Buffer.getCurMap();
                paint(getGraphics());
                startAnimation();
        }

        if((mx>147)&&(mx<172)&&(my>323)&&(my<348))
        {
                stopAnimation();
                if(Buffer.visibleRoofs)
                        Buffer.visibleRoofs=false;
                else Buffer.visibleRoofs=true;
                startAnimation();
        }

        if((mx>502)&&(mx<510)&&(my>45)&&(my<52))
        {
                // The scroll arrows move the picker by one row, and start never goes below 0.
                if(start>0) start--;
                update(getGraphics());
        }

        if((mx>502)&&(mx<510)&&(my>289)&&(my<296))
        {
               // start stays below length/4-10, so the last window still fills 10 rows; a 64-tile
               // set allows start up to 6, showing tiles 24 to 63.
               if(start<((cur_map.getTileset().getLength()/4)-10)) start++;
               update(getGraphics());
        }
    }

    // These stubs are required to implement the mouse interface
    public void mouseReleased(MouseEvent evt) {}
    public void mouseEntered(MouseEvent evt) {}
    public void mouseExited(MouseEvent evt) {}
    public void mouseClicked(MouseEvent evt) {}

    // This method will let the user select one default tile to "paint" with
    public void mouseDragged(MouseEvent evt) 
    {
        int mx=evt.getX();
        int my=evt.getY();
        int curtile=Buffer.getCurTile();
    
        int mx2=(mx+x)/24;
        int my2=(my+y)/24;

        // Dragging paints only inside the panel's 360 by 240 view, and only on layers 0 to 2 and
        // the obstruction layer; layers 4 and 6 change on single clicks only.
        if((evt.getSource()==screen)&&(mx>0)&&(my>0)&&(mx<360)&&(my<240))
        {
                if(Buffer.getCurLayer()<3)
                        Buffer.getCurMap().setBlock(mx2,my2,Buffer.getCurLayer(),curtile);
                else if(Buffer.getCurLayer()==3)
                {
                        Buffer.getCurMap().setBlock(mx2,my2,3,lastobsaction);
                }
        }
    }
    public void mouseMoved(MouseEvent evt) 
    {
        // Only pointer moves over the frame itself update the status label; moves over the map
        // panel are ignored here.
        if(evt.getSource()==this)
        {
                int mx=evt.getX();
                int my=evt.getY();
                boolean repaint=false;

                // The first matching area wins, and each branch sets the label only when it
                // differs, so the strip is redrawn just when the pointer crosses into a different
                // control.
                if((mx>400)&&(mx<501)&&(my>45)&&(my<296))
                {
                        if(mouseover!="Tile Picker")
                        {
                                mouseover="Tile Picker";
                                repaint=true;
                        }
                }
                else if((mx>35)&&(mx<60)&&(my>351)&&(my<376))
                {
                        if(mouseover!="Resize Map")
                        {
                                mouseover="Resize Map";
                                repaint=true;
                        }
                }
                else if((mx>35)&&(mx<60)&&(my>323)&&(my<348))
                {
                        if(mouseover!="Save Map As...")
                        {
                                mouseover="Save Map As...";
                                repaint=true;
                        }
                }
                else if((mx>63)&&(mx<88)&&(my>351)&&(my<376))
                {
                        if(mouseover!="Load Map")
                        {
                                mouseover="Load Map";
                                repaint=true;
                        }
                }
                else if((mx>91)&&(mx<116)&&(my>323)&&(my<348))
                {
                        if(mouseover!="New Map")
                        {
                                mouseover="New Map";
                                repaint=true;
                        }
                }
                else if((mx>63)&&(mx<88)&&(my>323)&&(my<348))
                {
                        if(mouseover!="Tile Editor")
                        {
                                mouseover="Tile Editor";
                                repaint=true;
                        }
                }
                else if((mx>119)&&(mx<144)&&(my>323)&&(my<348))
                {
                        if(mouseover!="Save Tileset")
                        {
                                mouseover="Save Tileset";
                                repaint=true;
                        }
                }
                else if((mx>119)&&(mx<144)&&(my>351)&&(my<376))
                {
                        if(mouseover!="Load Tileset")
                        {
                                mouseover="Load Tileset";
                                repaint=true;
                        }
                }
                else if((mx>147)&&(mx<172)&&(my>323)&&(my<348))
                {
                        if(mouseover!="Toggle Roofs")
                        {
                                mouseover="Toggle Roofs";
                                repaint=true;
                        }
                }

                else if((mx>6)&&(mx<21)&&(my>86)&&(my<107))
                {
                        if(mouseover!="Layer 1")
                        {
                                mouseover="Layer 1";
                                repaint=true;
                        }
                }

                else if((mx>6)&&(mx<21)&&(my>111)&&(my<132))
                {
                        if(mouseover!="Layer 2")
                        {
                                mouseover="Layer 2";
                                repaint=true;
                        }
                }

                else if((mx>6)&&(mx<21)&&(my>136)&&(my<157))
                {
                        if(mouseover!="Layer 3")
                        {
                                mouseover="Layer 3";
                                repaint=true;
                        }
                }

		else if((mx>6)&&(mx<21)&&(my>161)&&(my<182))
                {
                        if(mouseover!="Layer 4")
                        {
                                mouseover="Layer 4";
                                repaint=true;
                        }
                }

                else if((mx>6)&&(mx<21)&&(my>186)&&(my<207))
                {
                        if(mouseover!="Obstruction Layer")
                        {
                                mouseover="Obstruction Layer";
                                repaint=true;
                        }
                }

                else if((mx>6)&&(mx<21)&&(my>211)&&(my<232))
                {
                        if(mouseover!="Script Zone Layer")
                        {
                                mouseover="Script Zone Layer";
                                repaint=true;
                        }
                }

                else if((mx>91)&&(mx<116)&&(my>351)&&(my<376))
                {
                        if(mouseover!="Export to PNG")
                        {
                                mouseover="Export to PNG";
                                repaint=true;
                        }
                }

                else
                {
                        if(mouseover!="")
                        {
                                mouseover="";
                                repaint=true;
                        }
                }

                // Redraws only the status strip, the same way paint and updateCurLayer do.
                if(repaint)
                {
                        Graphics g=getGraphics();
                        g.setColor(new Color(0XFFD0EC7C));
                        g.fillRect(131,294,150,12);

                        g.setColor(new Color(0X00000000));
                        g.drawString(mouseover,131,304);
                }
        }
    }
    //This method takes the focus back after an action has failed to do so.
    public void Refocus()
    {
        // Puts focus back on the hidden prompt field that carries the key listener.
        prompt.requestFocus();
    }

    //These two methods let the application know when to stop running the main animation loop.
    public void windowGainedFocus(WindowEvent evt)
    {
        timer.start();
    }

    public void windowLostFocus(WindowEvent evt)
    {
        timer.stop();
    } 
}
