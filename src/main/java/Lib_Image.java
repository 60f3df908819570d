/*
 * Loads, converts and crops images, and draws the game's pixel-positioned user interface onto a
 * caller's Graphics: bordered windows, wrapped text boxes, spell menus, stat panels and tile-map
 * layers. The image helpers feed each other: cropImage goes through toBufferedImage, which asks
 * hasAlpha whether to build a transparent or opaque copy. fastDraw caches each picture in a
 * VolatileImage that the caller must keep and pass back on the next call. renderMap keeps one such
 * cached image per tile in the shared static array tile_v, so initMap has to run for a map before
 * that map's base layer is drawn in fancy mode. Player data, fonts and overlay images all come
 * from the static Buffer state.
 */
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;
import java.awt.image.VolatileImage;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
*	 Graphics library.
*/

public class Lib_Image {
	
	/**
	 * ---------------------------------------------------
	 * 			Image handling
	 * ---------------------------------------------------
	 */
	
	/**
	 *	Creates an Image object from a given path.
	 *	@param path - The location of the image
	 *	@return - The image
	 */
	public static Image getImage (String path) {
		// ImageIcon loads the file before returning, so the Image it gives back already has its
		// width and height known.
		return (new ImageIcon(path)).getImage();
	}
	
	/**
	 *	Creates an Image object from an ImageProducer
	 *	@param producer - The producer of the image data
	 *	@return - The image
	 */
	public static Image getImage (ImageProducer producer) {
		return (Toolkit.getDefaultToolkit()).createImage (producer);
	}
	
	/**
	 * 	Get the image on specified location, like with a ImageIcon
	 * 	@param image - The image to be cropped
	 * 	@param x - Starting X-coordinate
	 * 	@param y - Starting Y-coordinate
	 * 	@param width - width of the resulting image
	 * 	@param height - height of the resulting image
	 * 	@return - The cropped image
	 */
	public static BufferedImage cropImage (Image image, int x, int y, int width, int height) {
		// A non-buffered image is first copied into a new BufferedImage. getSubimage then returns
		// a view of that copy with the requested bounds.
		return (Lib_Image.toBufferedImage(image)).getSubimage (x, y, width, height);
	}
	
	/**
	 * 	Converts the given Image to a BufferedImage.
	 * 	@param image - The image to be converted
	 * 	@return - The converted image
	 */
	public static BufferedImage toBufferedImage (Image image) {
		// A BufferedImage is returned as is, so the caller gets the same object back and not a
		// copy.
		if (image instanceof BufferedImage) {
			return ((BufferedImage) image);
		}
		// Passing the image through an ImageIcon waits until it has loaded, so the getWidth and
		// getHeight calls below return real sizes instead of -1.
		image = (new ImageIcon(image)).getImage();
		boolean hasAlpha = hasAlpha (image);
		BufferedImage bimage = null;
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		try {
			// Images with alpha get BITMASK transparency, which keeps only fully clear or fully
			// opaque pixels in the screen-compatible copy.
			int transparency = Transparency.OPAQUE;
			if (hasAlpha)	{ transparency = Transparency.BITMASK; }
			GraphicsDevice gs = ge.getDefaultScreenDevice();
			GraphicsConfiguration gc = gs.getDefaultConfiguration();
			bimage = gc.createCompatibleImage (image.getWidth(null), image.getHeight(null), transparency);
		}
		catch (HeadlessException e) {	}
		if (bimage == null) {
			int type = BufferedImage.TYPE_INT_RGB;	//	create buffered image w/ default transparency
			if (hasAlpha) { type = BufferedImage.TYPE_INT_ARGB; }
			bimage = new BufferedImage (image.getWidth(null), image.getHeight(null), type);
		}
		// Painting the source onto the new buffer is what fills it with pixels. Without this the
		// caller would get a blank image of the right size.
		Graphics g = bimage.createGraphics();
		g.drawImage (image, 0, 0, null);
		g.dispose();
		return bimage;
	}
	
	/**
	 * 	Returns true if the image has transparent pixels.
	 * 	@param image - The image to be checked
	 * 	@return - True if the image has transparent pixels.
	 */
	private static boolean hasAlpha (Image image) {
		if (image instanceof BufferedImage) {
			BufferedImage bimage = (BufferedImage) image;
			return bimage.getColorModel().hasAlpha();
		}
		// Grabbing a single pixel with forceRGB false is enough to learn the image's own
		// ColorModel, and with it whether that model carries alpha.
		PixelGrabber pg = new PixelGrabber (image, 0, 0, 1, 1, false);
		try {
			pg.grabPixels();
		}
		catch (InterruptedException e) {	}
		ColorModel cm = pg.getColorModel();
		return cm.hasAlpha();
	}
	
	
	
