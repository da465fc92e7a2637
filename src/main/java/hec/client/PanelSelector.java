package hec.client;

import hec.gui.PanelSelectorCard;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.awt.RMAInsets;

// panel with a list that selects between different input panels
public class PanelSelector extends JPanel
{
	JPanel editorPanelContainer = new JPanel(new CardLayout());
	JPanel selectorContainer = new JPanel(new GridBagLayout());
	JList listPanelSelector = null;
	
	// create a panel with a list that contains the names of the editor
	// panels and a container for the panels with a cardlayout
	public PanelSelector(PanelSelectorCard[] panels)
	{
		setLayout(new GridBagLayout());
		
		Vector vec = new Vector();
		for (int i = 0; i < panels.length; i++)
		{
			vec.addElement(panels[i].getTabname());
			editorPanelContainer.add(panels[i].getTabname(), (JPanel)panels[i]);
		}
				
		listPanelSelector = new JList(vec);
		selectorContainer.add(listPanelSelector, new GridBagConstraints(0, 0,
					1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.BOTH, RMAInsets.insets(0, 0, 0, 0), 0, 0));

		add(selectorContainer, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, 
				RMAInsets.insets(5, 5, 5, 0), 10, 0));
		add(editorPanelContainer, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, 
				GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, 
				RMAInsets.insets(0, 0, 0, 0), 0, 0));


		selectorContainer.setBorder(new BevelBorder(BevelBorder.LOWERED));

		// listener for listPanelSelector
		listPanelSelector.addListSelectionListener(
			new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					// ignore events while the selection is still adjusting
					if (e.getValueIsAdjusting()) return;

					// get the name of card to display
					JList list = (JList)e.getSource();
					Object obj = list.getSelectedValue();

					// show the card with that name
					((CardLayout)editorPanelContainer.getLayout()).show(
						editorPanelContainer, (String)obj);
				}
			}
		);
		// Fires the listener above, so the first card is shown. With an empty array, JList ignores
		// the index and no card is selected.
		listPanelSelector.setSelectedIndex(0);
	}
	 
	// pass on these two functions to the list 
	public void addListSelectionListener(ListSelectionListener listener)
	{
		// Outside listeners are added after the card-switching one.
		listPanelSelector.addListSelectionListener(listener);
	}
	public void removeListSelectionListener(ListSelectionListener listener)
	{
		listPanelSelector.removeListSelectionListener(listener);
	}

}
