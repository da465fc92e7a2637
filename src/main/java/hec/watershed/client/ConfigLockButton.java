/*
 * Toggle button whose tooltip text comes from its owning WatershedConfigMode each time Swing asks
 * for it, so the text can change with the owner's state.
 */
package hec.watershed.client;

import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * Toggle button showing the configuration locked status of
 * WatershedConfigMode
 */
@SuppressWarnings("serial")
class ConfigLockButton extends JToggleButton
{
    private final WatershedConfigMode owner;

    ConfigLockButton(WatershedConfigMode owner, Icon icon)
    {
        super(icon);
        this.owner = owner;
    }

    public String getToolTipText(MouseEvent e)
    {
        // Ignores the mouse position and passes a fixed title to the owner, which builds the text
        // that is shown.
        return owner.getConfigToolTipText("Configuration Locked Status");
    }

}
