/*
 * Draws a scrolling 360 by 240 view of the current walk map and its entities, keeping the camera
 * offset and player position in shared Buffer state. Update sets them from the player's pixel
 * position, and paintComponent draws using that offset.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public class WalkPanel extends JPanel
{
	private WalkMap cur_map;
	/**
	 * Create the panel.
	 */
	public WalkPanel(WalkMap cur_map, int x, int y)
	{
		this.cur_map=cur_map;
		this.setBackground(new Color(0.0F,0.0F,0.0F));
		if (x<180)Buffer.setCX(0);
		else if (x<(cur_map.getWidth()*24)-180)Buffer.setCX(x-180);
		else Buffer.setCX(cur_map.getWidth()*24-360);
		if (y<120)Buffer.setCY(0);
		else if (y<(cur_map.getHeight()*24)-120)Buffer.setCY(y-120);
		else Buffer.setCY(cur_map.getHeight()*24-240);
		Buffer.Player().x=x;
		Buffer.Player().y=y;
	}
	/**
	 * The camera origin is the player position minus half the view, clamped to the map. For
	 * example, a 30-tile map is 720 px wide, so x=500 gives CX=320 and x=600 gives the cap of 360.
	 */
	public void Update(int x, int y)
	{
		cur_map=Buffer.getCurMap();
		// keep the camera centred on the player, clamped to the map edges (24 px tiles)
		if (x<180)Buffer.setCX(0);
		else if (x<(cur_map.getWidth()*24)-180)Buffer.setCX(x-180);
		else Buffer.setCX(cur_map.getWidth()*24-360);	
		if (y<120)Buffer.setCY(0);
		else if (y<(cur_map.getHeight()*24)-120)Buffer.setCY(y-120);
		else Buffer.setCY(cur_map.getHeight()*24-240);
		Buffer.Player().x=x;
		Buffer.Player().y=y;
	}
	@Override
    public void paintComponent(Graphics g)
    {
    	super.paintComponent(g);
    	g.setFont(Buffer.normaltxt);
    	if (Buffer.ScaleRatio!=1)
    	{
    		// Scaling comes before any drawing, so all coordinates below stay in unscaled view
    		// units.
    		((Graphics2D)g).scale(Buffer.ScaleRatio,Buffer.ScaleRatio);
    	}
		Lib_Image.renderMap(cur_map, g, this, Buffer.getCX(), Buffer.getCY(), 360, 240, 0,1);
		Lib_Image.renderMap(cur_map, g, this, Buffer.getCX(), Buffer.getCY(), 360, 240, 1,1);
		// Entities sit between map layers 1 and 2, so layers 2 and 6 cover them.
		for (int i=0;i<Buffer.numEnts();i++)g.drawImage(Buffer.getEnt(i).getSprite().getFrame(Buffer.getEnt(i).f),Buffer.getEnt(i).x-Buffer.getCX(),Buffer.getEnt(i).y-Buffer.getCY(),this);
		Lib_Image.renderMap(cur_map, g, this, Buffer.getCX(), Buffer.getCY(), 360, 240, 2,1);
		Lib_Image.renderMap(cur_map, g, this, Buffer.getCX(), Buffer.getCY(), 360, 240, 6,1);
		// In mode 1, the overlay is drawn last, chosen by the response text of the entity
		// DetectTalk returns.
		if (WalkFrame.Mode()==1)
		{
			String resptext=Buffer.getEnt(Buffer.DetectTalk()).resptext;
			if (resptext.equals("shop"))
			{
				Shop.showshop(g,"start");
			}
			else if(resptext.equals("priest"))
			{
				Priest.showpriest(g);
			}
			else
			{
				Lib_Image.textBox(g,WalkFrame.TempResp());
			}
		}
    }

}
