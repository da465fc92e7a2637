/*
 * Builds an admin dialog that shows the files an RMI file manager has open and lets an operator
 * inspect and clear their locks. reload() pulls the manager's wrapper table and setFileList turns
 * each remote file into an RmiFileInfo row held by the nested table model, which a sorter wraps
 * for the view. Button, popup, mouse and F5 handlers read the selected rows and call back into the
 * manager through _fm, so setFileManager must run before any of them can act. Every remote call
 * catches RemoteException, prints it and goes on with the next item.
 */
package hec.admin;

import hec.client.FileLockInfoJDialog;
import hec.csinterface.RmiFile;
import hec.csinterface.RmiFileManager;
import hec.io.FileLock;
import hec.io.Identifier;
import hec.server.RemoteWrapper;
import hec.server.RmiFileInfo;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.awt.AbstractRmaTableModel;
import rma.awt.RmaJTable;
import rma.awt.RmaJTableSorter;
import rma.awt.event.ReflectListener;
import rma.util.RMAIO;
import rma.util.RMASort;

/**
 * The Start Time label and table sit in grid rows 0 and 1, then Total Files, the debug controls
 * and a centred panel of buttons follow in rows 2 to 4; okButton, textFont and backColor are used
 * here without being declared in this class.
 */
public class FileManagerInfoJDialog extends InfoJDialog {
	/**
	 * The column indexes below select the field in RmiFileTableModel.getValueAt and the matching
	 * entry in headers, so both must change together.
	 */
	public static final int FILE_COL = 0;
	public static final int TYPE_COL = 1;
	public static final int PATH_COL = 2;
	public static final int USER_COL =3;
	public static final int LOCKED_BY_COL = 4;
	public static final int EDIT_BY_COL = 5;
	public static final int CALLBACK_COL = 6;
	public static final int REF_CNT_COL = 7;
	public static final int MAPPED_PATH_COL = 8;

	/**
	 * Stays null when data comes in through setFileList(Hashtable); only setFileList(Vector) fills
	 * it, and refreshFile scans it.
	 */
	Vector _fileList = null;
	
	/**
	 * Each "\n" splits a header over two lines for the multi-line header renderer; the array
	 * length also sets the model's column count, 9 here.
	 */
	String[] headers = {" \nFile", //0
		" \nType", " \nPath", " \nUser", 
		"Locked\nBy", 
		"Edit Locked\nBy", "CallBack\nCount", "Ref\nCount", " \nMapped Path"
	};
	
	RmiFileTableModel _model = null;
	RmaJTable fileTable;
	RmiFileManager _fm;
	JLabel startTime,totalFiles;
	JButton unlockButton;

	JComboBox  debugStatus;
	/**
	 * Counts files whose info or attributes were fetched; the Hashtable path also counts files
	 * whose info came back null.
	 */
	int total;

	/**
	 * Built on the first right-click of Unlock and reused afterwards.
	 */
	JPopupMenu _popup;

