/*
 * Hosts a MoviePanel of still images in a window, with a text field that receives the key events.
 * A timer repaints the panel on each tick and stops when the window loses focus. A or D steps to
 * the next image. N, or stepping past the last image, calls SwitchMap, which tears the frame down
 * and loads Buffer.nextMap through Lib_Map.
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

/*
 * Frame that shows a sequence of still images before switching to the next map
 */
public class MovieFrame extends JFrame implements ActionListener, KeyListener, WindowFocusListener{

	Container c;
	Timer timer;
	private JTextField prompt;
	MoviePanel mainpanel;		//Action happens here
	
	private int 	up = 0,
					down = 0,
					left = 0,
					right = 0;
	private static int tempmode = 0;
	public static int Tempmode(){
		return tempmode;
	}
	private static int mode = 0;
	public static int Mode(){
		return mode;
	}

	
	private static String tempresp = "";
	public static String TempResp(){
		return tempresp;
	}
	/*
	 *	Creates a new MovieFrame showing the given images
	 */
	public MovieFrame(int[] frames, String[] paths){
		super();
		c = this.getContentPane();
		this.setVisible(false);

		mainpanel = new MoviePanel(frames, paths);
		timer = new Timer(Buffer.TimerDelay, this);
		prompt = new JTextField("");


		// With the null layout the panel needs explicit bounds, here 360x240 scaled by
		// Buffer.ScaleRatio.
		mainpanel.setBounds(0, 0, (int)(360*Buffer.ScaleRatio), (int)(240*Buffer.ScaleRatio));
		c.setLayout(null);
			c.add(mainpanel);
			c.add(prompt);
		// Keys are read from the text field, so it must hold focus for A, D, N and F5 to work.
		prompt.addKeyListener(this);
		this.addWindowFocusListener(this);
		this.setVisible(true);
		
		startAnimation();
	}
	
	public void init(int[] frames, String[] paths){
		mainpanel = new MoviePanel(frames, paths);
		prompt = new JTextField("");


		mainpanel.setBounds(0, 0, (int)(360*Buffer.ScaleRatio), (int)(240*Buffer.ScaleRatio));
		c.setLayout(null);
			c.add(mainpanel);
			c.add(prompt);
		JukeBox.Init();
		prompt.addKeyListener(this);
		this.addWindowFocusListener(this);
		this.setVisible(true);
		
		JukeBox.PlayWalkTune();
		startAnimation();
	}

	
	/**
	 * The timer and music are stopped and both components removed before Lib_Map.initMap reuses
	 * this frame.
	 */
	public void SwitchMap(String mapFile){
		this.stopAnimation();
		JukeBox.StopAll();
		this.setVisible(false);
		Buffer.firstPlayer();
		c.remove(mainpanel);
		c.remove(prompt);
		Lib_Map.initMap(2, this, mapFile);
	}
	
	
	public synchronized void startAnimation(){
		timer.start();
	}
	
	public synchronized void stopAnimation(){
		timer.stop();
	}
 
	private int anim_delay = Buffer.AnimDelay;
	private int anim_iterator = 0;
	public int chk1(int i){
		if (i == 1) return 1;
		else return 0;
	}
	/**
	 * Each tick only repaints the panel; anim_iterator just wraps back to 0 at anim_delay.
	 */
	public void actionPerformed(ActionEvent e) {
		anim_iterator++;
		if (anim_iterator>=anim_delay){
			anim_iterator=0;
		}
		mainpanel.repaint();
	}

	public void keyPressed(KeyEvent e) {
		int key=e.getKeyCode();
		if(key==KeyEvent.VK_UP && up!=1) {}
		if(key==KeyEvent.VK_DOWN && down!=1) {}
		if(key==KeyEvent.VK_LEFT && left!=1) {}
		if(key==KeyEvent.VK_RIGHT && right!=1) {}
		if(key==KeyEvent.VK_N){
			SwitchMap(Buffer.nextMap);
		}
		
		if(key==KeyEvent.VK_F5){
			paint(this.getGraphics());
		} else if (key==KeyEvent.VK_A || key==KeyEvent.VK_D){
			// Advances one image, or switches map when already on the last image.
			MoviePanel.Update(this);
		}
	}

	public void keyTyped(KeyEvent e) {}
	public void keyReleased(KeyEvent e){
		if(e.getKeyCode()==KeyEvent.VK_RIGHT){
		}
	};
	/**
	 * Returns keyboard focus to the text field so key presses reach keyPressed again.
	 */
	public void Refocus(){
		prompt.requestFocus();
	}
	public void windowGainedFocus(WindowEvent e) {
		timer.start();
	}

	public void windowLostFocus(WindowEvent e) {
		timer.stop();
	}
};
