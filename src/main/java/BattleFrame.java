/*
 * Runs the game's top-level window: a Swing Timer calls actionPerformed every Buffer.TimerDelay ms
 * to step AI walking macros, flip sprite frames, check tile collisions and move the current player
 * by Buffer.PixelSkip pixels. keyPressed and keyReleased drive the same direction states and the
 * static mode machine (walking, battle menu, target choice, battle sequence, talk). Direction
 * states are shared by both paths: 0 idle, 1 moving with collision checks, 2 finishing the step
 * onto the 24-pixel grid then stopping, 3 pending until a tick promotes it to 1. A battle swaps
 * the BattlePanel for a melee, ranged or spell sequence panel. Ending a turn records the player in
 * map layer 5 and asks Buffer for the next player and its movement macro.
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

/** This class is what manages the top level display of the game,
 *  implementing all of the key and focus listeners, and holding
 *  the other ancillary Panels such as the Battle Animation Panel.
 */
public class BattleFrame extends JFrame implements ActionListener,KeyListener,WindowFocusListener{

	Container c=getContentPane();					// display component is the game screen
	/**
	 * Fires actionPerformed; it is started and stopped by startAnimation/stopAnimation and by
	 * window focus changes, so the game pauses while the window is unfocused.
	 */
	Timer timer;
	/**
	 * Takes keyboard focus so key events reach this frame's KeyListener methods; see Refocus.
	 */
	private JTextField prompt;
	BattlePanel screen;
	/**
	 * One sequence panel at a time replaces screen during mode 5, chosen by atk_type.
	 */
	MeleeSequencePanel battle_anim;		
	RangedSequencePanel ranged_anim;
	SpellSequencePanel spell_anim;
	
	/**
	 * Only one direction moves per tick, checked in the order up, down, left, right.
	 */
	private int up=0,down=0,left=0,right=0;
	/**
	 * Set to 1 while the matching arrow key is held or an AI step is set; keyReleased reads them
	 * to hand movement over to another held key.
	 */
	private int opup=0,opdown=0,opleft=0,opright=0;

									//   0- Walking / no menu
									//   1- Player is Selecting Battle Menu
	private static int mode=0;		//   2- Player is Choosing a Target
	public static int Mode(){		//   3- Unimplemented Screens
		return mode;				//   4- Unimplemented Screens
	}								//   5- Battle Animation Mode
									// 6- Move to first man (start of curturn)
									// 7- Talking NPC Mode
	private static int bm_option=0;		// Selected Option on battle menu
	/**
	 * bm_option values: 0 fight, 1 spell, 3 talk, 10 to 13 the spell list entry
	 * spell[bm_option-10]; in mode 2 it is reused as the index into targets.
	 */
	public static int Bm_option(){
		return bm_option;
	}
	
	/**
	 * Level chosen for the selected spell, kept by the left/right keys between 1 and that spell's
	 * own level.
	 */
	private static int spell_lv_choice=1;
	public static int SL_choice(){
		return spell_lv_choice;
	}
	
									//   0-Melee Attack
	private static int atk_type=0;	//   1-Ranged Attack
	/**
	 * Spell values 2 to 5 come from bm_option-8 in the spell list and map back to spell slot
	 * atk_type-2.
	 */
	public static int Atk_type(){	// 2-Spell 1
		return atk_type;			// 3-Spell 2
	}
									// 4-Spell 3
	private static int[] targets;	// Array with the ent index of each possible target
	
									// Ent index of currently selected target
	public static int getTarget(){	// Wraps the selection back to the first target if it is out of range
		// Requires targets to have been filled by getAdjacentEnts. Example: with 2 targets and
		// bm_option 3 the cursor resets to 0 and targets[0] is returned.
		if(bm_option>=targets.length)
			bm_option=0;
		return targets[bm_option];
	}
	
