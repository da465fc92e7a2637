/*
 * Shows who holds locks on one file and lets the user release a selected lock through the remote
 * file manager. The caller sets the manager and user id, then passes an identifier and a vector of
 * FileLock entries to fillForm, which rebuilds the table. Call setFileManager before fillForm,
 * because fillForm decides whether the Unlock button is shown. Unlock rebuilds a FileLock from the
 * selected row, asks the manager to release it and reloads the list through fillForm. It then
 * records whether the lock was released with none left, which the caller reads through
 * wasUnlocked. F5 runs the same reload.
 */
package hec.client;

import hec.csinterface.RmiFileManager;
import hec.io.FileLock;
import hec.io.Identifier;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import rma.awt.RMAJDialog;
import rma.awt.RmaJTable;

/**********************************************************************************
 * <P>Description: This dialog will display a list of file lock information
 * The basic form will display the filename, the filepath and a vector of FileLock objects.
 */

public class FileLockInfoJDialog extends RMAJDialog
{
  private Vector _fileList = null;
  /**
   * Identifier of the file whose locks are shown; replaced by each fillForm and reused by unlock
   * and the F5 reload.
   */
  private hec.io.Identifier _id = null;
  private JLabel fileName;
  private JLabel userId;
  private RmaJTable fileTable;
  /**
   * When null, unlock and F5 do nothing, and the next fillForm hides the Unlock button.
   */
  private RmiFileManager _fileManager;
  private JButton unlockButton;
  private JButton okButton;
  /**
   * Cleared by every fillForm and set only by unlock, so it describes the most recent unlock
   * attempt.
   */
  private boolean _wasUnlocked;

  public FileLockInfoJDialog( Frame parent )
  {
    super( parent );
    buildControls();
  }

  public FileLockInfoJDialog( Dialog parent )
  {
    super( parent );
    buildControls();
  }

