/*
 * Draws the priest's menu screens from static state. showpriest picks one screen by menuplace and
 * draws its text box, plus the raise/save icon cross or the yes/no choice where needed. It also
 * stores in nextplace, altnextplace and lastplace the states that may follow. Every field is
 * static, so the screen state is shared across calls and kept between visits. doonce2 and doonce1
 * limit setup work to the first draw, or to the first draw after a reset.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

public class Priest extends JPanel {

  static int squarePlace = 0;
  /**
   * Current screen: 2 welcome, 3 service menu, 4 farewell, 5 inspection, 6 raise prompt, 7
   * declined, 8 raise result, 10 another-desire prompt.
   */
  static int menuplace = 2;
  static int nextplace = 3;
  static int altnextplace = 3;
  static int lastplace = 3;
  public static int doonce1 = 0;
  public static int doonce2 = 0;
  static int memberPlace = 0;
  static String raisesave = "RAISE";
  static String yesno = "Yes";
  static String theTown = "Milton";
  static Color squareColor;
  static Font boldFont;
  static Font smallFont;
  public static int partycount;
  public static String message1;	//for the header message
  public static int chosenPrice;

  public static void showpriest(Graphics g) {

   // Runs only while doonce2 is 0, and sets it to 1, so the party size and fonts are captured on
   // the first draw; resetting doonce2 to 0 captures them again.
   while (doonce2 == 0) {
			partycount = Buffer.Party.size();
			squareColor = Color.red;
			boldFont = new Font("Arial", Font.BOLD, 8);
			smallFont = new Font("Arial", Font.BOLD, 8);
			doonce2 = 1;
    }

    
    //WELCOME
    if (menuplace == 2) {

      //Set up the text box (priest doesnt have a picture)
      Lib_Image.textBox(g, "Welcome, may I be of service?");
      

      nextplace = 3;
    }
     else if (menuplace == 3) {
			saveMenu(g, raisesave);

			nextplace = 5;
			altnextplace = 50;
//     LEAVE
    }
    else if (menuplace == 4) {
      
			Lib_Image.textBox (g, "May you stay in the light.");

    } 
    else if (menuplace == 5) {
			 //Set up the text box (priest doesnt have a picture)
      Lib_Image.textBox(g, "Let me take a look at you all. . .");
      
      nextplace = 6;
			lastplace = 3;
    }
    
    else if (menuplace == 6) {
			Lib_Image.textBox(g, "Raising person costs gold, do you want to raise them?");
			yesnoMenu(g, yesno);

      
			// Clearing doonce1 here makes state 8 work out its message again on its next visit.
			doonce1 = 0; //reset
      nextplace = 10;
			altnextplace = 7;
			lastplace = 7;

//  NO
    } 
     else if (menuplace == 7) {
			Lib_Image.textBox (g, "You don't need my help?");
    }

//YES
else if (menuplace == 8) {
      // Picks the message once per visit: gold of 1 or more gives the revived text, 0 or less the
      // shortage text, and later redraws reuse message1.
      while (doonce1 == 0) {
  			 if (Buffer.gold >= 1) {
  		    message1 = "Member is revived.";
  		   }
  		   else message1 = "Oh dear, it seems you don't have enough gold.";
  		   doonce1 = 1;
      }
      
	Lib_Image.textBox (g, message1);

    }  
//Are you finished
    else if (menuplace == 10) {
    	
      Lib_Image.textBox (g, "Do you have another desire?");
			yesnoMenu(g, yesno);
    }
  }

  /**
   * Each ring is inset one more pixel and its size shrunk by two, so all four sides move in
   * together; for x 10 and width 50 the gold ring spans 12 to 58.
   */
  public static void makeBox(Graphics g, int x, int y, int width, int height) {
		final Color blue = new Color(0, 36, 128);
    final Color brown = new Color(144, 72, 16);
    final Color gold = new Color(248, 216, 88);
    final Color white = Color.white;

    //background and outline
    g.setColor(blue);
    g.fillRoundRect(x, y, width, height, 4, 4);
    g.setColor(Color.black);
    g.drawRoundRect(x, y, width, height, 4, 4);

    //shadow
    g.setColor(brown);
    g.drawRoundRect(x + 1, y + 1, width - 2, height - 2, 4, 5);
    //bounding
    g.setColor(gold);
    g.drawRoundRect(x + 2, y + 2, width - 4, height - 4, 4, 5);
    //bounding
    g.setColor(white);
    g.drawRoundRect(x + 3, y + 3, width - 6, height - 6, 4, 5);
    //bounding
    g.setColor(brown);
    g.drawRoundRect(x + 4, y + 4, width - 8, height - 8, 4, 5);

  }

	public static void saveMenu (Graphics g, String save)  {
		
			Lib_Image.drawWindow (g, 290, 190, 50, 20);
      g.setColor(Color.white);
      g.setFont(boldFont);
			g.drawString(save, 298, 203);
			


                Image raise, save2, cure, promote, back;

                // With "RAISE" the raise icon uses its 1 image and save its 2 image; any other
                // label swaps them, while cure and promote always use their 2 image.
                if (save == "RAISE") {
                  raise = Lib_Image.getImage ("interface/i_raise1.gif");
                  save2 = Lib_Image.getImage ("interface/i_save2.gif");
                  
                } else {
                  raise = Lib_Image.getImage ("interface/i_raise2.gif");
                  save2 = Lib_Image.getImage ("interface/i_save1.gif");
                }
                
                cure = Lib_Image.getImage ("interface/i_cure2.gif");
                promote = Lib_Image.getImage ("interface/i_promote2.gif");
                back = Lib_Image.getImage ("interface/b_menuback.gif");


		// Raise above save, with cure to the left and promote to the right, form a cross around
		// the column at x 180.
		g.drawImage(raise, 180, 176, null);
		g.drawImage(save2, 180, 200, null);
		g.drawImage(cure, 156, 188, null);
		g.drawImage(promote, 204, 188, null);

                g.drawImage(back, 156, 175, null);
       
  }
	
	public static void yesnoMenu (Graphics g, String save)  {
		
			Lib_Image.drawWindow (g, 230, 153, 50, 20);
      g.setColor(Color.white);
      g.setFont(boldFont);
			g.drawString(save, 238, 166);
			

                Image yes, no;

                // With "Yes" the yes icon uses its 1 image and no its 2 image; any other label
                // swaps them.
                if (save == "Yes") {
                  yes = Lib_Image.getImage("interface/i_yes1.gif");
                  no = Lib_Image.getImage("interface/i_no2.gif");
                  
                } else {
                  yes = Lib_Image.getImage("interface/i_yes2.gif");
                  no = Lib_Image.getImage("interface/i_no1.gif");
                }

		g.drawImage(yes, 160, 150, null);
		g.drawImage(no, 190, 150, null);

       
  }

  
  

}