	/**
	 * Builds the map view at the player's pixel position and starts the timer; the content pane
	 * has a null layout, so screen's bounds are set by hand to 360x240 scaled by
	 * Buffer.ScaleRatio.
	 */
	public BattleFrame(WalkMap curmap){
		
		setVisible(false);
		screen=new BattlePanel(curmap,Buffer.Player().x,Buffer.Player().y);
		Buffer.getCurMap().placeMoveObs(Buffer.Player());
		timer=new Timer(Buffer.TimerDelay,this);
		
		prompt=new JTextField("");
		
		screen.setBounds(0,0,(int)(360*Buffer.ScaleRatio),(int)(240*Buffer.ScaleRatio));
		c.setLayout(null);
		c.add(screen);
		c.add(prompt);
		prompt.addKeyListener(this);
		addWindowFocusListener(this);
		setVisible(true);
		
		startAnimation();		// start sprite animation
	}
	
	/**
	 * Rebuilds the map view for Buffer's current map, initialises JukeBox, plays the walk tune and
	 * restarts the stored timer.
	 */
	public void init(){
		
		screen=new BattlePanel(Buffer.getCurMap(),Buffer.Player().x,Buffer.Player().y); // creates top level swing panel for displays
		Buffer.getCurMap().placeMoveObs(Buffer.Player());
		
		prompt=new JTextField("");
		
		screen.setBounds(0,0,(int)(360*Buffer.ScaleRatio),(int)(240*Buffer.ScaleRatio));
		c.setLayout(null);
		c.add(screen);
		c.add(prompt);
		JukeBox.Init();
		prompt.addKeyListener(this);
		addWindowFocusListener(this);
		setVisible(true);
		
		JukeBox.PlayWalkTune();
		startAnimation();		// start sprite animation
	}
	
	/**
	 * Stops the timer and music, hides the frame and removes its components before Lib_Map loads
	 * the named map, then makes Buffer's first player current; the timer stays stopped until
	 * startAnimation or a window focus gain.
	 */
	public void SwitchMap(String mapname){
		
		stopAnimation();
		JukeBox.StopAll();
		
		setVisible(false);
		c.remove(screen);		// not sure if this is necessary
		c.remove(prompt);
		
		Lib_Map.initMap(0,this,mapname);
		Buffer.firstPlayer();
	}
	
	// Animation Loop stuff below
	public synchronized void startAnimation(){		
		timer.start();
	}
	
	public synchronized void stopAnimation(){
		timer.stop();
	}
	
	/**
	 * anim_iterator counts timer ticks; each time it reaches anim_delay the map frames advance and
	 * sprite frames toggle.
	 */
	private int anim_delay = Buffer.AnimDelay;
	private int anim_iterator=0;
	
	/**
	 * Characters r, u, d and l each move one tile; any other character ends the walk and triggers
	 * the attack check.
	 */
	private String movestring;		// string which represents a macro with the commands for the ai in movement mode
	private char curmove;			// character of the command for the ai currently being executed 
	
	/**
	 * Clears both the direction states and the held-key flags so the next player starts idle.
	 */
	public void resetMovement(){
		
		up=0;
		down=0;
		left=0;
		right=0;
		opup=0;
		opdown=0;
		opleft=0;
		opright=0;
	}
	
