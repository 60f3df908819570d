/*
 * Shows one image at a time from a list of paths, and MovieFrame steps through them with the
 * static Update. The image array and index are static, so building a new panel resets the sequence
 * for every caller.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.JPanel;

public class MoviePanel extends JPanel{
	private static Image mFrames[];
	private static int currentFrame;
	
    public MoviePanel(int[] frames, String[] paths){
    	currentFrame = 0;
	 	this.setBackground(new Color(0.0f,0.0f,0.0f));
	 	mFrames = new Image[paths.length];
	 	for (int i = 0; i < paths.length; i++){
	 		mFrames[i] = Lib_Image.getImage(paths[i]);
	 	}
    }
    
    /**
     * With three paths the index goes 0, 1, 2, and the call made on 2 switches to Buffer.nextMap
     * instead of advancing.
     */
    public static void Update(MovieFrame f){
    	if(currentFrame < mFrames.length-1){
    		++currentFrame;
    	}
    	else f.SwitchMap(Buffer.nextMap);
    }

    public void paintComponent(Graphics g){
        super.paintComponent(g);
        g.setFont(Buffer.normaltxt);
    	if (Buffer.ScaleRatio!=1.0)
            ((Graphics2D)g).scale(Buffer.ScaleRatio, Buffer.ScaleRatio);
		g.drawImage(mFrames[currentFrame], 0, 0, null);
	}

}
