package hec.map.transform;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAJDialog;

/**
* A Coordinate Transform Dialog used to edit Coordinate Information.
* The info type passed to the constructor selects map or grid set
* coordinate information.
*/
public class CoordinateTransformDialog extends RMAJDialog
{
	CoordinateTransformPanel ctPanel;
	ButtonCmdPanel controlPanel;
	/**
	 * Set only by the done/cancel listener. Hiding the dialog any other way leaves the previous
	 * value.
	 */
	boolean _canceled = false;

	/**
	* Constructs a Coordinate Transform Dialog owned by a frame.
	* @param owner	the owner of the dialog
 	* @param parent	true if modal, false otherwise
	* @param infoType 0 for map coordinate information, 1 for grid set coordinate information
	*/
    public CoordinateTransformDialog(Frame owner, boolean parent, int infoType)
    {
		super(owner, parent);
		buildControls(infoType);
	}

	/**
	* Constructs a Coordinate Transform Dialog owned by a dialog.
	* @param owner	the owner of the dialog
 	* @param parent	true if modal, false otherwise
	* @param infoType as above
	*/
	public CoordinateTransformDialog(Dialog owner, boolean parent, int infoType)
    {
		super(owner, parent);
		buildControls(infoType);
    }

	/**
	 * Shared by both constructors. An infoType other than 0 or 1 leaves the title unset, yet is
	 * still passed to the panel.
	 */
	private void buildControls(int infoType)
	{
		registerEnterKey(true);
		registerEscapeKey(true);

		getContentPane().setLayout(new GridBagLayout());
		setSize(420, 420);

		if(infoType == 0)
		{
			setTitle("Map Coordinate Information");
		}
		else if(infoType == 1)
		{
			setTitle("GridSet Coordinate Information");
		}

		ctPanel = new CoordinateTransformPanel(infoType);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		// The panel gets vertical weight and the button row gets none, so extra height goes to the
		// panel.
		gbc.weighty = 2.0;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;

		getContentPane().add(ctPanel, gbc);

		// done / cancel buttons
		controlPanel = new ButtonCmdPanel(12);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(0, 5, 5, 5);
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;

		getContentPane().add(controlPanel, gbc);

		controlPanel.addCmdPanelListener(
				new ButtonCmdPanelListener()
				{
					public void buttonCmdActionPerformed(ActionEvent evt)
					{
						// Compares the event id, not the action command. Any other id is ignored
						// and the dialog stays visible.
						int id = evt.getID();

						// 8 = done clicked, 4 = cancel clicked
						if(id == 8)
						{
							_canceled = false;
							setVisible(false);
						}
						else if(id == 4)
						{
							_canceled = true;
							setVisible(false);
						}
					}
				});

		setLocation();
	}

	/**
	 * Returns true if the dialog was canceled
	 */
	public boolean wasCanceled()
	{
		return _canceled;
	}

	/**
	* Returns the Coordinate information
	*/
	public CoordinateInfo getCoordinateInfo()
	{
		return ctPanel.getCoordinateInfo();
	}

	/**
	* Sets the Coordinate information
	*/
	public void setCoordinateInfo(CoordinateInfo cInfo)
	{
		ctPanel.setCoordinateInfo(cInfo);
	}

	/**
	 * Manual test entry point that opens a modal map-info dialog on a new, unshown frame.
	 */
	public static void main(String[] args)
	{
		CoordinateTransformDialog ctd = new CoordinateTransformDialog(new Frame(), true, 0);
		ctd.setVisible(true);
	}
}
