/*
 * Main game window for a tile map on a 24-pixel grid, where the player moves, opens an action
 * menu, picks targets and plays battle animations. A Swing Timer calls actionPerformed on each
 * tick; it advances animation frames and slides the player by PixelSkip pixels according to
 * per-direction key states. Those states are set by keyPressed and keyReleased, which receive keys
 * through the text field's listener. A static mode value selects how keys are read: walking,
 * action menu, target selection, battle animation, or the state after S. Map, entities and the
 * current player are shared through the static Buffer.
 */
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.Timer;

/******************************************************************************************
 *	FeIV:Nexus Master Frame Class.
 ******************************************************************************************/
public class MainFrame extends JFrame implements ActionListener, KeyListener, WindowFocusListener
{

    /**
     * Uses a null layout, so every child is placed by setBounds.
     */
    Container c = getContentPane(); //--------Container for graphics handling.
    Timer timer; 
    private JTextField prompt; 
	
    MainPanel screen;
    MeleeSequencePanel battle_anim;
    RangedSequencePanel ranged_anim;
    SpellSequencePanel spell_anim;

    //Button Input Flags:
    private int up   =0;
    private int down =0;
    private int left =0;
    private int right=0;
    private int opup =0;
    private int opdown=0;
    private int opleft =0;
    private int opright=0;

    /**
     * Switching between modes is done only by keyPressed.
     */
    private static int mode      =0; //0 for walking, 1 for action menu, 2 for target selection, 5 for battle animation, 6 after pressing S on the map.
	public static int  Mode()     {return mode;};

    private static int bm_option  =0; //0=attack, 1=msk, 2=item, 3=wait
	public static int  Bm_option() {return bm_option;};

    private static int atk_type=0; //0=melee, 1=ranged, 2=spell

	public static int  Atk_type()   {return atk_type;};
	/**
	 * Uses bm_option as an index into targets, so the result is meaningful only after targets has
	 * been filled and bm_option reset or cycled in mode 2.
	 */
	public static int  getTarget() {return targets[bm_option];};
    /**
     * Holds entity indices from Buffer.getAdjacentEnts, later passed to Buffer.getEnt.
     */
    private static int targets[]; //Array specifying which entities are possible targets.

    /**
     * Key input is registered only on prompt, so the frame reacts to keys only while that field
     * has focus.
     */
    public MainFrame(WalkMap m)
    {
			setVisible(false);

      screen = new MainPanel(m, Buffer.Player().x, Buffer.Player().y);
			Buffer.getCurMap().placeMoveObs(Buffer.Player());
			// Each timer tick calls actionPerformed on this frame.
			timer = new Timer (Buffer.TimerDelay, this);

			prompt = new JTextField("");
				// Scales a 360 by 240 base area by Buffer.ScaleRatio.
				screen.setBounds(0,0,(int)(360*Buffer.ScaleRatio),(int)(240*Buffer.ScaleRatio));
			c.setLayout(null);
			c.add(screen);
			c.add(prompt);
			prompt.addKeyListener(this);
				addWindowFocusListener(this);

			setVisible(true);
			startAnimation();
    }

	/**
	 * Rebuilds the map panel for Buffer's current map, starts JukeBox and plays the walking tune
	 * before the timer starts.
	 */
	public void init()
	{
		//Setup Graphics.
			screen = new MainPanel(Buffer.getCurMap(), Buffer.Player().x, Buffer.Player().y);
			Buffer.getCurMap().placeMoveObs(Buffer.Player());
			new Timer (Buffer.TimerDelay, this);

			prompt = new JTextField("");
				screen.setBounds(0,0,(int)(360*Buffer.ScaleRatio),(int)(240*Buffer.ScaleRatio));
			c.setLayout(null);
			c.add(screen);
			c.add(prompt);

			JukeBox.Init();

			prompt.addKeyListener(this);
			addWindowFocusListener(this);

			setVisible(true);
			JukeBox.PlayWalkTune();
			startAnimation();
	}

