/*
 * Builds a dialog for editing the plot-wide default drawing properties, with one tab per property
 * group and apply, cancel and ok buttons. Each tab's panel is bound in fillForm to a property
 * object held in a field. On save, each modified panel writes its edits back into that object,
 * which is then passed to the matching class's static setDefaults and writeDefaults. PropPanel
 * groups related sub-panels under their own inner tab pane. Building, placing and filling all
 * happen in the constructor, so the dialog is ready to show as soon as it exists.
 */
package hec.gfx2d;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RMAListModel;
import rma.awt.RmaJComboBox;

public class DefaultPlotPropertiesDialog extends RMAJDialog
{

	/**
	 * The whole layout is built and filled here, so callers only need to make the dialog visible
	 * and can read _canceled once it hides.
	 */
	public DefaultPlotPropertiesDialog(Frame parent, boolean modal) {
		super(parent, modal);
		buildControls();
	}

	/**
	 * Puts the tab pane in grid row 1 and the button panel in row 2, wires the button events,
	 * sizes and places the window, then loads the current property values into every panel.
	 */
	protected void buildControls() {
		getContentPane().setLayout(new GridBagLayout());		
		setTitle("Default Plot Properties");
        _tabbedPane = new JTabbedPane();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(_tabbedPane, gbc);		
        _axisLabelPanel = new G2dPatternPropertiesPanel();
        _axisTicsPanel = new G2dAxisPropertiesPanel();
        DefaultJPanel []axisPanels = new DefaultJPanel[2];
        axisPanels[0] = _axisLabelPanel;
        axisPanels[1] = _axisTicsPanel;
        // The axis label and axis tic panels are shown as inner tabs of one "Axis" tab, with no
        // selecter combo (false).
        _axisPanel = new PropPanel(this, axisPanels, false, "Axis:");
        _axisPanel.setName("Axis");
        // PropPanel disables every sub-panel it receives, so each tab has to be turned back on
        // here or it could not be edited.
        _axisPanel.setTabEnabled(_axisLabelPanel, true);
        _axisPanel.setTabEnabled(_axisTicsPanel, true);
        _markerLinePanel = new G2dLineMarkerPropertiesPanel();
        _markerLineLabelPanel = new G2dMarkerValueLabelPropertiesPanel();
        DefaultJPanel[] markerPanels = new DefaultJPanel[2];
        markerPanels[0] = _markerLinePanel;
        markerPanels[1] = _markerLineLabelPanel;
        // Marker line and marker value label panels share one "Marker Lines" tab and, through
        // fillForm, one _markerProps object.
        _markerPanel = new PropPanel(this, markerPanels, false, 
                                        "Marker Lines:");
        _markerPanel.setTabEnabled(_markerLinePanel, true);
        _markerPanel.setTabEnabled(_markerLineLabelPanel, true);
        _viewPortPanel = new G2dPatternPropertiesPanel();
        _titlePanel = new G2dTitlePropertiesPanel();
        _gridPanel = new G2dGridPropertiesPanel();
        _miscPanel = new G2dMiscPropertiesPanel();
        _labelPanel = new G2dPatternPropertiesPanel();
        _legendPanel = new LegendPropertiesPanel();
        
        // Tab order is the order the user sees; the Axis tab takes its title from the name set on
        // _axisPanel just above.
        _tabbedPane.addTab("Viewport", _viewPortPanel);
        _tabbedPane.addTab("Title", _titlePanel);
        _tabbedPane.addTab("Grids", _gridPanel);
        _tabbedPane.addTab("Labels", _labelPanel);
        _tabbedPane.addTab(_axisPanel.getName(), _axisPanel);
        _tabbedPane.addTab("Marker Lines", _markerPanel);
        _tabbedPane.addTab("Legend", _legendPanel);
        _tabbedPane.addTab("Misc.", _miscPanel);
		// apply, cancel and ok buttons
		_cmdPanel = new ButtonCmdPanel(14);
		// 14 equals 2 + 4 + 8, the ids of the apply, cancel and ok events handled by the listener
		// below.
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 5, 5);
		getContentPane().add(_cmdPanel, gbc);		
		
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			public void buttonCmdActionPerformed(ActionEvent evt) {
				// The event id tells which button fired, per the case comments; any other id is
				// ignored.
				switch(evt.getID()) {
				case 2: // apply
					saveForm();
					// Apply saves but keeps the dialog open, and clears the dialog's own modified
					// flag after the per-panel flags were cleared in saveForm.
					setModified(false);
					break;
				case 4: // cancel
					_canceled = true;
					setVisible(false);
					break;
				case 8: // ok
					// The dialog only closes on ok if saveForm reports success; since saveForm
					// returns true, ok always saves and hides.
					if(saveForm()){
						_canceled = false;
						setVisible(false);
					}
					break;
				}
			}
		});
		// pack must come before setLocation so the window is placed using its final size; fillForm
		// runs last, once all panels exist.
		pack();
		setLocation();
		fillForm();
        
	}	
    
	/**
	 * Each block runs only for a panel flagged modified: savePanel pushes the panel's edits into
	 * its property object, then the object becomes the in-memory default and is written out, and
	 * the flag is cleared so a second apply does not write again.
	 */
	protected boolean saveForm() {
		// save each modified panel and write its properties as the new defaults
        if(_axisLabelPanel.isModified()){
            _axisLabelPanel.savePanel();
            AxisLabelDrawProp.setDefaults(_axisLabelProps);
            AxisLabelDrawProp.writeDefaults();
            _axisLabelPanel.setModified(false);
        }
        // The grid panel edits the same _viewportProps as the viewport panel, so either tab being
        // modified rewrites the viewport defaults.
        if(_gridPanel.isModified()){
            _gridPanel.savePanel();
            ViewportDrawProp.setDefaults(_viewportProps);
            ViewportDrawProp.writeDefaults();
            _gridPanel.setModified(false);
        }

        if(_axisTicsPanel.isModified()){
            _axisTicsPanel.savePanel();
            AxisTicsDrawProp.setDefaults(_axisTicsProps);
            AxisTicsDrawProp.writeDefaults();
            _axisTicsPanel.setModified(false);
        }

        if(_viewPortPanel.isModified()){
            _viewPortPanel.savePanel();
            ViewportDrawProp.setDefaults(_viewportProps);
            ViewportDrawProp.writeDefaults();
            _viewPortPanel.setModified(false);
        }
                
        if(_titlePanel.isModified()){
            _titlePanel.savePanel();
            TitleDrawProp.setDefaults(_titleProps);
            // Unlike the other blocks, writeDefaults is called here through the _titleProps
            // instance rather than through the class name.
            _titleProps.writeDefaults();
            _titlePanel.setModified(false);
        }
        
        if(_miscPanel.isModified()){
            _miscPanel.savePanel();
            G2dPanelProp.setDefaults(_panelProps);
            G2dPanelProp.writeDefaults();
            _miscPanel.setModified(false);
        }
        
        if(_labelPanel.isModified()){
            _labelPanel.savePanel();
            G2dLabelDrawProp.setDefaults(_labelProps);
            G2dLabelDrawProp.writeDefaults();
            _labelPanel.setModified(false);
        }
        
        // The two marker panels write into one _markerProps, so if either one changed, both are
        // saved before the shared defaults are written, and both flags are cleared.
        if(_markerLinePanel.isModified() || _markerLineLabelPanel.isModified()){
            _markerLinePanel.savePanel();
            _markerLineLabelPanel.savePanel();
            G2dMarkerProperties.setDefaults(_markerProps);
            G2dMarkerProperties.writeDefaults();
            _markerLinePanel.setModified(false);
            _markerLineLabelPanel.setModified(false);
        }
        
        if(_legendPanel.isModified()){
            _legendPanel.savePanel();
            _legendPanel.setModified(false);
            LegendPanelProp.setDefaults(_legendProps);
            LegendPanelProp.writeDefaults();
        }
		// No save step reports failure, so this result is always true.
		return true;
	}
    
    /**
     * Opens the dialog modally on a new, never-shown Frame so it can be run on its own.
     */
    public static void main(String []args){
       DefaultPlotPropertiesDialog dialog = 
            new DefaultPlotPropertiesDialog(new Frame(), true);
        dialog.setVisible(true);
    }
	
	/**
	 * Binds each panel to its property object (grid and viewport share _viewportProps, the two
	 * marker panels share _markerProps), loads the values into the controls, then clears every
	 * modified flag so that only later user edits make saveForm write defaults.
	 */
	protected void fillForm() {
        _viewPortPanel.setData(_viewportProps);
        _titlePanel.setData(_titleProps);
        _gridPanel.setData(_viewportProps);
        _axisLabelPanel.setData(_axisLabelProps);
        _axisTicsPanel.setData(_axisTicsProps);
        _labelPanel.setData(_labelProps);
        _miscPanel.setData(_panelProps);
        _markerLinePanel.setData(_markerProps);
        // The value label panel also needs a time zone; the JVM default is used.
        _markerLineLabelPanel.setData(_markerProps, TimeZone.getDefault());
        _legendPanel.setData(_legendProps);
        
        _viewPortPanel.fillPanel();
        _axisLabelPanel.fillPanel();
        _axisTicsPanel.fillPanel();
        _titlePanel.fillPanel();
        _gridPanel.fillPanel();
        _miscPanel.fillPanel();
        _labelPanel.fillPanel();
        _markerLinePanel.fillPanel();
        _markerLineLabelPanel.fillPanel();
        _legendPanel.fillPanel();
        
        _viewPortPanel.setModified(false);
        _axisLabelPanel.setModified(false);
        _axisTicsPanel.setModified(false);
        _titlePanel.setModified(false);
        _gridPanel.setModified(false);
        _miscPanel.setModified(false);
        _labelPanel.setModified(false);
        _markerLinePanel.setModified(false);
        _markerLineLabelPanel.setModified(false);
        _legendPanel.setModified(false);
		
		
	}
    
    /**
     * A tab that stacks several sub-panels in its own inner tab pane, optionally under a labelled
     * combo box (the selecter) whose selection enables or disables all the sub-panels.
     */
    private static class PropPanel extends DefaultJPanel 
        implements ItemListener {
        
        private JTabbedPane _tabPane;
        
        /**
        * reference to the containing dialog
        */
        final private DefaultPlotPropertiesDialog dialog;
        
        protected RmaJComboBox _selecter;
        
        /**
         * The selecter is only created when hasSelecter is true; otherwise _selecter stays null
         * and setData and itemStateChanged return at once.
         */
        PropPanel(DefaultPlotPropertiesDialog dialog,
                    DefaultJPanel []panels, 
                    boolean hasSelecter,
                    String selecterLabel){
            this.dialog = dialog;
            buildControls(panels, hasSelecter, selecterLabel);
        }
        
        protected void buildControls(DefaultJPanel []panels, 
                                        boolean hasSelecter,
                                        String selecterLabel){
            setLayout(new GridBagLayout());
            // gridY counts rows used so far: 0 without a selecter, 1 after the label and combo
            // row.
            int gridY = 0;
            if(hasSelecter){
                JLabel label = new JLabel(selecterLabel);
                GridBagConstraints gbc = new GridBagConstraints();
                gbc.gridx = 0;
                gbc.gridy = gridY;
                gbc.gridwidth = 1;
                gbc.anchor = GridBagConstraints.NORTHWEST;
                gbc.fill = GridBagConstraints.NONE;
                gbc.insets = RMAInsets.insets(5, 5, 0, 5);
                add(label, gbc);

                _selecter = new RmaJComboBox(new RMAListModel(false));
                gbc = new GridBagConstraints();
                gbc.gridx = 1;
                gbc.gridy = gridY++;
                gbc.gridwidth = 1;
                gbc.weightx = 1.0;
                gbc.anchor = GridBagConstraints.NORTHWEST;
                gbc.fill = GridBagConstraints.HORIZONTAL;
                gbc.insets = RMAInsets.insets(5, 5, 0, 5);
                add(_selecter, gbc);
                _selecter.addItemListener(this);
            }
            _tabPane = new JTabbedPane();            
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = gridY;
            // Spans two columns (label and combo) when the selecter row exists, and one column
            // otherwise.
            gbc.gridwidth = gridY + 1;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RMAInsets.insets(5, 5, 0, 5);
            add(_tabPane, gbc);
            // Each sub-panel's getName is used as its tab title, and every sub-panel starts
            // disabled until setTabEnabled or a selecter choice turns it on.
            for(int i = 0; i < panels.length; ++i){
                _tabPane.addTab(panels[i].getName(), panels[i]);
                panels[i].setEnabled(false);
            }
        }
        
        /**
         * Sets a specified JPanel in the tabbed pane to enabled/disabled.
         * The associated tab and the panel itself are enabled or disabled.
         * The tabbed pane is set to an enabled tab if the selected one is
         * disabled.
         *
         * @param c The component associated with the tab
         * @param enabled true if the tab and its contents should be enabled,
         *     otherwise false.
         */
        void setTabEnabled(Component c, boolean enabled){
            // Searches by identity (==) for the tab holding c; if c is in no tab nothing changes.
            int i, in;
            for(i = 0; i < _tabPane.getTabCount(); ++i){
                Component tab = _tabPane.getComponentAt(i);
                if(tab == c){
                    _tabPane.setEnabledAt(i, enabled);
                    c.setEnabled(enabled);
                    // Only the selected tab being disabled needs a new selection; enabling, or
                    // disabling an unselected tab, stops at the flag change.
                    if(_tabPane.getSelectedIndex() == i){
                        if(enabled) break;
                        in = i;
                        do{
                            in = (in + 1) % _tabPane.getTabCount();
                            // Walks forward and wraps, e.g. with 3 tabs and tab 2 disabled it
                            // checks 0, then 1. If no other tab is enabled, the walk returns to i
                            // and the selection is left on the disabled tab.
                            if(_tabPane.isEnabledAt(in)){
                                _tabPane.setSelectedIndex(in);
                                return;
                            } 
                        }while(i != in);
                    }
                }
            }
        }
        
        /**
         * Replaces all combo entries with items; without a selecter this does nothing.
         */
        void setData(Vector items) {
            if(_selecter == null) return;
            ((RMAListModel) _selecter.getModel()).clear();
            ((RMAListModel) _selecter.getModel()).addAll(items);
        }
        
        /**
        *Returns the number of items in the selecter.
        */
        public int getSelecterItemCount() {
            return _selecter.getModel().getSize();
        }
        
        public void itemStateChanged(ItemEvent e) {
            if(_selecter == null) return;
            if (e.getStateChange() == ItemEvent.DESELECTED){
                selecterComboDeselected();
            } else {
                // Modified events are suppressed while tabs are enabled and the subclass hook
                // runs, so switching selection is not counted as an edit.
                setIgnoreModifiedEvents(true);
                if (_selecter != null){
                    // A null selection disables every sub-panel; any selected item enables them
                    // all.
                    boolean enabled = _selecter.getSelectedItem() != null;
                    for(int i = 0; i < _tabPane.getTabCount(); ++i){
                        _tabPane.getComponentAt(i).setEnabled(enabled);
                    }
                }
                selecterComboSelected();
                setIgnoreModifiedEvents(false);
            }
        }
        
        
        /**
         * Empty hook for subclasses, called after a new selection has been applied to the tabs.
         */
        protected void selecterComboSelected() {
        }
        
        /**
         * Empty hook for subclasses, called when the combo reports a deselection.
         */
        protected void selecterComboDeselected() {
        }
        
    }
    
    /**
     * Pairs an axis index with its label and tic settings; the index also selects its display
     * text.
     */
    class AxisContainer {
        private String[] axisToString = { "X1", "X2", "Y1", "Y2" };
        
        AxisLabel label;
        AxisTics tics;
        
        int axis;
        
        AxisContainer(int axis){
            this.axis = axis;
        }
        
        public String toString() {
            // Index 0 to 3 gives X1, X2, Y1 or Y2; any other index throws
            // ArrayIndexOutOfBoundsException.
            return axisToString[axis];
        }
        
    }
    
	/**
	 * These property objects are created by field initializers, which run before the constructor
	 * body, so they already exist when buildControls calls fillForm.
	 */
	private ViewportDrawProp _viewportProps = new ViewportDrawProp();
	private TitleDrawProp _titleProps = new TitleDrawProp();
	private AxisLabelDrawProp _axisLabelProps = new AxisLabelDrawProp();
	private AxisTicsDrawProp _axisTicsProps = new AxisTicsDrawProp();
	private G2dPanelProp _panelProps = new G2dPanelProp();
	private G2dLabelDrawProp _labelProps = new G2dLabelDrawProp();
    private G2dMarkerProperties _markerProps = new G2dMarkerProperties();
    private LegendPanelProp _legendProps = new LegendPanelProp();
	/**
	 * Set to true by cancel and to false by a successful ok; it stays false if the window is
	 * hidden any other way.
	 */
	private boolean _canceled;
	private JTabbedPane _tabbedPane;
	private ButtonCmdPanel _cmdPanel;
    private G2dPatternPropertiesPanel _viewPortPanel;
    private G2dTitlePropertiesPanel _titlePanel;
    private G2dGridPropertiesPanel _gridPanel;
    private PropPanel _axisPanel, _markerPanel;
    private G2dMiscPropertiesPanel _miscPanel;
    private G2dPatternPropertiesPanel _axisLabelPanel;
    private G2dAxisPropertiesPanel _axisTicsPanel;
    private G2dPatternPropertiesPanel _labelPanel;
    private G2dLineMarkerPropertiesPanel _markerLinePanel;
    private G2dMarkerValueLabelPropertiesPanel _markerLineLabelPanel;
    private LegendPropertiesPanel _legendPanel;
    private G2dDialog _plotDialog;
}
