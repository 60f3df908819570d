/*
 * The game's jobs in the order that play reaches them, from Shiny_Sword.main on the shipped data.
 * Keys go to the frames' own key handlers on the event thread; timer ticks are waited for.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowFocusListener;
import java.awt.image.BufferedImage;
import java.util.function.BooleanSupplier;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GameTest {

	@BeforeAll
	static void start() {
		Shiny_Sword.main(new String[0]);
	}

	static void key(KeyListener l, int code) throws Exception {
		SwingUtilities.invokeAndWait(() -> l.keyPressed(new KeyEvent(new JTextField(), KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
	}

	static void paint(JPanel p) throws Exception {
		SwingUtilities.invokeAndWait(() -> p.paint(new BufferedImage(720, 480, BufferedImage.TYPE_INT_RGB).getGraphics()));
	}

	// A or D in the walkabout, then a paint as the timer would do
	static void talk(int times) throws Exception {
		for (int i = 0; i < times; i++) {
			key(Lib_Map.w, KeyEvent.VK_A);
			paint(Lib_Map.w.screen);
		}
	}

	static void waitFor(BooleanSupplier done) throws Exception {
		boolean ok = false;
		for (int i = 0; i < 800 && !(ok = done.getAsBoolean()); i++) Thread.sleep(25);
		assertTrue(ok);
	}

	// the frames stop their timers when they lose focus, which comes and goes without a display
	static void focus(WindowFocusListener w) throws Exception {
		SwingUtilities.invokeAndWait(() -> w.windowGainedFocus(null));
	}

	static void stand(int tx, int ty, int f) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Buffer.Player().x = tx*24;
			Buffer.Player().y = ty*24;
			Buffer.Player().f = f;
		});
	}

	@Test @Order(1)
	void startLoadsDataAndOpensIntro() {
		// item 0 is the entry that an empty slot shows
		assertEquals(5, Buffer.items.size());
		assertEquals(0, Buffer.findItem("empty"));
		assertEquals(0, Buffer.findItem("no_such_item"));
		assertEquals(500, Buffer.gold);
		assertEquals("Mage", Buffer.Party.elementAt(1).classname);
		assertEquals(2, Buffer.map_type);
		assertEquals(3, Buffer.movieFrames.length);
		assertNotNull(Lib_Map.m);
	}

	@Test @Order(2)
	void movieStepsToNextMap() throws Exception {
		key(Lib_Map.m, KeyEvent.VK_A);
		key(Lib_Map.m, KeyEvent.VK_A);
		assertNull(Lib_Map.w);
		key(Lib_Map.m, KeyEvent.VK_A);
		assertNotNull(Lib_Map.w);
		assertEquals(1, Buffer.map_type);
		assertEquals(4, Buffer.numEnts());
		// a new view is centred on the player as Update keeps it, clamped at the far corner
		int w = Buffer.getCurMap().getWidth()*24, h = Buffer.getCurMap().getHeight()*24;
		int[] cam = new int[4];
		int px = Buffer.Player().x, py = Buffer.Player().y;
		SwingUtilities.invokeAndWait(() -> {
			new WalkPanel(Buffer.getCurMap(), 200, 150);
			cam[0] = Buffer.getCX();
			cam[1] = Buffer.getCY();
			new WalkPanel(Buffer.getCurMap(), w - 24, h - 24);
			cam[2] = Buffer.getCX();
			cam[3] = Buffer.getCY();
			Buffer.Player().x = px;
			Buffer.Player().y = py;
		});
		assertArrayEquals(new int[] {20, 30, w - 360, h - 240}, cam);
	}

	@Test @Order(3)
	void talkSetsFlags() throws Exception {
		stand(3, 8, 2);
		talk(1);
		assertEquals(1, WalkFrame.Mode());
		assertTrue(WalkFrame.TempResp().startsWith("Hello, stranger."));
		assertEquals(1, Flags.f[1]);
		talk(2);
		assertEquals("Good to see you again.", WalkFrame.TempResp());
		talk(1);
		assertEquals(0, WalkFrame.Mode());
	}

	@Test @Order(4)
	void shopBuysAndSells() throws Exception {
		Entity aren = Buffer.Party.elementAt(0);
		stand(7, 3, 2);
		// welcome, menu, BUY: short sword, yes, for Aren, who can use it
		talk(8);
		assertEquals(8, Shop.menuplace);
		assertEquals(400, Buffer.gold);
		assertEquals("short_sword", aren.item2);
		talk(1);
		key(Lib_Map.w, KeyEvent.VK_S);
		key(Lib_Map.w, KeyEvent.VK_DOWN);
		// SELL: Aren, his first item, yes
		talk(5);
		assertEquals(55, Shop.menuplace);
		assertTrue(Buffer.gold > 400);
		assertEquals("empty", aren.item1);
		// back to who sells, out to the menu, the farewell and the end of talk
		talk(2);
		key(Lib_Map.w, KeyEvent.VK_S);
		key(Lib_Map.w, KeyEvent.VK_S);
		talk(1);
		assertEquals(0, WalkFrame.Mode());
	}

	@Test @Order(5)
	void priestMenuWalks() throws Exception {
		stand(11, 8, 2);
		talk(1);
		assertEquals(2, Priest.menuplace);
		// menu, inspection, raise prompt, result, another desire, menu again
		talk(5);
		assertEquals(10, Priest.menuplace);
		talk(1);
		assertEquals(3, Priest.menuplace);
		talk(2);
		key(Lib_Map.w, KeyEvent.VK_RIGHT);
		talk(1);
		assertEquals(7, Priest.menuplace);
		talk(1);
		assertEquals(0, WalkFrame.Mode());
		talk(2);
		key(Lib_Map.w, KeyEvent.VK_S);
		assertEquals(4, Priest.menuplace);
		talk(1);
		assertEquals(0, WalkFrame.Mode());
	}

	@Test @Order(6)
	void obstructionBlocksAndZoneSwitchesMap() throws Exception {
		focus(Lib_Map.w);
		stand(4, 5, 2);
		key(Lib_Map.w, KeyEvent.VK_RIGHT);
		Thread.sleep(500);
		assertEquals(96, Buffer.Player().x);
		SwingUtilities.invokeAndWait(() -> Lib_Map.w.keyReleased(new KeyEvent(new JTextField(), KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED)));
		stand(17, 7, 2);
		key(Lib_Map.w, KeyEvent.VK_RIGHT);
		waitFor(() -> Lib_Map.b != null);
		assertEquals(0, Buffer.map_type);
		focus(Lib_Map.b);
	}

	static Entity slime, goblin, talker;

	static void battleKeys(int... codes) throws Exception {
		for (int c : codes) key(Lib_Map.b, c);
	}

	// A or D until the battle sequence is over and the walking mode is back
	static void endSequence() throws Exception {
		waitFor(() -> { try { focus(Lib_Map.b); if (BattleFrame.Mode() == 5) battleKeys(KeyEvent.VK_A); } catch (Exception e) {} return BattleFrame.Mode() == 0; });
	}

	@Test @Order(7)
	void battleMoveRangeFollowsTerrain() throws Exception {
		slime = Buffer.getEnt(3);
		goblin = Buffer.getEnt(4);
		talker = Buffer.getEnt(5);
		slime.curhp = goblin.curhp = 999;
		Entity p = Buffer.Player();
		stand(5, 4, 2);
		int[][] area = Lib_Util.calcMoveArea(p);
		// four plain steps west fit a move of 4; forest and hills to the east cost more
		assertTrue(area[p.move+1-4][p.move+1] > 0);
		assertTrue(area[p.move+1+4][p.move+1] <= 0);
		assertTrue(area[p.move+1+2][p.move+1] > 0);
	}

	@Test @Order(8)
	void meleeAttackHurtsAndGivesExp() throws Exception {
		Entity aren = Buffer.Player();
		stand(9, 3, 2);
		aren.att = 1000;
		slime.dod = 0;
		// menu, fight, the target
		battleKeys(KeyEvent.VK_A, KeyEvent.VK_A, KeyEvent.VK_A);
		assertEquals(5, BattleFrame.Mode());
		// the last picture still paints, as on a window expose, until A ends the sequence
		MeleeSequencePanel seq = Lib_Map.b.battle_anim;
		waitFor(() -> seq.frame == 3);
		paint(seq);
		endSequence();
		assertTrue(slime.curhp < 999);
		assertTrue(aren.exp > 0);
		assertEquals("Lia", Buffer.Player().name);
	}

	@Test @Order(9)
	void spellCostsMpAndHurts() throws Exception {
		Entity lia = Buffer.Player();
		int mp = lia.curmp;
		stand(11, 8, 0);
		// menu, magic, Blaze, the target
		battleKeys(KeyEvent.VK_A, KeyEvent.VK_LEFT, KeyEvent.VK_A, KeyEvent.VK_A, KeyEvent.VK_A);
		assertEquals(5, BattleFrame.Mode());
		endSequence();
		assertEquals(mp - new Spell("Blaze", 2).mp_cost, lia.curmp);
		assertTrue(goblin.curhp < 999);
	}

	@Test @Order(10)
	void bowShootsFromTwoTilesAway() throws Exception {
		Entity rook = Buffer.Player();
		assertEquals(3, rook.range);
		stand(9, 6, 2);
		rook.att = 1000;
		goblin.dod = 0;
		int hp = goblin.curhp;
		battleKeys(KeyEvent.VK_A, KeyEvent.VK_A, KeyEvent.VK_A);
		assertEquals(5, BattleFrame.Mode());
		endSequence();
		assertTrue(goblin.curhp < hp);
	}

	@Test @Order(11)
	void aiTurnsPassToTheParty() throws Exception {
		assertTrue(Buffer.Player().ai);
		waitFor(() -> { try { focus(Lib_Map.b); if (BattleFrame.Mode() == 5) battleKeys(KeyEvent.VK_A); } catch (Exception e) {} return !Buffer.Player().ai; });
		assertEquals(0, Buffer.playerIndex());
	}

	@Test @Order(12)
	void statsPageAndTalkThatJoins() throws Exception {
		battleKeys(KeyEvent.VK_S);
		assertEquals(6, BattleFrame.Mode());
		paint(Lib_Map.b.screen);
		battleKeys(KeyEvent.VK_S);
		stand(talker.x/24 - 1, talker.y/24, 2);
		Buffer.getCurMap().setValue(talker.x/24 - 1, talker.y/24, 5, 0);
		// menu, talk, then end of talk
		battleKeys(KeyEvent.VK_A, KeyEvent.VK_DOWN, KeyEvent.VK_A);
		assertEquals(7, BattleFrame.Mode());
		battleKeys(KeyEvent.VK_A);
		assertEquals(1, talker.faction);
		assertFalse(talker.ai);
	}

	@Test @Order(13)
	void wipedFactionLeadsToNextMap() throws Exception {
		Entity lia = Buffer.Player();
		lia.curhp = 1;
		// two dead side by side in the list both go
		slime.curhp = goblin.curhp = 0;
		Buffer.checkAlive();
		// menu, end the turn
		battleKeys(KeyEvent.VK_A, KeyEvent.VK_RIGHT, KeyEvent.VK_A);
		assertEquals(1, Buffer.map_type);
		assertEquals(lia.maxhp, lia.curhp);
	}

	@Test @Order(14)
	void nextMapKeyLeavesTheTown() throws Exception {
		key(Lib_Map.w, KeyEvent.VK_N);
		assertEquals(0, Buffer.map_type);
		// a frame reused for two maps of its kind in a row holds one panel and one key field
		SwingUtilities.invokeAndWait(() -> {
			Lib_Map.m.SwitchMap("intro");
			Lib_Map.m.SwitchMap("intro");
			Lib_Map.w.SwitchMap("town");
			Lib_Map.w.SwitchMap("town");
			Lib_Map.b.SwitchMap("battle");
			Lib_Map.b.SwitchMap("battle");
		});
		assertEquals(2, Lib_Map.m.getContentPane().getComponentCount());
		assertEquals(2, Lib_Map.w.getContentPane().getComponentCount());
		assertEquals(2, Lib_Map.b.getContentPane().getComponentCount());
	}
}