	/**
	 * The timer stops first so that no tick reads the current map while the next one, named by s,
	 * is loaded through Lib_Map.initMap.
	 */
	public void SwitchMap(String s)
	{
			stopAnimation();
			JukeBox.StopAll();
			setVisible(false);
			Buffer.firstPlayer();
			c.remove(screen);
			c.remove(prompt);
				Lib_Map.initMap(0, this, s);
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
		 * anim_delay timer ticks pass between animation frame changes.
		 */
		private int anim_delay    = Buffer.AnimDelay;
		private int anim_iterator = 0;
	public void actionPerformed(ActionEvent e)
	{
			// Every anim_delay ticks the map is updated and anim_toggle flips between 0 and 1.
			anim_iterator++;
			if (anim_iterator>=anim_delay)
			{
				anim_iterator=0;
	        Buffer.getCurMap().updateMap();
					Buffer.anim_toggle=1-Buffer.anim_toggle;

	        if (Buffer.AnimateAllEnts)
					{
						int k=0;
	 	       while (k<Buffer.numEnts())
	 	       {
	 	          // Keeps the even facing base and replaces the low bit with the toggle, so f=5
	 	          // with toggle 0 becomes 4.
	 	          Buffer.getEnt(k).f=Buffer.getEnt(k).f-Buffer.getEnt(k).f%2+Buffer.anim_toggle;
	 	          k++;
	 	       }
					}
					else
					{
						Buffer.Player().f=Buffer.Player().f-Buffer.Player().f%2+Buffer.anim_toggle;
					}
			}

			boolean stop=false;

			// Converts pixel coordinates to tile coordinates.
			int x0=Buffer.Player().x/24;
			int y0=Buffer.Player().y/24;
			int fct=Buffer.Player().faction;

			int obs; //1 if the adjacent tile blocks movement, 0 otherwise.

	      // Checks above and below only when the player is aligned to a tile row. A neighbour
	      // blocks if layer 3 is 1 or if layer 5 holds an entity index plus one (0 means empty)
	      // for another faction; && binds tighter than ||.
	      if (Buffer.Player().y%24==0)
				{
						  obs=0;
			            if (Buffer.getCurMap().getValue(x0,y0-1,3)==1 || Buffer.getCurMap().getValue(x0,y0-1,5)>0 && Buffer.getEnt(Buffer.getCurMap().getValue(x0,y0-1,5)-1).faction!=fct)
			            {obs=1;}
			            // Cancels a held move into a blocked tile but keeps opup set, so the key
			            // still counts as held for keyReleased.
			            if (obs==1 && up==1)
			            {
							stop=true;
			                up=0;
			                opup=1;
							}

							obs=0;
			 	      if (Buffer.getCurMap().getValue(x0,y0+1,3)==1 || Buffer.getCurMap().getValue(x0,y0+1,5)>0 && Buffer.getEnt(Buffer.getCurMap().getValue(x0,y0+1,5)-1).faction!=fct)
			            {obs=1;}
			            if (obs==1 && down==1)
			             {
								stop=true;
				                down=0;
				                opdown=1;
												}
				}
	        // Does the same right and left checks, only when aligned to a tile column.
	        if (Buffer.Player().x%24==0)
					{
							  obs=0;
				        if (Buffer.getCurMap().getValue(x0+1, y0, 3)==1 || Buffer.getCurMap().getValue(x0+1,y0,5)>0  && Buffer.getEnt(Buffer.getCurMap().getValue(x0+1,y0,5)-1).faction!=fct)
				        {obs=1;}
				        if (obs==1 && right==1)
				        {
									stop=true;
			             right=0;
			             opright=1;
								}

								obs=0;
			   		  if (Buffer.getCurMap().getValue(x0-1, y0, 3)==1 || Buffer.getCurMap().getValue(x0-1,y0,5)>0 && Buffer.getEnt(Buffer.getCurMap().getValue(x0-1,y0,5)-1).faction!=fct)
				        {obs=1;}
				        if (obs==1 && left==1)
				        {
				          left=0;
				          opleft=1;
									stop=true;
								}
						}
					int ps=Buffer.PixelSkip;

	        // State 1 moves the player every tick while inside the map; the upper bound is the
	        // top-left pixel of the last tile. The else-if chain moves at most one direction per
	        // tick, in the order up, down, left, right.
	        if (up==1        && Buffer.Player().y>1)
	           {Buffer.Player().y-=ps;
	            screen.Update(Buffer.Player().x, Buffer.Player().y);}
	        else
	        if (down==1      && Buffer.Player().y<Buffer.getCurMap().getHeight()*24-24)
	           {Buffer.Player().y+=ps;
	            screen.Update(Buffer.Player().x,Buffer.Player().y);}
	        else
	        if (left==1      && Buffer.Player().x>1)
	           {Buffer.Player().x-=ps;
	            screen.Update(Buffer.Player().x,Buffer.Player().y);}
	        else
	        if (right==1     && Buffer.Player().x<Buffer.getCurMap().getWidth()*24-24)
	           {Buffer.Player().x+=ps;
	            screen.Update(Buffer.Player().x, Buffer.Player().y);}
	        else

					//Complete actions
	        if (up==2        && Buffer.Player().y>1)
	           {if (Buffer.Player().y%24!=0)
	            {
	            Buffer.Player().y-=ps;
	            screen.Update(Buffer.Player().x, Buffer.Player().y);
	            }
	            else
	            {up=0;
								stop=true;
							}
	           }
	        else
	        if (down==2      && Buffer.Player().y<Buffer.getCurMap().getHeight()*24-24)
	           {if (Buffer.Player().y%24!=0)
	            {
	            Buffer.Player().y+=ps;
	            screen.Update(Buffer.Player().x, Buffer.Player().y);
	            }
	            else
	            {down=0; stop=true;}
	           }
	        else
	        if (left==2      && Buffer.Player().x>1)
	           {if (Buffer.Player().x%24!=0)
	            {
						Buffer.Player().x-=ps;
	            screen.Update(Buffer.Player().x, Buffer.Player().y);
	            }
	            else
	            {left=0; stop=true;}
	           }
	        else
	        if (right==2     && Buffer.Player().x<Buffer.getCurMap().getWidth()*24-24)
	           {if (Buffer.Player().x%24!=0)
	            {Buffer.Player().x+=ps;
	            screen.Update(Buffer.Player().x, Buffer.Player().y);
	            }
	            else
	            {right=0; stop=true;}
	           }
	         else
						stop=true;

	    // Only an idle or just-aligned tick turns a fresh press (state 3) into movement. Pressing
	    // up sets 3, the next idle tick sets 1, and the tick after that moves.
	    if (stop){
	    if (up==3)
	    {up=1;}
	    else if(down==3)
	    {down=1;}
	    else if(left==3)
	    {left=1;}
	    else if(right==3)
	    {right=1;}
	   }
		 screen.repaint();
	}

	public void keyPressed(KeyEvent e)
	{
		int keyCode = e.getKeyCode();
		if (mode==0) //Map screen, move player.
		{
			if (keyCode==KeyEvent.VK_UP && up!=1) //If this were not here, then the player would back up and move in a direction perpendicular to the direction of backing up, since only 1 key pressed.
			   //So when the player has any direction key set to '1', this will not be executed.
			{
				up=3;	 //0 not pressed, 1 completely pressed, 2 pressed in the middle of button, 3 partially pressed.
				opup=1; //1 if that direction had been pressed in the past, 0 otherwise.
				down=0;
				// Facing bases are 0 up, 2 right, 4 down and 6 left, plus the current toggle bit.
				Buffer.Player().f=0+Buffer.anim_toggle;
				return; //Space for return does not really exist in keyReleased to set 'oppositepressed' checks.
			}

			if (keyCode==KeyEvent.VK_DOWN && down!=1)
			{
				down=3;
				opdown=1;
				up=0;
				Buffer.Player().f=4+Buffer.anim_toggle;
				return;
			}

			if (keyCode==KeyEvent.VK_LEFT && left!=1)
			{
				left=3;
				opleft=1;
				right=0;
				Buffer.Player().f=6+Buffer.anim_toggle;
				return;
			}

			if (keyCode==KeyEvent.VK_RIGHT && right!=1)
			{
				right=3;
				opright=1;
				left=0;
				Buffer.Player().f=2+Buffer.anim_toggle;
				return;
			}

			// N jumps to Buffer.nextMap.
			if (keyCode==KeyEvent.VK_N)
				SwitchMap(Buffer.nextMap);

		}
		else if (mode==1)
		{
			// Arrows pick menu entries: up attack, left spell, right 2, down 3.
			if (keyCode==KeyEvent.VK_UP)
				bm_option=0;
			else
			if (keyCode==KeyEvent.VK_DOWN)
				bm_option=3;
			else
			if (keyCode==KeyEvent.VK_LEFT)
				bm_option=1;
			else
			if (keyCode==KeyEvent.VK_RIGHT)
				bm_option=2;
		}
		else if (mode==2)
		{
			// Wraps around the target list; with 3 targets, up from 0 gives 2 and down from 2
			// gives 0.
			if (keyCode==KeyEvent.VK_UP || keyCode==KeyEvent.VK_LEFT)
			{
				if (bm_option>0)
					bm_option--;
				else
					bm_option=targets.length-1;
			}
			else
			if (keyCode==KeyEvent.VK_DOWN || keyCode==KeyEvent.VK_RIGHT)
			{
				bm_option++;
				bm_option=bm_option%(targets.length);
			}
		}

		if (keyCode==KeyEvent.VK_F5)
		   paint(getGraphics());
		else if (keyCode==KeyEvent.VK_A || keyCode==KeyEvent.VK_D)
		{
			// The menu opens only when the entity layer at the player's tile is 0.
			if (mode==0)
			{
				//Only if no entity is placed on this tile.
			   if (Buffer.getCurMap().getValue(Buffer.Player().x/24,Buffer.Player().y/24,5)==0)
				  {
					mode=1;
					bm_option=0;
				  }
		    }
		   else if (mode==1 && bm_option==0) //Attack
			 {
			   // With no adjacent targets the menu closes back to walking.
			   targets=Buffer.getAdjacentEnts(true);
			   if (targets.length>0)
			   {
			   mode=2;
			   atk_type=0;
			   }
		    else
				   mode=0;
			 }
			 else if (mode==1 && bm_option==1) //Spell attack
			 {
				 // bm_option is reset before filling targets because it becomes the target index.
				 // The spell needs current MP strictly above its cost. With no targets the mode
				 // stays 1 with the attack entry selected.
				 bm_option=0; //Select the first target by default.
				 if (Buffer.Player().spell[0]!=null
				 		&& Buffer.Player().curmp>Buffer.Player().spell[0].mp_cost)
					 targets=Buffer.getAdjacentEnts(Buffer.Player().spell[0]);
				 else
				 {
					 mode=0;
				 	 return;
				 }
				 if (targets.length>0)
				 {
					 mode=2;
					 atk_type=2;
				 }
			 }
		   else if (mode==2)
		   {
			 // Replaces the map panel with one animation panel chosen by atk_type. A melee
			 // attacker with range above 2 uses the ranged panel.
			 c.remove(screen);
			 //Units with range above 2 use the ranged animation.
			 if (Buffer.Player().range>2 && atk_type==0) atk_type=1;
			if (atk_type==0){
			 battle_anim = new MeleeSequencePanel(Buffer.Player(),Buffer.getEnt(getTarget()));
			 battle_anim.setBounds(0,0,(int)(360*Buffer.ScaleRatio),(int)(240*Buffer.ScaleRatio));
			 c.add(battle_anim);
			}
			else if (atk_type==1)
			{
				 ranged_anim = new RangedSequencePanel(Buffer.Player(),Buffer.getEnt(getTarget()));
				 ranged_anim.setBounds(0,0,(int)(360*Buffer.ScaleRatio),(int)(240*Buffer.ScaleRatio));
				 c.add(ranged_anim);
			}
			else if (atk_type==2)
			{
				spell_anim = new SpellSequencePanel(Buffer.Player(),Buffer.getEnt(getTarget()),Buffer.Player().spell[0]);
				spell_anim.setBounds(0,0,(int)(360*Buffer.ScaleRatio),(int)(240*Buffer.ScaleRatio));
				c.add(spell_anim);
			}

					paint(getGraphics());
			 mode=5;
				JukeBox.PlayBattleTune();

		   }

		   else if (mode==5) //After battle animation.
		   {
			   // In mode 5 each A or D press calls Force on the active panel; the battle ends only
			   // when it returns false. The map panel is then restored, the player's tile is
			   // written with its index plus one, the target is checked, and the turn passes to
			   // the next player.
			   if (atk_type==0){
			   if (!battle_anim.Force())
			   {
			     c.remove(battle_anim);
			     c.add(screen);
			     paint(getGraphics());
				 Buffer.getCurMap().setValue(Buffer.Player().x/24,Buffer.Player().y/24, 5, Buffer.playerIndex()+1);
				 Buffer.checkAlive(getTarget());
			     Buffer.nextPlayer();
			     screen.Update(Buffer.Player().x, Buffer.Player().y);
			     mode=0;
					JukeBox.PlayWalkTune();
				}
				}
				else
				if (atk_type==1)
				{
				   if (!ranged_anim.Force())
				   {
			     // Resets atk_type so the next attack starts as melee.
			     atk_type=0;
			     c.remove(ranged_anim);
			     c.add(screen);
			     paint(getGraphics());
			     Buffer.getCurMap().setValue(Buffer.Player().x/24,Buffer.Player().y/24, 5, Buffer.playerIndex()+1);
				 Buffer.checkAlive(getTarget());
			     Buffer.nextPlayer();
			     screen.Update(Buffer.Player().x, Buffer.Player().y);
			     mode=0;
						JukeBox.PlayWalkTune();
					}
				}
				else
				if (atk_type==2)
				{
					if (!spell_anim.Force())
					{
						atk_type=0;
						c.remove(spell_anim);
						c.add(screen);
						paint(getGraphics());
						Buffer.getCurMap().setValue(Buffer.Player().x/24,Buffer.Player().y/24, 5, Buffer.playerIndex()+1);
						Buffer.checkAlive(getTarget());
						Buffer.nextPlayer();
						screen.Update(Buffer.Player().x, Buffer.Player().y);
						mode=0;
							JukeBox.PlayWalkTune();
					}
				}
		   }
		   else if (mode==6) //After pressing S on the map screen.
		   {
			   // From mode 6, A or D returns to walking without ending the turn.
			   mode=0;
		   }
		   else
		   { 		//In this leg, pressing 'a' or 'd' means end turn.
			   // Reached from the menu's entries 2 and 3. After recording the player's tile, the
			   // map changes if faction 1 or the factions above 1 have no entities left; otherwise
			   // the next player takes over.
			   Buffer.getCurMap().setValue(Buffer.Player().x/24,Buffer.Player().y/24, 5, Buffer.playerIndex()+1);
			   boolean p1hasents=false;
			   boolean p2hasents=false;
			   for (int i=0;i<Buffer.numEnts();i++)
			   {
					   if (Buffer.getEnt(i).faction==1) p1hasents=true;
					   if (Buffer.getEnt(i).faction>1) p2hasents=true;
				}
				if (!(p1hasents&&p2hasents))
					SwitchMap(Buffer.nextMap);
				else
			  	  Buffer.nextPlayer();
			   screen.Update(Buffer.Player().x, Buffer.Player().y);
			   mode=0;
		   }

		}
		else if (keyCode==KeyEvent.VK_S)
		{
			// S steps back one level: walking to 6, menu to walking, target selection to menu, 6
			// to walking.
			if (mode==0)
			{
				mode=6; //This mode is created to avoid chaining to the d/a followup.
				return; //So no followup for auto-turn-end
			}
			else if (mode==1)
			{
				mode=0;
			}
			else if (mode==2)
			{
				mode=1;
			}
			else if (mode==6)
			{
				mode=0;
				return;
			}
		}

		else if (keyCode==KeyEvent.VK_F && mode==0)
		{
			// Turns the facing a quarter clockwise and keeps the animation bit, so 6 (left)
			// becomes 0 (up).
			Buffer.Player().f=(Buffer.Player().f+2)%8;
		}

		//F5 repaints the screen.
		//A or D means select, S means leave menu.
	}

	public void keyTyped(KeyEvent e)
	{}

	/**
	 * Release sets the key to state 2 to finish the current step and clears its held flag. If the
	 * opposite key is still held, it takes over at once; otherwise a held perpendicular key goes
	 * to state 3. With up and right held, releasing up sets right to 3.
	 */
	public void keyReleased(KeyEvent e)
	{
		int keyCode = e.getKeyCode();

		if (mode==0)
		{
			if (keyCode==KeyEvent.VK_UP)
			 {
			  up=2;
			  opup=0; //0 means that it had beenunpressed. If it had been pressed, teh opup should have kept value 1 from pressing later.

			  if (opdown==1)
			  {down=1; up=0;}
			  else if (opright==1)
			  {left=0; right=3;}
			  else if (opleft==1)
			  {left=3; right=0;}

			 }
			if (keyCode==KeyEvent.VK_DOWN)
			{
			  down=2;
			  opdown=0;
			  if (opup==1)
			  {down=0;  up=1;}
			  else if (opright==1)
			  {left=0; right=3;}
			  else if (opleft==1)
			  {left=3; right=0;}
			}
			if (keyCode==KeyEvent.VK_LEFT)
			{
			  left=2;
			  opleft=0;
			  if (opright==1)
			  {left=0; right=1;}
			  else if (opup==1)
			  {down=0; up=3;}
			  else if (opdown==1)
			  {down=3; up=0;}
			}
			if (keyCode==KeyEvent.VK_RIGHT)
			{
				right=2;
				opright=0;
				if (opleft==1)
				{left=1; right=0;}
				else if (opup==1)
				{down=0; up=3;}
				else if (opdown==1)
				{down=3; up=0;}
			}
		}
	}

	// --------------------------------------------------------
	// ---------------- Window Focus Listeners ----------------
	//---------------------------------------------------------

	    public void Refocus()
	    {
	    // Key events reach this frame only through prompt's listener, so focus must return to it.
	    prompt.requestFocus();
	    }

	    /**
	     * Ticks run only while the window has focus, so movement and animation pause when it loses
	     * focus.
	     */
	    public void windowGainedFocus(WindowEvent e)
	    {
	        timer.start();
	    }

	    public void windowLostFocus(WindowEvent e)
	    {
	        timer.stop();
	    }
}
