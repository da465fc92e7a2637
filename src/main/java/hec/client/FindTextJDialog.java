/*
 * Asks for a search string and options in a dialog that is always created modal. The caller shows
 * it, and once it hides, reads isCanceled, getSearchDirection, getSearchText and the two check box
 * states. Next and Previous record a direction and clear the cancel flag. Cancel and the window's
 * close box record NONE and set it. On opening, focus moves to the text field and its text is
 * selected, so typing replaces the previous search.
 */
package hec.client;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rma.awt.RMAJDialog;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJTextField;

/**********************************************************************************
 * <P>Description: This is the dialog that pops up when text is to be searched for.
 * It prompts the user for the search string, and other search criteria.
 */

public class FindTextJDialog extends RMAJDialog
{
  // just informational values to determine which search button was pushed
  /**Indicates that the previous button was pushed**/
  public static final int PREV = 0;
  /**Indicates that the next buton was pushed**/
  public static final int NEXT = 1;
  /** Indicates that no previous or next buttons were pushed**/
  public static final int NONE = -1;

  /**Indicates whether or not the dialog was canceled.**/
  boolean _canceled = true;
  /**This is the direction that the user has chosen to search**/
  int _searchDirection = NONE;
  /**This is the text field for the search text**/
  RmaJTextField _searchText;

  /**
   * Read directly by isMatchCase and isWrapAround; the caller can preset or disable the check
   * boxes before showing the dialog.
   */
  private RmaJCheckBox _matchCaseCB;
  private RmaJCheckBox _wrapAroundCB;
  private JButton _nextButton;
  private JButton _prevButton;
  private JButton _cancelButton;

  public FindTextJDialog( JDialog parent, boolean modal )
  {
    super( parent, true );
    buildControls();
  }

  public FindTextJDialog( Frame parent, boolean modal )
  {
    super( parent, true );
    buildControls();
  }

