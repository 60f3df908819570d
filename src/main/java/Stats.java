/*
 * The battle rules. The terrain figures come from the land effect of the current map's base tile;
 * the class and monster tables give an entity its figures for its level. Facing follows f/2:
 * 0 up, 1 right, 2 down, 3 left.
 */
public class Stats
{
	// land effect: name, move cost (10 is one plain step), melee miss %, missile miss %
	private static final String[] LAND = {"Plains", "Forest", "Hills", "Mountain", "Water", "Sand", "Road", "Floor", "Roof"};
	private static final int[][] LAND_FIG = {{10,0,0}, {15,20,30}, {20,10,15}, {30,30,20}, {40,0,0}, {15,5,5}, {10,0,0}, {10,0,0}, {10,0,0}};

	// class: hp, hp per level, mp, mp per level, attack %, dodge %, min damage, armor, move, spell res.
	private static final String[] CLASSES = {"Warrior", "Archer", "Mage", "Priest"};
	private static final int[][] CLASS_FIG = {{20,5,0,0,80,10,3,2,4,10}, {16,4,0,0,85,15,2,1,4,10},
		{12,3,10,3,70,10,1,0,3,30}, {14,3,10,3,70,10,1,1,3,25}};
	// the spells of each class, with the highest level that Spell knows of each
	private static final String[][] CLASS_SPELLS = {{}, {}, {"Blaze", "Bolt"}, {"Heal"}};
	private static final int[][] SPELL_MAX = {{}, {}, {3, 1}, {2}};

	// monster: level, hp, attack %, dodge %, min damage, damage range, armor, move, spell res.
	private static final String[] MONSTERS = {"Slime", "Goblin", "Bat"};
	private static final int[][] MONSTER_FIG = {{1,10,70,5,2,2,0,3,0}, {2,14,75,10,3,3,1,4,10}, {1,8,80,25,1,3,0,5,5}};

	private static int land(int x, int y)
	{
		int le = Buffer.getCurMap().getLE(x, y);
		return (le >= 0 && le < LAND.length) ? le : 0;
	}

	// an unknown name takes the first row
	private static int find(String[] names, String name)
	{
		for (int i = 0; i < names.length; i++)
			if (names[i].equalsIgnoreCase(name)) return i;
		return 0;
	}

	public static int getTileMoveCost(int x, int y) {return LAND_FIG[land(x, y)][0];}
	public static String getTileLE(int x, int y) {return LAND[land(x, y)];}
	public static int getTileMeleeMiss(int x, int y) {return LAND_FIG[land(x, y)][1];}
	public static int getTileMissileMiss(int x, int y) {return LAND_FIG[land(x, y)][2];}
	public static String getTileBattleBackground(int x, int y) {return "images/battle/" + LAND[land(x, y)].toLowerCase() + ".gif";}

	// true when the attacker stands on the side that the defender turns its back to
	private static boolean fromBehind(Entity att, Entity def)
	{
		switch (def.f/2) {
			case 0: return att.y > def.y;
			case 1: return att.x < def.x;
			case 2: return att.y < def.y;
			default: return att.x > def.x;
		}
	}

	/**
	 * 'm' when the attack roll fails, lowered by the defender's terrain (melee below range 3,
	 * missile from range 3); 'd' when the defender dodges; 'b' from behind, else 'h'.
	 */
	public static char checkHit(Entity att, Entity def)
	{
		int miss = att.range < 3 ? getTileMeleeMiss(def.x/24, def.y/24) : getTileMissileMiss(def.x/24, def.y/24);
		if (Math.random()*100 >= att.att - miss) return 'm';
		if (Math.random()*100 < def.dod) return 'd';
		return fromBehind(att, def) ? 'b' : 'h';
	}

	// mindam plus up to damran, less armor, at least 1; from behind it is taken backstab percent
	public static int genDmg(Entity att, Entity def)
	{
		int dmg = att.mindam + (int)(Math.random()*(att.damran+1)) - def.armor;
		if (fromBehind(att, def)) dmg = dmg*att.backstab/100;
		return Math.max(dmg, 1);
	}

	// a hit earns its damage plus the defender's level, a kill ten times the level more
	public static int calcExp(Entity def, int damage, char checkHit)
	{
		if (checkHit == 'k') return damage + def.level*11;
		if (checkHit == 'h' || checkHit == 'b') return damage + def.level;
		return 0;
	}

	public static boolean checkLevelUp(Entity e) {return e.exp >= 100;}

	public static void levelupEntity(Entity e)
	{
		int[] c = CLASS_FIG[find(CLASSES, e.classname)];
		e.exp -= 100;
		e.level++;
		e.maxhp += c[1];
		e.curhp += c[1];
		e.maxmp += c[3];
		e.curmp += c[3];
		e.att++;
		e.dod++;
		e.mindam++;
		giveSpells(e);
	}

	// a spell gains a level every three levels, up to the highest that Spell knows
	private static void giveSpells(Entity e)
	{
		int c = find(CLASSES, e.classname);
		for (int i = 0; i < CLASS_SPELLS[c].length; i++)
			e.spell[i] = new Spell(CLASS_SPELLS[c][i], Math.min(SPELL_MAX[c][i], 1 + (e.level-1)/3));
	}

	public static Entity genCharStats(Entity e, String name, String charclass, int level)
	{
		int[] c = CLASS_FIG[find(CLASSES, charclass)];
		e.name = name;
		e.classname = charclass;
		e.level = level;
		e.exp = 0;
		e.maxhp = c[0] + c[1]*(level-1) + e.endurance;
		e.maxmp = c[2] + c[3]*(level-1);
		e.curhp = e.maxhp;
		e.curmp = e.maxmp;
		e.att = c[4] + level-1 + e.precision;
		e.dod = c[5] + level-1 + e.reflexes;
		e.mindam = c[6] + level-1 + e.strength/2;
		e.armor = c[7];
		e.move = c[8];
		e.spellres = c[9] + e.willpower;
		giveSpells(e);
		return e;
	}

	// a monster has no classname, so it gains no experience, and fights for faction 2
	public static Entity genMonster(Entity e, String monster)
	{
		int[] m = MONSTER_FIG[find(MONSTERS, monster)];
		e.name = monster;
		e.classname = null;
		e.faction = 2;
		e.level = m[0];
		e.maxhp = m[1] + e.endurance;
		e.curhp = e.maxhp;
		e.att = m[2] + e.precision;
		e.dod = m[3] + e.reflexes;
		e.mindam = m[4] + e.strength/2;
		e.damran = m[5];
		e.armor = m[6];
		e.move = m[7];
		e.spellres = m[8] + e.willpower;
		// the sequence panels draw attack frames 0 and 1: a monster strikes with its one picture
		e.addAtkImage("images/monsters/" + monster + ".gif");
		e.addAtkImage("images/monsters/" + monster + ".gif");
		return e;
	}
}
