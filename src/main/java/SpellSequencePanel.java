/*
 * Plays one spell cast as a battle animation and applies its results step by step. The constructor
 * gathers the targets in the spell's area, mirrors their images and starts a Swing timer.
 * actionPerformed counts ticks and calls Update, which advances a step counter, applies the spell
 * to each target in turn, awards experience and checks for a level-up. paintComponent draws the
 * scene and text for the current step, and Update stops the timer once the last step is reached.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;

import javax.swing.JPanel;
import javax.swing.Timer;

public class SpellSequencePanel extends JPanel implements ActionListener
{
	Entity attacker;//who's doing the attacking
	Entity defenders[];//who's getting attacked
	Spell spell;
	Image bg;

	Image[] att_frames;
	Image[] def_frames;
	/**
	 * Step counter: 1 plays the spell animation, 2 applies the effect and reports it, 3 shows
	 * experience and 4 shows the level-up result.
	 */
	int frame = 0;//frame number
	/**
	 * Index into att_frames, advanced only on the Update call that moves frame from 0 to 1.
	 */
	int curfr = 0;
	int curdef = 0;
	int maxframe = 4;
	Timer timer = new Timer(Buffer.TimerDelay,this);
	char type; //the type of animation
	int expGained = 0;
	int levelGained = 0;
	int oldmaxhp = 0, oldavdam = 0;// to keep track of how much a player's stats just got boosted

	//"type" can be one of the following:
	// 'm'- miss
	// 'd' - normal damage
	// 'h' - heal damage
	// 'k' - kill
	int intensity = 0;//how much damage/healing was received during the battle
	public SpellSequencePanel(Entity att, Entity def, Spell sp)
	{
		super(true);
		bg = Lib_Image.getImage(Stats.getTileBattleBackground(def.x/24, def.y/24));

		att_frames = new Image[att.img_attack.length];
		for (int i=0; i<att.img_attack.length; i++)
		{
            att_frames[i] = att.img_attack[i];
		}
		attacker = att;

		//first check the entities adjacent to (or in same tile as) the defender
		int[] adjacentEnemies;//the ids of the defenders in the area chosen
		// Passes area_size-1 as the area argument, so area_size 1 passes 0 and area_size 3 passes
		// 2.
		adjacentEnemies = Buffer.getAdjacentEnts(def, -1, sp.area_size-1, false);
		defenders = new Entity[adjacentEnemies.length];
		for (int i=0; i<adjacentEnemies.length; i++)
		{
			defenders[i] = Buffer.getEnt(adjacentEnemies[i]);
		}
		def_frames = new Image[adjacentEnemies.length];
		for (int i=0; i<adjacentEnemies.length;i++)
		{
			def_frames[i] = defenders[i].img_attack[0];
			//now flip it

			   AffineTransform tx = AffineTransform.getScaleInstance(-1, 1);
			   // Scaling x by -1 and then translating by minus the width maps each pixel x to
			   // width - x, mirroring the image left to right within its own bounds.
			   tx.translate(-def_frames[i].getWidth(null), 0);
			   AffineTransformOp op = new AffineTransformOp(tx, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
			   def_frames[i] = op.filter(Lib_Image.toBufferedImage(def_frames[i]), null);
		}
		//wait until the last flipped image is ready
		while (def_frames[adjacentEnemies.length-1].getWidth(null)<0){
			;
		}
		spell = sp;
		frame = 0;
		setType();
		startAnimation();
	}

	private void setType()
	{
		if (spell.effect.equals("Heal"))
		{
			type='h';
		}
		if (spell.effect.equals("Normal Damage"))
			type='d';
		if (spell.effect.equals("Fire Damage"))
			type='d';
		if (spell.effect.equals("Lightning Damage"))
			type='d';
	}

	public boolean Update() //returns whether or not the animation is over
	{
		boolean keepGoing = true;
		if (frame<maxframe-3)
		{
			curfr++;
			curfr%=att_frames.length;
		}
		frame++;//increment frame
		paint(getGraphics());
		if (frame==maxframe-2){
			//apply the spell and record what happened
			int curhp = defenders[curdef].curhp;//so we can subtract to find out what damage they got
			defenders[curdef] = spell.doEffect(defenders[curdef]);
			// Only the first defender's effect deducts mana, so an area spell costs mp_cost once
			// however many targets it hits.
			if (curdef<1)
				attacker.curmp-=spell.mp_cost;
			if (attacker.curmp<0)
				System.out.println("Stoopid development error in SpellSequence class. Mail alex about this blooper ;).");
			// Taking the absolute hit point change lets one counter serve both the healing and the
			// damage text.
			intensity+=Math.abs(defenders[curdef].curhp-curhp);
			if (defenders[curdef].curhp<1)
				type='k';
		}
		//move on to the next defender, if any
		if (curdef<defenders.length-1 && frame==maxframe-1)
		{
			curdef++;
			frame-=2;
			intensity=0;
			setType();
		}
		// Runs only when frame stays at 3, after the last defender, using that defender's
		// intensity: 8 damage at level 3 gives 24 exp.
		if (frame==maxframe-1 && attacker.classname!=null)//if it's not a monster attacking
		{
			expGained = intensity*attacker.level;
			attacker.exp+=expGained;
		}
		if (frame==maxframe && Stats.checkLevelUp(attacker)==true)
		{
			levelGained = 1;

			// Old max hp and average damage are saved before levelupEntity so paintComponent can
			// print how much each rose.
			oldmaxhp = attacker.maxhp;
			oldavdam = attacker.mindam+attacker.damran/2;
			Stats.levelupEntity(attacker);
		}
		paint(getGraphics());//redraw the frame

		if (frame>maxframe-1)
		{
			stopAnimation();//stop the timer
			keepGoing=false;
		}
		return keepGoing;
	}

	public boolean Force()
	{
		if (frame>maxframe-1)
			return false;
		if (frame>maxframe-3)
			Update();
		return true;
	}

	@Override
	public void paintComponent(Graphics g)
	{
		((Graphics2D)g).scale(Buffer.ScaleRatio, Buffer.ScaleRatio);

		g.setColor(new Color(0,0,0));
		g.fill3DRect(0,0,360,240,true);
		g.drawImage(bg, 0, 40, this);
		//draw mon1
		g.drawImage(def_frames[curdef], 5, 170-def_frames[curdef].getHeight(this), this);

		//draw the spell frame-image here
		int framenum = 1;
		// Sets how many ticks each spell image stays up: with AnimDelay 10 it is 2, so ticks 0-1,
		// 2-3 and 4-5 give phases 0, 1 and 2 in the three-frame cycles. AnimDelay must be at least
		// 5 because frameDelay is used as a divisor.
		int frameDelay = Buffer.AnimDelay/5;
		if (frame==framenum && spell.animation_type.equals("Flashing Above") && (anim_iterator/frameDelay)%2==1)
			g.drawImage(spell.spellImage.elementAt(0), 40, 30, this);

		// The Base animations keep a still image on screen outside frame 1 and cycle only during
		// it, while the Above animations draw nothing outside frame 1.
		if (spell.animation_type.equals("Two-Frame Base"))
		{
			if (frame==framenum && (anim_iterator/frameDelay)%2==1)
				g.drawImage(spell.spellImage.elementAt(0), 14, 144, this);
			else
				g.drawImage(spell.spellImage.elementAt(1), 14, 144, this);
		}
		if (spell.animation_type.equals("Three-Frame Base"))
		{
			if (frame==framenum && (anim_iterator/frameDelay)%3==1)
				g.drawImage(spell.spellImage.elementAt(2), 4, 124, this);
			else if (frame==framenum && (anim_iterator/frameDelay)%3==2)
				g.drawImage(spell.spellImage.elementAt(1), 4, 124, this);
			else
				g.drawImage(spell.spellImage.elementAt(0), 4, 124, this);
		}
		if (spell.animation_type.equals("Three-Frame Above"))
		{
			if (frame==framenum && (anim_iterator/frameDelay)%3==1)
				g.drawImage(spell.spellImage.elementAt(2), 4, 0, this);
			else if (frame==framenum && (anim_iterator/frameDelay)%3==2)
				g.drawImage(spell.spellImage.elementAt(1), 4, 0, this);
			else if (frame==framenum)
				g.drawImage(spell.spellImage.elementAt(0), 4, 0, this);
		}

		//draw attacker image
		g.drawImage(att_frames[curfr], 355-att_frames[curfr].getWidth(this), 185-att_frames[curfr].getHeight(this), this);

		//now draw the stat boxes and the battle text
		Lib_Image.targetStatBox(g, defenders[curdef]);
		Lib_Image.playerStatBox(g);

		// The text follows frame: before 2 only the cast line, at 2 the result chosen by type, at
		// 3 the experience and at 4 the level-up differences.
		if (frame<maxframe-2){
			Lib_Image.battleBox(g, attacker.name+" casts "+spell.name+"...", "", "");
		}
		else if (frame==maxframe-2){
			if (type == 'h') //they healed it
			{
                Lib_Image.battleBox(g, attacker.name+" casts "+spell.name+" on "+defenders[curdef].name+"...", "...and heals "+intensity+" hit points!", "");
			}
			else if (type == 'd') //they hit it
			{
				Lib_Image.battleBox(g, attacker.name+" casts "+spell.name+" on "+defenders[curdef].name+"...", "...and inflicts "+intensity+" damage!", "");
			}
			else if (type == 'm')//missed it
			{
				Lib_Image.battleBox(g, attacker.name+" casts "+spell.name+"...", "...but "+defenders[curdef].name+" is unaffected!","");
			}
			else if (type == 'k')
			{
				Lib_Image.battleBox(g, attacker.name+" casts "+spell.name+"...", "...and inflicts "+intensity+" damage!", defenders[curdef].name+" dies in honor...");
			}
		}
		else if (frame==maxframe-1)
		{
			Lib_Image.battleBox(g, attacker.name+" gains "+expGained+" exp.", "", "");
		}
		else if (frame==maxframe)
		{
			if (levelGained==0)
			{
				Lib_Image.battleBox(g, attacker.name+" gains no level.","","");
			}
			else
			{
				Lib_Image.battleBox(g, attacker.name+" becomes level "+attacker.level+".",
						"Max HP increases by "+(attacker.maxhp-oldmaxhp),
						"Average Damage increases by "+((attacker.mindam+attacker.damran/2)-oldavdam));
			}

		}


	}

    public synchronized void startAnimation(){
        timer.start();
    }

    public synchronized void stopAnimation()
    {
    	timer.stop();
    }

    private int anim_delay = Buffer.AnimDelay*4;//number of cycles before frame changes
    private int anim_iterator = 0;

    public void actionPerformed(ActionEvent e)
    {
        anim_iterator++;
        // During frame 1 the panel repaints on each tick where anim_iterator%AnimDelay is 1 and
        // moves on after AnimDelay*10 ticks; every other step lasts anim_delay ticks.
        if (frame==1)
        {
	    	if (anim_iterator >= Buffer.AnimDelay*10){
	    		anim_iterator=0;
	    		Update();
	    	}
	    	else if (anim_iterator%Buffer.AnimDelay==1)
	    	{//repaint so the spell animation flashes
	    		paint(getGraphics());
	    	}
        }
    	else
        {
	    	if (anim_iterator >= anim_delay)
			{//number of refreshes per frame
				anim_iterator=0;
				Update();
			}
		}
    }

}