  private void buildControls()
  {
    setTitle( "Find" );
    setSize( 300, 110 );
    setLocation();
    // Shared by every cell: padding only at top and left, none at bottom or right.
    Insets insets = new Insets(5,5,0,0);

    getContentPane().setLayout(new GridBagLayout());
    JLabel label = new JLabel("Find what:");
    // With setLabelFor below, this mnemonic moves focus to the search field.
    label.setDisplayedMnemonic('f');
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=0;
    gbc.insets = insets;
    gbc.weightx=1.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    getContentPane().add(label, gbc);

    _searchText = new RmaJTextField();
    label.setLabelFor(_searchText);
    gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=1;
    gbc.insets = insets;
    gbc.weightx = 5.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    getContentPane().add(_searchText, gbc);

    _matchCaseCB = new RmaJCheckBox("Match Case");
    _matchCaseCB.setMnemonic('m');
    gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=2;
    gbc.insets = insets;
    gbc.weightx=1.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    getContentPane().add(_matchCaseCB, gbc);

    _wrapAroundCB = new RmaJCheckBox("Wrap around");
    _wrapAroundCB.setMnemonic('w');
    gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=3;
    gbc.insets = insets;
    gbc.weightx=1.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    getContentPane().add(_wrapAroundCB, gbc);

    // Empty label occupying row 4 of the first column, below the check boxes.
    label = new JLabel("");
    gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=4;
    gbc.insets = insets;
    gbc.weightx=1.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    getContentPane().add(label, gbc);

    // The button panel sits in column 1 beside rows 0 to 3 and fills that area in both directions.
    JPanel buttonPanel = new JPanel(new GridBagLayout());
    gbc = new GridBagConstraints();
    gbc.gridx=1;
    gbc.gridy=0;
    gbc.weightx=1.0;
    gbc.weighty=1.0;
    gbc.insets = insets;
    gbc.gridheight = 4;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    getContentPane().add(buttonPanel, gbc);

    _nextButton = new JButton("Next");
    _nextButton.setMnemonic('n');
    gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=0;
    gbc.insets = insets;
    gbc.weightx=1.0;
    gbc.anchor = GridBagConstraints.NORTHEAST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    buttonPanel.add(_nextButton, gbc);

    _prevButton = new JButton("Previous");
    _prevButton.setMnemonic('v');
    gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=1;
    gbc.insets = insets;
    gbc.weightx=1.0;
    gbc.anchor = GridBagConstraints.NORTHEAST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    buttonPanel.add(_prevButton, gbc);

    _cancelButton = new JButton("Cancel");
    gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=2;
    gbc.insets = insets;
    gbc.weightx=1.0;
    // Only Cancel has vertical weight, so spare height in the panel goes to its cell and Next and
    // Previous stay at the top.
    gbc.weighty=1.0;
    gbc.anchor = GridBagConstraints.NORTHEAST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    buttonPanel.add(_cancelButton, gbc);

    _cancelButton.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Cancel leaves the same state as the close box, so the caller sees one cancel outcome.
        _canceled = true;
        _searchDirection = NONE;
        setVisible(false);
      }
    });

    _nextButton.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Next and Previous both clear the cancel flag; they differ only in the direction stored.
        _searchDirection = NEXT;
        _canceled = false;
        setVisible(false);
      }
    });

    _prevButton.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        _searchDirection = PREV;
        _canceled = false;
        setVisible(false);
      }
    });

    addWindowListener(new WindowAdapter() 
    {
      // Closing from the window frame records the same state as Cancel.
      public void windowClosing(WindowEvent e) 
      {
        _canceled = true;
        _searchDirection = NONE;
      }
      public void windowOpened(WindowEvent e)
      {
        // The focus request is deferred until the open has been handled; the focus listener below
        // then selects all the text.
        SwingUtilities.invokeLater( new Runnable()
        {
          public void run()
          {
            _searchText.requestFocus();
          }
        });
      }
    });
    _searchText.addFocusListener(new FocusAdapter()
    {
      public void focusGained(FocusEvent e) 
      {
        _searchText.selectAll();
      }
    });

    // As the root pane's default button, Next is pressed when Enter is typed in the text field.
    getRootPane().setDefaultButton(_nextButton);
    registerEnterKey(true);
    registerEscapeKey(true);
  }

  /**
   * Starts as NONE and keeps its value across showings until another button sets it.
   */
  public int getSearchDirection()
  {
    /**
     * @return NEXT if the search term should be searched in the forward direction,
     *                  PREV if the search should be done backwards.
     *                  NONE if the search was canceled
     */
    return _searchDirection;
  }

  public boolean isCanceled()
  {
    return _canceled;
  }

  public boolean isMatchCase()
  {
    return _matchCaseCB.isSelected();
  }

  public boolean isWrapAround()
  {
    return _wrapAroundCB.isSelected();
  }

  public void setMatchCase( boolean b )
  {
    _matchCaseCB.setSelected(b);
  }

  public void setWrapAround( boolean b )
  {
    _wrapAroundCB.setSelected(b);
  }

  /**
   * Returns an empty string after a cancel, so stale text is not searched. For example, typing
   * "abc" and pressing Cancel gives "".
   */
  public String getSearchText()
  {
    if( _canceled )
      return "";
    else
      return _searchText.getText();
  }

  public void setSearchText( String s )
  {
    _searchText.setText(s);
  }

  public void setWrapAroundEnabled( boolean enabled )
  {
    _wrapAroundCB.setEnabled(enabled);
  }

  public void setMatchCaseEnabled( boolean enabled )
  {
    _matchCaseCB.setEnabled(enabled);
  }

  /**
   * Shows the dialog on a new Frame for manual trial.
   */
  public static void main( String args[] )
  {
    FindTextJDialog j = new FindTextJDialog( new Frame(), false );
    j.setVisible(true);
  }

}
