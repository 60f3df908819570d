/*
 * Draws a shop dialogue as a state machine: the static menuplace selects which text box and menus
 * showshop paints, and each state writes nextplace, altnextplace and lastplace as its follow-up
 * states. All state is static and shared by the drawing helpers: squarePlace indexes the weapon
 * list wep, memberPlace indexes Buffer.Party, itemPlace picks one of a member's four item slots,
 * and buysell and yesno hold the current menu choice. Order matters: state 5 must run wepMenu to
 * fill wep before states 6, 8 and 10 read wep[squarePlace], and state 53 must set chosenPrice
 * before state 55 pays it out. Purchases and sales change Buffer.gold and the party's item slots,
 * guarded by doonce1 so repainting the same state does not repeat them.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

public class Shop extends JPanel {

    /**
     * Index of the highlighted weapon in wep; wepMenu draws its cursor from it and state 8 buys
     * wep[squarePlace].
     */
    static int squarePlace = 0;
    /**
     * Current dialogue state read by showshop; it handles 2 to 13 for buying and 50 to 55 for
     * selling, and any other value draws nothing.
     */
    static int menuplace = 2;
    /**
     * Follow-up states written by showshop for the current state; nothing in Shop reads them back.
     */
    static int nextplace = 3;
    static int altnextplace = 3;   
    static int lastplace = 3;
    /**
     * Guard for the one-shot side effects of states 8 and 55; states 6 and 53 set it back to 0 so
     * the next purchase or sale applies once.
     */
    public static int doonce1 = 0;
    /**
     * Guard for the setup at the top of showshop; once it is 1 the setup does not run again unless
     * something sets it back to 0.
     */
    public static int doonce2 = 0;
    /**
     * Index into Buffer.Party of the member buying, selling or being shown.
     */
    static int memberPlace = 0;
    /**
     * Item slot 1 to 4 of that member; state 52 moves it onto a slot in use, and states 53 and 55
     * treat any value other than 1 to 3 as slot 4.
     */
    static int itemPlace = 1;
    /**
     * Compared with the literal "BUY" in membersMenu to decide whether the equip column is drawn,
     * and passed to buyMenu for its images.
     */
    static String buysell = "BUY";
    /**
     * Current choice handed to yesnoMenu, which compares it with the literal "Yes".
     */
    static String yesno = "Yes";
    static String theTown;
    /**
     * Colour of every selection cursor; the setup in showshop sets it to red.
     */
    static Color squareColor;
    /**
     * The setup gives boldFont and smallFont the same Arial bold 8 font.
     */
    static Font boldFont;
    static Font normalFont;
    static Font smallFont;
    /**
     * Index returned by Buffer.findShop for the weapon shop last shown by wepMenu.
     */
    public static int snum;
    public static Shops theshop; 
    /**
     * Items sold by that shop, rebuilt on every wepMenu call; its length equals weaponcount.
     */
    public static Items[] wep;
    public static int weaponcount;
    /**
     * Party size recorded once during setup; the drawing code reads Buffer.Party.size() directly
     * instead.
     */
    public static int partycount;
    /**
     * Outcome text of the last purchase, kept so state 8 still shows it after doonce1 stops the
     * purchase logic from running again.
     */
    public static String message1;
    /**
     * Sale price worked out in state 53 and paid in state 55.
     */
    public static int chosenPrice;
    
    /**
     * Paints the frame for menuplace; which_shop is passed on to wepMenu in state 5 to choose the
     * shop's stock.
     */
    public static void showshop (Graphics screen, String which_shop)
        {
            
            String totalGold;

            // A while used as a one-time initialiser: the body sets doonce2 to 1, so it runs at
            // most once.
            while (doonce2 == 0)
            {
                partycount = Buffer.Party.size();
                squareColor = Color.red;
                boldFont = new Font ("Arial", Font.BOLD, 8);
                smallFont = new Font ("Arial", Font.BOLD, 8);
                doonce2 = 1;
            }

            if (menuplace == 2) {
                Lib_Image.textBox (screen,  "Hi there, what can I do you for?");      
                nextplace = 3;
            }

            else if (menuplace == 3) {
                // Buy/sell selector: nextplace 5 leads to the weapon list, altnextplace 50 to the
                // selling prompt.
                buyMenu (screen, buysell);
                nextplace = 5;                
                altnextplace = 50;
            }

            else if (menuplace == 4) {
                Lib_Image.textBox (screen,  "Nice doing business with you!");       
            }        
     
            else if (menuplace == 5) {
                Lib_Image.textBox (screen,  "What exactly are you interested in?");   
                Lib_Image.drawWindow (screen, 295, 200, 60, 35);
                screen.setColor(Color.white);
                screen.setFont (boldFont);
                totalGold = Buffer.gold + "";
                screen.drawString ("GOLD", 300, 212);
                screen.drawString (totalGold, 330, 226);                
                // Rebuilds wep from the shop's stock on every repaint, then draws the cursor on
                // squarePlace, which must stay below weaponcount.
                wepMenu (screen, squarePlace, which_shop);
                nextplace = 6;
                lastplace = 3;
            }

            else if (menuplace == 6) {
                // Relies on wep having been filled by state 5.
                Lib_Image.textBox (screen,  "The " + wep[squarePlace].wname + " costs " + wep[squarePlace].wprice + " gold, do you want it?");
                yesnoMenu (screen, yesno);
                // Arms the purchase in state 8 by clearing the guard; nextplace 10 leads to the
                // member list and altnextplace 7 to the refusal.
                doonce1 = 0;
                nextplace = 10;
                altnextplace = 7;
                lastplace = 7;                
            }

            else if (menuplace == 7) {
                Lib_Image.textBox (screen,  "Oh well, you're missing out.");       
            }
            
            else if (menuplace == 8) {
                while (doonce1 == 0)
                {
                    // Buying is allowed when gold equals the price: 60 gold and a price of 60
                    // leaves 0, while 59 gold only sets the refusal message.
                    if (Buffer.gold >= wep[squarePlace].wprice)
                    {
                        Buffer.gold -= wep[squarePlace].wprice;
                        // Stores the item's wcallname in the first slot equal to "empty", checking
                        // item1 to item4 in order; when none is empty, item4 is overwritten.
                        if (Buffer.Party.elementAt(memberPlace).item1.equals("empty"))
                            {
                                Buffer.Party.elementAt(memberPlace).item1 = wep[squarePlace].wcallname;
                            }
                        else if (Buffer.Party.elementAt(memberPlace).item2.equals("empty"))
                            {   
                                Buffer.Party.elementAt(memberPlace).item2 = wep[squarePlace].wcallname;
                            }
                        else if (Buffer.Party.elementAt(memberPlace).item3.equals("empty"))
                            {
                                Buffer.Party.elementAt(memberPlace).item3 = wep[squarePlace].wcallname;
                            }
                        else
                            {
                                Buffer.Party.elementAt(memberPlace).item4 = wep[squarePlace].wcallname;
                            }
                        message1 = "Great, you'll love it!";
                    }
                    else
                        message1 = "Uh oh, it seems you don't have enough gold.";
                    // Setting the guard ends the loop after one pass, so later repaints only
                    // redraw message1.
                    doonce1 = 1;
                }
                Lib_Image.textBox (screen,  message1);       
            }
            
            else if (menuplace == 9) {
                Lib_Image.textBox (screen,  "Who's it for?");   
            }
            
            else if (menuplace == 10) {
                // Member picker; in buy mode it also marks who can equip wep[squarePlace].
                membersMenu (screen, memberPlace);
            }
            
            else if (menuplace == 11) {
                Lib_Image.textBox (screen,  "They're carrying too much already!  Let somebody else hold it?");   
                yesnoMenu (screen,yesno); 
            }
           
            else if (menuplace == 12) {
                Lib_Image.textBox (screen,  "Want to equip it?");    
                yesnoMenu (screen,yesno); 
            }            
            else if (menuplace == 13) {
                Lib_Image.textBox (screen,  "They can't equip it, should they still hold it?");  
                yesnoMenu (screen,yesno); 
            }
            
            else if (menuplace == 50) {
                Lib_Image.textBox (screen,  "Whose and which item do you want to sell?");  

            }
            
            else if (menuplace == 51) {
                // Same member list, here for picking whose item is sold.
                membersMenu (screen, memberPlace);

            }
            
            else if (menuplace == 52)
            {
                // advance the cursor until it rests on a slot that holds an item
                while (((Buffer.Party.elementAt(memberPlace).item1 == "empty") || (itemPlace != 1))
                    && ((Buffer.Party.elementAt(memberPlace).item2 == "empty") || (itemPlace != 2))
                    && ((Buffer.Party.elementAt(memberPlace).item3 == "empty") || (itemPlace != 3))
                    && ((Buffer.Party.elementAt(memberPlace).item4 == "empty") || (itemPlace != 4)))
                        {
                            // Wraps from slot 4 back to 1; itemPlace 2 with item2 empty and item3
                            // held stops at 3. itemPlace must start between 1 and 4, and at least
                            // one slot must differ from "empty" or the loop never ends.
                            if (itemPlace == 4)
                                itemPlace = 1;
                            else
                                itemPlace++;
                        }
                    itemMenu (screen, itemPlace);
            }            
            
            else if (menuplace == 53)
            {
                int wnum; 
                String theitem;
                String selname;
                // Resolves the name in the chosen slot to an item index; any itemPlace other than
                // 1 to 3 reads item4.
                if (itemPlace == 1)
                    wnum = Buffer.findItem(Buffer.Party.elementAt(memberPlace).item1);
                else if (itemPlace == 2)
                    wnum = Buffer.findItem(Buffer.Party.elementAt(memberPlace).item2);
                else if (itemPlace == 3)
                    wnum = Buffer.findItem(Buffer.Party.elementAt(memberPlace).item3);
                else
                    wnum = Buffer.findItem(Buffer.Party.elementAt(memberPlace).item4);                
                Items theItem9 = Buffer.getItem (wnum);
                selname = theItem9.wname;
                // Offer is half the list price, rounded down by integer division: wprice 75 gives
                // 37, and a price of 1 gives 0.
                chosenPrice = (theItem9.wprice /2);
                theitem = chosenPrice + "";
                Lib_Image.textBox (screen,  "I'll buy that " + selname + " for " + theitem + " gold.");
                yesnoMenu (screen, yesno);    
                // Arms the one-time sale in state 55.
                doonce1 = 0;
            } 
            
            else if (menuplace == 54)
            {
                Lib_Image.textBox (screen, "Oh well.");
            }
            
            else if (menuplace == 55)
            {
                while (doonce1 == 0)
                {
                    // Pays the price set in state 53 and then clears the same slot to "empty"; the
                    // guard keeps gold from being added again on repaint.
                    Buffer.gold += chosenPrice;
                    if (itemPlace == 1)
                        Buffer.Party.elementAt(memberPlace).item1 = "empty";
                    else if (itemPlace == 2)
                        Buffer.Party.elementAt(memberPlace).item2 = "empty";
                    else if (itemPlace == 3)
                        Buffer.Party.elementAt(memberPlace).item3 = "empty";
                    else
                        Buffer.Party.elementAt(memberPlace).item4 = "empty"; 
                    doonce1= 1;
                }
                Lib_Image.textBox (screen, "It's a deal.");
            }
            
        }
    
    /**
     * Draws a bordered box: a filled rounded rectangle in colour (0,36,128), then a black outline
     * and four more outlines, each inset one more pixel and two pixels smaller; posx 10 and width
     * 50 put the innermost outline at x 14 with width 42.
     */
    public static void makeBox (Graphics screen, int posx, int posy, int width, int height)
        {
            Color brown = new Color (0, 36, 128);
            Color blue = new Color (144, 72, 16);
            Color yellow = new Color (248, 216, 88);
            
            screen.setColor (brown);
            screen.fillRoundRect (posx, posy, width, height, 4, 4);

            screen.setColor (java.awt.Color.black);
            screen.drawRoundRect (posx, posy, width, height, 4, 4);
            
            screen.setColor (blue);
            screen.drawRoundRect (posx + 1, posy+1, width-2, height-2, 4, 5);
            
            screen.setColor (yellow);
            screen.drawRoundRect (posx + 2, posy+2, width-4, height-4, 4, 5);   
            
            screen.setColor (java.awt.Color.white);
            screen.drawRoundRect (posx + 3, posy+3, width-6, height-6, 4, 5);
            
            screen.setColor (blue);
            screen.drawRoundRect (posx + 4, posy+4, width-8, height-8, 4, 5);

        }
    
    /**
     * Shows choice in a small window and picks the image pair for the buy and sell icons by
     * whether choice is the literal "BUY"; the repair, deals and back icons always use the same
     * images. The icons sit buy above, sell below, repair left and deals right.
     */
    public static void buyMenu (Graphics screen, String choice)
        {
            Image buysell1;
            Image buysell2;
            Image repair1;
            Image deals1;
            Image back1;
            
            Lib_Image.drawWindow (screen, 290, 190, 50, 20);
            screen.setColor(Color.white);
            screen.setFont (boldFont);
            screen.drawString (choice, 298, 203);

            if (choice == "BUY")
                {
                    buysell1 = Lib_Image.getImage("interface/i_buy1.gif"); 
                    buysell2 = Lib_Image.getImage("interface/i_sell2.gif"); 
                }
            else
                {
                    buysell1 = Lib_Image.getImage("interface/i_buy2.gif"); 
                    buysell2 = Lib_Image.getImage("interface/i_sell1.gif"); 
                }
            repair1 = Lib_Image.getImage("interface/i_repair2.gif"); 
            deals1 = Lib_Image.getImage("interface/i_deals2.gif"); 
            back1 = Lib_Image.getImage("interface/b_menuback.gif"); 
            screen.drawImage (buysell1, 180, 176, null);
            screen.drawImage (buysell2, 180, 200, null);
            screen.drawImage (repair1, 156, 188, null);
            screen.drawImage (deals1, 204, 188, null);
            screen.drawImage (back1, 156, 175, null);
        }
    
    /**
     * Shows the current answer in a small window and chooses the yes/no image pair by whether it
     * is the literal "Yes".
     */
    public static void yesnoMenu (Graphics screen, String yesno)
        {
            Image yes1;
            Image no1;

            Lib_Image.drawWindow (screen, 230, 153, 50, 20);
            screen.setColor(Color.white);
            screen.setFont (boldFont);
            screen.drawString (yesno, 238, 166);
            
            if (yesno == "Yes")
                {
                    yes1 = Lib_Image.getImage("interface/i_yes1.gif"); 
                    no1 = Lib_Image.getImage("interface/i_no2.gif"); 
                }
            else
                {
                    yes1 = Lib_Image.getImage("interface/i_yes2.gif"); 
                    no1 = Lib_Image.getImage("interface/i_no1.gif"); 
                }
            screen.drawImage (yes1, 160, 150, null);
            screen.drawImage (no1, 190, 150, null);
           
        }
    
    /**
     * Loads the shop's stock and draws it as a row of icons with a cursor and a label window for
     * the item at index number.
     */
    public static void wepMenu (Graphics screen, int number, String which_shop)
        {
            String buyprice;

            Lib_Image.drawWindow (screen, 5, 5, 350, 40);

            // Finds the shop by which_shop and type "weapons"; its totalitems must not exceed the
            // length of its product array.
            snum = Buffer.findShop(which_shop, "weapons");
            weaponcount =  Buffer.getShop(snum).totalitems;                        
            int key = 0;
            wep = new Items[weaponcount];
            while (key < weaponcount)
                {
                    int wnum;
                    // Each product name is resolved to an item index and then to its Items object.
                    wnum = Buffer.findItem (Buffer.getShop(snum).product[key]);
                    wep [key] = Buffer.getItem (wnum);
                    
                    key++;
                }
            
            int t;
            t = 0;
            while (t < weaponcount)
                {
                    // Icon t is drawn at x = 25t + 25, so items sit 25 pixels apart.
                    screen.drawImage (Lib_Image.getImage (wep[t].wimage), (t*25) + 25, 14, null);
                    t++;
                }

            // The cursor sits 2 pixels left of and above its icon: number 2 gives x 73 around the
            // icon at 75; number must be below weaponcount or wep[number] throws
            // ArrayIndexOutOfBoundsException.
            int i = (number*25) + 23;
            int j = 12;
            int k = 19;
            int l = 27;
            screen.setColor (squareColor);
            screen.drawRoundRect (i, j, k, l, 4, 4);
            
            // Info window opens just below the cursor at y 43, with the name at its left and the
            // price at its right.
            Lib_Image.drawWindow (screen, i, (j+31), 70, 30);
            screen.setColor(Color.white);

            screen.setFont (boldFont);
            screen.drawString (wep[number].wname, i+5, j+42);           

            buyprice = wep[number].wprice + "";
            screen.drawString (buyprice, i+52, j+57);            

        }
    
    /**
     * Draws the party list with a cursor on row selector, plus the selected member's class, name
     * and four item slots.
     */
    public static void membersMenu (Graphics screen, int selector)
        {
            Lib_Image.drawWindow (screen, 10, 10, 64, 80);
            Lib_Image.drawWindow (screen, 10, 90, 64, 35);
            Lib_Image.drawWindow (screen, 74, 10, 276, 115);
            Lib_Image.drawWindow (screen, 10, 125, 340, 105);
            Image portrait;
            Image miniIcon1;
            Image miniIcon2;
            Image miniIcon3;
            Image miniIcon4;
            portrait = Lib_Image.getImage ("portraits/a_seolean.gif");
         
            screen.drawImage (portrait, 15, 15, null);
               
            int ii = 0;
            screen.setColor(Color.white);
            screen.setFont (boldFont);
            screen.drawString ("NAME", 20, 138);
            String equal;  
            
         // The ATTACK header and the equip column appear only in buy mode.
         if (buysell == "BUY")
            screen.drawString ("ATTACK", 95, 138);
            
            while (ii < Buffer.Party.size())
                {
                    if (buysell == "BUY")
                        {
                            // A member counts as equippable when its weptype equals the wtype of
                            // wep[squarePlace], so wepMenu must already have filled wep.
                            if (Buffer.Party.elementAt(ii).weptype.equals(wep[squarePlace].wtype))
                                equal = "equippable";
                            else
                                equal = "unequippable";
                            screen.drawString (equal, 95, 150+(ii*12));
                        }
                    screen.drawString (Buffer.Party.elementAt(ii).name, 20, 150+(ii*12));
                    ii++;
                }
            
            int yo = 17;
            // Row ii has its baseline at 150 + 12ii and the cursor spans 142 + 12 selector to 154
            // + 12 selector, so selector 1 frames the row at baseline 162.
            int yo2 = 142 + (selector * 12);
            int yo3 = 65;
            int yo4 = 12;

            screen.setColor(squareColor);
            screen.drawRoundRect (yo,yo2, yo3, yo4, 4, 4);
            screen.setColor(Color.white);
            screen.drawString (Buffer.Party.elementAt(selector).classname, 80, 25);
            screen.drawString (Buffer.Party.elementAt(selector).name, 140, 25);
            int g1;
            int g2;
            int g3;
            int g4;
            // A slot equal to "empty" maps to item index 0, so getItem(0) supplies the icon and
            // name drawn for an empty slot.
            if (Buffer.Party.elementAt(selector).item1 != "empty")
                g1 = Buffer.findItem (Buffer.Party.elementAt(selector).item1);                
            else
                g1 = 0;
            if (Buffer.Party.elementAt(selector).item2 != "empty")
                g2 = Buffer.findItem (Buffer.Party.elementAt(selector).item2);                
            else
                g2 = 0;
            if (Buffer.Party.elementAt(selector).item3 != "empty")
                g3 = Buffer.findItem (Buffer.Party.elementAt(selector).item3);                
            else
                g3 = 0;
            if (Buffer.Party.elementAt(selector).item4 != "empty")
                g4 = Buffer.findItem (Buffer.Party.elementAt(selector).item4);                
            else
                g4 = 0;
            miniIcon1 = Lib_Image.getImage (Buffer.getItem(g1).wimage);            
            miniIcon2 = Lib_Image.getImage (Buffer.getItem(g2).wimage);            
            miniIcon3 = Lib_Image.getImage (Buffer.getItem(g3).wimage);            
            miniIcon4 = Lib_Image.getImage (Buffer.getItem(g4).wimage);            
            screen.setColor(Color.white);
            screen.setFont (smallFont);
            // Slot icons are laid out with slot 1 on top, 2 left, 3 right and 4 at the bottom, and
            // their names are listed in a column at x 205.
            screen.drawImage (miniIcon1, 140, 35, null);
            screen.drawString (Buffer.getItem(g1).wname, 205, 40);
            screen.drawImage (miniIcon2, 115, 46, null);
            screen.drawString (Buffer.getItem(g2).wname, 205, 55);
            screen.drawImage (miniIcon3, 165, 46, null);
            screen.drawString (Buffer.getItem(g3).wname, 205, 70);
            screen.drawImage (miniIcon4, 140, 63, null);
            screen.drawString (Buffer.getItem(g4).wname, 205, 85);
        }

    /**
     * Same layout as membersMenu without the equip column, always showing memberPlace, with the
     * cursor on item slot selector instead of a member row.
     */
    public static void itemMenu (Graphics screen, int selector)
    {
        Lib_Image.drawWindow (screen, 10, 10, 64, 80);
        Lib_Image.drawWindow (screen, 10, 90, 64, 35);
        Lib_Image.drawWindow (screen, 74, 10, 276, 115);
        Lib_Image.drawWindow (screen, 10, 125, 340, 105);
        Image portrait;
        Image miniIcon1;
        Image miniIcon2;
        Image miniIcon3;
        Image miniIcon4;
        portrait = Lib_Image.getImage ("portraits/a_seolean.gif");
         
        screen.drawImage (portrait, 15, 15, null);
      
        int ii = 0;
        screen.setColor(Color.white);
        screen.setFont (boldFont);
        screen.drawString ("NAME", 20, 138);
        screen.drawString ("CLASS", 95, 138);
        while (ii < Buffer.Party.size())
            {
                screen.drawString (Buffer.Party.elementAt(ii).name, 20, 150+(ii*12));
                ii++;
            }

                screen.setColor(Color.white);
                screen.drawString (Buffer.Party.elementAt(memberPlace).name, 110, 25);
                int g1;
                int g2;
                int g3;
                int g4;
                if (Buffer.Party.elementAt(memberPlace).item1 != "empty")
                    g1 = Buffer.findItem (Buffer.Party.elementAt(memberPlace).item1);                
                else
                    g1 = 0;
                if (Buffer.Party.elementAt(memberPlace).item2 != "empty")
                    g2 = Buffer.findItem (Buffer.Party.elementAt(memberPlace).item2);                
                else
                    g2 = 0;
                if (Buffer.Party.elementAt(memberPlace).item3 != "empty")
                    g3 = Buffer.findItem (Buffer.Party.elementAt(memberPlace).item3);                
                else
                    g3 = 0;
                if (Buffer.Party.elementAt(memberPlace).item4 != "empty")
                    g4 = Buffer.findItem (Buffer.Party.elementAt(memberPlace).item4);                
                else
                    g4 = 0;
                miniIcon1 = Lib_Image.getImage (Buffer.getItem(g1).wimage);            
                miniIcon2 = Lib_Image.getImage (Buffer.getItem(g2).wimage);            
                miniIcon3 = Lib_Image.getImage (Buffer.getItem(g3).wimage);            
                miniIcon4 = Lib_Image.getImage (Buffer.getItem(g4).wimage);                 
                screen.setColor(Color.white);
                screen.setFont (smallFont);
                screen.drawImage (miniIcon1, 140, 35, null);
                screen.drawString (Buffer.getItem(g1).wname, 205, 40);
                screen.drawImage (miniIcon2, 115, 46, null);
                screen.drawString (Buffer.getItem(g2).wname, 205, 55);
                screen.drawImage (miniIcon3, 165, 46, null);
                screen.drawString (Buffer.getItem(g3).wname, 205, 70);
                screen.drawImage (miniIcon4, 140, 63, null);
                screen.drawString (Buffer.getItem(g4).wname, 205, 85);
                int e,f,g,h;
                // Cursor positions are the slot icon positions minus 2 pixels: slot 3's icon at
                // (165,46) gets the frame at (163,44); any selector other than 1 to 3 frames slot
                // 4.
                if (selector == 1)
                    {e = 138; f = 33;}
                else if (selector == 2)
                    {e = 113; f = 44;}
                else if (selector == 3)
                    {e = 163; f = 44;}
                else
                    {e = 138; f = 61;}
                g = 19;
                h = 27;
                screen.setColor(squareColor);
                screen.drawRoundRect (e, f, g, h, 4, 4);

     }
    
    
}
