/*
 * Builds an about box with a logo on the left, the message text as HTML on the right, an optional
 * URL label, and a button panel that closes the dialog. Each constructor stores the title, text,
 * url and image, then calls jbInit, packs and fixes the size. jbInit reads those fields, so they
 * must be set before it runs. The message is split on newlines, and each line's opening word picks
 * its font size.
 */
package hec.client;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAJDialog;
import rma.awt.RmaImage;
import rma.util.RMAIO;

public class AboutDialog extends RMAJDialog
 {
  private JLabel _logoLabel = new JLabel();
  private JLabel _logoLabel2 = new JLabel();
  private JLabel _jLabel1 = new JLabel();
  JLabel _urlLabel = new JLabel();
  private JLabel _aboutLabel = new JLabel();
  /**
   * Built with 8, the same id the listener in jbInit checks before closing the dialog.
   */
  private ButtonCmdPanel _cmdPanel = new ButtonCmdPanel(8);
  private String _message;
  String _url;
  private String _image;

  public AboutDialog(Frame frame, boolean modal, String title, String text)
   {
    this(frame, modal, title, text, null, null);
   }

  /**
   * Url and image may be null: a null image selects the two default logo images, and a null url
   * leaves out the link label. Exceptions from jbInit, such as a null text, are printed and
   * swallowed, which leaves a partly built dialog.
   */
  public AboutDialog(Frame frame, boolean modal, String title, String text, String url, String image)
   {
    super(frame, modal);
    setTitle(title);
    _message = text;
    _url = url;
    _image = image;
    try
     {
      jbInit();
      pack();
      setResizable(false);
     }
    catch(Exception ex)
     {
      System.out.println("AboutDialog: Error creating dialog " + ex);
      ex.printStackTrace();
     }
   }

  public AboutDialog(Dialog frame, boolean modal, String title, String text)
   {
    this(frame, modal, title, text, null, null);
   }

  /**
   * Same as the Frame form but with a Dialog owner; on failure only the stack trace is printed.
   */
  public AboutDialog(Dialog frame, boolean modal, String title, String text, String url, String image)
   {
    super(frame, modal);
    setTitle(title);
    _message = text;
    _url = url;
    _image = image;
    try
     {
      jbInit();
      pack();
      setResizable(false);
     }
    catch(Exception ex)
     {
      ex.printStackTrace();
     }
   }

  /**Default constructor*/
  public AboutDialog()
   {
    // The cast selects the Frame overload, since a bare null would be ambiguous between the Frame
    // and Dialog constructors.
    this((Frame)null, false, "", "");
   }

  /**
   *  Standard init JBuilder method
   **/
  void jbInit() throws Exception
   {
    getContentPane().setLayout(new GridBagLayout());

    ImageIcon icon2 = null;
    ImageIcon icon;
    StringBuffer aboutText;
    StringTokenizer strTok;
    boolean haveRevision;

    // Without a supplied image, two default images stack in column 0, rows 0 and 1; with one, only
    // row 0 is used.
    if(_image == null)
     {
      icon = RmaImage.getImageIcon("Images/hecanimlog_top.gif");
      icon2 = RmaImage.getImageIcon("Images/hecanimlog_bottom.gif");
     }
    else
     {

      icon = RmaImage.getImageIcon(_image);
     }
    _logoLabel.setIcon(icon);
    getContentPane().add(_logoLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
    if(icon2 != null)
     {
      _logoLabel2.setIcon(icon2);
      // Weighty 1.0 lets the lower image's cell take extra vertical space.
      getContentPane().add(_logoLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0
              ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
     }


    // Returning delimiters keeps each newline as its own token so it can become a br tag. For
    // example, "Tool\nVersion 2\n\nNotes" gives heading "Tool" then br, a br, "Version 2" at size
    // 6, two br tags, then "Notes".
    strTok = new StringTokenizer(_message,"\n",true);
    // The extra 30 is only a capacity hint for the added markup.
    aboutText = new StringBuffer(_message.length() + 30);
    aboutText.append("<html><FONT FACE=\"Arial\">");
    aboutText.append("<FONT SIZE=18>");
    // The first token, if any, becomes the large heading, so the text must be non-null.
    // If the text starts with a line break, that break is used as the heading.
    if(strTok.hasMoreTokens())
     {
      aboutText.append(strTok.nextToken());
     }
    aboutText.append("</FONT><br>");
    haveRevision = false;
    while(strTok.hasMoreTokens())
     {
      String s = strTok.nextToken();
      if(s.equals("\n"))
       {
        aboutText.append("<br>"); // include for tokenized return chars
       }
      else if(s.startsWith("Revision"))
       {
        aboutText.append("<FONT SIZE=4>");
        aboutText.append(s);
        aboutText.append("</FONT>");
        haveRevision = true;
       }
      else if(s.startsWith("Version"))
       {
        aboutText.append("<FONT SIZE=6>");
        aboutText.append(s);
        aboutText.append("</FONT>");
       }
      else if(s.startsWith("Build"))
       {
        // Once a Revision line has appeared, later Build lines take the smaller size 4 to match
        // it; otherwise they use the Version size 6.
        if(haveRevision)
         {
          aboutText.append("<FONT SIZE=4>");
          aboutText.append(s);
          aboutText.append("</FONT>");
         }
        else
         {
          aboutText.append("<FONT SIZE=6>");
          aboutText.append(s);
          aboutText.append("</FONT>");
         }
       }
      else
       {
        aboutText.append(s);
       }
     }
    
    aboutText.append("</html>");

    
    _aboutLabel.setText(aboutText.toString());
    // The text spans rows 0 and 1 beside the logos and fills leftover space in both directions.
    getContentPane().add(_aboutLabel, new GridBagConstraints(1, 0, 1, 2, 1.0, 1.0
            ,GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
    if(_url != null)
     {
      _urlLabel.setText("<html>" + _url + "<html>");
      // The click handler is attached only when getOSType returns 0, since a click runs cmd.exe
      // with start and the URL; otherwise the label is plain text.
      if( RMAIO.getOSType() == 0 )
       {
        _urlLabel.addMouseListener(new MouseAdapter()
         {
          public void mouseClicked(MouseEvent e)
           {
            String[] cmd =
              {
                "cmd.exe",
                "/c",
                "start",
                _url,
              };
            System.out.println(cmd);
            try
             {
              Runtime.getRuntime().exec(cmd);
             }
            catch(IOException ioe)
             {
               System.out.println("Exception running " + cmd + " " + ioe);
             }
          }
          
          public void mouseEntered(MouseEvent e)
           {
            // On hover the URL turns blue and underlined; mouseExited restores the plain form.
            _urlLabel.setText("<html><font=+0 color=blue><u>" + _url + "</u></font></html>");
           }
          
          public void mouseExited(MouseEvent e)
           {
            _urlLabel.setText("<html>" + _url + "</html>");
           }
         });
       }
      // The URL takes row 2; the button panel below it spans both columns in row 3.
      getContentPane().add(_urlLabel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
              ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
     } 
    getContentPane().add(_cmdPanel, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    
    _cmdPanel.addCmdPanelListener(
            new ButtonCmdPanelListener()
    {
      public void buttonCmdActionPerformed(ActionEvent e)
      {
        // Only id 8 is acted on; any other command id is ignored.
        switch (e.getID())
        {
          case 8:
            closeDialog();
            break;
        }
      }
    });
  }
  private void closeDialog()
   {
    // Hiding first, then disposing, releases the window's native resources.
    setVisible(false);
    dispose();
   }
  /**Sample illustration of usage. */
  public static void main(String[] args)
   {
    // Demo with no owner and an empty title and text, so only the default images and an empty
    // heading show.
    AboutDialog dlg = new AboutDialog();
    dlg.setVisible(true);
   }
}
