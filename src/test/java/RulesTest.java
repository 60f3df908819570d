/*
 * The rules that the battle, talk and shop jobs rest on: Stats, Flags.Parse, the move-range flood,
 * the script and party file keys and the text box wrap, on a small map whose tiles carry the land
 * effects.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Consumer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each test gets a new map from map(), but Flags.f and the Buffer fields are static and carry over
 * between tests.
 */
class RulesTest {

	@BeforeEach
	void map() {
		Tileset ts = new Tileset();
		// Tile i gets land effect i, so a block's tile number is its land effect: 0 plains, 1
		// forest, 3 mountain.
		for (int i = 0; i < 9; i++) ts.getTile(i).landEffect = i;
		// all plains but a forest at (3,2) and a mountain at (2,3)
		WalkMap m = new WalkMap(ts, 6, 6);
		for (int x = 0; x < 6; x++) for (int y = 0; y < 6; y++) m.setBlock(x, y, 0, 0);
		m.setBlock(3, 2, 0, 1);
		m.setBlock(2, 3, 0, 3);
		Buffer.setCurMap(m);
	}

	static Entity at(int tx, int ty) {
		return new Entity(new Sprite("images/sprites/aren.gif"), tx, ty);
	}

	@Test
	void hitMissDodgeAndBackHit() {
		Entity att = at(2, 1), def = at(2, 2);
		att.att = 100;
		att.range = 1;
		def.dod = 0;
		def.f = 0;
		// With att 100 and plains miss 0, every roll below 100 hits; dod 0 never dodges; facing up
		// with the attacker at smaller y is not behind, so 'h'.
		assertEquals('h', Stats.checkHit(att, def));
		// behind the defender for each facing: up, right, down, left
		int[][] behind = {{2, 3}, {1, 2}, {2, 1}, {3, 2}};
		for (int f = 0; f < 4; f++) {
			def.f = f*2;
			att.x = behind[f][0]*24;
			att.y = behind[f][1]*24;
			assertEquals('b', Stats.checkHit(att, def));
		}
		def.dod = 100;
		// dod 100 makes every roll below it, so each attack is dodged.
		assertEquals('d', Stats.checkHit(att, def));
		// the forest takes 20 from a melee attack, 30 from a missile
		Entity inForest = at(3, 2);
		att.att = 20;
		// 20 less the forest's melee 20 leaves 0, and no roll is below 0, so it always misses.
		assertEquals('m', Stats.checkHit(att, inForest));
		att.att = 125;
		att.range = 3;
		inForest.dod = 0;
		int misses = 0;
		// Missile miss 30 leaves 125 - 30 = 95, about 20 misses in 400 expected; the bounds only
		// rule out none and every fourth.
		for (int i = 0; i < 400; i++) if (Stats.checkHit(att, inForest) == 'm') misses++;
		assertTrue(misses > 0 && misses < 100);
	}

	@Test
	void damageLessArmorAtLeastOneAndBackstab() {
		Entity att = at(2, 1), def = at(2, 2);
		att.mindam = 5;
		att.damran = 0;
		def.armor = 2;
		def.f = 0;
		// 5 + 0 - 2 = 3; with armor 10 the -5 is raised to 1.
		assertEquals(3, Stats.genDmg(att, def));
		def.armor = 10;
		assertEquals(1, Stats.genDmg(att, def));
		def.armor = 0;
		def.f = 4;
		att.backstab = 200;
		// f=4 faces down and the attacker is above, so behind: 5*200/100 = 10.
		assertEquals(10, Stats.genDmg(att, def));
	}

	@Test
	void expByOutcome() {
		Entity def = at(1, 1);
		def.level = 2;
		assertEquals(7, Stats.calcExp(def, 5, 'h'));
		assertEquals(7, Stats.calcExp(def, 5, 'b'));
		// A kill gives 5 + 2*11 = 27.
		assertEquals(27, Stats.calcExp(def, 5, 'k'));
		assertEquals(0, Stats.calcExp(def, 5, 'm'));
		assertEquals(0, Stats.calcExp(def, 0, 'd'));
	}

	@Test
	void classStatsSpellsAndLevelUp() {
		Entity mage = Stats.genCharStats(at(1, 1), "Mia", "Mage", 1);
		assertEquals(12, mage.maxhp);
		assertEquals(10, mage.maxmp);
		assertTrue(mage.spell[0].name.startsWith("Blaze"));
		assertTrue(mage.spell[1].name.startsWith("Bolt"));
		mage.exp = 99;
		assertFalse(Stats.checkLevelUp(mage));
		mage.exp = 100;
		assertTrue(Stats.checkLevelUp(mage));
		// Three level ups take exp 100 to -200 and maxhp 12 + 3*3 = 21; at level 4 Blaze is min(3,
		// 1+3/3) = 2 and Bolt stays at its cap 1.
		for (int i = 0; i < 3; i++) Stats.levelupEntity(mage);
		assertEquals(4, mage.level);
		assertEquals(21, mage.maxhp);
		assertEquals(-200, mage.exp);
		assertEquals(2, mage.spell[0].level);
		assertEquals(1, mage.spell[1].level);
		// The Warrior row has no spells, so spell[0] is left unset.
		assertNull(Stats.genCharStats(at(1, 1), "Rook", "Warrior", 3).spell[0]);

		Entity goblin = Stats.genMonster(at(1, 1), "Goblin");
		assertEquals(2, goblin.faction);
		assertEquals(14, goblin.maxhp);
		// An unknown name takes the first row, Slime, with 10 hp.
		assertEquals(10, Stats.genMonster(at(1, 1), "Nobody").maxhp);
	}