	/**
	 * Runs once per timer tick in this order: AI battle setup, AI macro stepping, frame toggle,
	 * collision checks, one pixel step, promotion of pending directions, then a repaint.
	 */
	public void actionPerformed(ActionEvent evt){
		
		// Set when this tick moved nothing, stopped at a grid line or hit an obstacle; only then
		// may a pending (3) direction start.
		int movetry=0;
		
		// An AI player in target mode waits until the tick just before the animation counter
		// wraps, then attacks targets[0]; only melee or ranged panels are built on this path.
		if(Buffer.Player().ai&&mode==2&&anim_iterator==anim_delay-1){	// Prepare Battle Sequences
			
							// Remove the Battle Panel before entering the mode. This is to prevent
							// horrible graphical glitches. Use paint to draw these new panels instead
							// of repaint which will be called by the Timer
			c.remove(screen);
			if(Buffer.Player().range>2&&atk_type==0)	// Modify this for ranged ai
				atk_type=1;
			if(atk_type==0){
				battle_anim=new MeleeSequencePanel(Buffer.Player(),Buffer.getEnt(targets[0]));
				battle_anim.setBounds(0,0,(int)(360*Buffer.ScaleRatio),(int)(240*Buffer.ScaleRatio));
				c.add(battle_anim);
			}
			else if(atk_type==1){
				ranged_anim=new RangedSequencePanel(Buffer.Player(),Buffer.getEnt(targets[0]));
				ranged_anim.setBounds(0,0,(int)(360*Buffer.ScaleRatio),(int)(240*Buffer.ScaleRatio));
				c.add(ranged_anim);
			}

			paint(getGraphics());		// Paint the new panel and set the mode
			mode=5;
			JukeBox.PlayBattleTune();
		}
		
		// Ai manipulation goes here
		if(Buffer.Player().ai&&mode==0){
			
			// A macro step ends once the player is back on the grid at the next grid line (a
			// blocked step is already on the grid, so it ends at once); clearing curmove lets the
			// next character be read this same tick, and a pending direction holds the reset off.
			if(curmove!=' '&&Buffer.Player().y%24==0&&Buffer.Player().x%24==0&&left!=3&&right!=3&&up!=3&&down!=3){
				curmove=' ';
				up=0;
				down=0;
				left=0;
				right=0;
				movetry=1;
			}
			
			if(curmove==' '){		// If curmove doesnt equal nothing that means the last move is still going
				// Each direction sets state 1 and its held flag so the collision code applies,
				// turns the sprite (0 up, 2 right, 4 down, 6 left, plus the toggle bit) and drops
				// the character from the macro.
				if(movestring.charAt(0)=='r'){
					
					right=1;
					opright=1;
					left=0;
					Buffer.Player().f=2+Buffer.anim_toggle;
					curmove='r';
					movestring=movestring.substring(1);
				}
				else if(movestring.charAt(0)=='u'){
					
					up=1;
					opup=1;
					down=0;
					Buffer.Player().f=0+Buffer.anim_toggle;
					curmove='u';
					movestring=movestring.substring(1);
				}
				else if(movestring.charAt(0)=='d'){
					
					down=1;
					opdown=1;
					up=0;
					Buffer.Player().f=4+Buffer.anim_toggle;
					curmove='d';
					movestring=movestring.substring(1);
				}
				else if(movestring.charAt(0)=='l'){
					
					left=1;
					opleft=1;
					right=0;
					Buffer.Player().f=6+Buffer.anim_toggle;
					curmove='l';
					movestring=movestring.substring(1);
				}
				else{					// once the macro runs out, check and see if there is a target to attack
					targets=Buffer.getAdjacentEnts(true);		// exclude same faction
					// With an adjacent enemy the AI enters target mode and the block at the top of
					// this method starts its battle; otherwise the turn ends here the same way a
					// finished battle ends it.
					if(targets.length>0){
						mode=2;
						atk_type=0;
					}
					else{
						Buffer.getCurMap().setValue(Buffer.Player().x/24,Buffer.Player().y/24,5,Buffer.playerIndex()+1); 	// set Passable for current player
						Buffer.checkAlive();
						movestring=Buffer.nextPlayer();
						resetMovement();
						screen.Update(Buffer.Player().x,Buffer.Player().y);		// update pixel coords and source offset coords
						mode=0;
					}
				}
			}
		}	
		
		// Animate Sprites
		anim_iterator++;
		// Example: with anim_delay 4 the toggle flips on ticks 4, 8 and 12, so each sprite
		// alternates between its two frames.
		if(anim_iterator>=anim_delay){
			
			anim_iterator=0;
			Buffer.getCurMap().updateMap();		// update the map frame numbers (ie. waves)
			
			Buffer.anim_toggle=1-Buffer.anim_toggle;
			if(Buffer.AnimateAllEnts){			// this slows things down alot, but makes the world more lively.
				// f-f%2 clears the low bit and adds the toggle, keeping the facing; f=5 with
				// toggle 0 becomes 4.
				for(int i=0;i<Buffer.numEnts();i++)
					Buffer.getEnt(i).f=Buffer.getEnt(i).f-Buffer.getEnt(i).f%2+Buffer.anim_toggle;
			}
			else
				Buffer.Player().f=Buffer.Player().f-Buffer.Player().f%2+Buffer.anim_toggle;
		}
		
		// Tile coordinates by integer division; x=50 lies in tile 2.
		int cur_x=Buffer.Player().x/24;
		int cur_y=Buffer.Player().y/24;
		int cur_f=Buffer.Player().faction;			// faction id of current player
		
		// detect collisions: impassable terrain, or an ent of another faction (layer 5 holds ent index+1)
		if(Buffer.Player().y%24==0){		// check if the sprite lies on the y grid to begin collision detection 

			// Only checked when aligned on the grid, so a step already under way is never cut
			// short. A neighbour blocks if layer 3 is 1 or layer 5 names an ent (index obs-1) of
			// another faction, so same-faction ents can be passed; only state 1 is stopped.
			int obs=Buffer.getCurMap().getValue(cur_x,cur_y-1,5);
			if((Buffer.getCurMap().getValue(cur_x,cur_y-1,3)==1||obs>0&&Buffer.getEnt(obs-1).faction!=cur_f)&&up==1){ // if we are going up and the next space is impass
				up=0;
				movetry=1;
				opup=1;
			}
			int obs1=Buffer.getCurMap().getValue(cur_x,cur_y+1,5);
			if((Buffer.getCurMap().getValue(cur_x,cur_y+1,3)==1||obs1>0&&Buffer.getEnt(obs1-1).faction!=cur_f)&&down==1){
				down=0;
				movetry=1;
				opdown=1;
			}
		}
		
		if(Buffer.Player().x%24==0){
			int obs=Buffer.getCurMap().getValue(cur_x+1,cur_y,5);
			if((Buffer.getCurMap().getValue(cur_x+1,cur_y,3)==1||obs>0&&Buffer.getEnt(obs-1).faction!=cur_f)&&right==1){
				right=0;
				movetry=1;
				opright=1;
			}
			int obs1=Buffer.getCurMap().getValue(cur_x-1,cur_y,5);
			if((Buffer.getCurMap().getValue(cur_x-1,cur_y,3)==1||obs1>0&&Buffer.getEnt(obs1-1).faction!=cur_f)&&left==1){
				left=0;
				movetry=1;
				opleft=1;
			}
		}
		
		// Guide Sprite to a tile int division
		// continue to update coordinates based on current state
		int sp=Buffer.PixelSkip;		// strides in pixels for movement
		// The else-if chain moves at most one axis per tick; the bounds keep the sprite inside the
		// map, y>1 for up and y below (height-1)*24 for down.
		if(up==1&&Buffer.Player().y>1){
			Buffer.Player().y-=sp;
			screen.Update(Buffer.Player().x,Buffer.Player().y);
		}
		else if(down==1&&Buffer.Player().y<Buffer.getCurMap().getHeight()*24-24){
			Buffer.Player().y+=sp;
			screen.Update(Buffer.Player().x,Buffer.Player().y);
		}
		else if(left==1&&Buffer.Player().x>1){
			Buffer.Player().x-=sp;
			screen.Update(Buffer.Player().x,Buffer.Player().y);
		}
		else if(right==1&&Buffer.Player().x<Buffer.getCurMap().getWidth()*24-24){
			Buffer.Player().x+=sp;
			screen.Update(Buffer.Player().x,Buffer.Player().y);
		}
		// Do not add any directions which have the same modes as 2 , ie. don't go up=2 after doing down=2
		// this is because as long as up is equal to 2 and it is constantly traversing along the same axis
		// the colision detect code above wont execute which allows the sprite to roll through objects
		else if(up==2&&Buffer.Player().y>1){
			// State 2 keeps stepping until the next grid line, then stops and lets a pending
			// direction start.
			if(Buffer.Player().y%24!=0){
				Buffer.Player().y-=sp;
				screen.Update(Buffer.Player().x,Buffer.Player().y);
			}
			else{
				up=0;
				movetry=1;
			}
		}
		else if(down==2&&Buffer.Player().y<Buffer.getCurMap().getHeight()*24-24){
			if(Buffer.Player().y%24!=0){
				Buffer.Player().y+=sp;
				screen.Update(Buffer.Player().x,Buffer.Player().y);
			}
			else{
				down=0;
				movetry=1;
			}
		}
		else if(left==2&&Buffer.Player().x>1){
			if(Buffer.Player().x%24!=0){
				Buffer.Player().x-=sp;
				screen.Update(Buffer.Player().x,Buffer.Player().y);
			}
			else{
				left=0;
				movetry=1;
			}
		}
		else if(right==2&&Buffer.Player().x<Buffer.getCurMap().getWidth()*24-24){
			if(Buffer.Player().x%24!=0){
				Buffer.Player().x+=sp;
				screen.Update(Buffer.Player().x,Buffer.Player().y);
			}
			else{
				right=0;
				movetry=1;
			}
		}
		else
			movetry=1;			// don't continue to reset the movement until a direction has been pumped
		
		// Only the first pending direction in up, down, left, right order is promoted, and only on
		// a tick that set movetry, so turns start from a grid line. Example: right released while
		// up is held makes right 2 and up 3; up starts once right reaches the grid.
		if(movetry==1){
			if(up==3){
				up=1;
			}
			else if(down==3){
				down=1;
			}
			else if(left==3){
				left=1;
			}
			else if(right==3){
				right=1;
			}
		}


		screen.repaint();
	}
	