	public FileManagerInfoJDialog(Frame parent )
	{
		super(parent);

		setTitle("File Manager Information");
		setSize(400,400);
	
		JLabel l = new JLabel("Start Time:");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx   =  0;
		gbc.gridy   =  0;
		gbc.weightx =  1;
		gbc.insets = new Insets(5,5,5,5);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		getContentPane().add( l, gbc );	

		startTime = new JLabel("Unknown");	
		gbc = new GridBagConstraints();
		gbc.gridx   =  1;
		gbc.gridy   =  0;
		gbc.weightx =  1;
		gbc.insets = new Insets(5,5,5,5);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		getContentPane().add( startTime, gbc );	


		
		_model = new RmiFileTableModel(this,fileTable);
		RmaJTableSorter sorter = new RmaJTableSorter(_model);
		// The sorter wraps the model, so every view row used below must be mapped back to a model
		// row before it indexes _fileInfo.
		fileTable = new RmaJTable(this,headers) {
				public String getToolTipText(MouseEvent e) {
					String tip = null;
					Point p = e.getPoint();
					int col = columnAtPoint(p);
					int row = rowAtPoint(p);

					if (col >= 0 && row >= 0) {
						// For example, if sorting puts model row 7 at view row 0, hovering view
						// row 0 must show row 7's tip.
						row = sorter.convertRowToModelRow(row);
						tip = _model.getToolTipText(row, col);
					}
					return tip;
				}

				// Only the height is pinned, to 200 pixels; the width stays whatever the
				// superclass computes.
				public Dimension getPreferredScrollableViewportSize() {
			    Dimension d = super.getPreferredScrollableViewportSize();
			    d.height = 200;
			    return d;
				}
				// A write lock wins over an edit lock: a row with both names shows red, only an
				// edit lock shows blue, and an empty or null value in both falls back to the
				// table's foreground.
				public Color getRowForeground(int row) {
					Object obj = getValueAt(row, LOCKED_BY_COL);
					if (obj != null && !"".equals(obj))
						return Color.red;
					obj = getValueAt(row, EDIT_BY_COL);
					if (obj != null && !"".equals(obj))
						return Color.blue;
					return super.getForeground();
				}

				public Color getRowForeground(int row, int col) {
					return getRowForeground(row);
				}
			};				

		
		fileTable.setCellSelectionEnabled(false);					
		fileTable.setRowSelectionAllowed(true);

		// The header listener is added before the sorter becomes the table's model; clicking a
		// header re-sorts the view.
		sorter.addMouseListenerToHeaderInTable(fileTable);
		fileTable.setModel(sorter);

		fileTable.setMlHeaderRenderer();
		fileTable.setHorizontalAlignment(SwingConstants.RIGHT, CALLBACK_COL);
		fileTable.setHorizontalAlignment(SwingConstants.RIGHT, REF_CNT_COL);
		fileTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		fileTable.setEnabled(false);
		


		// The table spans three grid columns and carries the largest vertical weight, so it takes
		// up extra height when the dialog is resized.
		gbc = new GridBagConstraints();
		gbc.gridx   =  0;
		gbc.gridy   =  1;
		gbc.gridwidth = 3;
		gbc.weightx =  2.0;
		gbc.weighty = 4.0;
		gbc.insets = new Insets(5,5,5,5);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		getContentPane().add( fileTable.getScrollPane(), gbc );	

		l = new JLabel("Total Files: ");
		l.setFont(textFont);
		gbc = new GridBagConstraints();
		gbc.gridx   =  0;
		gbc.gridy   =  2;
		gbc.insets = new Insets(5,5,5,5);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		getContentPane().add( l, gbc );	

		totalFiles = new JLabel("");
		totalFiles.setFont(textFont);
		gbc = new GridBagConstraints();
		gbc.gridx   =  1;
		gbc.gridy   =  2;
		gbc.weightx = 1;
		gbc.insets = new Insets(5,5,5,5);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add( totalFiles, gbc );	

		l = new JLabel("Debug Status:");
		l.setFont(textFont);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.insets = new Insets(5,5,5,5);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill   = GridBagConstraints.NONE;
		getContentPane().add(l, gbc);


		debugStatus = new JComboBox(new Object[]{"On","Off"});
		l.setLabelFor(debugStatus);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.weightx = 1;
		gbc.insets = new Insets(5,5,5,5);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;

		getContentPane().add(debugStatus, gbc);

		gbc = new GridBagConstraints();
		JButton setDebugLevelButton = new JButton("Set Debug Level");
		gbc.gridx = 2;
		gbc.gridy = 3;
		gbc.weightx = 1;
		gbc.insets = new Insets(5,5,5,5);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		getContentPane().add(setDebugLevelButton, gbc);


		JPanel buttonPanel = new JPanel();
		buttonPanel.setBackground(backColor);
		buttonPanel.setLayout(new GridBagLayout());
		
		// This reuses the constraints object from the debug button; GridBagLayout copies
		// constraints when a component is added, so changing it here does not move that button.
		gbc.gridx   =  0;
		gbc.gridy   =  4;
		gbc.weightx =  1;
		gbc.gridwidth = 3;
		gbc.insets = new Insets(5,5,5,5);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(buttonPanel, gbc );	

		
		gbc = new GridBagConstraints();
		gbc.gridx   =  0;
		gbc.gridy   =  0;
		gbc.weightx =  1;
		gbc.insets = new Insets(5,5,5,5);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		// okButton sits in its own grid inside buttonPanel, so these gridx values restart at 0.
		buttonPanel.add( okButton, gbc );

		JButton removeButton = new JButton("Remove");
		removeButton.setEnabled(false);
		gbc = new GridBagConstraints();
		gbc.gridx   =  1;
		gbc.gridy   =  0;
		gbc.weightx =  1;
		gbc.insets = new Insets(5,5,5,5);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		buttonPanel.add( removeButton, gbc );


		unlockButton = new JButton("Unlock");
		unlockButton.setEnabled(false);
		gbc = new GridBagConstraints();
		gbc.gridx   =  2;
		gbc.gridy   =  0;
		gbc.weightx =  1;
		gbc.weighty =  1;
		gbc.insets = new Insets(5,5,5,5);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		buttonPanel.add( unlockButton, gbc );

		JButton lockInfoButton = new JButton("Lock Info");
		gbc = new GridBagConstraints();
		gbc.gridx   =  3;
		gbc.gridy   =  0;
		gbc.weightx =  1;
		gbc.weighty =  1;
		gbc.insets = new Insets(5,5,5,5);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		buttonPanel.add( lockInfoButton, gbc );
		

		// Handler methods are named here by string, so renaming setDebugLevel, unlockFiles,
		// removeFiles or unlockFilesForUser means updating these strings as well.
		setDebugLevelButton.addActionListener(new ReflectListener(this,"setDebugLevel"));

      // OK both hides and disposes the dialog, so it cannot be shown again afterwards.
      okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e)
                { 
					setVisible(false);
					dispose();
                }
            });

		unlockButton.addActionListener(new ReflectListener(this,"unlockFiles")); 
		removeButton.addActionListener(new ReflectListener(this,"removeFiles"));

		// A right-click on Unlock opens the "unlock all for user" menu; because this runs in
		// mouseClicked it also fires while the button is disabled.
		unlockButton.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
					if (_popup == null) {
						_popup = new JPopupMenu();
						JMenuItem mi = new JMenuItem("Unlock all files for User");
						mi.addActionListener(new ReflectListener(FileManagerInfoJDialog.this,"unlockFilesForUser"));
						_popup.add(mi);
					}
					_popup.show(unlockButton,e.getX(),e.getY());
				}
			}
			
		});

      lockInfoButton.addActionListener(new java.awt.event.ActionListener() {
				  public void actionPerformed(ActionEvent e)
				  {
					  lockInfo();
				  }
			  });

		// Unlock is enabled only when the lead selected row shows either a write locker or an edit
		// locker; other selected rows are not checked.
		fileTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {

				// Skips intermediate events while a drag-selection is still changing.
				if (e.getValueIsAdjusting())
					return;
				int row = fileTable.getSelectedRow();

				Object obj = fileTable.getCell(row,LOCKED_BY_COL);
				Object obj2 = fileTable.getCell(row,EDIT_BY_COL);
				if ((obj != null && obj.toString().length() >= 1) || (obj2 != null && obj2.toString().length() >= 1)) {
					unlockButton.setEnabled(true);
				}
				else {
					unlockButton.setEnabled(false);
				}
				
			}
		});


		// A double-click opens the user dialog for the selected file's mapped path, taken from the
		// model, which setFileList(Hashtable) fills.
		fileTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me)
			{
				if (me.getClickCount() != 2)
					return;

				int modelRow = sorter.convertRowToModelRow(fileTable.getSelectedRow());
				String path = ((RmiFileInfo)_model._fileInfo.get(modelRow)).path;
				RmiFileUserJDialog dialog = new RmiFileUserJDialog(FileManagerInfoJDialog.this,path);
				dialog.pack();
				dialog.show();
			}
			
		});







		// register F5 to refresh the components...
		((JPanel)getContentPane())
			.registerKeyboardAction(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) { 
						// The reload is queued on the event thread instead of running inside the
						// key handler.
						SwingUtilities.invokeLater(new Runnable () {
								public void run() {
									reload();
								}
							});
					} 
				},
				KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, true),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		
	}


	/**
	 * Until this is called, reload, setDebugLevel() and the lock actions have no manager to talk
	 * to.
	 */
	public void setFileManager( RmiFileManager fm )
	{
		_fm = fm;
	}

	/**
	 * Syncs the combo with the server's value: any positive level shows On, while zero or a
	 * negative level shows Off.
	 */
	public void setDebugLevel(int debugLevel)
	{
		if(debugLevel > 0)		
			debugStatus.setSelectedItem("On");

		else
			debugStatus.setSelectedItem("Off");
	}
	
	/**
	 *  unlock All of a users lock/edit files
	 */
	public void unlockFilesForUser()
	{
		// Returns null when the user cancels, which ends the method before any unlock.
		String s = (String)JOptionPane.showInputDialog(this,"Enter User Ids to Unlock All Files for",
																									"Unlock Files",JOptionPane.QUESTION_MESSAGE,null,null,"");
		if (s == null) 
			return;
		// Accepts a comma-separated list; for example "u1, u2" becomes two trimmed ids, and
		// unlockAll runs once for each.
		StringTokenizer tokenizer = new StringTokenizer(s,",");
		String userId;
		// A wait cursor is shown while the ids are sent one after another; a RemoteException for
		// one id is printed and the loop moves on to the next.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		while(tokenizer.hasMoreTokens()) {
			userId = tokenizer.nextToken().trim();
			try	{
				_fm.unlockAll(userId);
			}
			catch(java.rmi.RemoteException re) {
				System.out.println("unlockFilesForUser: RMI Error unlocking all files for "+userId+" Error "+re);
			}
		}
		setCursor(Cursor.getDefaultCursor());
		// Reload the whole table so locks cleared for every listed user show up.
		reload();
	}

	public void unlockFiles()
	{
		int[] rows = fileTable.getSelectedRows();
		if (rows == null ||rows.length == 0 )
			return;

		String fileName, lockedBy;
		// One Identifier is reused, its path reset for each selected row before any unlock call.
		Identifier id = new Identifier();
		for(int i = 0;i < rows.length;i++) {
			fileName = (String)fileTable.getValueAt(rows[i],PATH_COL);
			id.setPath(fileName);
			lockedBy = (String)fileTable.getValueAt(rows[i],LOCKED_BY_COL);
			if (lockedBy != null && lockedBy.length() > 0 ) {
				System.out.println("Write Unlocking "+fileName+" locked by "+lockedBy);
				// Write locks use code 5 and edit locks code 7 when building the FileLock; a row
				// holding both gets two separate unlock calls.
				if (unlockFile(id, lockedBy, 5))
					refreshFile(fileName, rows[i]);
			}
			lockedBy = (String)fileTable.getValueAt(rows[i],EDIT_BY_COL);
			if (lockedBy != null && lockedBy.length() > 0 ) {
				System.out.println("Edit Unlocking "+fileName+" locked by "+lockedBy);
				if (unlockFile(id, lockedBy, 7))
					refreshFile(fileName, rows[i]);
			}
		}
	}

	/**
	 * Returns the manager's answer, or false when the RMI call throws, so callers refresh a row
	 * only after a confirmed unlock.
	 */
	private boolean unlockFile(Identifier id, String lockedBy, int unlockType) {
		FileLock fLock = new FileLock(lockedBy,unlockType);
		try
			{
				return _fm.unlockFile(id,fLock);
			}
		catch(java.rmi.RemoteException re)
			{
				System.out.println("Failed to unlock file "+id.getPath()+" error "+re);
			}
		return false;
	}

	/**
	 * The scan starts one before rowNum, but not before the first entry, and runs to the end of the list. Each wrapper whose true
	 * path matches writes its current locker into rowNum's Locked By cell.
	 */
	private void refreshFile(String path, int rowNum) {
		// Data loaded through setFileList(Hashtable) sets _fileList to null, which makes this a
		// no-op.
		if( _fileList == null)
			return;
		RemoteWrapper wrapper;
		Remote remote;
		for ( int i = Math.max(rowNum-1, 0); i < _fileList.size(); i++ )
			{
				Object obj = _fileList.elementAt(i);
				if ( obj instanceof RemoteWrapper )
					{
						wrapper = (RemoteWrapper) obj;
						remote = wrapper.getRemote();

						if ( remote instanceof RmiFile )
							{
								RmiFile file = (RmiFile) remote;
								try
									{
										// Every matching entry from the start index onward
										// overwrites the same cell, so the last match wins.
										if(path.equals(file.getTruePath())) {
											fileTable.setValueAt(file.getLockedBy(),rowNum,FileManagerInfoJDialog.LOCKED_BY_COL);
										}
									}
								catch ( RemoteException re )
									{
										System.out.println("refreshFile: RemoteException getting truepath "+re);
									}
							}
					}
			}

		
	}

	private void removeFiles()
	{
		// Acts on selected view rows and skips any row whose Locked By cell is empty or blank.
		int[] rows = fileTable.getSelectedRows();
		if (rows == null ||rows.length == 0 )
			return;

		String lockedBy;
		String fileName;
		Identifier id = new Identifier();
		for(int i = 0;i < rows.length;i++) {
			lockedBy = (String)fileTable.getCell(rows[i],LOCKED_BY_COL);
			if (lockedBy == null ||lockedBy.trim().equals("") )
				continue;
			
			fileName = (String)fileTable.getCell(rows[i],PATH_COL);
			System.out.println("Removing "+fileName);
			id.setPath(fileName);
			// The unlock request uses owner "*" and type 2; the returned boolean is ignored here.
			FileLock fLock = new FileLock("*",2);
			try
				{
					_fm.unlockFile(id,fLock);
				}
			catch(java.rmi.RemoteException re)
				{
					System.out.println("Failed to remove file "+fileName+" error "+re);
				}
		}
	}
				


	public void setStartTime(String stime)
	{
		startTime.setText(stime);
	}

	public void setFileList(Hashtable hTable)
	{
		// Colors are cleared even when hTable is null, and in that case the old rows stay in the
		// model.
		fileTable.clearColors();
		if (hTable == null)
			return;
		final Vector table = new Vector();
		// Clearing _fileList switches refreshFile off for data loaded this way.
		_fileList = null;
		total = 0;
		{
			RemoteWrapper wrapper;
			Remote remote;

			// Each key is the path the manager maps the file under; it is stored in fileInfo.path
			// and shown in the Mapped Path column.
			Enumeration keys = hTable.keys();
			while(keys.hasMoreElements()) {
				String path = (String) keys.nextElement();
				Object obj = hTable.get(path);
				if ( obj instanceof RemoteWrapper )
					{
						wrapper = (RemoteWrapper) obj;
						remote = wrapper.getRemote();

						if (remote instanceof RmiFile) {
							RmiFile file = (RmiFile) remote;
							try {
								RmiFileInfo fileInfo = file.getFileInfo();
								if (fileInfo != null) {
									fileInfo.path = path;
									table.add(fileInfo);
								}
								total++;
							}
							catch ( RemoteException e ){
								System.out.println("Error getting file info "+e);
							}
						}
					}
			}

			// Sorts by RmiFileInfo's natural ordering, so every element added here must be
			// comparable with the rest.
			Collections.sort(table);
			int size = table.size();
			for(int i = 0;i < size;i++) {
				String locker = ((RmiFileInfo)table.get(i)).lockedBy.toString();
				if (locker !=  null && locker.length() > 0) {
				}
			}
			// The model swap and total update run later on the event thread, so the table is not
			// changed directly from this method.
			Runnable runner = new Runnable() {
					public void run() {
						_model.setFileInfoVector(table);
						totalFiles.setText(""+total);
					}
				};
			SwingUtilities.invokeLater(runner);

		}

	}

	public void setFileList(Vector list)
	{
		// Unlike the Hashtable version, this fills the table's own cells instead of the
		// RmiFileTableModel.
		fileTable.clearColors();
		final Vector table = new Vector();

		// Keeps the caller's vector so refreshFile can later re-read lock holders from the same
		// remote objects.
		_fileList = list;
		total = 0;

		for( int i = 0; i < list.size();i++) {
			// A remote file row holds file name, true path, user, locked-by and an empty string; a
			// RemoteException partway through leaves a shorter row, which is still added.
			Vector row = new Vector(5);
			Object obj = list.elementAt(i);
			if ( obj instanceof RemoteWrapper )
				{
					RemoteWrapper wrapper = (RemoteWrapper) obj;
					Remote remote = wrapper.getRemote();

					if ( remote instanceof RmiFile )
						{
							RmiFile file = (RmiFile) remote;
							try
								{
									row.addElement(file.getFileName());
									row.addElement(file.getTruePath());
									row.addElement(file.getUser());
									row.addElement(file.getLockedBy());
									row.addElement("");
									total++;
								}
							catch ( RemoteException e )
								{
									System.out.println("Error getting file info "+e);
								}
						}
					else
						{
							// Entries that are not remote files still get a row: the object itself
							// followed by an empty string.
							row.addElement(wrapper);
							row.addElement("");
						}
				}
			else
				{
					row.addElement(obj);
					row.addElement("");
				}

			table.addElement(row);
		}
		// Rows are sorted by their first element, the file name for remote files.
		RMASort.multipleColumnSort(new int[] {0},table, true);

		int size = table.size();
		for(int i = 0;i < size;i++) {
			Vector r = (Vector)table.get(i);
			String locker = (r.size() > 3 && r.get(3) != null) ? r.get(3).toString() : null;
			if(locker !=  null && locker.length() > 0) {
			}
		}
		
		// Old cells are deleted before the new ones are set, and the total is updated on the event
		// thread along with them.
		Runnable runner = new Runnable() {
				public void run() {
					fileTable.deleteCells();
					fileTable.setCells(table);
					totalFiles.setText(""+total);
				}
			};
		SwingUtilities.invokeLater(runner);

	}


	public void lockInfo()
	{
		// Does nothing when no row is selected.
		int[] rows = fileTable.getSelectedRows();
		if (rows == null ||rows.length == 0 )
			return;

		String fileName;
		Identifier id = new Identifier();
		// Opens one lock-info dialog per selected row, each filled with the lockers the manager
		// reports for that path.
		for(int i = 0;i < rows.length;i++) {
			fileName = (String)fileTable.getCell(rows[i],PATH_COL);
			id.setPath(fileName);
			try
				{
					Vector v = _fm.getLockers(id);
					FileLockInfoJDialog dialog = new FileLockInfoJDialog(this);
					dialog.setFileManager(_fm);
					dialog.fillForm(id,v);
					dialog.pack();
					dialog.setVisible(true);
				}
			catch(java.rmi.RemoteException re)
				{
					System.out.println("Failed to remove file "+fileName+" error "+re);
				}
		}

		
	}
	


	public void setDebugLevel()
	{
		// With no manager set, the combo choice is not sent anywhere.
		if (_fm == null)
			return;
		String s = (String)debugStatus.getSelectedItem();
		// "Off" or no selection sends level 0; "On" sends 1.
		int level = 1;
		if( s == null || s.equals("Off") )
			level = 0;

		try
			{
				_fm.setDebugLevel(level);
			}
		catch(java.rmi.RemoteException re)
			{
				System.out.println("setDebugLevel: RMI error with FileManager "+re);
			}
	}

	public void reload()
	{
		if (_fm == null)
			return;
		try
			{
				// Replaces the whole file list and then syncs the debug combo from the server; a
				// RemoteException at either step is printed, and the combo is not synced if the
				// table fetch fails.
				Hashtable h = _fm.getFileWrappersTable();
				setFileList(h);
				setDebugLevel(_fm.getDebugLevel());

			}
		catch(java.rmi.RemoteException re)
			{
				System.out.println("reload:RMI Error with fileManager "+re);
			}
	}

	/**
	 * A table model backed by a vector of RmiFileInfo; _fileInfo is replaced wholesale by
	 * setFileInfoVector, which fires a full data-changed event.
	 */
	public static class RmiFileTableModel extends AbstractRmaTableModel
	{
		RmaJTable _table;
		Vector _fileInfo;
		private final FileManagerInfoJDialog _fileManagerInfo;
		
		public RmiFileTableModel ( FileManagerInfoJDialog fileManagerInfo, RmaJTable table)
		{
			_fileManagerInfo = fileManagerInfo;
			_table = table;
		}

		public void setFileInfoVector(Vector v) {
			_fileInfo = v;
			super.fireTableDataChanged();
		}

		public Object getValueAt (int row, int col)
		{
			// Returns null before any data is loaded and "" for a row outside the vector, so
			// renderers get an empty cell instead of an exception.
			if(_fileInfo == null)
				return null;
			if(row < 0 || row >= _fileInfo.size())
				return "";

			RmiFileInfo fileInfo = (RmiFileInfo)_fileInfo.get(row);
			switch (col) {
				case FILE_COL:
					return fileInfo.fileName;
				case TYPE_COL:
					// The Type column is derived from the file name's extension, not stored in
					// RmiFileInfo.
					return RMAIO.getFileExtension(fileInfo.fileName);
				case PATH_COL:
					return fileInfo.truePath;
				case USER_COL:
					return fileInfo.user;
				case LOCKED_BY_COL :
					return fileInfo.lockedBy;
				case EDIT_BY_COL :
					return fileInfo.editLockedBy;
				case CALLBACK_COL:
					// The two count columns return boxed Integers, which the constructor
					// right-aligns.
					return new Integer(fileInfo.callbackCnt);
				case REF_CNT_COL:
					return new Integer(fileInfo.refCount);
				case MAPPED_PATH_COL:
					return fileInfo.path;
			}
			return null;
		}

		
		public int getColumnCount()
		{
			// The column count comes from the enclosing dialog's headers array.
			return _fileManagerInfo.headers.length;
		}
		public int getRowCount() {
			int rowCnt = 0;
			if(_fileInfo != null)
				rowCnt = _fileInfo.size();
			return rowCnt;
		}

		public String getToolTipText(int row,int col) 
		{
			// Columns other than the two counts use the cell text as the tip.
			if (col != CALLBACK_COL && col != REF_CNT_COL)
				return getValueAt(row,col).toString();
			RmiFileInfo info = (RmiFileInfo)_fileInfo.get(row);
			if (info == null)
				return getValueAt(row,col).toString();
			// The tip is an HTML list of the callbacks or reference users, one per line; for
			// example ["a","b"] gives "<html>a<BR>b</html>".
			StringBuffer tip = new StringBuffer("<html>");
			Vector v;
			if (col == CALLBACK_COL) {
				
				v = info.callbacks;
			}
			else {
				v = info.referenceUsers;
			}
			int size = v.size();
			// An empty list gives no tooltip at all.
			if (size == 0)
				return null;
			for (int i = 0; i < size; i++) {
				tip.append(v.get(i));
				if (i != size-1) 
					tip.append("<BR>");
			}
			tip.append("</html>");
			return tip.toString();
		}
			
		public String getColumnName(int col)
		{
			// Returns the raw header including its "\n", which the multi-line renderer splits.
			return _fileManagerInfo.headers[col];
		}
	}
}
