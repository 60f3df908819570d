/*
 * Turns a spell type name and level into fixed stats and preloaded animation frames, then applies
 * that spell to one entity at a time. The constructor picks values through a chain of string
 * comparisons on the type and level. doEffect later reads only effect and power, so those two
 * fields decide what a cast does, while the rest feed targeting, cost and drawing.
 */
import java.awt.Image;
import java.util.Vector;

import javax.swing.ImageIcon;

public class Spell
{

	//we'll store spell info here...
	public String name;
	public String shortname;
	public int mp_cost;
	public int power;
	public int level;
	public int area_size;
	public int range;
	public String effect;
	public boolean offensive;
	/**
	 * Frames in the order the panel's animation types index them: Heal loads one, Blaze level 1
	 * loads two, and the other listed spells load three.
	 */
	public Vector<Image> spellImage = new Vector<Image>();
	public String animation_type;

	public Spell(String type, int Level)
	{
		shortname=type;
		level=Level;
		// The type and level checks are separate ifs with no else, so a type or level not listed
		// here leaves name, effect and the numbers at their Java defaults and spellImage empty.
		if (type.equals("Heal"))
		{
			offensive=false;
			effect="Heal";
			if (Level==1)
			{
				name="Heal level 1";
				power=10;
				range=1;
				area_size=1;
				mp_cost=3;
				spellImage.addElement((new ImageIcon("images/spells/heal1.gif")).getImage());
				animation_type="Flashing Above";
			}
			if (Level==2)
			{
				name="Heal level 2";
				power=12;
				range=2;
				area_size=1;
				mp_cost=5;
				spellImage.addElement((new ImageIcon("images/spells/heal1.gif")).getImage());
				animation_type="Flashing Above";
			}
		}
		if (type.equals("Blaze"))
		{
			offensive=true;
			effect="Fire Damage";
			if (Level==1)
			{
				name="Blaze level 1";
				power=7;
				range=2;
				area_size=1;
				mp_cost=2;
				spellImage.addElement((new ImageIcon("images/spells/blaze1.gif")).getImage());
				spellImage.addElement((new ImageIcon("images/spells/blaze2.gif")).getImage());
				animation_type="Two-Frame Base";
			}
			if (Level==2)
			{
				name="Blaze level 2";
				power=9;
				range=2;
				area_size=2;
				mp_cost=5;
				spellImage.addElement((new ImageIcon("images/spells/blaze_lv2_1.gif")).getImage());
				spellImage.addElement((new ImageIcon("images/spells/blaze_lv2_2.gif")).getImage());
				spellImage.addElement((new ImageIcon("images/spells/blaze_lv2_3.gif")).getImage());
				animation_type="Three-Frame Base";
			}
			if (Level==3)
			{
				name="Blaze level 3";
				power=15;
				range=2;
				area_size=3;
				mp_cost=8;
				spellImage.addElement((new ImageIcon("images/spells/blaze_lv2_1.gif")).getImage());
				spellImage.addElement((new ImageIcon("images/spells/blaze_lv2_2.gif")).getImage());
				spellImage.addElement((new ImageIcon("images/spells/blaze_lv2_3.gif")).getImage());
				animation_type="Three-Frame Base";
			}
		}
		if (type.equals("Bolt"))
		{
			offensive=true;
			effect="Lightning Damage";
			if (Level==1)
			{
				name="Bolt level 1";
				power=10;
				range=2;
				area_size=2;
				mp_cost=6;
				spellImage.addElement((new ImageIcon("images/spells/bolt_lv1_1.gif")).getImage());
				spellImage.addElement((new ImageIcon("images/spells/bolt_lv1_2.gif")).getImage());
				spellImage.addElement((new ImageIcon("images/spells/bolt_lv1_3.gif")).getImage());
				animation_type="Three-Frame Above";
			}
		}
	}//end constructor

	/**
	Do the effect of a spell. Heal the entity, or damage it, accounting for its spell resistance.
	Return the entity
	*/
	public Entity doEffect(Entity ent)
	{
		if (effect.equals("Heal"))//heal damage
		{
			// Healing is capped at maxhp: with curhp 45, maxhp 50 and power 10 the result is 50,
			// not 55.
			ent.curhp+=power;
			if (ent.curhp>ent.maxhp)
				ent.curhp=ent.maxhp;
		}
		if (effect.equals("Normal Damage"))
		{
			ent.curhp-=power;
		}
		if (effect.equals("Fire Damage"))
		{
			// The factor runs from 80 minus spellres up to 120 minus spellres percent. With power
			// 10, spellres 20 and a random draw of 0.5 it is 80, so curhp 50 becomes 50 - 8 = 42.
			// The int cast drops any fraction of the remaining hp.
			double resistance = 80-ent.spellres+Math.random()*40;
			ent.curhp=(int)(ent.curhp-power*resistance/100);
		}
		if (effect.equals("Lightning Damage"))
		{
			//80% to 120% of the power, less the spell resistance
			double resistance = 80-ent.spellres+Math.random()*40;
			ent.curhp=(int)(ent.curhp-power*resistance/100);
		}
		// This check follows every branch, so no effect leaves curhp negative.
		if (ent.curhp<0)
			ent.curhp=0;

		return ent;
	}

}//end class Spell