	@Test
	void flagsGateAndSetText() {
		Flags.f[7] = 0;
		assertEquals("", Flags.Parse("{if f7=1}Welcome back."));
		assertEquals("Hello.", Flags.Parse("{set f7=1}Hello."));
		assertEquals(1, Flags.f[7]);
		assertEquals("Welcome back.", Flags.Parse("{if f7=1}Welcome back."));
		assertEquals("", Flags.Parse("{if f7=1 Welcome back."));
		assertEquals("", Flags.Parse("{if f7}Welcome back."));
		// a space before the brace, or an unknown command, ends the block
		assertEquals("Hi.", Flags.Parse("{set f8=1 }Hi."));
		assertEquals(1, Flags.f[8]);
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> assertEquals("Hi.", Flags.Parse("{hello}Hi.")));
	}

	@Test
	void moveRangeByTerrainCost() {
		Entity e = at(2, 2);
		e.move = 2;
		int[][] area = Lib_Util.calcMoveArea(e);
		// index 3,3 is the entity's tile; two plain steps fit in move*10
		assertEquals(1, area[3][3]);
		assertEquals(2, area[2][3]);
		assertEquals(3, area[1][3]);
		// East is the forest at (3,2): 15 of the 20 fits; south is the mountain at (2,3), 30,
		// marked -1.
		assertEquals(2, area[4][3]);
		assertEquals(-1, area[3][4]);
		// the map's edge is not entered
		Entity c = at(0, 0);
		c.move = 2;
		// Index 2 lies one column west of (0,0), off the map.
		assertEquals(0, Lib_Util.calcMoveArea(c)[2][3]);
	}

	@Test
	void scriptFileKeys() throws Exception {
		File f = Files.createTempFile("map", ".scriptfile").toFile();
		Files.writeString(f.toPath(), "general.mapfile=town\n");
		// Without a maptype key the file is refused with -1, and StartX keeps 1.
		assertEquals(-1, Lib_Util.initScriptFile(f.getPath()));
		assertEquals(1, Buffer.StartX);
		Files.writeString(f.toPath(), "general.maptype=walkabout\ngeneral.startx=4\n");
		assertEquals(1, Lib_Util.initScriptFile(f.getPath()));
		assertEquals(4, Buffer.StartX);
		assertNull(Buffer.entityFile);
		f.delete();
		// A deleted file also gives -1.
		assertEquals(-1, Lib_Util.initScriptFile(f.getPath()));
	}

	@Test
	void partyFileMonsterBeforeAMember() throws Exception {
		File party = new File("gamefiles/partyfile");
		// The shipped party file is kept and written back in finally, so the game tests still find
		// it.
		String shipped = Files.readString(party.toPath());
		try {
			Files.writeString(party.toPath(), "goldstart=10\n"
					+ "1.source=images/sprites/slime.gif\n1.type=1\n1.charclass=Slime\n1.portrait=portraits/aren.gif\n1.responsive=true\n1.text=Blub.\n"
					+ "2.source=images/sprites/aren.gif\n2.charname=Aren\n2.charclass=Warrior\n2.type=0\n2.level=1\n2.portrait=portraits/aren.gif\n");
			Lib_Util.initItemFile();
			Buffer.StartX = 2;
			Lib_Util.initPartyFile();
		} finally {
			Files.writeString(party.toPath(), shipped);
		}
		// the member is placed at the start, and the monster keeps its own text
		assertEquals(1, Buffer.Party.size());
		// StartX 2 places the member at 2*24 = 48.
		assertEquals(48, Buffer.Party.elementAt(0).x);
		assertEquals("Blub.", Buffer.lastEnt().resptext);
	}

	static int[] drawn(Consumer<Graphics> box) {
		BufferedImage img = new BufferedImage(360, 240, BufferedImage.TYPE_INT_RGB);
		box.accept(img.getGraphics());
		return img.getRGB(0, 0, 360, 240, null, 0, 360);
	}

	@Test
	void textBoxKeepsAWrappedLastWord() {
		// The text split over three lines, with a leading space and the last word wrapped, must
		// paint the same pixels as the one string.
		assertArrayEquals(drawn(g -> Lib_Image.textBox(g, " They're carrying too much already!  Let somebody else hold", "it?", "")),
				drawn(g -> Lib_Image.textBox(g, "They're carrying too much already!  Let somebody else hold it?")));
	}
}
