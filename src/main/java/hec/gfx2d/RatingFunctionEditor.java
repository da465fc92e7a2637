package hec.gfx2d;

import hec.geometry.DefaultRatingFunction;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaGridBagConstraints;
import rma.awt.RmaJTable;
import rma.awt.RmaTableModel;
import rma.util.RMAIO;

/**
 * Editor to allow the user to input the data necessary to define a
 * DefaultRatingFunction object.
 *
 */
public class RatingFunctionEditor extends RMAJDialog
{
	/**
	 * Only the OK and Cancel buttons change this flag. Closing the dialog any other way leaves the
	 * last value, which is false on first use.
	 */
	boolean m_canceled=false;
	/**
	 * Constructs a RatingFunction editor from the given JFrame with the given title.
	 * @param jf The JFrame which originates this dialog.
	 * @param isModal Whether this dialog is modal.
	 * @param title The UI title of this dialog.
	 */
	public RatingFunctionEditor(JFrame jf, boolean isModal, String title) {
		super(jf,isModal);
		setTitle(title);
		buildControls();
	}
	public RatingFunctionEditor(JDialog jd, boolean isModal, String title) {
		super(jd,isModal);
		setTitle(title);
		buildControls();
	}
	RmaJTable m_table=null;
	private void buildControls()
	{
		getContentPane().setLayout(new GridBagLayout());
		RmaGridBagConstraints rgb=new RmaGridBagConstraints();
		m_table=new RmaJTable(this,new String[] {"X","Y"})
		{
			public Dimension getPreferredScrollableViewportSize()
			{
				return new Dimension(200,225);
			}
		};
		m_table.setPrecision(3);
		// The table starts with ten empty rows. saveForm skips any row whose X or Y cell is blank.
		m_table.setNumRows(10);
		m_table.setDoubleCellEditor(true);
		JScrollPane sp=new JScrollPane(m_table);
		rgb.set(0,0,1,1,1,1,GridBagConstraints.NORTHWEST
			,GridBagConstraints.BOTH,RMAInsets.INSETS5505,0,0);
		getContentPane().add(sp,rgb);

		// 12: OK and Cancel buttons
		ButtonCmdPanel cmdPanel=new ButtonCmdPanel
			(12);
		rgb.set(0,2,1,1,1,0,GridBagConstraints.SOUTHWEST
			,GridBagConstraints.HORIZONTAL,RMAInsets.INSETS5555,0,0);
		getContentPane().add(cmdPanel,rgb);
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent ae)
			{
				// Any other event ID leaves the dialog open and the flag unchanged.
				switch(ae.getID())
				{
					case 4: // cancel
						m_canceled=true;
						setVisible(false);
						break;
					case 8: // ok
						m_canceled=false;
						setVisible(false);
						break;
				}
			}
		});
	}
	/**
	 * Returns true when the dialog is closed using the cancel button; returns
	 * false if the dialog was closed using the ok button.
	 * @return True when the dialog is closed using the cancel button; returns
	 * false if the dialog was closed using the ok button.
	 */
	public boolean isCanceled()
	{
		return m_canceled;
	}
	/**
	 * Populates the table of this dialog based on the given DefaultRatingFunction
	 * object.
	 * @param f The DefaultRatingFunction object from which to populate the table.
	 */
	public void fillForm(DefaultRatingFunction f)
	{
		double[] baseValues=f.getBaseValues();
		double[] ratedValues=f.getRatedValues();
		// If either array is null, the table is left as it was.
		if(baseValues==null||ratedValues==null) return;
		// The loop runs to the longer array's length. Cells past the end of the shorter array are
		// not written.
		int size=baseValues.length>ratedValues.length?
			baseValues.length:ratedValues.length;
		for(int i=0;i<size;i++)
		{
			// Base values go into column 1 (Y) and rated values into column 0 (X).
			if(i<baseValues.length)
				m_table.setCell(new Double(baseValues[i]),i,1);
			if(i<ratedValues.length)
				m_table.setCell(new Double(ratedValues[i]),i,0);
		}
	}
	/**
	 * Constructs and array of double values from the table contained within this
	 * dialog. Rows containing blank strings are not included in this result set. 
	 * @return an array of double values from the table contained within this
	 * dialog.
	 */
	public double[][] saveForm()
	{
		RmaTableModel model=(RmaTableModel)m_table.getModel();
		Vector rows=model.getDataVector();
		// Complete rows are counted first so the result can be sized exactly. This test must match
		// the one in the second loop, or the arrays end up only part filled.
		int npts=0;
		for(int z=0;z<rows.size();z++)
		{
			Vector row=(Vector)rows.elementAt(z);
			Object cellVal0=row.elementAt(0);
			Object cellVal1=row.elementAt(1);
			if(cellVal0==null||cellVal0.toString().equals("")
					||cellVal1==null||cellVal1.equals("")) continue;
			npts++;
		}
		// value[0] holds column 0 (X) and value[1] holds column 1 (Y). Rows (1,2), (blank,5),
		// (3,4) give {{1,3},{2,4}}. An empty table gives two zero-length arrays.
		double[][] value=new double[2][npts];
		int n=0;
		for(int z=0;z<rows.size()&&n<npts;z++)
		{
			Vector row=(Vector)rows.elementAt(z);
			Object cellVal0=row.elementAt(0);
			Object cellVal1=row.elementAt(1);
			if(cellVal0==null||cellVal0.toString().equals("")
					||cellVal1==null||cellVal1.equals("")) continue;
			// Text that cannot be parsed becomes negative infinity, so the row is kept rather than
			// dropped.
			value[0][n]=RMAIO.parseDouble(cellVal0,Double.NEGATIVE_INFINITY);
			value[1][n]=RMAIO.parseDouble(cellVal1,Double.NEGATIVE_INFINITY);
			n++;
		}
		return value;
	}
	public static void main(String[] args)
	{
		RatingFunctionEditor rfe=new RatingFunctionEditor(new JFrame(),true,"");
		rfe.pack();
		rfe.setLocation(200,200);
		rfe.setVisible(true);

	}
}