	/**
	 * ---------------------------------------------------
	 * 	Special Image drawing methods for better
	 * 			non-opaque rendering.
	 * ---------------------------------------------------
	 */
	
	/**
	 *	Fast and light drawing method to display the entire image.
	 *	Also prevents lost image data.
	 *	@param d - Graphics object
	 *	@param image - The image to be rendered
	 *	@param x - starting x-coordinate
	 *	@param y - starting y-coordinate
	 *	@param i - source for image data
	 *	@return - The volatile image to reuse on the next call
	 */
	public static VolatileImage fastDraw (Graphics2D d, VolatileImage image, int x, int y, Image i) {
		// Each pass either draws the cached image or rebuilds it; the loop ends early as soon as a
		// draw completes with its contents intact. The new or validated image is only drawn on the
		// next pass, so a first call with a null image takes at least two passes.
		for (int tries = 0; tries < 100; tries++) {
			if (image == null) {
				// The volatile copy is sized from the source image i, so i must report its width
				// and height at this point. It is filled from i at once, as validate may report OK.
				image = d.getDeviceConfiguration().createCompatibleVolatileImage (i.getWidth(null), i.getHeight(null));
				Graphics2D ig = image.createGraphics();
				ig.drawImage (i, 0, 0, null);
				ig.dispose();
			}
			else {
				d.drawImage (image, x, y, null);
				// Contents can be lost during the draw itself, so the check comes after drawImage.
				// A lost result is not trusted, and the image is revalidated on the next pass.
				if (!image.contentsLost()) {
					return image;
				}
			}
			// IMAGE_INCOMPATIBLE falls through into IMAGE_RESTORED on purpose, so a freshly
			// created replacement is also filled from i. On IMAGE_OK nothing is copied again.
			switch (image.validate (d.getDeviceConfiguration())) {
				case VolatileImage.IMAGE_INCOMPATIBLE:
					image.flush();
					image = d.getDeviceConfiguration().createCompatibleVolatileImage (i.getWidth(null), i.getHeight(null));
				case VolatileImage.IMAGE_RESTORED:
					Graphics2D ig = image.createGraphics();
					ig.drawImage (i, 0, 0, null);
					ig.dispose();
					break;
			}
		}
		// After 100 passes without a clean draw, the source image is drawn directly. The volatile
		// image is still returned so the caller can reuse it.
		d.drawImage (i, x, y, null);
		return image;
	}