  private void buildControls()
  {
    getContentPane().setLayout(new GridBagLayout());
    this.setTitle("File Lock Information");
    setSize(200,200);
    setLocation();

    JLabel label = new JLabel("File Name:");
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=0;
    gbc.weightx=1;
    gbc.insets = new Insets(5,5,5,5);
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    getContentPane().add(label,gbc);

    fileName = new JLabel("");
    gbc = new GridBagConstraints();
    gbc.gridx=1;
    gbc.gridy=0;
    gbc.weightx=1;
    gbc.insets = new Insets(5,5,5,5);
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    getContentPane().add(fileName,gbc);

    label = new JLabel("UserId:");
    gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=1;
    gbc.weightx=1;
    gbc.insets = new Insets(5,5,5,5);
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    getContentPane().add(label,gbc);

    userId = new JLabel("");
    gbc = new GridBagConstraints();
    gbc.gridx=1;
    gbc.gridy=1;
    gbc.weightx=1;
    gbc.insets = new Insets(5,5,5,5);
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    getContentPane().add(userId,gbc);

    // Column order matters: unlock reads the user id from column 0 and the lock type text from
    // column 1, and the widths below follow this order.
    String[] headers = { "UserId", "Type", "Ref Cnt", "Date" };
    fileTable = new RmaJTable(this, headers)
    {
      // Pins the requested viewport height at 100 pixels whatever the row count; the width still
      // comes from the superclass.
      public Dimension getPreferredScrollableViewportSize()
      {
        Dimension d = super.getPreferredScrollableViewportSize();
        d.height = 100;
        return d;
      }
    };
    fileTable.setColumnWidths(new int[] {113, 76, 59, 202});
    fileTable.setDoubleCellEditor(2);
    fileTable.setEnabled(false);
    fileTable.setCellSelectionEnabled(false);
    fileTable.setRowSelectionAllowed(true);
    fileTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=2;
    gbc.gridwidth=2;
    gbc.weightx=2.0;
    gbc.weighty=4.0;
    gbc.insets = new Insets(5,5,5,5);
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    getContentPane().add(fileTable.getScrollPane(),gbc);

    JPanel buttonPanel = new JPanel(new GridBagLayout());
    gbc = new GridBagConstraints();
    gbc.gridx=1;
    gbc.gridy=3;
    gbc.weightx=1;
    gbc.insets = new Insets(5,5,5,5);
    gbc.anchor = GridBagConstraints.SOUTHEAST;
    gbc.fill = GridBagConstraints.NONE;
    getContentPane().add(buttonPanel,gbc);

    okButton = new JButton("Close");
    gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=0;
    gbc.weightx=1;
    gbc.insets = new Insets(5,5,5,5);
    gbc.anchor = GridBagConstraints.SOUTHEAST;
    gbc.fill = GridBagConstraints.NONE;
    buttonPanel.add(okButton, gbc);

    unlockButton = new JButton("Unlock");
    gbc = new GridBagConstraints();
    gbc.gridx=1;
    gbc.gridy=0;
    gbc.weightx=1;
    gbc.weighty=1;
    gbc.insets = new Insets(5,5,5,5);
    gbc.anchor = GridBagConstraints.SOUTHEAST;
    gbc.fill = GridBagConstraints.NONE;
    buttonPanel.add(unlockButton, gbc);

    // Close only hides the dialog, so the caller can still read wasUnlocked afterwards.
    okButton.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        setVisible(false);
      }
    });

    unlockButton.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent e )
      {
        unlock();
      }
    });

    // F5 refreshes the lock list from the file manager
    ((JPanel)getContentPane()).registerKeyboardAction( new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // The reload is deferred to the event queue and skipped without a manager; a remote
        // failure is only printed, and the table keeps its old rows.
        SwingUtilities.invokeLater( new Runnable()
        {
          public void run()
          {
            if(_fileManager == null)
              return;
            try
            {
              Vector v = _fileManager.getLockers(_id);
              fillForm( _id, v);
            }
            catch(RemoteException re)
            {
              System.out.println("RMI Error with fileManager "+re);
            }
          }
        });
      }
    }, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, true), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

  }

  public void setFileManager( RmiFileManager fm)
  {
    _fileManager = fm;
  }

  public void fillForm( Identifier id, Vector fileLocks )
  {
    // Reset here even for the reload inside unlock, which sets the flag again afterwards when due.
    _wasUnlocked = false;
    fileTable.deleteCells();
    _id = id;

    // A null identifier leaves the previous file name text on the label.
    if(id != null)
    {
      fileName.setText(id.getPath());
    }

    unlockButton.setVisible( _fileManager != null );
    // A null list leaves the table empty, since the cells were already deleted.
    if(fileLocks == null)
      return;

    int size = fileLocks.size();
    // One Date is reused for every row; this works because its text is taken before the next
    // setTime, and the locked time is read as milliseconds since the epoch.
    Date date = new Date();
    for( int i=0; i< size; i++ )
    {
      Object obj = fileLocks.get(i);
      // Entries of any other type are skipped without notice.
      if(obj instanceof FileLock)
      {
        FileLock fLock = (FileLock)obj;
        Vector row = new Vector(4);
        row.add( fLock.getUserId() );
        row.add( fLock.getLockTypeString() );
        row.add( new Integer(fLock.getRefCount()) );
        date.setTime( fLock.getLockedTime() );
        row.add( date.toString() );
        fileTable.appendRow(row);
      }
    }

    fileTable.sizeColumnsToFit(true);
  }

  public void unlock()
  {
    if(_fileManager == null)
      return;

    // The selection model allows only one row, so in practice this loop runs at most once.
    int[] rows = fileTable.getSelectedRows();
    if((rows == null) || (rows.length == 0))
      return;
    hec.io.Identifier id = new hec.io.Identifier();
    for(int i=0; i< rows.length; i++)
    {
      String lockedBy = (String)fileTable.getCell(rows[i], 0);
      // A row with a blank user id cannot name a lock holder, so it is skipped.
      if((lockedBy == null) || (lockedBy.trim().equals("")))
        continue;
      String lockTypeString = (String)fileTable.getCell(rows[i], 1);
      int lockType;
      // Maps the displayed type text back to a numeric lock type; any text other than these two
      // strings gives 1, so "Edit Lock" gives 7.
      if("Write Lock".equals(lockTypeString))
        lockType = 5;
      else if("Edit Lock".equals(lockTypeString))
        lockType = 7;
      else
        lockType = 1;
      FileLock fLock = new FileLock( lockedBy, lockType );
      try
      {
        // After each attempt the list is reloaded from the manager. If the unlock returns true and
        // getLockers returns an empty vector, the row count is 0 and _wasUnlocked becomes true. If
        // another lock remains, the flag stays false.
        boolean unlocked = _fileManager.unlockFile( _id, fLock );
        Vector v = _fileManager.getLockers(_id);
        fillForm(_id, v);
        if(unlocked && fileTable.getRowCount() == 0)
          _wasUnlocked = true;
      }
      catch(RemoteException re)
      {
        // A remote error is only printed, and any remaining selected rows are still tried.
        System.out.println("unlock: RMI error unlocking file "+re);
      }
    }
  }
  /**
   * True only if the latest unlock released its lock, left no locks, and no fillForm has run
   * since.
   */
  public boolean wasUnlocked()
  {
    return _wasUnlocked;
  }

  public void setUserId( String uid)
  {
    // A null id shows an empty label.
    if(uid != null)
      userId.setText(uid);
    else
      userId.setText("");
  }
}
