/*
 * Extends the generic project form so a StoragePool also loads and saves its label position, held
 * as the selected index of the inherited labelPosition combo box.
 */
package hec.watershed.client;

import hec.watershed.model.Project;
import hec.watershed.model.StoragePool;

import rma.awt.RmaJComboBox;

/**
 * Entry Panel for StoragePool
 *
 */

public class StoragePoolPanel extends GenericProjectPanel
{
    private RmaJComboBox labelPositionList = labelPosition;
    public void fillPanel( Project proj )
    {
        super.fillPanel( proj );
        if( proj instanceof StoragePool )
        {
            StoragePool pool = (StoragePool)proj;
            labelPositionList.setSelectedIndex(pool.getLabelPosition());
        }
    }
    public boolean savePanel()
    {
        boolean b = super.savePanel();
        // The label position is written only when the inherited save succeeded.
        if(b && _project instanceof StoragePool)
        {
            StoragePool pool = (StoragePool)_project;
            pool.setLabelPosition(labelPositionList.getSelectedIndex());
        }
        return b;
    }
}
