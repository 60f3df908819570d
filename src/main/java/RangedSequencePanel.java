/*
 * Plays a short ranged-attack scene between two entities, driven by a Swing timer. The constructor
 * rolls the hit result and damage once and starts the timer. actionPerformed counts ticks and
 * calls Update every anim_delay ticks. Update advances frame, applies damage at frame 3,
 * experience at frame 4 and any level-up at frame 5, then stops the timer. paintComponent draws
 * whatever the current frame and the stored results call for, and Force lets a caller skip the
 * wait before the last step.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.VolatileImage;

import javax.swing.JPanel;
import javax.swing.Timer;

//frame-based animation panel for a ranged attack

public class RangedSequencePanel extends JPanel implements ActionListener {
Entity attacker, defender;
Image background;
VolatileImage background_v;
Image[] attackFrames;
Image defenseFrame;
int frame = 0;
int maxframe = 5;
Timer timer = new Timer(Buffer.TimerDelay,this);
char checkHit;
int damage=0;
int expGained = 0;
int levelGained = 0;
int oldmaxhp = 0;
int oldavdam = 0;

public RangedSequencePanel(Entity attacker, Entity defender) {
	super(true);
	this.background = Lib_Image.getImage(Stats.getTileBattleBackground(defender.x/24, defender.y/24));
	this.attackFrames = new Image[attacker.img_attack.length];
	for (int i=0;i<attacker.img_attack.length;i++)
		attackFrames[i] = attacker.img_attack[i];

	//mirror the defender's frame horizontally
	this.defenseFrame = defender.img_attack[0];
	// Scaling x by -1 alone would put the image at negative x; translating by minus its width
	// first maps x to width minus x, so the flipped image starts at 0.
	AffineTransform tx = AffineTransform.getScaleInstance(-1, 1);
        tx.translate(-this.defenseFrame.getWidth(null), 0);
        AffineTransformOp op = new AffineTransformOp(tx, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
	this.defenseFrame = op.filter(Lib_Image.toBufferedImage(this.defenseFrame), null);

	this.attacker = attacker;
	this.defender = defender;
	frame = 0;
	// Hit result and damage are fixed before any frame plays, so every repaint shows the same
	// outcome.
	checkHit = Stats.checkHit(attacker, defender);
	damage = Stats.genDmg(attacker, defender);
	startAnimation();
}         

//Update moves to the next frame in animation
public boolean Update() {
	boolean keepGoing=true;
	frame++;

	//paint at the beginning of frame, so user can see first
	paint(getGraphics());

	//scripts to execute based on frame
	if (frame == 3 && (checkHit=='h' || checkHit=='b')) {
		// Damage lands only for a normal or back hit; HP falling to 0 or less turns the result
		// into 'k', so frame 3 shows the death line.
		defender.curhp -= damage;
		if (defender.curhp < 1) {
			checkHit = 'k';
		}
	}
	// Experience is granted only when the attacker has a class name.
	if (frame == 4 && attacker.classname != null) {
		expGained = Stats.calcExp(defender, damage, checkHit);
		attacker.exp += expGained;
	}
	if (frame == 5 && Stats.checkLevelUp(attacker)) {
		levelGained = 1;
		oldmaxhp = attacker.maxhp;
		// Average damage before levelling is mindam plus half of damran, with integer halving;
		// frame 5 subtracts it from the new value to show the increase.
		oldavdam = attacker.mindam+attacker.damran/2;
		Stats.levelupEntity(attacker);
	}
	paint(getGraphics());
	// Stops once frame 5 has been painted; the false return tells the caller the scene is over.
	if (frame > 4) {
		stopAnimation();
		keepGoing = false;
	}
	return keepGoing;
}

public boolean Force() {
	// Returns false once finished; at frame 4 it runs the final step at once, and at earlier
	// frames it only reports that the scene is still running.
	if (frame > 4) 
		return false;
	if (frame > 3)
		Update();
	return true;
}

@Override
public void paintComponent(Graphics g) {
        ((Graphics2D) g).scale(Buffer.ScaleRatio,Buffer.ScaleRatio);

	//draw the black background (prevents flashing while loading images)
	g.setColor(new Color(0,0,0));
	g.fillRect(0, 0, 360, 240);

	//draw the battleground background
	if (frame != 2)
        	background_v = Lib_Image.fastDraw((Graphics2D)g, background_v, 0, 40, background);
	else {
		// The clouds shift 15 pixels per tick, and modulo 390 minus 30 wraps each oval between -30
		// and 359; for example anim_iterator 2 with i 0 gives x 0.
		int anim_fx = anim_iterator * 15;
		g.setColor(new Color(192, 192, 192));
		for (int i=0;i<10;i++) {
			g.fillOval((anim_fx+i/2*79)%390-30, 60+60*(i%2), 30, 15);
			g.fillOval((anim_fx+(i/2)*79+39)%390-30, 60+60*(i%2)+30, 30, 15);
		}
	}

	//draw the attacker's and defender's frames

	int aframe = new int[]{0,1,2%attackFrames.length,0,0,0,0}[frame];
	if (frame == 3) {
		g.drawImage(defenseFrame, 5, 170-defenseFrame.getHeight(this), this); //defender
	} else
		g.drawImage(attackFrames[aframe], 355-attackFrames[aframe].getWidth(this), 185-attackFrames[aframe].getHeight(this), this); //attacker

	Lib_Image.targetStatBox (g, defender);
	Lib_Image.playerStatBox(g);

	//text box
	if (frame < 3) { //attack
		Lib_Image.battleBox(g, attacker.name+" attacks...", "", "");
	} else if (frame == 3) { //defender's reaction
		if (checkHit == 'h') {
			Lib_Image.battleBox(g, attacker.name+" attacks...", "...and inflicts "+damage+" damage!", "");
		} else if (checkHit == 'b') {
			Lib_Image.battleBox(g, attacker.name+" attacks...from the back!", "...and inflicts "+damage+" damage!", "");
		} else if (checkHit == 'm') {
			Lib_Image.battleBox(g, attacker.name+" attacks...","...but misses the opponent.","");
		} else if (checkHit == 'd') {
			Lib_Image.battleBox(g, attacker.name+" attacks...","...but "+defender.name+" dodges the attack!","");
		} else if (checkHit == 'k') {
			Lib_Image.battleBox(g, attacker.name+" attacks...","...and inflicts "+damage+" damage!",defender.name+" dies in honor...");
		}
	} else if (frame == 4) { //exp gain
		Lib_Image.battleBox(g, attacker.name+" gains "+expGained+" exp.", "", "");
	} else if (frame == 5) { //level up?
		if (levelGained == 0)
			Lib_Image.battleBox(g, attacker.name+" gains no level.", "", "");
		else
			Lib_Image.battleBox(g, attacker.name+" becomes level "+attacker.level+".", "Max HP increases by "+(attacker.maxhp-oldmaxhp), "Average Damage increases by "+(attacker.mindam+attacker.damran/2-oldavdam));
	}
}
	
public synchronized void startAnimation() {
	timer.start();
}

// Stop the animation
public synchronized void stopAnimation() {
	timer.stop();
}

/**
 * Field initializers run before the constructor body, so anim_delay is already set when
 * startAnimation starts the timer.
 */
private int anim_delay = Buffer.AnimDelay*4;
private int anim_iterator = 0;
public void actionPerformed(ActionEvent e) {
	anim_iterator++;
	if (anim_iterator >= anim_delay) {
		anim_iterator = 0;
		Update();
	}
	// Frame 2 is repainted on every tick so its clouds keep moving between Update calls.
	if (frame == 2) {
		paint(getGraphics());
	}
}
}