	// Control Code goes here===========================================================================================
	
	public void keyPressed(KeyEvent evt){
		
								// if this player is controlled by an ai, don't allow any args from the keyboard
								// until the battle sequence
		if(Buffer.Player().ai&&mode<5)
			return;
		// AI players only get this far in mode 5 or higher, so they can still advance battle
		// sequences and talk.
		int key=evt.getKeyCode();
				
		if(mode==0){		// If no menus are pulled up
			// A press marks the direction pending (3) instead of moving and clears the opposite
			// one; a direction already at 1 is left alone so key repeat does not reset it.
			if(key==KeyEvent.VK_UP&&up!=1){
				up=3;
				opup=1;
				down=0;
				Buffer.Player().f=0+Buffer.anim_toggle;
			}
			else if(key==KeyEvent.VK_DOWN&&down!=1){
				down=3;
				opdown=1;
				up=0;
				Buffer.Player().f=4+Buffer.anim_toggle;
			}
			else if(key==KeyEvent.VK_LEFT&&left!=1){
				left=3;
				opleft=1;
				right=0;
				Buffer.Player().f=6+Buffer.anim_toggle;
			}
			else if(key==KeyEvent.VK_RIGHT&&right!=1){
				right=3;
				opright=1;
				left=0;
				Buffer.Player().f=2+Buffer.anim_toggle;
			}
			else if(key==KeyEvent.VK_N){
				SwitchMap(Buffer.nextMap);
			}
		}
		
		// Top menu: up, left, right and down select 0, 1, 2 and 3. In the spell list up and down
		// move among slots 10 to 13 and reset the level choice to that spell's level; down from 10
		// moves only if spell[1] is filled.
		if(mode==1){
			if(key==KeyEvent.VK_UP){
				if(bm_option<4)				
					bm_option=0;			// Move up from options selector to top of menu
				else if(bm_option>10){
					bm_option--;
					spell_lv_choice=Buffer.Player().spell[bm_option-10].level;
				}
			}
			else if(key==KeyEvent.VK_DOWN){
				if(bm_option<4)				// Move down from top of menu to options selector
					bm_option=3;
				else if(bm_option>9&&bm_option<13&&Buffer.Player().spell[bm_option-9]!=null){
					bm_option++;
					spell_lv_choice=Buffer.Player().spell[bm_option-10].level;
				}
			}
			else if(key==KeyEvent.VK_LEFT){
				if(bm_option<4)
					bm_option=1;
				else if(bm_option>9&&bm_option<13&&spell_lv_choice>1){
					spell_lv_choice--;
				}
			}
			else if(key==KeyEvent.VK_RIGHT){
				if(bm_option<4)
					bm_option=2;
				else if(bm_option>9&&bm_option<13&&spell_lv_choice<Buffer.Player().spell[bm_option-10].level){	// cannot go past max spell level right now
					spell_lv_choice++;
				}
			}	
		}
		
		// Example: with 3 targets, up from 0 wraps to 2 and down from 2 wraps to 0.
		if(mode==2){			// target select mode - target next or target prev 
			if(key==KeyEvent.VK_UP||key==KeyEvent.VK_LEFT){
				if(bm_option>0)
					bm_option--;
				else
					bm_option=targets.length-1;
			}
			else if(key==KeyEvent.VK_DOWN||key==KeyEvent.VK_RIGHT){
				bm_option++;
				bm_option%=targets.length;
			}
		}
		
		if(key==KeyEvent.VK_F5)
			paint(getGraphics());		// test feature.. call paint before the Timer (better visually!)
		else if(key==KeyEvent.VK_A||key==KeyEvent.VK_D){		// A or D to open Battle Menu
			if(mode==0){
				
				// Layer 5 holds ent index+1, so the menu opens only when no ent is recorded on the
				// player's tile.
				if(Buffer.getCurMap().getValue(Buffer.Player().x/24,Buffer.Player().y/24,5)==0){
					mode=1;			// enter (normal) battle menu mode
					bm_option=0;		// reset bm_option to fight cursor
				}
			}
			else if(mode==1&&bm_option==0){	// fight! Select fight from bm_option
				
				// Detect Targets=========
				targets=Buffer.getAdjacentEnts(true);
				// An empty target list drops back to walking.
				if(targets.length>0){
					mode=2;					
					atk_type=0;		// atk_type 0=melee, 1=ranged, 2-4=spell
				}
				else			// Do this so the player can reselect their action in case they mistakenly picked fight
					mode=0;
			}
								// spell
			else if(mode==1&&bm_option==1){

				// An empty first spell slot means no spells, so the menu closes.
				bm_option=0;
				if(Buffer.Player().spell[0]!=null){		// move the cursor into the spell list
					bm_option=10;
					spell_lv_choice=Buffer.Player().spell[0].level;
				}
				else
					mode=0;
			}
								// Talk
			else if(mode==1&&bm_option==3&&Buffer.DetectTalk()>0){
				mode=7;
			}
			else if(mode==1&&bm_option>9&&bm_option<14){		// spell list entries
				targets=Buffer.getAdjacentEnts(new Spell(Buffer.Player().spell[bm_option-10].shortname,spell_lv_choice));
				// The mp must strictly exceed the cost; otherwise nothing changes and the menu
				// stays open. Slot 10 gives atk_type 2, which maps back to spell[0], and bm_option
				// becomes the target cursor.
				if(targets.length>0&&Buffer.Player().curmp>new Spell(Buffer.Player().spell[bm_option-10].shortname,spell_lv_choice).mp_cost){		// enough mp is needed to cast the spell
					mode=2;			// the spell is rebuilt from its name so that the chosen level is used
					atk_type=bm_option-8;
					bm_option=0;
				}
			}
			else if (mode==2){				// Player selects target and begins battle
				// Same setup as the AI path but against the target under the cursor; screen is
				// removed first so the sequence panel is drawn alone.
				c.remove(screen);
				if(Buffer.Player().range>2&&atk_type==0)	// Modify this for ranged ai
					atk_type=1;
				if(atk_type==0){
					battle_anim=new MeleeSequencePanel(Buffer.Player(),Buffer.getEnt(getTarget()));
					battle_anim.setBounds(0,0,(int)(360*Buffer.ScaleRatio),(int)(240*Buffer.ScaleRatio));
					c.add(battle_anim);
				}
				else if(atk_type==1){
					ranged_anim=new RangedSequencePanel(Buffer.Player(),Buffer.getEnt(getTarget()));
					ranged_anim.setBounds(0,0,(int)(360*Buffer.ScaleRatio),(int)(240*Buffer.ScaleRatio));
					c.add(ranged_anim);
				}
				else if(atk_type>1&&atk_type<6){
					spell_anim=new SpellSequencePanel(Buffer.Player(),Buffer.getEnt(getTarget()),new Spell(Buffer.Player().spell[atk_type-2].shortname,spell_lv_choice));		// atk_type-2 = spell index
					spell_anim.setBounds(0,0,(int)(360*Buffer.ScaleRatio),(int)(240*Buffer.ScaleRatio));
					c.add(spell_anim);
				}
				paint(getGraphics());
				mode=5;
				JukeBox.PlayBattleTune();
			}
			else if (mode==5){
				// Each A or D press calls Force on the active sequence; once it returns false the
				// panel is swapped back for screen, the player's tile is recorded in layer 5,
				// checkAlive runs and the next player takes over with a fresh macro.
				if(atk_type==0){
					if(!battle_anim.Force()){
						c.remove(battle_anim);
						c.add(screen);
					
						paint(getGraphics());
						Buffer.getCurMap().setValue(Buffer.Player().x/24,Buffer.Player().y/24,5,Buffer.playerIndex()+1); 	// set Passable for current player
					
						Buffer.checkAlive();
					
						movestring=Buffer.nextPlayer();
						resetMovement();
						screen.Update(Buffer.Player().x,Buffer.Player().y);		// update pixel coords and source offset coords
						mode=0;
						JukeBox.PlayWalkTune();
					}
				}
				else if(atk_type==1){
					if(!ranged_anim.Force()){
						atk_type=0;
						c.remove(ranged_anim);
						c.add(screen);
					
						paint(getGraphics());
						Buffer.getCurMap().setValue(Buffer.Player().x/24,Buffer.Player().y/24,5,Buffer.playerIndex()+1); 	// set Passable for current player
					
						Buffer.checkAlive();
					
						movestring=Buffer.nextPlayer();
						resetMovement();
						screen.Update(Buffer.Player().x,Buffer.Player().y);		// update pixel coords and source offset coords
						mode=0;
						JukeBox.PlayWalkTune();
					}
				}
				else if(atk_type>1&&atk_type<6){
					if(!spell_anim.Force()){
						atk_type=0;
						c.remove(spell_anim);
						c.add(screen);
					
						paint(getGraphics());
						Buffer.getCurMap().setValue(Buffer.Player().x/24,Buffer.Player().y/24,5,Buffer.playerIndex()+1); 	// set Passable for current player
					
						Buffer.checkAlive();
					
						movestring=Buffer.nextPlayer();
						resetMovement();
						screen.Update(Buffer.Player().x,Buffer.Player().y);		// update pixel coords and source offset coords
						mode=0;
						JukeBox.PlayWalkTune();
					}
				}
			}
			else if(mode==6)							// leave the first-player view
				mode=0;
			else{								// end the current turn (Talk Mode and the remaining menu options)
				// Reached in talk mode and for menu choices not handled above, such as slot 2 or
				// slot 3 with no one to talk to, and ends the turn; a joining NPC takes the
				// player's faction and becomes keyboard controlled.
				if(mode==7){
					if(Buffer.getEnt(Buffer.DetectTalk()).respevent.equals("join")){
						Buffer.getEnt(Buffer.DetectTalk()).ai=false;
						Buffer.getEnt(Buffer.DetectTalk()).faction=Buffer.Player().faction;
					}
					else if(Buffer.getEnt(Buffer.DetectTalk()).respevent.equals("end combat"))
						SwitchMap(Buffer.nextMap);	
				}
				
				Buffer.getCurMap().setValue(Buffer.Player().x/24,Buffer.Player().y/24,5,Buffer.playerIndex()+1); 	// set Passable for current player
				
				// check if there are no enemies left on the map
				boolean hasfac1=false;
				boolean hasfacother=false;
				// Faction 1 against every faction above 1: when either side has no ents left the
				// party is healed and the next map loads, otherwise the next player's turn starts.
				for(int i=0;i<Buffer.numEnts();i++){
					if(Buffer.getEnt(i).faction==1)
						hasfac1=true;
					if(Buffer.getEnt(i).faction>1)
						hasfacother=true;
				}
				if(!hasfac1||!hasfacother){
					rejuvinateAll();
					SwitchMap(Buffer.nextMap);
				}
				else
					movestring=Buffer.nextPlayer();
				
				screen.Update(Buffer.Player().x,Buffer.Player().y);
				mode=0;
				
			}
		}
		else if(key==KeyEvent.VK_S){
			// S backs out one level: walking to the first-player view and back, menu to walking,
			// spell list to the matching top option (10 gives 0), target choice to the menu.
			if(mode==0)
				mode=6;
			else if (mode==1&&bm_option<10)
				mode=0;				// bm_option<10 means that the player is currently selecting from the options, not the spell list
			else if (mode==1&&bm_option>9)	// move up from spell list to options
				bm_option-=10;
			else if (mode==2)
				mode=1;
			else if (mode==6)
				mode=0;
		}
		else if(key==KeyEvent.VK_F){		// turn to face the next direction
			// Keeps the toggle bit: f=6 becomes 0 and f=7 becomes 1.
			if(mode==0)
				Buffer.Player().f=(Buffer.Player().f+2)%8;
		}
	}
	
