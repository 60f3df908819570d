/*
 * Shows an intro image on a black 360 by 240 field scaled by Buffer.ScaleRatio. A Swing timer
 * started in the constructor ticks every Buffer.TimerDelay ms, and actionPerformed calls Update
 * once per anim_delay ticks. Update paints at once and returns true while the scene runs. Once
 * frame passes 2, it stops the timer, drops the image and returns false. Force gives the same
 * answer, repainting when frame is 2.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.Timer;

public class Cutscene extends JPanel implements ActionListener{
	
	Image bg;
	int frame = 0;
	int maxframe = 3;
	Timer timer = new Timer(Buffer.TimerDelay, this);
	
	public Cutscene()
	{
		super(true);

		bg=Lib_Image.getImage("cutscene//intro.png");

		this.startAnimation();
	}
	
	public static void runCredits()
	{
		
	}
	
	public boolean Update()
	{
		boolean isDone=true;
		paint(this.getGraphics());
		
		if (frame>2)
		{
			stopAnimation();
			isDone=false;
			bg=null;
		}
		return isDone;
	}
	
	public boolean Force()
	{
		boolean isDone=true;
		
		if (frame>2)
		{
			isDone=false;
		}
		else if (frame>1)
		{
			Update();
		}
		
		return isDone;
	}

	public void paintComponent(Graphics g)
	{ 
		((Graphics2D)g).scale(Buffer.ScaleRatio,Buffer.ScaleRatio);
	  g.setColor(new Color(0,0,0));
	  g.fill3DRect(0,0,360,240,true);
		g.drawImage(bg,0,40,this);
	}
		
    public synchronized void startAnimation()
    {
		timer.start();
    }
        
    public synchronized void stopAnimation()
    {
		timer.stop();
    }

	/**
	 * Read once at construction; with the defaults 20 and 13, that is 80 ticks, about 1040 ms
	 * between updates.
	 */
	private int anim_delay=Buffer.AnimDelay*4;
	private int anim_iterator=0;
	public void actionPerformed(ActionEvent e)
	{
		anim_iterator=anim_iterator+1;
		// advance only every anim_delay timer ticks
		if (anim_iterator>=anim_delay)
		{
			anim_iterator=0;
			
			Update();
		}
	}
}
