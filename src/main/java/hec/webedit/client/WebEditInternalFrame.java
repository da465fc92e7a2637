package hec.webedit.client;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Date;

import javax.swing.JInternalFrame;

/** JInternalFrame subclass that displays a WebEditComponentPanel */
public class WebEditInternalFrame extends JInternalFrame
{
	/** Indicates if this is an Editable form. */
	public static boolean EDITABLE = false;

	/** The tree node that represents this web edit form. */
	WebEditMutableTreeNode m_formNode;
	/** The web edit paqnel that manages the display of this form. */
	WebEditComponentPanel m_componentPanel;

	/** Creates a new instance of WebEditInternalFrame */
	public WebEditInternalFrame(WebEditMutableTreeNode formNode, String title,
		WebEditComponentPanel panel)
	{
		// EDITABLE is read once, here, and only sets resizability. Frames are always closable and
		// iconifiable, never maximizable. Later changes affect only new frames.
		super(title, EDITABLE, true, false, true);
		// Dispose on close fires internalFrameClosed, which the desktop pane uses to forget this
		// form.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		m_formNode = formNode;
		getContentPane().setLayout(new GridBagLayout());
		setWebEditComponentPanel(panel);
		WebEditGlassPane glassPane = new WebEditGlassPane(this);
		// The desktop pane casts this glass pane to WebEditGlassPane when adding or removing
		// frames.
		setGlassPane(glassPane);
	}

	/** Returns the tree node that represents this web edit form. */
	public WebEditMutableTreeNode getFormNode()
	{
		return m_formNode;
	}


    public void setTimeWindow(Date startDate, Date endDate)
      {
          m_componentPanel.setTimeWindow(startDate, endDate);
      }

    public void loadTimeSeriesData()
      {
          m_componentPanel.loadTimeSeriesData();
      }
	
	/** 
	 * Sets the WebEditComponentPanel used to display this form. 
	 * @param panel The panel to be displayed.
	 */
	public void setWebEditComponentPanel(final WebEditComponentPanel panel)
	{
		m_componentPanel = panel;
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		// The panel fills the single grid cell and grows with the frame.
		gbc.fill = GridBagConstraints.BOTH;
		getContentPane().add(panel, gbc);
	}

	/** Returns the web edit component panel. */
	public WebEditComponentPanel getWebEditComponentPanel()
	{
		return m_componentPanel;
	}


	public void insertRowIntoCurrent()
	{
		m_componentPanel.insertRow();
	}

	public void deleteRowFromCurrent()
	{
		m_componentPanel.deleteCurrentRow();
	}

	public void saveForm()
	{
		// This is the only method here that tolerates a missing panel.
		if ( m_componentPanel != null )
			m_componentPanel.savePanel();
	}
}
