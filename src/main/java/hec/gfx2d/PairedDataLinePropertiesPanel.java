/*
 * Lets the user pick which line, or which group of lines, to edit and shows its properties in an
 * embedded G2dLinePropertiesPanel. setLineData fills a cache with cloned properties keyed both by
 * each G2dLine and by the "Major", "Minor" and "All" labels, and itemStateChanged swaps the
 * combo's list among those keys by the event ID. Choosing a combo entry saves the editor, then
 * loads the cached properties for the new entry, so edits are made on the cached objects and read
 * back through the major/minor getters.
 */
package hec.gfx2d;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Map;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;
import rma.awt.RMAListModel;
import rma.awt.RmaJComboBox;

public class PairedDataLinePropertiesPanel extends DefaultJPanel implements ItemListener
{
    G2dLinePropertiesPanel m_linePropertiesPanel = new G2dLinePropertiesPanel();
	RmaJComboBox m_lineComboBox = new RmaJComboBox();
	G2dLine[] m_lineData = null;
	private static final String MAJOR_LINE_STYLE = "Major Line Styles";
    private static final String MINOR_LINE_STYLE = "Minor Line Styles";
    private static final String ALL_LINES = "All";
    /**
     * Keys are G2dLine objects or the three label strings; values are G2dLineProperties, cloned
     * from the lines in setLineData.
     */
    Map m_linePropertiesCache = new Hashtable();
	Object m_selectedItem = null;
    public PairedDataLinePropertiesPanel()
    {
        setName("Line Properties");
    	setLayout(new GridBagLayout());
    	add(m_lineComboBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, RMAInsets.INSETS5505, 0, 0));
        add(m_linePropertiesPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, RMAInsets.INSETS0000, 0, 0));
		m_lineComboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
                // Skips the reload when the same entry is picked again, so the editor is not saved
                // and refilled needlessly.
                if (m_selectedItem == m_lineComboBox.getSelectedItem())
                    return;
                lineComboBoxChanged();
                m_selectedItem = m_lineComboBox.getSelectedItem();
            }
		});
    }

	public void itemStateChanged(ItemEvent e)
	{
        // the event id carries the editing mode: each line, major/minor or all lines
        if (e.getID() == 0)
        {
            m_lineComboBox.setModel(new RMAListModel(true, m_lineData));
            if (m_lineData.length > 0)
                m_lineComboBox.setSelectedIndex(0);
        }
        else if (e.getID() == 1)
        {
            m_lineComboBox.setModel(new RMAListModel(false, new Object[]{
                    MAJOR_LINE_STYLE, MINOR_LINE_STYLE}));
            m_lineComboBox.setSelectedIndex(0);
        }
        else if (e.getID() == 2)
        {
            m_lineComboBox.setModel(new RMAListModel(true, new Object[]{ALL_LINES}));
            m_lineComboBox.setSelectedIndex(0);
        }
	}
    public void setLineData(G2dLine[] g2dLines)
    {
        m_lineData = g2dLines;
        // Clearing the remembered selection makes the next combo action reload the editor even if
        // the same entry is picked.
        m_selectedItem = null;
        // The reset guarantees all three label keys hold non-null properties, so with fewer than
        // two lines the minor entry is a fresh default object.
        resetLinePropertiesCache();
        if (m_lineData != null && m_lineData.length > 0)
        {
            m_linePropertiesCache.put(MAJOR_LINE_STYLE, m_lineData[0].getProperties().clone());
            m_linePropertiesCache.put(ALL_LINES, m_lineData[0].getProperties().clone());
        }
        if (m_lineData != null && m_lineData.length > 1)
        {
            m_linePropertiesCache.put(MINOR_LINE_STYLE, m_lineData[1].getProperties().clone());
        }
        // Each line is cached under itself with a clone, so per-line edits do not reach the line
        // until its properties are copied back elsewhere.
        for (int i = 0; m_lineData != null && i < m_lineData.length; i++)
            m_linePropertiesCache.put(m_lineData[i], m_lineData[i].getProperties().clone());
    }
    private void resetLinePropertiesCache()
    {
        m_linePropertiesCache.clear();
        m_linePropertiesCache.put(MAJOR_LINE_STYLE, new G2dLineProperties());
        m_linePropertiesCache.put(MINOR_LINE_STYLE, new G2dLineProperties());
        m_linePropertiesCache.put(ALL_LINES, new G2dLineProperties());
    }
    private void lineComboBoxChanged()
    {
        // The editor is saved before its data is replaced, so the save acts on the entry that was
        // shown until now.
        m_linePropertiesPanel.savePanel();
        Object selectedItem = m_lineComboBox.getSelectedItem();
        if (selectedItem == null)
            return;
        G2dLineProperties properties = (G2dLineProperties)m_linePropertiesCache.get(selectedItem);
        if (selectedItem instanceof G2dLine)
        {
            if (properties == null)
            {
                // A line missing from the cache gets its own properties object cached, not a
                // clone, so edits then act on the line directly.
                properties = ((G2dLine)selectedItem).getProperties();
                m_linePropertiesCache.put(selectedItem, properties);
            }
            m_linePropertiesPanel.setData(properties);
        }
        else
        {
            m_linePropertiesPanel.setData(properties);
        }
        m_linePropertiesPanel.fillPanel();
    }
    public G2dLineProperties getSelectedLineProperties()
    {
        return m_linePropertiesPanel.getData();
    }
    public G2dLine getSelectedLine()
    {
        Object selectedItem = m_lineComboBox.getSelectedItem();
        if (selectedItem instanceof G2dLine)
            return (G2dLine)selectedItem;
        return null;
    }

    /**
     * Returns false if the editor reports a failed save or holds no properties, otherwise true.
     */
    public boolean savePanel()
    {
        if (!m_linePropertiesPanel.savePanel())
            return false;
        G2dLineProperties prop = m_linePropertiesPanel.getData();
        if (prop == null)
            return false;
        return true;
	}
    /**
     * After setLineData this is the clone of the second line's properties, or a default object
     * when there are fewer than two lines.
     */
    public G2dLineProperties getMinorLineProperties()
    {
        return (G2dLineProperties)m_linePropertiesCache.get(MINOR_LINE_STYLE);
    }
    public G2dLineProperties getMajorLineProperties()
    {
        return (G2dLineProperties)m_linePropertiesCache.get(MAJOR_LINE_STYLE);
    }
    private void setLineProperties(G2dLine line, G2dLineProperties properties)
    {
        G2dLineProperties lineProperties = line.getProperties();
        lineProperties.copyCurveProperties(properties);
        line.setProperties(lineProperties);
    }
}
