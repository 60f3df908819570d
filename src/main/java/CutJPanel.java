/*
 * Light-grey panel that receives its own key presses and owns a Swing timer that repaints every
 * 5000 ms. A key starts the timer while doTitle is false and sets doTitle false otherwise. A paint
 * shows the start prompt when doTitle is true and stops the timer when it is false.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.Timer;

public class CutJPanel extends JPanel implements ActionListener,KeyListener{
	private boolean doTitle=false;
    private Timer t;

    public CutJPanel()
    {
    	setBackground(new Color(240,240,240));
        addKeyListener(this);
        
		// The timer is created here but starts only on a key press.
		t = new Timer(5000, this);
    }

    public void actionPerformed(ActionEvent e)
    {
        repaint();
    }

	public void keyPressed(KeyEvent e)
	{
		if (doTitle==false)
		{
			this.t.start();
		}
		else
		{
			doTitle=false;
		}
	}
	public void keyReleased(KeyEvent e) {}
	public void keyTyped(KeyEvent e) {}

    public void paintComponent(Graphics g)
    {
		super.paintComponent(g);
		
		if (doTitle)
		{
			g.setColor(Color.BLACK);
		    g.drawString("Press any key to start.",40,165);
		}
		else
		{
			this.t.stop();
		}
		
   }
}