	/**
	 *	Fast and light drawing method to draw the entire image with the given alpha (transparency).
	 *	Also prevents lost image data.
	 *	@param d - Graphics object
	 *	@param image - The image to be rendered
	 *	@param x - starting x-coordinate
	 *	@param y - starting y-coordinate
	 *	@param i - source for image data
	 *	@return - The volatile image to reuse on the next call
	 */
	public static VolatileImage fastADraw (Graphics2D d, VolatileImage image, int x, int y, float a, Image i) {
		// Follows the same retry scheme as fastDraw; the only difference is that the cached image
		// is drawn with alpha a blended over what is already there.
		for (int tries = 0; tries < 100; tries++) {
			if (image == null) {
				image = d.getDeviceConfiguration().createCompatibleVolatileImage (i.getWidth(null), i.getHeight(null));
				Graphics2D ig = image.createGraphics();
				ig.drawImage (i, 0, 0, null);
				ig.dispose();
			}
			else {
				// The composite is changed on the caller's Graphics. AlphaComposite.getInstance
				// rejects any alpha outside 0.0 to 1.0 with an IllegalArgumentException.
				d.setComposite (AlphaComposite.getInstance(AlphaComposite.SRC_OVER, a));
				d.drawImage (image, x, y, null);
				// Setting the composite back to opaque SRC_OVER leaves later drawing on this
				// Graphics unblended, whatever composite it had before the call. This also means
				// the fallback draw at the end is fully opaque.
				d.setComposite (AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
				if (!image.contentsLost()) {
					return image;
				}
			}
			switch (image.validate (d.getDeviceConfiguration())) {
				case VolatileImage.IMAGE_INCOMPATIBLE:
					image.flush();
					image = d.getDeviceConfiguration().createCompatibleVolatileImage (i.getWidth(null), i.getHeight(null));
				case VolatileImage.IMAGE_RESTORED:
					Graphics2D ig = image.createGraphics();
					ig.drawImage (i, 0, 0, null);
					ig.dispose();
					break;
			}
		}
		// The fallback draw happens after the composite has been reset, so it ignores the alpha a.
		d.drawImage (i, x, y, null);
		return image;
	}
	
	
	
	/**
	 * ---------------------------------------------------
	 * 			Text box handling
	 * ---------------------------------------------------
	 */
	
	/**
	 *	Get an icon with the specified filename
	 *	@param	filename	the icon's filename
	 *	@return the icon's ImageIcon
	 */
	protected static ImageIcon getIcon (String filename ) {
		// The icon is loaded from the file each time it is called; nothing is cached.
		return new ImageIcon(filename);
	}
	
	/**
	 * 	Draws a window onto the given Graphics object. Used for text popups
	 * 	@param x - starting X-coordinate
	 * 	@param y - starting Y-coordinate
	 * 	@param width - dimension starting from x-coordinate
	 * 	@param height - dimension starting from y-coordinate
	 * 	@param g - Graphics object
	 */
	public static void drawWindow (Graphics g, int x, int y, int width, int height) {
		// The fill uses the whole rectangle with rounded corners of arc 4. The four outlines after
		// the black border then step inward one pixel per side.
		g.setColor (new Color(0, 36, 128));
		g.fillRoundRect(x, y, width, height, 4, 4);
		g.setColor(Color.black);
		//	outline the window with borders
		g.drawRoundRect(x, y, width, height, 4, 4);
		g.setColor(new Color (144, 72, 16));
		// Each inset outline moves in one pixel from the left and top and shrinks the size by two.
		// For example, with width 351 the innermost ring starts at x+4 and is 343 wide.
		g.drawRoundRect(x+1, y+1, width-2, height-2, 4, 4);
		g.setColor(new Color (248, 216, 88));
		g.drawRoundRect(x+2, y+2, width-4, height-4, 4, 4);
		g.setColor(Color.white);
		g.drawRoundRect(x+3, y+3, width-6, height-6, 4, 4);
		g.setColor(new Color (144, 72, 16));
		g.drawRoundRect(x+4, y+4, width-8, height-8, 4, 4);
	}

	/**
	 * 	The generic text box fitted for readability.
	 * 	Limited to only 3 lines.
	 * 	@param one - line 1
	 *	@param two - line 2
	 *	@param three - line 3
	 * 	@param g - Graphics object
	 */
	public static void textBox (Graphics g, String one, String two, String three) {
		//	switch to script font
		g.setFont(Buffer.italictxt);
		//	draw the info window
		drawWindow (g, 4, 170, 351, 65);
		//	blit text onto info window
		g.setColor(new Color(255, 255, 192));
		// The three baselines are 15 pixels apart and fit inside the window drawn at y 170 with
		// height 65, which ends at y 235. Null lines are not checked here.
		g.drawString(one, 10, 190);
		g.drawString(two, 10, 205);
		g.drawString(three, 10, 220);
	}
	
	/**
	 * 	Auto body chunker used to format a lengthy message into a text box.
	 * 	Words are wrapped onto up to 3 lines of under 60 characters each.
	 *	@param message - the message
	 *	@param g - Graphics object
	 */
	public static void textBox (Graphics g, String message) {
		// A null message only prints a message to the console, and nothing is drawn.
		if (message == null) { System.out.println("Error: empty String in textBox!"); }
		else {	//	wrap the message onto 3 lines
			// Lines that never receive text stay empty strings, so textBox always gets three
			// non-null lines.
			String one = "", two = "", three = "";
			String buffer = "";
			int line = 0;
			//	Append a trailing marker chunk so the last word gets flushed.
			message = message + " \\s";
			//	Splits the message at every whitespace character
			String chunk[] = message.split("\\s");
			// Lines are filled in order one, two, three. Every chunk but the last is appended to
			// buffer, which is then stored into the current line, so the trailing marker chunk is
			// never drawn, and its pass stores a last word that started a new line.
			for (int i = 0; i < chunk.length; i++) {
				// The test ignores the separator space added next, so a line can reach 60
				// characters. For example, a buffer of 50 plus a chunk of 9 gives 59, which
				// passes, and the result is 60 long. Runs of several whitespace characters split
				// into empty chunks, which each add one more space.
				if ((buffer.length() + chunk[i].length()) < 60) {
					// Example: "Hello world" becomes "Hello world \s" and splits into Hello, world
					// and the marker. After the first two chunks one is " Hello world", with a
					// leading space from the first append. The marker's pass stores it once more.
					if ((i+1) < chunk.length)
						buffer += " " + chunk[i];
					if (line == 0) {
						one = buffer;
					}
					else if (line == 1) {
						two = buffer;
					}
					else if (line == 2) {
						three = buffer;
					}
				}
				else {
					// When a chunk does not fit, the finished buffer is committed to the current
					// line. The chunk then starts the next line, without a leading space, and is
					// stored there on a later pass, at the latest the marker's.
					if (line == 0) {
						one = buffer;
						buffer = chunk[i];
						line++;
					}
					else if (line == 1) {
						two = buffer;
						buffer = chunk[i];
						line++;
					}
					else if (line == 2) {
						// On the third line the overflowing chunk is not started on a new line and
						// line is not advanced. Only the text already in buffer is kept, and a
						// console warning is printed.
						three = buffer;
						System.out.println("Warning: String is too long!");
					}
				}
			}
			// The wrapped lines are drawn through the three-line overload, so fonts, window and
			// layout match a direct textBox call.
			textBox (g, one, two, three);
		}
	}
	
	/**
	 * 	Draws the battle text box, including window rendering
	 *	@param one - line 1
	 *	@param two - line 2
	 *	@param three - line 3
	 * 	@param g - Graphics object
	 */
	public static void battleBox (Graphics g, String one, String two, String three) {
		//	draw the battle info window; switch to normal font
		g.setFont(Buffer.normaltxt);
		// The window spans x 96 to 355 and y 190 to 235. The three baselines inside it sit 10
		// pixels apart.
		drawWindow (g, 96, 190, 259, 45);
		//	blit text onto info window
		g.setColor(new Color(255, 255, 192));
		g.drawString(one, 102, 205);
		g.drawString(two, 102, 215);
		g.drawString(three, 102, 225);
	}

	
	
	/**
	 * ---------------------------------------------------
	 * 	Spell menu, spell points, and status views
	 * 			(defensive and offensive)
	 * ---------------------------------------------------
	 */
	
	/**
	 * 	Spellcasting menu method. Allows up to 4 different spells.
	 * 	Uses green to show actual level and red to show cached chosen level.
	 *	@param unit - Who is casting the spell
	 *	@param selected - Current using spell slot
	 *	@param slevel - selected spell level
	 * 	@param g - Graphics object
	 */
	public static void spellMenu (Graphics g, Entity unit, int selected, int slevel) {
		// size holds the current slot's spell level, which is the number of pips drawn for that
		// slot.
		int size;
		//	switch to script font
		g.setFont(Buffer.italictxt);
		drawWindow (g, 86, 90, 140, 90);
		//	cycle through spell slots and blit the slots' info
		g.setColor(new Color(96, 255, 96));
		// Slot i is drawn on row y 98 + 15·i, and its pips start at x 172, each 11 pixels apart.
		for (int i = 0; i < 4; i++) {
			if (unit.spell[i] != null) {
				size = unit.spell[i].level;
				for (int j = 0; j < size; j++) {
					g.fillRect(172+j*11, 98+i*15, 10, 5);
				}
				// For the selected slot, pips from index slevel up to level-1 are painted red over
				// the green ones. For example, level 4 with slevel 2 leaves pips 0 and 1 green and
				// makes 2 and 3 red. The colour is set back to green afterwards for the later
				// slots.
				if (i == selected) {
					g.setColor(new Color(255, 96, 96));
					for (int j = slevel; j < size; j++) {
						g.fillRect(172+j*11, 98+i*15, 10, 5);
					}
					g.setColor(new Color(96, 255, 96));
				}
			}
		}
		// Slot 0's name is read without a null check, so the unit must have a spell in slot 0.
		// Slots 1 to 3 are skipped when empty.
		g.setColor(new Color(255, 255, 192));
		//	show spell names
		g.drawString(unit.spell[0].shortname, 102, 105);
		if (unit.spell[1] != null) { g.drawString(unit.spell[1].shortname, 102, 120); }
		if (unit.spell[2] != null) { g.drawString(unit.spell[2].shortname, 102, 135); }
		if (unit.spell[3] != null) { g.drawString(unit.spell[3].shortname, 102, 150); }
		//	blit a small box to the left of the spell name to mark the currently selected one
		g.fillRect(92, 98+selected*15, 5, 5);
	}

	/**
	 * 	Displays a Player unit's main info (level, hp, and mp)
	 *	@param g - Graphics object
	 */
	public static void playerStatBox (Graphics g) {
		// Reading from Buffer.Player() again on each use means every value shown comes from the
		// current player object.
		g.setFont(Buffer.smalltxt);
		//	use the player's health as a basis for how much the box needs to be sized
		int pSize = Math.max(20, Math.min(50, Buffer.Player().maxhp/2)) + 30;
		// pSize is maxhp/2 clamped to 20..50, plus 30. For example, maxhp 60 gives 60 and maxhp
		// 200 gives 80. The window's right edge is pX-19+47+pSize, which is 355 for every maxhp,
		// so the box grows only to the left.
		int pX = 327 - pSize;
		//	draw the main stat window
		g.setColor(new Color (0, 0, 192));
		drawWindow (g, pX-19, 3, 47+pSize, 33);
		g.setColor(new Color(255, 255, 192));
		//	display the player's name and level
		g.drawString(Buffer.Player().name+" lv:"+Buffer.Player().level, pX-14, 14);
		//	set the health bar and mp bar's sub-box
		g.drawString("hp:", pX-14, 22);
		String ihp1, ihp2;
		//	wont allow for over 2-digit display
		ihp1 = ""+ Buffer.Player().curhp;
		// Values above 99 are shown as "??" so the text at x 330 fits its two-digit slot.
		if (Buffer.Player().curhp > 99) { ihp1 = "??"; }
		//	the same as above
		ihp2 = ""+ Buffer.Player().maxhp;
		if (Buffer.Player().maxhp > 99) { ihp2 = "??"; }
			g.drawString (ihp1+"/"+ ihp2, 330, 22);
		//	set the sub-box
		g.drawString("mp:", pX-14, 31);
		String imp1, imp2;
		//	same as above
		imp1 = ""+ Buffer.Player().curmp;
		if (Buffer.Player().curmp > 99) { imp1 = "??"; }
		imp2 = ""+ Buffer.Player().maxmp;
		if (Buffer.Player().maxmp > 99) { imp2 = "??"; }
			g.drawString (imp1+"/"+ imp2, 330, 31);
		//	hp bars
		int	hpw = Math.min (Buffer.Player().curhp/2, 50);
		g.setColor (new Color(192, 0, 0));
		g.fillRect (pX, 18, Math.min (Buffer.Player().maxhp/2, 50), 4);
		g.setColor (new Color(255, 255, 128));
		g.fillRect (pX, 18, hpw, 4);
		//	mp bars
		if (Buffer.Player().maxmp > 0) {
			// The mp bar and its frame are drawn only when maxmp is positive. Otherwise only the
			// mp text appears.
			int mpw = Math.min(Buffer.Player().curmp/2, 50);
			g.setColor (new Color(192, 0, 0));
			g.fillRect (pX, 27, Math.min (Buffer.Player().maxmp/2, 50), 4);
			g.setColor (new Color(255, 255, 128));
			g.fillRect (pX, 27, mpw, 4);
			//	set the sub-box
			g.setColor (new Color(64, 64, 0));
			// The frame sits one pixel outside the bar on each side, so its width is the bar
			// length plus 2, capped at 52.
			g.drawRect (pX-1, 26, Math.min (Buffer.Player().maxmp/2+2, 52), 6);
		}
		g.setColor(new Color (64, 64, 0));
		g.drawRect (pX-1, 17, Math.min(Buffer.Player().maxhp/2+2, 52), 6);
	}

	/**
	 * 	The counterpart of playerStatBox. Used to show info about an Actor or monster.
	 *	@param unit - The Actor/creature to be displayed
	 *	@param g - Graphics object
	 */
	public static void targetStatBox (Graphics g, Entity unit) {
		// Uses the same sizing rule as playerStatBox, but the window is anchored at x 3. The right
		// edge therefore moves with pSize, and the numbers at 24+pSize stay 26 pixels inside that
		// edge.
		int pSize = Math.max(20, Math.min(50, unit.maxhp/2)) + 30;
		g.setFont(Buffer.smalltxt);
		g.setColor(new Color (0, 0, 192));
		drawWindow (g, 3, 200, 47+pSize, 33);
		g.setColor(new Color(255, 255, 192));
		g.drawString(unit.name+" lv:"+unit.level, 8, 211);
		g.drawString("hp:", 8, 219);
		String ihp1, ihp2;
		ihp1 = ""+ unit.curhp;
		if (unit.curhp > 99) { ihp1 = "??"; }
		ihp2 = ""+ unit.maxhp;
		if (unit.maxhp > 99) { ihp2 = "??"; }
			// As in playerStatBox, counts above 99 are shown as "??".
			g.drawString (ihp1+"/"+ ihp2, 24+pSize, 219);
		g.drawString("mp:", 8, 228);
		String imagic1, imagic2;
		imagic1 = ""+ unit.curmp;
		if (unit.curmp > 99) { imagic1 = "??"; }
		imagic2 = ""+ unit.maxmp;
		if (unit.maxmp > 99) { imagic2 = "??"; }
			g.drawString (imagic1+"/"+ imagic2, 24+pSize, 228);
		//	hp bars
		int	hpw = (Math.min(unit.curhp/2, 50));
		g.setColor (new Color(192, 0, 0));
		g.fillRect (22, 215, Math.min(unit.maxhp/2, 50), 4);
		g.setColor (new Color(255, 255, 128));
		g.fillRect (22, 215, hpw, 4);
		//	mp bars
		if (unit.maxmp > 0) {
			int mpw = (Math.min(unit.curmp/2, 50));
			g.setColor (new Color(192, 0, 0));
			g.fillRect (22, 224, Math.min(unit.maxmp/2, 50), 4);
			g.setColor (new Color(255, 255, 128));
			g.fillRect (22, 224, mpw, 4);
			//	set the sub-box
			g.setColor (new Color(64, 64, 0));
			// The frame width is the capped bar length plus 2, matching the one-pixel border
			// around the 4-pixel-high bar.
			g.drawRect (21, 223, Math.min(unit.maxmp/2, 50)+2, 6);
		}
		g.setColor(new Color(64, 64, 0));
		g.drawRect(21, 214, Math.min(unit.maxhp/2, 50)+2, 6);
	}
	
	/**
	 * 	The "Stats" menu. Shows the Player's status on a bigger bar.
	 *	@param g - Graphics object
	 */
	public static void statsPage (Graphics g) {
		//	set up the statistics box:
		g.setFont(Buffer.normaltxt);
		//	blue colored info box
		g.setColor (new Color(0, 0, 192));
		// The left column stacks three windows from y 10 to 230, and the wide right window holds
		// all the text drawn below.
		drawWindow (g, 10, 10, 90, 85);
		drawWindow (g, 10, 95, 90, 100);
		drawWindow (g, 10, 195, 90, 35);
		drawWindow (g, 100, 10, 250, 220);
		//	white text
		g.setColor(new Color(255, 255, 192));
		g.drawString(Buffer.Player().name+" lv:"+Buffer.Player().level, 110, 30);
		//	set up the health gauge and status bar
		int hpw = (100*(Buffer.Player().curhp) / Buffer.Player().maxhp);
		g.drawString("HP:", 115, 50);
		//	draw the health gauge
		g.setColor(new Color (192, 0, 0));
		//	cr. background for health meter
		g.fill3DRect (135, 42, 100, 10, true);
		g.setColor(new Color (255, 255, 192));
		//	draw the actual health bar (factored outta 100 for ez viewing)
		g.fill3DRect (135, 42, hpw, 10, true);
		//	draw the numbered values of the meter
		g.drawString(Buffer.Player().curhp+"/"+Buffer.Player().maxhp, 240, 50);
		//	display the magic gauge parts
		int maxMagic = Buffer.Player().maxmp;
		g.drawString("MP:", 115, 65);
		//	draw the magic gauge
		if (maxMagic > 0) {
			// This division runs only inside the maxMagic > 0 branch, so a unit without mp never
			// divides by zero.
			int mpw = (100*(Buffer.Player().curmp) / maxMagic);
			g.setColor (new Color (192, 0, 0));
			//	cr. background for magic meter
			g.fill3DRect (135, 57, 100, 10, true);
			g.setColor (new Color (255, 255, 192));
			g.fill3DRect (135, 57, mpw, 10, true);
			//	draw the numbered values of the meter
			g.drawString(Buffer.Player().curmp+"/"+Buffer.Player().maxmp, 240, 65);
		}
		else {
			//	draw the numbered values of the meter
			g.drawString(Buffer.Player().curmp+"/"+Buffer.Player().maxmp, 130, 70);
		}
		//	draw the player's portrait
		g.drawImage(Buffer.Player().portrait, 15, 15, null);
		//	draw the player's base stats
		g.setColor (new Color (255, 255, 128));
		// The labels sit at x 115 and their values are drawn at x 170 on the same baselines, 12
		// pixels apart.
		g.drawString("Strength", 115, 85);
		g.drawString("Precision", 115, 97);
		g.drawString("Reflexes", 115, 109);
		g.drawString("Endurance", 115, 121);
		g.drawString("Speed", 115, 133);
		g.drawString("Willpower", 115, 145);
		g.setColor (new Color(128, 255, 145));
		// The derived combat figures use the same baselines, with labels at x 210 and values at x
		// 270.
		g.drawString("Atk chance", 210, 85);
		g.drawString("Dge chance", 210, 97);
		g.setColor (new Color(255, 128, 128));
		g.drawString("Damage", 210, 109);
		g.setColor (new Color(196, 196, 196));
		g.drawString("Armor", 210, 121);
		g.drawString("Movement", 210, 133);
		g.drawString("Spell Res.", 210, 145);
		//	draw the Player's current stats
		Entity player = Buffer.Player();
		g.setColor (new Color (255, 255, 128));
		g.drawString(player.strength+"", 170, 85);
		g.drawString(player.precision+"", 170, 97);
		g.drawString(player.reflexes+"", 170, 109);
		g.drawString(player.endurance+"", 170, 121);
		g.drawString(player.speed+"", 170, 133);
		g.drawString(player.willpower+"", 170, 145);
		g.setColor (new Color(128, 255, 145));
		g.drawString(player.att+"%", 270, 85);
		g.drawString(player.dod+"%", 270, 97);
		g.setColor (new Color(255, 128, 128));
		// Damage is shown as a range from mindam to mindam plus damran.
		g.drawString(player.mindam+"-"+(player.mindam+player.damran), 270, 109);
		g.setColor (new Color(196, 196, 185));
		g.drawString(player.armor+"", 270, 121);
		g.drawString(player.move+"", 270, 133);
		g.drawString(player.spellres+"", 270, 145);
		//	tell of spells or feats (if any)
		g.setColor (new Color (255, 255, 192));
		g.drawString("Talents/Magic:", 110, 170);
		// Each non-empty spell slot gets its own line, 12 pixels apart. Empty slots leave a gap in
		// the list instead of closing it up.
		if (player.spell[0] != null) { g.drawString(player.spell[0].name, 115, 182); }
		if (player.spell[1] != null) { g.drawString(player.spell[1].name, 115, 194); }
		if (player.spell[2] != null) { g.drawString(player.spell[2].name, 115, 206); }
		if (player.spell[3] != null) { g.drawString(player.spell[3].name, 115, 218); }
	}

	/**
	 * 	Displays the Land Effects the Player is on top of the actual map (eg. forest)
	 *	@param g - Graphics object
	 */
	public static void terrainStatBox (Graphics g) {
		int effect;
		g.setFont(Buffer.smalltxt);
		//	draw a little window of the terrain type
		g.setColor(new Color (0, 0, 192));
		drawWindow (g, 3, 4, 82, 30);
		g.setColor(new Color(255, 255, 192));
		g.drawString("Land Type: ", 6, 14);
		// Player coordinates are in pixels, and dividing by 24 gives the tile the player stands
		// on.
		String teLE = Stats.getTileLE(Buffer.Player().x/24, Buffer.Player().y/24);
		// A range below 3 uses the tile's melee miss chance; any longer range uses its missile
		// miss chance.
		if (Buffer.Player().range < 3) { effect = Stats.getTileMeleeMiss(Buffer.Player().x/24, Buffer.Player().y/24); }
		else { effect = Stats.getTileMissileMiss(Buffer.Player().x/24, Buffer.Player().y/24); }
		g.drawString(teLE+"  ("+effect+"%)", 6, 26);
	}

	

	/**
	 * ---------------------------------------------------
	 * 			Game-level rendering
	 * ---------------------------------------------------
	 */
	
	//	Create an array of Volatile Images to hold the tiles for a
	//	special kind of graphics rendering
	private static VolatileImage tile_v[];
	
	/**
	 *	Allocates memory for the volatile tile images
	 *	This method needs to be called to draw the map
	 *	with fast drawing methods
	 */
	public static void initMap (WalkMap mp) { tile_v = new VolatileImage[mp.getTileset().getLength()]; }
	
	/**
	 *	Dynamically draws the map based on what layer is spec'd by the consumer
	 *	@param mp - map image to be rendered
	 *	@param g - graphics object
	 *	@param who - parent component
	 *	@param x - viewed map x
	 *	@param y - viewed map y
	 *	@param ww - viewed window width
	 *	@param hh - viewed window height
	 *	@param layer - layer of map to be rendered
	 *	@param draw - 1 for fancy drawing, 0 for base drawing
	 */
	public static void renderMap (WalkMap mp, Graphics g, JPanel who, int x, int y, int ww, int hh, int layer, int draw) {
		// x0 and y0 become the pixel origin of the view. Tile (i, j) is drawn at 24·i - x0, 24·j -
		// y0.
		int x0 = x, y0 = y;
		int mw = mp.getWidth(), mh = mp.getHeight();
		if (x0 < 0) { x0 = 0; }	if (y0 < 0) { y0 = 0; }
		// s1 and s2 are the last tile column and row that overlap the view.
		int s1 = (x0 + ww)/24, s2 = (y0 + hh)/24;
		// When the view would run past the map's right edge, it is shifted so it ends at the edge.
		// For example, with mw 20, ww 240 and x 300, s1 becomes 19 and x0 becomes 239. Columns 9
		// to 19 are then drawn, and column 9 starts at -23.
		if (s1 >= mw) { s1 = mw - 1;
			x0 = mw*24-1-ww;
			if (x0 < 0) { x0 = 0; }
		}
		if (s2 >= mh) { s2 = mh - 1;
			y0 = mh*24-1-hh;
			if (y0 < 0) { y0 = 0; }	//	can't be LESS than zero
		}
		// Each call draws one layer, so callers stack layers by calling once per layer. For layer
		// 0, a draw value other than 0 or 1 draws nothing.
		if (layer == 0 && draw == 1) {	//	base layer + fancy draw
			for (int i = x0/24; i <= s1; i++) {
				for (int j = y0/24; j <= s2; j++) {
					// The tile value picks the cache slot, so it must be below the tileset length
					// passed to initMap.
					int tile = mp.getValue(i, j, 0);
					//	fast Volatile Image draw for non-opaque 2D surfaces
					tile_v[tile] = Lib_Image.fastDraw ((Graphics2D)g, tile_v[tile], 24*i-x0, 24*j-y0, mp.getBlock(i,j,0));
				}
			}
		}
		else if (layer == 0 && draw == 0) {	//	base layer
			// Plain mode draws each base block directly, with the panel as observer, and needs no
			// initMap.
			for (int i = x0/24; i <= s1; i++) {
				for (int j = y0/24; j <= s2; j++) {
					g.drawImage(mp.getBlock(i,j,0), 24*i-x0, 24*j-y0, who);
				}
			}
		}
		if (layer == 1) {	//	trees/stuff user can get behind or in front of
			// A value of 0 on layer 1 means an empty cell, and it is skipped.
			for (int i = x0/24; i <= s1; i++) {
				for (int j = y0/24; j <= s2; j++) {
					if (mp.getValue(i, j, 1) > 0) {
						g.drawImage(mp.getBlock(i,j,1), 24*i-x0, 24*j-y0, who);
					}
				}
			}
		}
		if (layer == 2) {	//	roof layer
			// When roofs are hidden, only roof cells for which detectRoof is false are still
			// drawn.
			for (int i = x0/24; i <= s1; i++) {
				for (int j = y0/24; j <= s2; j++) {
					if (Buffer.visibleRoofs) {
						if (mp.getValue(i, j, 2) > 0) {
							g.drawImage(mp.getBlock(i,j,2), 24*i-x0, 24*j-y0, who);
						}
					}
					//	only draw if there is NO roof
					else if (mp.getValue(i, j, 2) > 0 && !mp.detectRoof(i,j)) {
						g.drawImage(mp.getBlock(i,j,2), 24*i-x0, 24*j-y0, who);
					}
				}
			}
		}
		if (layer == 3) {	//	obstacle layer
			// Only cells whose value is exactly 1 get the shared obstacle image; other non-zero
			// values draw nothing.
			for (int i = x0/24; i <= s1; i++) {
				for (int j = y0/24; j <= s2; j++) {
					if (mp.getValue(i, j, 3) == 1) {	//	obstacle
						g.drawImage(Buffer.getObsImage(), 24*i-x0, 24*j-y0, who);
					}
				}
			}
		}
		if (layer == 4) {	//	overlay layer
			//	loop through cycling through each viewable tile
			for (int i = x0/24; i <= s1; i++) {
				// Any positive value on layer 4 is drawn with the same zone image, whatever the
				// number.
				for (int j = y0/24; j <= s2; j++) {
					if (mp.getValue(i, j, 4) > 0) {
						g.drawImage(Buffer.getZoneImage(), 24*i-x0, 24*j-y0, who);
					}
				}
			}
		}
		if (layer == 6) {	//	row 2 of roof layer
			// The second roof row is drawn only while roofs are visible, and is never drawn when
			// they are hidden.
			for (int i = x0/24; i <= s1; i++) {
				for (int j = y0/24; j <= s2; j++) {
					if (Buffer.visibleRoofs) {
						if (mp.getValue(i, j, 6) > 0) {
							g.drawImage(mp.getBlock(i,j,6), 24*i-x0, 24*j-y0, who);
						}
					}
				}
			}
		}
		if (layer == 100) {	//	movement range highlight
			// The highlight uses the shared move_matrix with its origin at MMorigX, MMorigY. Cell
			// (i, j) is map tile (mx+i, my+j).
			int matrix[][] = WalkMap.move_matrix;
			int mx = Buffer.MMorigX;
			int my = Buffer.MMorigY;
			// mr is move·2 + 2, so offsets 1 to mr-1 are checked. For example, move 3 gives
			// offsets 1 to 7. matrix must be at least mr by mr.
			int mr = (Buffer.Player().move*2 + 2);
			for (int i = 1; i < mr; i++) {
				for (int j = 1; j < mr; j++) {
					//if tile is walkable and available grid pos
					if (Buffer.getCurMap().getValue(mx+i, my+j, 3) != 1 && matrix[i][j] > 0
						&& mx+i >= 0 && my+j >= 0 && mx+i < mp.getWidth() && my+j < mp.getHeight()) {
						// A flash image is drawn where the tile is not an obstacle on the current
						// map, the matrix cell is positive, and the tile lies within mp's bounds.
						g.drawImage(Buffer.getFlashImage(), 24*(mx + i)-x0, 24*(my + j)-y0, who);
					}
				}
			}
		}
	}
}
