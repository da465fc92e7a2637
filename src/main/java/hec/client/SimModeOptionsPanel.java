/*
 * Shows three stacked check boxes that mirror three simulation settings in the application's
 * HECProperties. fillPanel copies the stored values into the boxes and savePanel writes the boxes
 * back and persists them. Both fetch the property object from ClientApp on every call, so
 * fillPanel should run before the panel is shown. The tree-state box is stored inverted, as a
 * "don't save" flag.
 */
package hec.client;

import hec.properties.HECProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Properties;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;
import rma.awt.RmaJCheckBox;

public class SimModeOptionsPanel
    extends DefaultJPanel
{
    private RmaJCheckBox _reloadLastSimulation;
    private RmaJCheckBox _saveSimTreeState;
    private RmaJCheckBox _alwaysRecompute;


    private Properties _props;
    public SimModeOptionsPanel()
    {
        buildControls();
    }
    protected void buildControls()
    {
        setLayout(new GridBagLayout());
        _reloadLastSimulation = new RmaJCheckBox(
                                         "Reload Last Simulation on Startup");
        _reloadLastSimulation.setMnemonic('R');
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        add(_reloadLastSimulation, gbc);
        _saveSimTreeState = new RmaJCheckBox("Restore Simulation Tree State");
        _saveSimTreeState.setMnemonic('S');
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        add(_saveSimTreeState, gbc);
        _alwaysRecompute = new RmaJCheckBox("Compute Button Forces Recompute");
        _alwaysRecompute.setMnemonic('F');
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        // Only the last row takes extra vertical space, so any slack falls below it and the three
        // boxes stay packed at the top-left.
        gbc.weighty = 1.;
        add(_alwaysRecompute,gbc);
    }
    public String getName()
    {
        return "Simulation";
    }

    public void setProperties(Properties p)
    {
        _props = p;
    }
    public void refresh()
    {
    }
    public void fillPanel()
    {
        HECProperties props = ClientApp.app().getProperties();
        // Without a property object, every box is cleared and nothing is read.
        if(props == null)
        {
            _reloadLastSimulation.setSelected(false);
            _saveSimTreeState.setSelected(false);
            _alwaysRecompute.setSelected(false);
            return;
        }
        String s = props.getProp("SimulationModule.reloadLastSim");
        // Only a case-insensitive "true" checks the box; a missing key or any other text leaves it
        // clear.
        _reloadLastSimulation.setSelected("true".equalsIgnoreCase(s));
        s = props.getProp("SimulationModule.dontSaveTreeState");
        //if there is no dont save tree state, then set dontsave tree state to false
        _saveSimTreeState.setSelected(s==null || "false".equalsIgnoreCase(s));
        s = props.getProp("SimulationModule.forceRecompute");
        _alwaysRecompute.setSelected("true".equalsIgnoreCase(s));
    }
    public boolean savePanel()
    {
        HECProperties props = ClientApp.app().getProperties();
        // Returns true even when there are no properties, so nothing is written but the save is
        // not refused.
        if(props == null)
        {
            return true;
        }
        props.setProp("SimulationModule.reloadLastSim",
                      String.valueOf(_reloadLastSimulation.isSelected()));
        // Negated on write: a checked box stores "false", which fillPanel reads back as checked.
        props.setProp("SimulationModule.dontSaveTreeState",
                      String.valueOf(!_saveSimTreeState.isSelected()));
        props.setProp("SimulationModule.forceRecompute",
                      String.valueOf(_alwaysRecompute.isSelected()));
        // Persists only after all three keys are set.
        props.saveProperties();
        return true;
    }
}
