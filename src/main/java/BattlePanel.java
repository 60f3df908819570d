/*
 * Draws the battle view of a WalkMap as a 360 by 240 window of 24-pixel tiles. Its top-left corner
 * is kept in Buffer's CX and CY, which the constructor and Update center on a pixel position and
 * clamp to the map edges while moving Buffer.Player() there. On each repaint, paintComponent reads
 * shared state from Buffer and BattleFrame. It draws the lower map layers, the range diamond in
 * mode 2, the sprites and the upper layers, then one overlay chosen by BattleFrame.Mode().
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.JPanel;

public class BattlePanel extends JPanel{
	private WalkMap cur_map;
	private Image battle_menu=Lib_Image.getImage("interface/Battlemenu/menu.gif");
	
	/**
	 * Centers the view on the pixel position (x, y) unless that would show space past the map.
	 * With a map 30 tiles (720 px) wide, x=100 gives CX 0, x=400 gives CX 220, and x=600 passes
	 * 720-180=540, so CX becomes 720-360=360 and the map's right edge meets the view's right edge.
	 */
	public BattlePanel(WalkMap map, int x, int y)
	{
		cur_map=map;
		setBackground(new Color(0.0f,0.0f,0.0f));

		// CX offsets from center, and locks on edges
		if (x<180) Buffer.setCX(0);
		else if (x<(cur_map.getWidth()*24)-180) Buffer.setCX(x-180);
		else Buffer.setCX((cur_map.getWidth()*24)-360);
		
		// The vertical clamp works the same way, with half-height 120 and view height 240.
		if (y<120) Buffer.setCY(0);
		else if (y<(cur_map.getHeight()*24)-120) Buffer.setCY(y-120);
		else Buffer.setCY((cur_map.getHeight()*24)-240);

		Buffer.Player().x=x;
		Buffer.Player().y=y;
	}

	public void Update(int x, int y)
	{
		// Rereads the current map from Buffer so that a map set by Buffer.setCurMap replaces the
		// one given to the constructor, then re-centers as the constructor does.
		cur_map = Buffer.getCurMap();
		// CX offsets from center, and locks on edges
		if (x<180) Buffer.setCX(0);
		else if (x<(cur_map.getWidth()*24)-180) Buffer.setCX(x-180);
		else Buffer.setCX((cur_map.getWidth()*24)-360);
		
		if (y<120) Buffer.setCY(0);
		else if (y<(cur_map.getHeight()*24)-120) Buffer.setCY(y-120);
		else Buffer.setCY((cur_map.getHeight()*24)-240);

		Buffer.Player().x=x;
		Buffer.Player().y=y;
	}

	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		g.setFont(Buffer.normaltxt);
		// The scale is set before any drawing, so every coordinate below is in 360 by 240 logical
		// pixels.
		if (Buffer.ScaleRatio!=1) ((Graphics2D)g).scale(Buffer.ScaleRatio,Buffer.ScaleRatio);

		// Layers 0 and 1 go under everything else; layer 100 is drawn only in modes below 2.
		Lib_Image.renderMap(cur_map,g,this,Buffer.getCX(),Buffer.getCY(),360,240,0,1);
		Lib_Image.renderMap(cur_map,g,this,Buffer.getCX(),Buffer.getCY(),360,240,1,1);
		if (BattleFrame.Mode()<2)
		{
			Lib_Image.renderMap(cur_map,g,this,Buffer.getCX(),Buffer.getCY(),360,240,100,1);
		}

		if (BattleFrame.Mode()==2)	// targeting
		{
			// draw range box around origin: bx,by
			int bx=Buffer.Player().x-Buffer.getCX();
			int by=Buffer.Player().y-Buffer.getCY();

			int range=Buffer.Player().range;
			int M=(Buffer.Player().range+3)/3;	// =1 for ranges 1,2 =2 for 3,4,5
			int a=BattleFrame.Atk_type();
			// Attack types 2 to 5 select spell slot a-2, and the spell's range at level SL_choice
			// replaces the player's own range. M=0 adds nothing by itself because ring 0's inner
			// loop never runs, so the caster's tile is drawn only by the non-offensive branch.
			if (a>1 && a<6)
			{
				range=new Spell(Buffer.Player().spell[a-2].shortname,BattleFrame.SL_choice()).range;
				M=0;
				// friendly spells can also target the caster's own tile:
				if(!Buffer.Player().spell[a-2].offensive)
				{
					g.drawImage(Buffer.getAtkRangeImage(),bx,by,this);
				}
			}
					
			// Ring i is the set of tiles at Manhattan distance i, and the four draws for each j
			// cover one quadrant each, giving 4i tiles per ring. For i=1 and j=0 they land one
			// tile up, down, right and left.
			for (int i=M; i < range+1; i++)
			{
				for (int j=0; j< i; j++)
				{
					g.drawImage(Buffer.getAtkRangeImage(),(bx-(24*j)),(by-(24*(i-j))),this);
					g.drawImage(Buffer.getAtkRangeImage(),bx+(24*j),by+(24*(i-j)),this);
					g.drawImage(Buffer.getAtkRangeImage(),bx+(24*(i-j)),by-(24*j),this);
					g.drawImage(Buffer.getAtkRangeImage(),bx-(24*(i-j)),by+(24*j),this);
				}
			}
		}

		// Sprites come after the range overlay and before layers 2 and 6, so those layers cover
		// them; each uses its frame f, offset by the camera.
		for (int i=0; i<Buffer.numEnts(); i++)
		{
				g.drawImage(Buffer.getEnt(i).getSprite().getFrame(Buffer.getEnt(i).f),Buffer.getEnt(i).x-Buffer.getCX(),Buffer.getEnt(i).y-Buffer.getCY(),this);
		}

		Lib_Image.renderMap(cur_map,g,this,Buffer.getCX(),Buffer.getCY(),360,240,2,1);
		Lib_Image.renderMap(cur_map,g,this,Buffer.getCX(),Buffer.getCY(),360,240,6,1);

		// Options 0 to 3 each leave one button of the menu image bright and dim the other three
		// with half-transparent black. Option 0 keeps (145,191), 1 keeps (121,203), 2 keeps
		// (169,203) and 3 keeps (145,215).
		if (BattleFrame.Mode()==1)	//battle menu
		{
			if(BattleFrame.Bm_option()==0)
			{
				g.drawImage(battle_menu,120,188,this);
				g.setColor(new Color(0,0,0,128));
				// shade the options that are not selected
				g.fillRect(121,203,20,19);		g.drawLine(122,222,140,222); g.drawLine(122,202,140,202);
				g.fillRect(169,203,20,19);		g.drawLine(170,222,188,222); g.drawLine(170,202,188,202);
				g.fillRect(145,215,20,19);		g.drawLine(146,234,164,234); g.drawLine(146,214,164,214);
			}
			else if(BattleFrame.Bm_option()==1)
			{
				g.drawImage(battle_menu,120,188,this);
				g.setColor(new Color(0,0,0,128));
				g.fillRect(169,203,20,19);		g.drawLine(170,222,188,222); g.drawLine(170,202,188,202);
				g.fillRect(145,215,20,19);		g.drawLine(146,234,164,234); g.drawLine(146,214,164,214);
				g.fillRect(145,191,20,19);		g.drawLine(146,210,164,210); g.drawLine(146,190,164,190);
			}
			else if(BattleFrame.Bm_option()==2)
			{
				g.drawImage(battle_menu,120,188,this);
				g.setColor(new Color(0,0,0,128));
				g.fillRect(145,215,20,19);		g.drawLine(146,234,164,234); g.drawLine(146,214,164,214);
				g.fillRect(145,191,20,19);		g.drawLine(146,210,164,210); g.drawLine(146,190,164,190);
				g.fillRect(121,203,20,19);		g.drawLine(122,222,140,222); g.drawLine(122,202,140,202);
			}
			else if(BattleFrame.Bm_option()==3)
			{
				g.drawImage(battle_menu,120,188,this);
				g.setColor(new Color(0,0,0,128));
				g.fillRect(169,203,20,19);		g.drawLine(170,222,188,222); g.drawLine(170,202,188,202);
				g.fillRect(145,191,20,19);		g.drawLine(146,210,164,210); g.drawLine(146,190,164,190);
				g.fillRect(121,203,20,19);		g.drawLine(122,222,140,222); g.drawLine(122,202,140,202);
			}
			else if(BattleFrame.Bm_option()>9 && BattleFrame.Bm_option()<14)	// spell submenu
			{
				// Options 10 to 13 become spell menu rows 0 to 3.
				Lib_Image.spellMenu(g,Buffer.Player(),BattleFrame.Bm_option()-10,BattleFrame.SL_choice());
			}
		}
		else if (BattleFrame.Mode()==2)	// targeting
		{
			int areaS = 1;
			if (BattleFrame.Atk_type()>1 && BattleFrame.Atk_type()<6)
			{
				areaS = (new Spell(Buffer.Player().spell[BattleFrame.Atk_type()-2].shortname,BattleFrame.SL_choice())).area_size;
			}
			g.setColor(new Color(255,255,192));
			g.drawRect(Buffer.getEnt(BattleFrame.getTarget()).x-Buffer.getCX(),Buffer.getEnt(BattleFrame.getTarget()).y-Buffer.getCY(),24,24);
			if (areaS>1)	// draw the spell's area around the target
			{
				int tx=Buffer.getEnt(BattleFrame.getTarget()).x-Buffer.getCX();
				int ty=Buffer.getEnt(BattleFrame.getTarget()).y-Buffer.getCY();
				// The same ring scheme is drawn as outlines around the target for rings 1 to
				// areaS-1; areaS 2 marks the four adjacent tiles.
				for (int i=1; i < areaS; i++)
				{
					for (int j=0; j< i; j++)
					{
						g.drawRect((tx-(24*j)),(ty-(24*(i-j))),24,24);
						g.drawRect(tx+(24*j),ty+(24*(i-j)),24,24);
						g.drawRect(tx+(24*(i-j)),ty-(24*j),24,24);
						g.drawRect(tx-(24*(i-j)),ty+(24*j),24,24);
					}
				}
			}
			Lib_Image.targetStatBox(g ,Buffer.getEnt(BattleFrame.getTarget()));	// target info
		}
		else if (BattleFrame.Mode()==7)	// talking
		{
			// The test is above 0, so a result of 0 is handled like the -1 for no match.
			if (Buffer.DetectTalk()>0)
			{
				Lib_Image.textBox(g,Buffer.getEnt(Buffer.DetectTalk()).resptext);
			}
		}
		// Mode 6 replaces the player and terrain boxes with the full stats page.
		if (BattleFrame.Mode()!=6)
		{
			Lib_Image.playerStatBox(g);
			Lib_Image.terrainStatBox(g);
		}
		else
		{
			Lib_Image.statsPage(g);
		}
	}
}
