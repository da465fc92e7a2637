/*
 * Lays out a vertical column of map tool toggle buttons and switches the MapPanel's mouse adapter
 * to the tool whose button is selected. Buttons arrive one at a time through addToolButton, or in
 * groups through addMapTools, which wraps a MapToolSet in a MapToolSetPanel whose buttons are
 * still registered here. Two parallel vectors hold each button and its ButtonGifStrings at the
 * same index, and _selectedButton is an index into both, so every add or remove must keep them in
 * step. A user click flows through SymAction to miButton_Action and then selectButton, which sets
 * the adapter, while the shared ButtonGroup keeps one button selected.
 */
package hec.map;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import rma.awt.RMAInsets;
import rma.awt.RmaImage;

public class MapToolPanel extends JPanel {

    /**
     * Applied as the margin of every button added here.
     */
    static Insets _zeroInsets= new Insets(0,0,0,0);
    MapPanel _mapPanel=null;

	SymAction _lSymAction;
	GridBagLayout _gridbag=new GridBagLayout();

	// Member button objects
	ButtonGroup _group = new ButtonGroup();

	/**
	 * Buttons and their ButtonGifStrings are kept at matching indexes in these two vectors.
	 */
	Vector _buttonVector=new Vector();
	Vector _buttonGifVector=new Vector();
	/**
	 * Index of the selected tool in both vectors; -1 means that none has been selected yet.
	 */
	int _selectedButton=-1;

	public MapToolPanel(MapPanel panel)
	{
		_mapPanel=panel;
		// The size is set from the insets plus 430 by 270 before switching to the grid bag layout.
		setLayout(null);
		setSize(getInsets().left + getInsets().right+430, getInsets().top + getInsets().bottom+270);

		setLayout(_gridbag);
		_lSymAction=new SymAction();
	}
    /**
     * Removes only the first set panel whose MapToolSet is the same object as set, then drops that
     * panel's buttons from the shared vectors; a set that matches nothing changes nothing.
     */
    public void removeMapTools(MapToolSet set)
    {
    	int cnt = getComponentCount();
        if (cnt > 0) {
            for (int i = 0; i < cnt; i++) {
            	Component c = getComponent(i);
                if (c instanceof MapToolSetPanel)
                {
                	MapToolSetPanel panel = (MapToolSetPanel)c; 
                	if (panel.getMapToolSet() == set)
                	{
                	    remove(panel);
                	    panel.cleanTools();
                	    // The map panel is revalidated so its layout reflects the removed set
                	    // panel.
                	    _mapPanel.revalidate();
                	    return;
                	}
                }	
            }
    	}
    }
    
	public void addMapTools(MapToolSet set)
	{
	    if(set == null) {
	        return;
	    }
	    MapToolSetPanel panel = new MapToolSetPanel(this,set);
	    
        // The last component had weighty 1 to absorb spare height; it is set to 0 so the new panel
        // below takes that role and the stack stays at the top.
        int cnt = getComponentCount();
        if (cnt > 0) {
			Component c = getComponent(cnt - 1);
			GridBagConstraints gbc = _gridbag.getConstraints(c);
			if (gbc != null) {
				gbc.weighty = 0.0;
				_gridbag.setConstraints(c, gbc);
			}
        }
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.NONE;
        // Each set panel gets a 10 pixel gap above it.
        gbc.insets = RMAInsets.insets(10,0,0,0);
        add(panel,gbc);

	    _mapPanel.revalidate();
	}
	
    public void addToolButton(JToggleButton button,ButtonGifStrings bgstr)
    {
        int cnt=getComponentCount();
        // Same weight hand-off as in addMapTools, so the newest button absorbs the spare height
        // and the column stays at the top.
        if(cnt > 0) {
            Component c=getComponent(cnt-1);
            GridBagConstraints gbc=_gridbag.getConstraints(c);
            if(gbc != null) {
                gbc.weighty=0.0;
                _gridbag.setConstraints(c,gbc);
            }
        }

        GridBagConstraints gbc=new GridBagConstraints();

        gbc.gridx=0;
        gbc.gridy=GridBagConstraints.RELATIVE;
        gbc.weightx=0.0;
        gbc.weighty=1.0;
        gbc.anchor=GridBagConstraints.NORTH;
        gbc.fill=GridBagConstraints.NONE;

        addToolButton(button,bgstr,gbc);
    }
	public void addToolButton(JToggleButton button,ButtonGifStrings bgstr,GridBagConstraints gbc)
	{
	    // The button goes straight into this panel.
	    addToolButton(button,bgstr,gbc,this);
    }
    
