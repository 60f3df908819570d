/*
 * Draws the walking and battle view of the current map. Update centres the shared camera in Buffer
 * on a pixel position and stores that position as the player's. paintComponent then draws, offset
 * by the camera origin, the map layers, attack-range markers, entity sprites and an upper map
 * layer. Last come the menus and stat boxes chosen by BattleFrame's mode and menu option.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.JPanel;

public class MainPanel extends JPanel{
	/**
	 * Replaced by Buffer's current map on every Update, so the map given to the constructor is
	 * drawn only until the first Update.
	 */
	private WalkMap cur_map;
	/**
	 * Loaded once here and drawn only while BattleFrame is in mode 1.
	 */
	private Image battle_menu;
	
    public MainPanel(WalkMap themap,int buff_x, int buff_y){
    	battle_menu = Lib_Image.getImage("interface/Battlemenu/menu.gif");
    	cur_map = themap;
	 	this.setBackground(new Color(0.0f,0.0f,0.0f));
	 	if (buff_x < 180){
	 		Buffer.setCX(0);
	 	} 
	 	else
	 		if (buff_x < cur_map.getWidth()*24 - 180){
	 			Buffer.setCX(buff_x - 180);
	 		}
	 		else{
	 			Buffer.setCX(cur_map.getWidth()*24 - 360);
	 		}
	 	if (buff_y < 120){
	 		Buffer.setCY(0);
	 	} 
	 	else
	 		if (buff_y < cur_map.getHeight()*24 - 120){
	 			Buffer.setCY(buff_y - 120);
	 		}
	 		else{
	 			Buffer.setCY(cur_map.getHeight()*24 - 240);
	 		}
	 	// The player's position is stored in Buffer after the camera is set, so both reflect the
	 	// pixel position passed in.
	 	Buffer.Player().x = buff_x;
	 	Buffer.Player().y = buff_y;
    }
    
    /**
     * Works in pixels (tiles are 24 px) and centres a 360x240 view on (a, b), clamped to the map
     * edges; for a 30-tile-wide map (720 px), a=100 gives CX 0, a=400 gives 220, and a=600 (at
     * least 720-180) gives 720-360=360.
     */
    public void Update(int a, int b){
    	cur_map = Buffer.getCurMap();
    	if(a < 15*12){
    		Buffer.setCX(0);
    	}
    	else if (a < cur_map.getWidth()*24 - 15*12){
    		Buffer.setCX(a - 15*12);
    	}
    	else{
    		Buffer.setCX(cur_map.getWidth()*24 - 15*12*2);
    	}
    	if(b < 10*12){
    		Buffer.setCY(0);
    	}
    	else if (b < cur_map.getHeight()*24 - 10*12){
    		Buffer.setCY(b - 10*12);
    	}
    	else{
    		Buffer.setCY(cur_map.getHeight()*24 - 10*12*2);
    	}
    	Buffer.Player().x = a;
    	Buffer.Player().y = b;
    }
    /**
     * Drawing order sets the overlap: base layers, range markers, sprites, then the layer-2 map
     * over the sprites, then menus and stat boxes on top.
     */
    public void paintComponent(Graphics g){
        super.paintComponent(g);
        g.setFont(Buffer.normaltxt);
    	// Scaling happens before any drawing so every coordinate below is in the unscaled 360x240
    	// space.
    	if (Buffer.ScaleRatio!=1.0)
            ((Graphics2D)g).scale(Buffer.ScaleRatio, Buffer.ScaleRatio);
		Lib_Image.renderMap(cur_map, g, this, Buffer.getCX(), Buffer.getCY(), 360, 240, 0,1);
		Lib_Image.renderMap(cur_map, g, this, Buffer.getCX(), Buffer.getCY(), 360, 240, 1,1);
		// The map layer with index 100 is skipped from mode 2 upward.
		if (BattleFrame.Mode()<2)
			Lib_Image.renderMap(cur_map, g, this, Buffer.getCX(), Buffer.getCY(), 360, 240, 100,1);
		
		if (BattleFrame.Mode() == 2){
			int x_=Buffer.Player().x-Buffer.getCX();
			int y_=Buffer.Player().y-Buffer.getCY();
			int m_ = Buffer.Player().range;
			// For a plain attack, range 1 or 2 gives m=1 and draws the adjacent ring, while range
			// 3 gives m=2 and skips the adjacent ring, drawing only the rings 48 and 72 px away.
			int m = (Buffer.Player().range+3)/3;
			if (BattleFrame.Atk_type()==2){
				m_=Buffer.Player().spell[0].range;
				m=0;
				// A non-offensive spell also marks the player's own tile, and m=0 lets the spell's
				// range alone decide how many rings appear.
				if (Buffer.Player().spell[0].offensive==false){
					g.drawImage(Buffer.getAtkRangeImage(), Buffer.Player().x-Buffer.getCX(), 
							Buffer.Player().y-Buffer.getCY(), this);
				}
			}
			// Each ring is the set of tiles a fixed Manhattan distance from the player: 4 tiles at
			// distance 1, 8 at distance 2 and 12 at distance 3.
			if (m<2){
				g.drawImage(Buffer.getAtkRangeImage(), x_-24, y_, this);
				g.drawImage(Buffer.getAtkRangeImage(), x_+24, y_, this);
				g.drawImage(Buffer.getAtkRangeImage(), x_, y_-24, this);
				g.drawImage(Buffer.getAtkRangeImage(), x_, y_+24, this);
			}
			if(m_ > 1 && m<3){
				g.drawImage(Buffer.getAtkRangeImage(), x_-48, y_, this);
				g.drawImage(Buffer.getAtkRangeImage(), x_+48, y_, this);
				g.drawImage(Buffer.getAtkRangeImage(), x_, y_-48, this);
				g.drawImage(Buffer.getAtkRangeImage(), x_, y_+48, this);
				g.drawImage(Buffer.getAtkRangeImage(), x_-24, y_+24, this);
				g.drawImage(Buffer.getAtkRangeImage(), x_+24, y_-24, this);
				g.drawImage(Buffer.getAtkRangeImage(), x_-24, y_-24, this);
				g.drawImage(Buffer.getAtkRangeImage(), x_+24, y_+24, this);
			}
			// Ranges above 3 still draw only up to this third ring.
			if(m_ > 2){
				g.drawImage(Buffer.getAtkRangeImage(), x_-72, y_, this);
				g.drawImage(Buffer.getAtkRangeImage(), x_+72, y_, this);
				g.drawImage(Buffer.getAtkRangeImage(), x_, y_-72, this);
				g.drawImage(Buffer.getAtkRangeImage(), x_, y_+72, this);
				g.drawImage(Buffer.getAtkRangeImage(), x_-48, y_+24, this);
				g.drawImage(Buffer.getAtkRangeImage(), x_+48, y_-24, this);
				g.drawImage(Buffer.getAtkRangeImage(), x_-48, y_-24, this);
				g.drawImage(Buffer.getAtkRangeImage(), x_+48, y_+24, this);
				g.drawImage(Buffer.getAtkRangeImage(), x_-24, y_+48, this);
				g.drawImage(Buffer.getAtkRangeImage(), x_+24, y_-48, this);
				g.drawImage(Buffer.getAtkRangeImage(), x_-24, y_-48, this);
				g.drawImage(Buffer.getAtkRangeImage(), x_+24, y_+48, this);
			}
		}
		// Each entity is drawn with its sprite frame f at its pixel position minus the camera
		// origin.
		for (int i = 0; i < Buffer.numEnts(); i++){
			g.drawImage(Buffer.getEnt(i).getSprite().getFrame(Buffer.getEnt(i).f), 
					Buffer.getEnt(i).x-Buffer.getCX(), Buffer.getEnt(i).y-Buffer.getCY(), this);
		}
		
		// Drawn after the entities so this layer covers them.
		Lib_Image.renderMap(cur_map, g, this, Buffer.getCX(), Buffer.getCY(), 360, 240, 2, 1);
		if (BattleFrame.Mode()==1){
			if (BattleFrame.Bm_option()==0){
				// The menu sits at (120, 188); each option dims three of the four 20x19 buttons
				// with half-transparent black and leaves one clear: option 0 leaves the top
				// button, 1 the left, 2 the right and 3 the bottom.
				g.drawImage(battle_menu, 120, 15*12+8, this);
				g.setColor(new Color(0, 0, 0, 128));
				g.fillRect(121, 203, 20, 19);
				g.drawLine(122, 222,140, 222);
				g.drawLine(122, 202,140, 202);
				g.fillRect(169, 203, 20, 19);
				g.drawLine(170, 222,188, 222);
				g.drawLine(170, 202,188, 202);
				g.fillRect(145, 215, 20, 19);
				g.drawLine(146, 234,164, 234);
				g.drawLine(146, 214,164, 214);
			}
			if (BattleFrame.Bm_option()==1){
				g.drawImage(battle_menu, 120, 15*12+8, this);
				g.setColor(new Color(0, 0, 0, 128));
				g.fillRect(169, 203, 20, 19);
				g.drawLine(170, 222,188, 222);
				g.drawLine(170, 202,188, 202);
				g.fillRect(145, 215, 20, 19);
				g.drawLine(146, 234,164, 234);
				g.drawLine(146, 214,164, 214);
				g.fillRect(145, 191, 20, 19);
				g.drawLine(146, 210,164, 210);
				g.drawLine(146, 190,164, 190);
			}
			if (BattleFrame.Bm_option()==2){
				g.drawImage(battle_menu, 120, 15*12+8, this);
				g.setColor(new Color(0, 0, 0, 128));
				g.fillRect(145, 215, 20, 19);
				g.drawLine(146, 234,164, 234);
				g.drawLine(146, 214,164, 214);
				g.fillRect(145, 191, 20, 19);
				g.drawLine(146, 210,164, 210);
				g.drawLine(146, 190,164, 190);
				g.fillRect(121, 203, 20, 19);
				g.drawLine(122, 222,140, 222);
				g.drawLine(122, 202,140, 202);
			}
			if (BattleFrame.Bm_option()==3){
				g.drawImage(battle_menu, 120, 15*12+8, this);
				g.setColor(new Color(0, 0, 0, 128));
				g.fillRect(169, 203, 20, 19);
				g.drawLine(170, 222,188, 222);
				g.drawLine(170, 202,188, 202);
				g.fillRect(145, 191, 20, 19);
				g.drawLine(146, 210,164, 210);
				g.drawLine(146, 190,164, 190);
				g.fillRect(121, 203, 20, 19);
				g.drawLine(122, 222,140, 222);
				g.drawLine(122, 202,140, 202);
			}
		}
		else if (BattleFrame.Mode()==2){
			// Outlines the current target's 24x24 tile and shows its stats.
			g.setColor(new Color(255, 255, 192));
			g.drawRect(Buffer.getEnt(BattleFrame.getTarget()).x-Buffer.getCX()
					, Buffer.getEnt(BattleFrame.getTarget()).y-Buffer.getCY(),24,24);
			Lib_Image.targetStatBox(g, Buffer.getEnt(BattleFrame.getTarget()));
		}		

		// Mode 6 swaps the player and terrain boxes for the full stats page.
		if(BattleFrame.Mode()!=6){
			Lib_Image.playerStatBox(g);
			Lib_Image.terrainStatBox(g);
		} else{
			Lib_Image.statsPage(g);
		}
        
	}
}
