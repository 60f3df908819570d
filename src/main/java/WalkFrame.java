/*
 * Runs the walking screen: a Swing timer calls actionPerformed on each tick, which advances tile
 * and sprite animation, moves the player through the current map in 24-pixel tiles, repaints the
 * WalkPanel and runs the zone under the player. Key events arrive through the text field, so that
 * field must hold focus. keyPressed and keyReleased only write per-direction state that the next
 * tick reads; in talk or shop mode they drive the Shop cursor and menu state instead. Static mode,
 * tempmode and tempresp carry the talk and shop state out through their getters, and window focus
 * changes stop or restart the timer.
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


public class WalkFrame extends JFrame implements ActionListener, KeyListener, WindowFocusListener {

	Container c = getContentPane();
	Timer timer;

	private JTextField prompt;

	WalkPanel screen;

	/**
	 * Each direction is 0 when idle, 3 when requested but waiting, 1 when moving, and 2 when
	 * released but still finishing the current tile. Each op flag is set on key press, and also
	 * when a move is blocked, and cleared on release, so a release can hand movement to another
	 * key still held.
	 */
	private int up = 0;
	private int down = 0;
	private int left = 0;
	private int right = 0;
	private int opup = 0;
	private int opdown = 0;
	private int opleft = 0;
	private int opright = 0;

	/**
	 * tempmode is 1 while a shop is open and 2 while a priest is; mode is 1 while talking or shopping, which switches
	 * keyPressed from walking to menu keys.
	 */
	private static int tempmode = 0;
	public static int Tempmode()
	{
		return tempmode;
	}
	private static int mode = 0;
	public static int Mode()
	{
		return mode;
	}
	private static String tempresp = "";
	public static String TempResp()
	{
		return tempresp;
	}

	public WalkFrame(WalkMap map) {

		this.setVisible(false);

		// An out-of-range player index is reset with Buffer.firstPlayer before Buffer.Player() is
		// read for the panel position.
		if (Buffer.playerIndex() > Buffer.numEnts() - 1)
		{
			Buffer.firstPlayer();
		}

		screen = new WalkPanel(map, Buffer.Player().x, Buffer.Player().y);
		timer = new Timer(Buffer.TimerDelay, this);
		prompt = new JTextField("");

		// The panel is 360 by 240 times ScaleRatio; with a null layout, components appear only
		// where bounds are set.
		screen.setBounds(0, 0, (int)(360 * Buffer.ScaleRatio), (int)(240 * Buffer.ScaleRatio));
		c.setLayout(null);
		c.add(screen);
		c.add(prompt);

		// The key listener sits on the text field, not the frame, so keys reach this class only
		// while that field has focus; Refocus requests it again.
		prompt.addKeyListener(this);
		this.addWindowFocusListener(this);

		this.setVisible(true);

		startAnimation();
	}

	public void init() {
		screen = new WalkPanel(Buffer.getCurMap(), Buffer.Player().x, Buffer.Player().y);
		prompt = new JTextField("");

		screen.setBounds(0, 0, (int)(360 * Buffer.ScaleRatio), (int)(240 * Buffer.ScaleRatio));
		c.setLayout(null);
		c.add(screen);
		c.add(prompt);

		JukeBox.Init();

		prompt.addKeyListener(this);
		this.addWindowFocusListener(this);

		this.setVisible(true);

		JukeBox.PlayWalkTune();
		startAnimation();
	}

	/**
	 * Stops the timer and music and hides the frame, then removes the panel and field from the
	 * content pane before passing this frame and the map name to Lib_Map.initMap.
	 */
	public void SwitchMap(String nextmap)
	{
		stopAnimation();
		JukeBox.StopAll();
		setVisible(false);
		Buffer.firstPlayer();
		c.remove(screen);
		c.remove(prompt);
		Lib_Map.initMap(1, this, nextmap);
	}

	public synchronized void startAnimation() {
		timer.start();
	}

	public synchronized void stopAnimation() {
		timer.stop();
	}

	/**
	 * anim_iterator counts timer ticks; every anim_delay ticks, map tiles advance and the walk
	 * frame flips once.
	 */
	private int anim_delay = Buffer.AnimDelay;
	private int anim_iterator = 0;

	/**
	 * Returns 1 only for the moving state 1, so a waiting (3) or released (2) direction adds no
	 * offset.
	 */
	public int chk1(int test)
	{
		if (test == 1)
		{
			return 1;
		}
		return 0;
	}

	public void actionPerformed(ActionEvent e) {

		anim_iterator += 1;
		if (anim_iterator >= anim_delay)
		{
			anim_iterator = 0;

			Buffer.getCurMap().updateMap();
			// anim_toggle alternates between 0 and 1, and that value becomes the low bit of each
			// sprite frame. For example, f = 5 with toggle 0 gives 5 - 1 + 0 = 4, which keeps the
			// even facing base.
			Buffer.anim_toggle = (1 - Buffer.anim_toggle);
			if (Buffer.AnimateAllEnts)
			{
				for (int r = 0; r < Buffer.numEnts(); r += 1)
				{
					Buffer.getEnt(r).f = Buffer.getEnt(r).f - (Buffer.getEnt(r).f % 2) + Buffer.anim_toggle;
				}
			}
			else
			{
				Buffer.Player().f = Buffer.Player().f - (Buffer.Player().f % 2) + Buffer.anim_toggle;
			}
		}

		// ppx and ppy are the player's tile indices, rounded down. zone stays 0 unless the player
		// is aligned on an axis, and it is passed to execZone on every tick.
		int stop = 0;
		int ppx = (Buffer.Player().x / 24);
		int ppy = (Buffer.Player().y / 24);
		int obs = 0;
		int zone = 0;

		// Blocking is tested only when the player sits exactly on a tile row. A neighbour whose
		// layer 3 is 1 or whose layer 5 is above 0 cancels a moving direction and marks it held
		// and stopped. Off-map neighbours read -1 from getValue, so they never block here; the
		// bounds checks below keep the player on the map.
		if (Buffer.Player().y % 24 == 0)
		{
			zone = Buffer.getCurMap().getValue(ppx - chk1(left) + chk1(right), ppy - chk1(up) + chk1(down), 4);
			obs = Buffer.getCurMap().getValue(ppx, ppy - 1, 5);
			if (Buffer.getCurMap().getValue(ppx, ppy - 1, 3) == 1 || obs > 0)
			{
				if (up == 1)
				{
					up = 0;
					opup = 1;
					stop = 1;
				}
			}
			obs = Buffer.getCurMap().getValue(ppx, ppy + 1, 5);
			if (Buffer.getCurMap().getValue(ppx, ppy + 1, 3) == 1 || obs > 0)
			{
				if (down == 1)
				{
					down = 0;
					opdown = 1;
					stop = 1;
				}
			}
		}

		// Same test as above, done for left and right when x is aligned on a tile column.
		if (Buffer.Player().x % 24 == 0)
		{
			zone = Buffer.getCurMap().getValue(ppx - chk1(left) + chk1(right), ppy - chk1(up) + chk1(down), 4);
			obs = Buffer.getCurMap().getValue(ppx + 1, ppy, 5);
			if (Buffer.getCurMap().getValue(ppx + 1, ppy, 3) == 1 || obs > 0)
			{
				if (right == 1)
				{
					right = 0;
					opright = 1;
					stop = 1;
				}
			}
			obs = Buffer.getCurMap().getValue(ppx - 1, ppy, 5);
			if (Buffer.getCurMap().getValue(ppx - 1, ppy, 3) == 1 || obs > 0)
			{
				if (left == 1)
				{
					left = 0;
					opleft = 1;
					stop = 1;
				}
			}
		}

		// Only one branch runs per tick: moving states are checked first, in the order up, down,
		// left, right, and then released states. The limits keep the player's top-left pixel
		// inside the map; for example, a map 10 tiles high allows downward steps only while y is
		// below 216.
		int moverate = Buffer.PixelSkip;

		if (up == 1 && Buffer.Player().y > 1)
		{
			Buffer.Player().y -= moverate;
			screen.Update(Buffer.Player().x, Buffer.Player().y);
		}
		else if (down == 1 && Buffer.Player().y < (Buffer.getCurMap().getHeight() * 24) - 24)
		{
			Buffer.Player().y += moverate;
		    screen.Update(Buffer.Player().x, Buffer.Player().y);
		}
		else if (left == 1 && Buffer.Player().x > 1)
		{
			Buffer.Player().x -= moverate;
		    screen.Update(Buffer.Player().x, Buffer.Player().y);
		}
		else if (right == 1 && Buffer.Player().x < (Buffer.getCurMap().getWidth() * 24) - 24)
		{
			Buffer.Player().x += moverate;
		    screen.Update(Buffer.Player().x, Buffer.Player().y);
		}
		else if (up == 2 && Buffer.Player().y > 1)
		{
			// A released direction keeps stepping until the position is a multiple of 24, then
			// clears itself and sets stop.
			if (Buffer.Player().y % 24 != 0)
			{
				Buffer.Player().y -= moverate;
			    screen.Update(Buffer.Player().x, Buffer.Player().y);
			}
			else
			{
				up = 0;
				stop = 1;
			}
		}
		else if (down == 2 && Buffer.Player().y < (Buffer.getCurMap().getHeight() * 24) - 24)
		{
			if (Buffer.Player().y % 24 != 0)
			{
				Buffer.Player().y += moverate;
			    screen.Update(Buffer.Player().x, Buffer.Player().y);
			}
			else
			{
				down = 0;
				stop = 1;
			}
		}
		else if (left == 2 && Buffer.Player().x > 1)
		{
			if (Buffer.Player().x % 24 != 0)
			{
				Buffer.Player().x -= moverate;
			    screen.Update(Buffer.Player().x, Buffer.Player().y);
			}
			else
			{
				left = 0;
				stop = 1;
			}
		}
		else if (right == 2 && Buffer.Player().x < (Buffer.getCurMap().getWidth() * 24) - 24) {
			if (Buffer.Player().x % 24 != 0)
			{
				Buffer.Player().x += moverate;
			    screen.Update(Buffer.Player().x, Buffer.Player().y);
			}
			else
			{
				right = 0;
				stop = 1;
			}
		}
		else
		{
			// No branch moved the player, so stop is set and a waiting direction can start.
			stop = 1;
		}

		// A requested direction (3) starts moving only on a tick with stop set, so a turn waits
		// until the player is aligned, blocked or idle. For example, if right is held and then up
		// is pressed, the player keeps moving right; when right is released, it finishes its tile
		// and the next tick turns up to 1.
		if (stop == 1)
		{
			if (up == 3)
			{
				up = 1;
			}
			else if (down == 3)
			{
				down = 1;
			}
			else if (left == 3)
			{
				left = 1;
			}
			else if (right == 3)
			{
				right = 1;
			}
		}
		screen.repaint();
		Lib_Map.execZone(zone, this);
	}


	public void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();


		// The != 1 tests ignore key repeat for a direction that is already moving. A press cancels
		// the opposite direction and sets facing frame 0, 2, 4 or 6, plus the current toggle bit.
		if (mode == 0)
		{
			if (keyCode == KeyEvent.VK_UP && up != 1) {
				up = 3;
				opup = 1;
				down = 0;
				Buffer.Player().f = 0 + Buffer.anim_toggle;
			}
			else if (keyCode == KeyEvent.VK_DOWN && down != 1) {
				down = 3;
				opdown = 1;
				up = 0;
				Buffer.Player().f = 4 + Buffer.anim_toggle;
			}
			else if (keyCode == KeyEvent.VK_LEFT && left != 1) {
				left = 3;
				opleft = 1;
				right = 0;
				Buffer.Player().f = 6 + Buffer.anim_toggle;
			}
			else if (keyCode == KeyEvent.VK_RIGHT && right != 1) {
				right = 3;
				opright = 1;
				left = 0;
				Buffer.Player().f = 2 + Buffer.anim_toggle;
			}
			else if (keyCode == KeyEvent.VK_N) {
				SwitchMap(Buffer.nextMap);
			}
		}
		// In mode 1, arrows move the Shop cursors: party member is clamped to 0..partycount-1 and
		// weapon square to 0..weaponcount-1, and in the yes/no menus left picks Yes and right
		// picks No.
		if (mode == 1)
		{
			// The priest's choices: RAISE or SAVE on screen 3, Yes or No on screens 6 and 10
			if (tempmode == 2 && Priest.menuplace == 3 && (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN))
				Priest.raisesave = (keyCode == KeyEvent.VK_UP) ? "RAISE" : "SAVE";
			if (tempmode == 2 && (Priest.menuplace == 6 || Priest.menuplace == 10) && (keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT))
				Priest.yesno = (keyCode == KeyEvent.VK_LEFT) ? "Yes" : "No";
			//Captures arrow keys for Shop only
			if (keyCode == KeyEvent.VK_UP) {
				if (Shop.menuplace == 3)
				{
					Shop.buysell = "BUY";
				} else if (Shop.menuplace == 10 || Shop.menuplace == 51) {
					if (Shop.memberPlace <= 0)
					{
						Shop.memberPlace = 0;
					}
					else
					{
						Shop.memberPlace -= 1;
					}
				} else if (Shop.menuplace == 52) {
					// In menu 52, the four arrows select item slots 1 to 4 (up 1, left 2, right 3,
					// down 4), but only when that slot is not "empty".
					if (Buffer.Party.elementAt(Shop.memberPlace).item1 != "empty")
					{
						Shop.itemPlace = 1;
					}
				}
			} else if (keyCode == KeyEvent.VK_DOWN) {
				if (Shop.menuplace == 3) {
					Shop.buysell = "SELL";
				} else if (Shop.menuplace == 10 || Shop.menuplace == 51) {
					if (Shop.memberPlace >= Shop.partycount - 1)
					{
						Shop.memberPlace = Shop.partycount - 1;
					}
					else
					{
						Shop.memberPlace += 1;
					}
				} else if (Shop.menuplace == 52) {
					if (Buffer.Party.elementAt(Shop.memberPlace).item4 != "empty")
					{
						Shop.itemPlace = 4;
					}
				}
			} else if (keyCode == KeyEvent.VK_LEFT) {
				if (Shop.menuplace == 5) {
					if (Shop.squarePlace <= 0)
					{
						Shop.squarePlace = 0;
					}
					else
					{
						Shop.squarePlace -= 1;
					}
				} else if (Shop.menuplace == 6 || Shop.menuplace == 11 || Shop.menuplace == 12 || Shop.menuplace == 13 || Shop.menuplace == 53) {
					Shop.yesno = "Yes";
				} else if (Shop.menuplace == 52) {
					if (Buffer.Party.elementAt(Shop.memberPlace).item2 != "empty")
					{
						Shop.itemPlace = 2;
					}
				}
			} else if (keyCode == KeyEvent.VK_RIGHT) {
				if (Shop.menuplace == 5) {
					if (Shop.squarePlace >= Shop.weaponcount - 1)
					{
						Shop.squarePlace = Shop.weaponcount - 1;
					}
					else
					{
						Shop.squarePlace += 1;
					}
				} else if (Shop.menuplace == 6 || Shop.menuplace == 11 || Shop.menuplace == 12 || Shop.menuplace == 13 || Shop.menuplace == 53) {
					Shop.yesno = "No";
				} else if (Shop.menuplace == 52) {
					if (Buffer.Party.elementAt(Shop.memberPlace).item3 != "empty")
					{
						Shop.itemPlace = 3;
					}
				}
			}
		}


		// Repaint (F5), confirm (A/D), back (S) and turn (F) keys.

		if (keyCode == KeyEvent.VK_F5) {
			// F5 forces an immediate paint of the frame outside the timer cycle.
			paint(getGraphics());
		} else if (keyCode == KeyEvent.VK_A || keyCode == KeyEvent.VK_D) {
			// In a shop, A or D moves Shop.menuplace forward: from 2 to 3, then to 5 for BUY or 50
			// for SELL. The buy steps run through 5 to 13 and the sell steps through 50 to 55,
			// while 4 closes the shop and returns both modes to 0.
			if (tempmode == 1) {
				if (Shop.menuplace == 2) {
					Shop.menuplace = 3;
				} else if (Shop.menuplace == 3) {
					if (Shop.buysell == "BUY")
					{
						Shop.menuplace = 5;
					}
					else
					{
						Shop.menuplace = 50;
					}
				} else if (Shop.menuplace == 4) {
					mode = 0;
					tempmode = 0;
				} else if (Shop.menuplace == 5) {
					Shop.yesno = "Yes";
					Shop.menuplace = 6;
				} else if (Shop.menuplace == 6) {
					if (Shop.yesno == "Yes") {
						Shop.menuplace = 9;
					} else {
						Shop.menuplace = 7;
					}
				} else if (Shop.menuplace == 7) {
					Shop.menuplace = 5;
				} else if (Shop.menuplace == 8) {
					Shop.menuplace = 5;
				} else if (Shop.menuplace == 9) {
					Shop.menuplace = 10;
				} else if (Shop.menuplace == 10) {
					// The member chosen with menuplace 10 leads to 11 when all four item slots are
					// filled, to 12 when their weptype matches the chosen weapon's wtype, and
					// otherwise to 13.
					if (!Buffer.Party.elementAt(Shop.memberPlace).item1.equals("empty") && !Buffer.Party.elementAt(Shop.memberPlace).item2.equals("empty") && !Buffer.Party.elementAt(Shop.memberPlace).item3.equals("empty") && !Buffer.Party.elementAt(Shop.memberPlace).item4.equals("empty")) {
						Shop.yesno = "Yes";
						Shop.menuplace = 11;
					} else if (Buffer.Party.elementAt(Shop.memberPlace).weptype.equals(Shop.wep[Shop.squarePlace].wtype)) {
						Shop.yesno = "Yes";
						Shop.menuplace = 12;
					} else {
						Shop.yesno = "Yes";
						Shop.menuplace = 13;
					}
				} else if (Shop.menuplace == 11) {
					if (Shop.yesno == "Yes")
					{
						Shop.menuplace = 10;
					}
					else
					{
						Shop.menuplace = 7;
					}
				} else if (Shop.menuplace == 12) {
					if (Shop.yesno == "Yes")
					{
						Shop.menuplace = 8;
					}
					else
					{
						Shop.menuplace = 8;
					}
				} else if (Shop.menuplace == 13) {
					if (Shop.yesno == "Yes")
					{
						Shop.menuplace = 8;
					}
					else
					{
						Shop.menuplace = 7;
					}
				} else if (Shop.menuplace == 50) {
					Shop.menuplace = 51;
				} else if (Shop.menuplace == 51) {
					// Selling moves on to item choice only if the member has at least one slot
					// that is not "empty".
					if (Buffer.Party.elementAt(Shop.memberPlace).item1 != "empty" || Buffer.Party.elementAt(Shop.memberPlace).item2 != "empty" || Buffer.Party.elementAt(Shop.memberPlace).item3 != "empty" || Buffer.Party.elementAt(Shop.memberPlace).item4 != "empty") {
						Shop.menuplace = 52;
					}
				} else if (Shop.menuplace == 52) {
					Shop.yesno = "Yes";
					Shop.menuplace = 53;
				} else if (Shop.menuplace == 53) {
					if (Shop.yesno == "Yes") {
						Shop.menuplace = 55;
					} else {
						Shop.menuplace = 54;
					}
				} else if (Shop.menuplace == 54) {
					Shop.menuplace = 50;
				} else if (Shop.menuplace == 55) {
					Shop.menuplace = 50;
				}
			}
			else if (tempmode == 2) {
				// The priest's screens follow the places that Priest.showpriest sets; 4, 7 and
				// SAVE's place have nothing after them and end the talk.
				if (Priest.menuplace == 2 || Priest.menuplace == 5 || Priest.menuplace == 8) {
					Priest.menuplace = Priest.nextplace;
				} else if (Priest.menuplace == 3) {
					Priest.menuplace = (Priest.raisesave == "RAISE") ? Priest.nextplace : Priest.altnextplace;
				} else if (Priest.menuplace == 6) {
					Priest.menuplace = (Priest.yesno == "Yes") ? 8 : Priest.altnextplace;
				} else if (Priest.menuplace == 10) {
					Priest.menuplace = (Priest.yesno == "Yes") ? 3 : 4;
				} else {
					mode = 0;
					tempmode = 0;
				}
			}
			else if (mode == 1)
			{
				// Outside a shop, A or D in mode 1 closes the dialog and returns to walking.
				mode = 0;
			}
			else if (mode == 0 && Buffer.DetectTalk() >= 0) {
				mode = 1;

				//Initiates talking, or Initiates Shop for the Shop A-button access
				if (Buffer.getEnt(Buffer.DetectTalk()).resptext.equals("shop"))
				{
					tempmode = 1;
					Shop.menuplace = 2;
				}
				else if (Buffer.getEnt(Buffer.DetectTalk()).resptext.equals("priest"))
				{
					tempmode = 2;
					Priest.menuplace = 2;
				}
				else
				{
					tempresp = Flags.Parse(Buffer.getEnt(Buffer.DetectTalk()).resptext);
				}
			}
		} else if (keyCode == KeyEvent.VK_S) {
			// S steps back: 3 moves to 4, and 5 or 51 return to 3, while several buy screens fall
			// back to 7 and sell screens to 51 or 54. Because the 3 test is a separate if, 3 moves
			// to 4 and nothing else.
			if (tempmode == 1) {
				if (Shop.menuplace == 3) {
					Shop.menuplace = 4;
				}
				if (Shop.menuplace == 5 || Shop.menuplace == 51) {
					Shop.menuplace = 3;
				} else if (Shop.menuplace == 6 || Shop.menuplace == 10 || Shop.menuplace == 11 || Shop.menuplace == 13) {
					Shop.menuplace = 7;
				} else if (Shop.menuplace == 52) {
					Shop.menuplace = 51;
				} else if (Shop.menuplace == 53) {
					Shop.menuplace = 54;
				}
			} else if (tempmode == 2) {
				if (Priest.menuplace == 3) {
					Priest.menuplace = 4;
				} else if (Priest.menuplace == 5 || Priest.menuplace == 6) {
					Priest.menuplace = Priest.lastplace;
				}
			}
		}

		else if (keyCode == KeyEvent.VK_F && mode == 0)
		{
			// F turns the facing by one quarter and keeps the animation bit; for example, f = 7
			// becomes 9 % 8 = 1.
			Buffer.Player().f = (Buffer.Player().f + 2) % 8;
		}

    }

	public void keyTyped(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
		int keyCode = e.getKeyCode();

		// A released direction becomes 2 so it finishes its tile. If the opposite key is still
		// held, movement flips straight to it as 1; otherwise a held perpendicular key is queued
		// as 3.
		if (keyCode == KeyEvent.VK_UP) {
			up = 2;
			opup = 0;
			if (opdown == 1) {
				down = 1;
				up = 0;
			} else if (opright == 1) {
				left = 0;
				right = 3;
			} else if (opleft == 1) {
				left = 3;
				right = 0;
			}
		}

		if (keyCode == KeyEvent.VK_DOWN) {
			down = 2;
			opdown = 0;
			if (opup == 1) {
				down = 0;
				up = 1;
			} else if (opright == 1) {
				left = 0;
				right = 3;
			} else if (opleft == 1) {
				left = 3;
				right = 0;
			}
		}

		if (keyCode == KeyEvent.VK_LEFT) {
			left = 2;
			opleft = 0;
			if (opright == 1) {
				left = 0;
				right = 1;
			} else if (opup == 1) {
				down = 0;
				up = 3;
			} else if (opdown == 1) {
				down = 3;
				up = 0;
			}
		}

		if (keyCode == KeyEvent.VK_RIGHT) {
			right = 2;
			opright = 0;
			if (opleft == 1) {
				left = 1;
				right = 0;
			} else if (opup == 1) {
				down = 0;
				up = 3;
			} else if (opdown == 1) {
				down = 3;
				up = 0;
			}
		}
	}

	public void Refocus() {
		prompt.requestFocus();
	}

	/**
	 * Pausing the timer while the window is unfocused also freezes movement and animation, since
	 * both run only in actionPerformed.
	 */
	public void windowGainedFocus(WindowEvent e) {
		timer.start();
	}

	public void windowLostFocus(WindowEvent e) {
		timer.stop();
	}
}
