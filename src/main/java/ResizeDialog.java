/*
 * Asks for a new width and height for the current map, filled in with its present size, and
 * resizes the map when okay is pressed. The constructor lays out labels, spinners and button in a
 * 3 by 2 grid and makes itself visible, so creating the dialog is enough to open it.
 */
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;

public class ResizeDialog extends JDialog implements ActionListener {

   JSpinner wider, higher;
    Container contentPane = getContentPane();

    public ResizeDialog(Frame parent, String title) {
        super(parent, title);
        this.setSize(270,90);//dialog size dimensions
        
        wider = new JSpinner();
        wider.setValue(Buffer.getCurMap().getWidth());
		higher = new JSpinner();
        higher.setValue(Buffer.getCurMap().getHeight());

        contentPane.setLayout(new GridLayout(3, 2));
        contentPane.add(new JLabel("New Map Width:"));
        contentPane.add(wider);
		contentPane.add(new JLabel("New Map Height: "));
		contentPane.add(higher);

        JButton b = new JButton("okay");
		b.setActionCommand("okay");
		contentPane.add(b);
		b.addActionListener(this);

        this.setVisible(true);
        
    }


   public void actionPerformed(ActionEvent e) {
      if ("okay".equals(e.getActionCommand())){
          // The spinners' default number model holds Integer values, so these casts unbox them;
          // the map is resized before the dialog is disposed.
          int ww = (Integer) wider.getValue();
		        int hh = (Integer) higher.getValue();
		        Buffer.getCurMap().resize(ww, hh);
		        dispose();
		      
      }
   }
        
}