	public void addToolButton(JToggleButton button,ButtonGifStrings bgstr,GridBagConstraints gbc,JPanel panel)
	{
		ImageIcon ii;

		// Each of the three icons is loaded on its own, so a bad over, down or up name only prints
		// a message and leaves that icon unset.
		button.setRolloverEnabled(true);
		try {
			ii=RmaImage.getImageIcon(bgstr.over);
			button.setRolloverIcon(ii);
		}
		catch(Exception e) {
			System.out.println("MapToolPanel.addToolButton: bad URL "+bgstr.over+" "+e);
		}

		try {
			ii=RmaImage.getImageIcon(bgstr.down);
			button.setSelectedIcon(ii);
		}
		catch(Exception e) {
			System.out.println("MapToolPanel.addToolButton: bad URL "+bgstr.down+" "+e);
		}

		try {
			ii=RmaImage.getImageIcon(bgstr.up);
			button.setIcon(ii);
		}
		catch(Exception e) {
			System.out.println("MapToolPanel.addToolButton: bad URL "+bgstr.up+" "+e);
		}

		button.setMargin(_zeroInsets);
		button.setBorderPainted(bgstr.borderPainted);
		if(bgstr.toolTipText != null) {
			button.setToolTipText(bgstr.toolTipText);
		}

		// A button added while the panel is disabled starts out disabled.
		button.setEnabled(isEnabled());

		// The button is placed in panel, which may be a MapToolSetPanel, but its group, index and
		// listener are always held by this MapToolPanel.
		panel.add(button,gbc);
		_group.add(button);
		// The new tool's index equals the size the vectors had before these two adds.
		_buttonVector.addElement(button);
		
		button.addActionListener(_lSymAction);
		_buttonGifVector.addElement(bgstr);
	}

    public int getSelectedButton()
    {
        return _selectedButton;
    }

	public void forceSelectButton(int idx)
	{
		// Clearing the selection first makes selectButton run even when idx is already selected,
		// which repeats the click and the adapter change.
		_selectedButton=-1;
		selectButton(idx);
	}

