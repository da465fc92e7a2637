package hec.gui;

/**
 * A panel that can be shown as one card of a PanelSelector, listed under its tab name.
 */
public interface PanelSelectorCard {
    /**
     * Returns the name the panel is listed under.
     */
    public String getTabname();
}
