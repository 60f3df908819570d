/*
 * Opens a window at (x, y), which ends the program on close, holding one CutJPanel sized w by h
 * and packed to fit, then asks for keyboard focus on the panel.
 */
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class CutJFrame extends JFrame{
	public CutJFrame(String title, int x, int y, int w, int h)
	{
		setTitle(title);
		setLocation(x,y);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		JPanel jp = new CutJPanel();
		getContentPane().add(jp);
		
		jp.setPreferredSize(new Dimension(w,h));
		 
		pack();
		jp.requestFocusInWindow();
		this.setVisible(true);
	}
}