	public void keyTyped(KeyEvent evt){}
	
	/**
	 * Only acts in walking mode. A released key's direction becomes 2 so the step ends on the
	 * grid; if the opposite key is held the sprite reverses at once on the same axis, otherwise a
	 * held perpendicular key turns pending and starts once the grid is reached.
	 */
	public void keyReleased(KeyEvent evt){
		
		int key=evt.getKeyCode();
		
		if(mode==0){
			if(key==KeyEvent.VK_UP){
				up=2;
				opup=0;
				if(opdown==1){
					down=1;
					up=0;
				}
				else if(opright==1){
					left=0;
					right=3;
				}
				else if(opleft==1){
					left=3;
					right=0;
				}
			}
			if(key==KeyEvent.VK_DOWN){
				down=2;
				opdown=0;
				if(opup==1){
					down=0;
					up=1;
				}
				else if(opright==1){
					left=0;
					right=3;
				}
				else if(opleft==1){
					left=3;
					right=0;
				}
			}
			if(key==KeyEvent.VK_LEFT){
				left=2;
				opleft=0;
				if(opright==1){
					left=0;
					right=1;
				}
				else if(opup==1){
					down=0;
					up=3;
				}
				else if(opdown==1){
					down=3;
					up=0;
				}
			}
			if(key==KeyEvent.VK_RIGHT){
				right=2;
				opright=0;
				if(opleft==1){
					left=1;
					right=0;
				}
				else if(opup==1){
					down=0;
					up=3;
				}
				else if(opdown==1){
					down=3;
					up=0;
				}
			}
		}
	}
	
	public void rejuvinateAll(){			// reset player status screen values to be a full heal for each party member at the end of battle
		// Each party entry gets curhp and curmp set to their maximums.
		for(int i=0;i<Buffer.Party.size();i++){
			Buffer.Party.elementAt(i).curhp=Buffer.Party.elementAt(i).maxhp;
			Buffer.Party.elementAt(i).curmp=Buffer.Party.elementAt(i).maxmp;
		}
	}
	
	public void Refocus(){		// transfers focus back onto the textfield for processing key events instead of
		prompt.requestFocus();		// the components one by one (which is not desired)
	}
	
	/**
	 * Restarts the game loop when the window regains focus; windowLostFocus pauses it.
	 */
	public void windowGainedFocus(WindowEvent evt){
		timer.start();
	}
	
	public void windowLostFocus(WindowEvent evt){
		timer.stop();
	}
	
}
