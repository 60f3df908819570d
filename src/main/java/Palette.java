/*
 * A clickable grid of 121 colour swatches, 20 per 10-px row. The left button stores the chosen
 * colour in Buffer slot 0 and the right button in slot 1. Both current colours are shown as
 * swatches below the grid.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JPanel;

public class Palette extends JPanel implements MouseListener{
	private Vector<Color> colors;
	public Palette() {
		super();
		colors=new Vector<Color>();
		// The first swatch is fully transparent (alpha 0).
		colors.addElement(new Color(255,0,255,0));
		for (int i=0;i<20;i++)
			colors.addElement(new Color(255*i/20, 255*i/20, 255*i/20));
		for (int i=0;i<10;i++)
			colors.addElement(new Color(255-255*(i)/10, 255-255*(i)/10, 255));
		for (int i=0;i<10;i++)
			colors.addElement(new Color(0, 0, 255-255*(i)/10));
		for (int i=0;i<10;i++)
			colors.addElement(new Color(0, 255*(i)/10, 0));
		for (int i=0;i<10;i++)
			colors.addElement(new Color(255*(i)/10, 255, 255*(i)/10));
		for (int i=0;i<10;i++)
			colors.addElement(new Color(255, 255-(255-0)*(i)/10, 255-(255-0)*(i)/10));
		for (int i=0;i<10;i++)
			colors.addElement(new Color(255-(255-0)*(i)/10, 0, 0));
		for (int i=0;i<15;i++)
			colors.addElement(new Color(32+223*(i)/15,32+223*(i)/15,0));
		for (int i=0;i<5;i++)
			colors.addElement(new Color(255,255,255*(i)/5));
		for (int i=0;i<10;i++)
			colors.addElement(new Color(223-223*(i)/10,223-223*(i)/10,128-128*(i)/10));
		for (int i=0;i<10;i++)
			colors.addElement(new Color(128-128*(i)/10,223-223*(i)/10,223-223*(i)/10));
	}
	public void paintComponent(Graphics g){
		// Removing and re-adding the listener leaves exactly one registration after each paint;
		// the constructor never adds it, so clicks register only after the first paint.
		this.removeMouseListener(this);
		super.paintComponent(g);
		for (int i=0;i<colors.size();i++){
			g.setColor(colors.get(i));
			g.fillRect((i%20)*10,(i/20)*10,10,10);
		}
		g.setColor(Buffer.getCurColor(0));
		// Row 8 shows the slot-0 colour at x 10 and the slot-1 colour at x 20.
		g.fillRect(10*1,10*8,10,10);
		g.setColor(Buffer.getCurColor(1));
		g.fillRect(10*2,10*8,10,10);
		this.addMouseListener(this);
		
	}
	public void mousePressed(MouseEvent e) {
		// Maps a click to a swatch index; (35, 12) gives 3 + 1*20 = 23.
		int i=e.getX()/10+(e.getY()/10)*20;
		// Clicks past the last swatch, such as on the row-8 preview (index 160 or more), are
		// ignored.
		if (i<colors.size()) {
			if (e.getButton()==MouseEvent.BUTTON1)
				Buffer.setCurColor(colors.get(i),0);
			else if (e.getButton()==MouseEvent.BUTTON3)
				Buffer.setCurColor(colors.get(i),1);
			this.repaint();
		}
	}
	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseClicked(MouseEvent e) {}
	public void mouseDragged(MouseEvent e) {}
}