	public void selectButton(int idx)
	{
		// Returning on the same index also stops the re-entry caused by doClick below: doClick
		// fires SymAction, which calls back here with idx after _selectedButton has already been
		// set.
		if(_selectedButton == idx) {
			return;
		}
		try {
			if(_selectedButton >= 0) {
				JToggleButton b=(JToggleButton)_buttonVector.elementAt(_selectedButton);
				ButtonGifStrings bgstr=(ButtonGifStrings)_buttonGifVector.elementAt(_selectedButton);
			}
		}
		catch(Exception e) {}

		_selectedButton=idx;
		try {
			JToggleButton b=(JToggleButton)_buttonVector.elementAt(_selectedButton);
			ButtonGifStrings bgstr=(ButtonGifStrings)_buttonGifVector.elementAt(_selectedButton);
			// An enabled button is clicked so that the group and the listeners see the change; a
			// disabled button is only marked selected.
			if(b.isEnabled())
				b.doClick();
			else
				b.setSelected(true);
			// The selected tool's adapter becomes the map panel's mouse handler.
			_mapPanel.setMouseAdapter(bgstr.adapter);
		}
		catch(Exception e) {}

	}

	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event)
		{
			Object object=event.getSource();
			if(object instanceof JToggleButton) {
				miButton_Action(event);
			}
		}
	}

	protected void miButton_Action(ActionEvent event)
	{
		// Finds the index of the clicked button in _buttonVector and selects it.
		Object object = event.getSource();
		for(int i=0;i < _buttonVector.size();++i) {
			if(object == _buttonVector.elementAt(i)) {
				selectButton(i);
			}
		}
	}

	
	/**
	  * Method to set all buttons enabled or disabled
	  * @param b
	  */
	public void setEnabled(boolean b) {
	    // Buttons inside set panels are covered too, because every button is held in
	    // _buttonVector.
	    super.setEnabled(b);
	    int size = _buttonVector.size();
	    for (int i=0; i<size; i++) {
	        JComponent comp = (JComponent)_buttonVector.elementAt(i);
	        comp.setEnabled(b);
	    }
	}

    public void removeToolButton(ButtonGifStrings tool) {
        // A null tool is ignored.
        if (tool == null)
            return;

        removeToolButton(tool,this);
    }
    
    /**
     * Removes the first button whose tool is the same object or has an equal adapter, then stops;
     * reading the size only once works because the loop breaks right after the removal.
     */
    private void removeToolButton(ButtonGifStrings tool,JPanel panel)
    {
        GridBagLayout gridbag;
        int size = _buttonGifVector.size();
        for (int i=0; i<size; i++) {
            ButtonGifStrings buttonTool = (ButtonGifStrings)_buttonGifVector.get(i);
            gridbag = (GridBagLayout)panel.getLayout();
            if (buttonTool == tool || buttonTool.adapter.equals(tool.adapter)) {
                //get the last button
                if (i == size-1) {
                    if(i-1 >= 0) {
                        Component c=(Component)_buttonVector.get(i-1);
                        GridBagConstraints gbc=gridbag.getConstraints(c);
                        if(gbc != null && c.getParent() == panel) {
                            gbc.weighty=.1;
                            gridbag.setConstraints(c,gbc);
                        }
                    }
                }
                AbstractButton button = (AbstractButton) _buttonVector.get(i);
                panel.remove(button);
                _group.remove(button);
                button.removeActionListener(_lSymAction);
                _buttonGifVector.remove(buttonTool);
                _buttonVector.remove(button);
                // Keeps _selectedButton on the same button: removing the selected button selects
                // index 0, and removing one before it shifts the index down, so a selection of 3
                // becomes 2 when index 1 is removed.
                if (getSelectedButton()==i)
                    forceSelectButton(0);
                else if (getSelectedButton() > i)
                    _selectedButton--;
                repaint();
                break;
    
            }
        }
    }
    /**
     * Holds the buttons of one MapToolSet in its own grid bag column, while registering them in
     * the owning MapToolPanel's vectors and group.
     */
    static class MapToolSetPanel extends JPanel
    {
        private MapToolSet _toolSet;
        private final MapToolPanel toolPanel;

        MapToolSetPanel(MapToolPanel toolPanel,MapToolSet toolSet)
        {
            super(new GridBagLayout());
            // toolPanel must be set before addTools runs, because addTools calls back into it for
            // every tool.
            this.toolPanel=toolPanel;
            this._toolSet=toolSet;
            addTools();
        }
        
        private void addTools() {
            GridBagConstraints gbc=new GridBagConstraints();
            gbc.gridx=0;
            gbc.gridy=GridBagConstraints.RELATIVE;
            gbc.weightx=0.0;
            // Zero vertical weight packs the set's buttons together with no spare space between
            // them.
            gbc.weighty=0.0;
            gbc.anchor=GridBagConstraints.NORTH;
            gbc.fill=GridBagConstraints.NONE;
            gbc.insets = RMAInsets.insets(0,0,0,0);
            List tools = _toolSet.getMapTools();
            for (int i=0; i<tools.size(); i++) {
                ButtonGifStrings bgstr = (ButtonGifStrings)tools.get(i);
                toolPanel.addToolButton(new JToggleButton(),bgstr,gbc,this);
            }
        }
        /**
         * Removes each tool's button from this set panel, matching by tool or adapter.
         */
        void cleanTools() {
            // The tool list is read again at removal time, so it is matched against the set's
            // current contents.
            List tools = _toolSet.getMapTools();
            for (int i=0; i<tools.size(); i++) {
                ButtonGifStrings bgstr = (ButtonGifStrings)tools.get(i);
                toolPanel.removeToolButton(bgstr,this);
            }
        }
        public MapToolSet getMapToolSet() {
            return _toolSet;
        }
    }
}
