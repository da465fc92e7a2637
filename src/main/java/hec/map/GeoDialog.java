package hec.map;

import hec.appInterface.AppDaddy;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMADecimalField;

/**
 * Edits the geographic extents of the workspace: its west, north, east and south bounds.
 * isCanceled tells, once the dialog closes, whether the extents were left as they were.
 */
public class GeoDialog extends JDialog
{
	RMADecimalField _westText = new RMADecimalField();
	RMADecimalField _northText = new RMADecimalField();
	RMADecimalField _eastText = new RMADecimalField();
	RMADecimalField _southText = new RMADecimalField();
	boolean _canceled = true;

	public GeoDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		setTitle("Geographic Extents");
		getContentPane().setLayout(new GridBagLayout());
		addField(0, "West:", _westText);
		addField(1, "North:", _northText);
		addField(2, "East:", _eastText);
		addField(3, "South:", _southText);

		// button set flags: OK and Cancel
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(12);
		getContentPane().add(cmdPanel, new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0,
			GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			public void buttonCmdActionPerformed(ActionEvent e) {
				// event ids: 4 = Cancel, 8 = OK
				if (e.getID() == 8) {
					if (saveExtents())
						setVisible(false);
				}
				else if (e.getID() == 4)
					setVisible(false);
			}
		});
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
		pack();
	}

	private void addField(int row, String label, RMADecimalField field)
	{
		getContentPane().add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 5, 2, 2), 0, 0));
		getContentPane().add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 5), 120, 0));
	}

	/**
	 * Each showing starts from the workspace's extents and counts as canceled until OK.
	 */
	public void setVisible(boolean b)
	{
		if (b) {
			_canceled = true;
			WorldRect ext = AppDaddy.getWorkspace() == null ? null : AppDaddy.getWorkspace().getExtents();
			if (ext != null && ext.isValid()) {
				_westText.setValue(ext.w);
				_northText.setValue(ext.n);
				_eastText.setValue(ext.e);
				_southText.setValue(ext.s);
			}
		}
		super.setVisible(b);
	}

	boolean saveExtents()
	{
		WorldRect ext = new WorldRect(_westText.getValue(), _northText.getValue(),
			_eastText.getValue(), _southText.getValue());
		ext.justify();
		if (!ext.isValid() || ext.width() <= 0. || ext.height() <= 0.)
			return false;
		if (AppDaddy.getWorkspace() != null)
			AppDaddy.getWorkspace().setExtents(ext);
		_canceled = false;
		return true;
	}

	public boolean isCanceled()
	{
		return _canceled;
	}
}
