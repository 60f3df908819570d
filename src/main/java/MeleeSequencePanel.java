/*
 * Plays a short melee exchange between two entities. The hit code and damage are rolled once when
 * the panel is built. A Swing timer then steps a frame counter from 0 to 3, applying damage at
 * frame 1, experience at frame 2 and any level-up at frame 3. Each step repaints the mirrored
 * defender on the left, the attacker on the right and a message chosen by frame and hit code. At
 * frame 3 the timer stops; the images are released once Force reports the end.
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

public class MeleeSequencePanel extends JPanel implements ActionListener{
	
	Entity attacker, defender;
	Image bg;
	Image att_frames[], def_frame;
	int frame = 0;
	int maxframe = 3;
	Timer timer = new Timer(Buffer.TimerDelay,this);
	/**
	 * Hit code from Stats.checkHit; 'h' and 'b' deal damage, and Update turns either into 'k' when
	 * the defender's hp drops below 1.
	 */
	char checkHit;
	int damage = 0;
	int expGained = 0;
	int levelGained = 0;
	int oldmaxhp = 0;
	int oldavdam = 0;
	public MeleeSequencePanel(Entity att, Entity def){
		super(true);
		// The background comes from the defender's tile, found by dividing its pixel position by
		// 24.
		bg = Lib_Image.getImage(Stats.getTileBattleBackground(def.x / 24,
				def.y / 24));
		
		att_frames = new Image[att.img_attack.length];
		for (int i = 0; i < att.img_attack.length; i++) {
			att_frames[i] = att.img_attack[i];
		}
		def_frame = def.img_attack[0];
		// Image.getWidth returns -1 until the width is known, and the mirror translation below
		// needs the real width.
		while (def_frame.getWidth(null) < 0) {}
		// Mirror the defender's frame horizontally so it faces the attacker
		AffineTransform tx = AffineTransform.getScaleInstance(-1, 1);
		// Scaling by -1 then shifting by the width maps x to width-x, so a 40-px frame's column 0
		// lands at 40 and stays inside the image.
		tx.translate(-def_frame.getWidth(null), 0);
		AffineTransformOp op = new AffineTransformOp(tx,
				AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
		def_frame = op.filter(Lib_Image.toBufferedImage(def_frame), null);

		this.attacker = att;
		this.defender = def;
		this.frame = 0;
		checkHit = Stats.checkHit(attacker, defender);
		damage = Stats.genDmg(attacker, defender);
		startAnimation();
	}
	/**
	 * Return false if finished
	 * @return boolean
	 */
	public boolean Update(){
		// Paints once before and once after the state changes of the new frame.
		boolean keepGoing = true;
		frame++;
		paint(this.getGraphics());
		if(frame==1 && (checkHit == 'h' || checkHit == 'b')) {
			defender.curhp -= damage;
			// Setting 'k' here makes the frame-1 message report the kill, and calcExp below
			// receives 'k'.
			if (defender.curhp < 1) checkHit = 'k';
		}
		// Experience is granted only when the attacker has a classname.
		if(frame==2 && attacker.classname != null){
			expGained = Stats.calcExp(defender, damage, checkHit);
			attacker.exp += expGained;
		}
		if(frame==3 && Stats.checkLevelUp(attacker)){
			levelGained = 1;
			// The old max hp and average damage (mindam + damran/2) are saved before levelupEntity
			// so paintComponent can show the increases.
			oldmaxhp = attacker.maxhp;
			oldavdam = attacker.mindam+attacker.damran/2;
			Stats.levelupEntity(attacker);
		}
		paint(this.getGraphics());
		// Frame 3 is the last; the timer stops here, and its picture stays until Force ends it.
		if(frame>2){
			stopAnimation();
			keepGoing = false;
		}
		return keepGoing;
	}
	/**
	 * Returns false if finished.
	 * Only advances once the attack frame has passed.
	 * @return boolean
	 */
	public boolean Force(){
		// At frames 0 and 1 the call only returns true; at frame 2 it jumps to frame 3, which ends
		// the sequence; the call after that drops the images for collection.
		if (frame>2){
			bg = null;
			att_frames = null;
			def_frame = null;
			return false;
		}
		if (frame>1)
			Update();
		return true;
	}
	public void paintComponent(Graphics g){
        ((Graphics2D)g).scale(Buffer.ScaleRatio, Buffer.ScaleRatio);
        g.setColor(new Color(0, 0, 0));
		g.fill3DRect(0, 0, 360, 240, true);
		g.drawImage(bg, 0, 10+30, this);
		g.drawImage(def_frame, 5, 170-def_frame.getHeight(this), this);
		// Frame 0 shows attack image 0, frame 1 image 1, frame 2 image 2 modulo the count; with
		// two attack images, frame 2 shows image 0 again.
		int aframe = new int[] { 0, 1, 2 % att_frames.length, 0, 0 }[frame];
		Image src = att_frames[aframe];
		// The attacker is aligned to the bottom-right at (355, 185), and the defender to the
		// bottom-left at x 5, bottom 170.
		g.drawImage(src, 355 - src.getWidth(this),
				185 - src.getHeight(this), this);
		
		Lib_Image.targetStatBox(g, defender);
		Lib_Image.playerStatBox(g);
		if(frame==0){
			Lib_Image.battleBox(g, attacker.name + " attacks...",
				"", "");
		} else if(frame==1){
			if(checkHit=='h'){
				Lib_Image.battleBox(g, attacker.name + " attacks...",
					"...and inflicts "+damage+" damage!", "");
			} else if (checkHit == 'b'){
				Lib_Image.battleBox(g, attacker.name + " attacks...from the back!",
						"...and inflicts "+damage+" damage!", "");
			} else if(checkHit=='m'){
				Lib_Image.battleBox(g, attacker.name + " attacks...",
					"...but misses the opponent.", "");
			} else if(checkHit=='d'){
				Lib_Image.battleBox(g, attacker.name + " attacks...",
						"...but "+defender.name+" dodges the attack!", "");
			} else if(checkHit=='k'){
				Lib_Image.battleBox(g, attacker.name + " attacks...",
						"...and inflicts "+damage+" damage!",
						defender.name+" dies in honor...");
			}
		} else if(frame==2){
			Lib_Image.battleBox(g, attacker.name+" gains "+expGained+" exp.", "", "");
		} else if(frame==3){
			if(levelGained==0){
				Lib_Image.battleBox(g, attacker.name+" gains no level.", "", "");
			} else{
				Lib_Image.battleBox(g, attacker.name+" becomes level "+attacker.level+".",
					"Max HP increases by "+(attacker.maxhp-oldmaxhp),
					"Average Damage increases by "
					+(attacker.mindam+attacker.damran/2-oldavdam));
			}
		}
	}
	
	public synchronized void startAnimation(){
		timer.start();
	}
	public synchronized void stopAnimation(){
		timer.stop();
	}
 
	/**
	 * Update runs only on every fourth-of-AnimDelay-times-four tick, so one frame lasts 4 x
	 * AnimDelay timer ticks.
	 */
	private int anim_delay = Buffer.AnimDelay*4;
	private int anim_iterator = 0;
	public void actionPerformed(ActionEvent e){
		anim_iterator++;
		if (anim_iterator>=anim_delay){
			anim_iterator=0;
			Update();
		}
	}
}
