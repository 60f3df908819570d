/*
 * Holds one game character's sprite, pixel position and facing, stats, equipment names, dialogue
 * settings and attack images. Attack images are loaded through Lib_Image from the paths passed to
 * the two add methods, and the second constructor places the entity on a 24-pixel grid.
 */
import java.awt.Image;

public class Entity {

	private Sprite sprite;
	public String name;
	public String classname;
	public Image[] img_attack;
	public Image portrait;
	
	public Sprite getSprite() {
		return sprite;
	}

	public void setSprite(Sprite sprite) {
		this.sprite = sprite;
	}
	
	/**
	 * Replaces any existing attack images with one image per path, in the same order.
	 */
	public void addAtkImages( String[] s ) {
		img_attack = new Image[s.length];
		for( int i = 0; i < s.length; i++ ) {
			img_attack[i] = Lib_Image.getImage(s[i]);
		}
	}
	
	/**
	 * Appends one image by copying into an array one slot longer, so repeated calls keep the
	 * earlier images in order.
	 */
	public void addAtkImage( String s ) {
		Image[] f;
		if( img_attack != null ) {
			f = new Image[img_attack.length+1];
			for( int i = 0; i < f.length-1; i++ ) {
				f[i] = img_attack[i];
			}
		} else {
			f = new Image[1];
		}
		f[f.length-1] = Lib_Image.getImage(s);
		img_attack = f;
	}
	
	public Spell[] spell;
	 
	public int x, y, f;	// x, y pos and facing
	public int curhp, maxhp;
	public int curmp, maxmp;
	
	public int level;
	public int exp;
	int att, dod, range;
	int spellres, mindam, damran, armor;
	
	public int  strength, precision, reflexes, endurance, speed, willpower;
	public String item1, item2, item3, item4, weptype;
	
	public boolean responsive;
	public String resptext;
	public String respevent;
	public boolean ai;
	public int backstab;
	public int move;
	public int faction;
	
	
	public Entity( Sprite s ) {
		sprite = s;
		spell = new Spell[4];
		backstab = 110;
		range = 1;
		responsive = false;
	}
	
	/**
	 * Grid cells become pixels at 24 per cell, so cell (3, 2) gives x = 72 and y = 48.
	 */
	public Entity( Sprite s, int px, int py ) {
		sprite = s;
		spell = new Spell[4];
		x = px*24;
		y = py*24;
		f = 4;
		faction = 1;
		range = 1;
		backstab = 110;
		responsive = false;
	}
}
