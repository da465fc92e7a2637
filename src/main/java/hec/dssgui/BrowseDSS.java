/*
 * List-selection dialog that passes its inherited _selectionList back to the object that opened
 * it. The add and replace actions each test the stored parent against four concrete classes and
 * then the IBrowseDSSParent interface, and call the matching method on it.
 */
package hec.dssgui;

import hec.dssmapgui.client.TsNodePropertiesJDialog;
import hec.fia.server.fiaCropLossDlg;
import hec.rss.server.RssSpecifyReleaseDialog;
import hec.rsslp.client.PenaltyEditPanel;

import java.awt.event.ActionEvent;

public class BrowseDSS extends ListSelection
{

    /**
     * Kept as Object, so any parent type is accepted. A parent that matches none of the instanceof
     * branches receives nothing when an action fires.
     */
    Object _parent;
    public BrowseDSS(Object parent, String selectTitle, boolean isTree)
    {
        super(selectTitle, 1, false, isTree);
        _parent = parent;

    }

    /**
     * The first matching branch wins, so a listed concrete class that also implements
     * IBrowseDSSParent never reaches the interface call.
     */
    protected void addPathnames_actionPerformed(ActionEvent e)
    {
        if( _parent instanceof TsNodePropertiesJDialog)
            ((TsNodePropertiesJDialog)_parent).addPathnamesToList(_selectionList);
        else if( _parent instanceof fiaCropLossDlg)
            ((fiaCropLossDlg)_parent).setDSSPathname(_selectionList);
        else if( _parent instanceof RssSpecifyReleaseDialog)
            ((RssSpecifyReleaseDialog)_parent).setDSSPathname(_selectionList);
        else if( _parent instanceof PenaltyEditPanel)
            ((PenaltyEditPanel)_parent).setDSSPathname(_selectionList);
        else if( _parent instanceof IBrowseDSSParent)

            ((IBrowseDSSParent)_parent).addPathnames(_selectionList);
    }

    /**
     * Only TsNodePropertiesJDialog and IBrowseDSSParent parents get a different call than in add.
     * The other three receive setDSSPathname either way.
     */
    protected void replacePathnames_actionPerformed(ActionEvent e)
    {
        if( _parent instanceof TsNodePropertiesJDialog)
            ((TsNodePropertiesJDialog)_parent).replacePathnames(_selectionList);
        else if( _parent instanceof fiaCropLossDlg)
            ((fiaCropLossDlg)_parent).setDSSPathname(_selectionList);
        else if( _parent instanceof RssSpecifyReleaseDialog)
            ((RssSpecifyReleaseDialog)_parent).setDSSPathname(_selectionList);
        else if( _parent instanceof PenaltyEditPanel)
            ((PenaltyEditPanel)_parent).setDSSPathname(_selectionList);
        else if( _parent instanceof IBrowseDSSParent)

            ((IBrowseDSSParent)_parent).replacePathnames(_selectionList);

    }
}
