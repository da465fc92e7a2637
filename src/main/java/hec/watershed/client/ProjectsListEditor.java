/*
 * Hosts the project tabs in one dialog and keeps its menu bar in step with the selected tab.
 * Construction adds six table panels and builds a Project menu holding Close. It then calls
 * updateMenuBar, which reruns on every tab change to swap in the selected panel's menus and point
 * projectTable at that panel's table. fillForm asks each panel to reload its rows. editProject and
 * deleteProject act on the selected row of the current table and read the Project from its last
 * column.
 */
package hec.watershed.client;

import hec.client.AbstractEditorPanel;
import hec.client.ClientApp;
import hec.gui.PanelEditor;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.watershed.model.Condition;
import hec.watershed.model.ConditionDataList;
import hec.watershed.model.Project;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.awt.ButtonCmdPanel;
import rma.awt.RmaJTable;

/**
 * Editor showing all projects of the study, one tab per project type.
 *
 */

public class ProjectsListEditor extends PanelEditor
{
    /**
     * Table of the currently selected tab, reassigned by updateMenuBar.
     */
    RmaJTable projectTable;
    ButtonCmdPanel cmdPanel;
    StreamAlignmentIfc _alignment;
    ConditionDataList _conditionDL;

    public ProjectsListEditor( Frame parent, boolean modal )
    {
        super( parent, modal );
        setTitle(ClientApp.app().Workspace().getTitleName() + 
            "- All Projects Editor" );
        // Looked up once here; editProject uses it to get the current condition and that
        // condition's projects of the edited type.
        _conditionDL = 
            (ConditionDataList)ClientApp.app().Workspace().getDataListContainer().
            getDataList("hec.watershed.model.Condition");
        
        buildControls();
    }
    private void buildControls()
    {
        addPanel( new ReservoirTablePanel() );
        addPanel( new LeveeTablePanel() );
        addPanel( new DiversionTablePanel() );
        addPanel( new ChannelModificationTablePanel() );
        addPanel( new OffChannelStorageTablePanel() );
        addPanel( new OtherProjectsTablePanel() );
        
        // buildMenus must run first because updateMenuBar works on the menu bar it installs.
        buildMenus();
        updateMenuBar();
        getTabbedPane().addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e){
                updateMenuBar();
            }
        });
        pack();
    }
    /**
     * update any components that potentially change based on the selected panel.   
     * For example, when a new panel is selected, the menu bar might have to be 
     * updated to contain new specific menu items.
     */
    private void updateMenuBar()
    {
        // Counting down from the last menu to index 1 removes each tab-specific menu and keeps the
        // Project menu at index 0.
        for(int i=getJMenuBar().getMenuCount()-1; i>=1; i--)
            getJMenuBar().remove(i);
        
        Vector menus =
            ((AbstractEditorPanel)getTabbedPane().getSelectedComponent()).getPanelMenus();
        // editProject and deleteProject work on the table of the selected tab.
        projectTable = ((ProjectTablePanel)getTabbedPane().getSelectedComponent()).m_projectTable;
        if(menus != null)
            for(int i=0; i<menus.size(); i++)
                getJMenuBar().add((JMenu)menus.elementAt(i));
        getJMenuBar().repaint();
    }
    private void buildMenus()
    {
        JMenuBar mb = new JMenuBar();
        JMenu menu = new JMenu( "Project" );

        mb.add(menu);
        menu.setMnemonic('p');

        JMenuItem menuItem = null;
        menuItem = new JMenuItem( "Close", 'c' );

        // Ctrl+W triggers the same windowClosing call as choosing Close.
        menuItem.setAccelerator (KeyStroke.getKeyStroke(KeyEvent.VK_W, KeyEvent.CTRL_MASK, false));
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                windowClosing();
            }
        } );

        menu.add( menuItem );
        setJMenuBar(mb);
    }
    public void setAlignment( StreamAlignmentIfc alignment )
    {
        _alignment = alignment;
    }
 
    private void configureProjectsTable()
    {
    }
    public void fillForm()
    {
        // Each panel reloads its rows through fillPanel; afterwards the modified flag is cleared
        // so the load itself does not count as a change.
        for(int i=0; i<_panelList.size(); i++){
            ProjectTablePanel tab =(ProjectTablePanel) _panelList.elementAt(i);
            tab.fillPanel();
        }
        setModified( false );
    }

    protected void editProject()
    {
        int selRow = projectTable.getSelectedRow();
        if( selRow < 0 )
            return;
        // The last column holds the Project object. An empty cell ends the edit without a message.
        Project project = (Project)projectTable.getCell( selRow, projectTable.getModel().getColumnCount() - 1 );
        if( project == null ) 
            return;
        // The modal editor gets the project's panel, the stream alignment and every project of the
        // same type in the current condition as its selection list, and is then filled with the
        // selected project.
        ProjectEditor pe = new ProjectEditor( this, true );
        String title = project.getLabelName() + " Editor";
        pe.setTitle(title);
        pe.addPanel( ProjectEditorPanelFactory.getPanelForObject( project ) );
        Condition c = _conditionDL.getCurrentCondition();
        pe.setTitle(title);
        pe.setStreamAlignment( _alignment );
        Vector v = c.getProjects(project.getType());
        pe.setSelectionList(v);
        pe.fillForm( project );
        pe.pack();
        pe.setVisible( true );
    }
    public void deleteProject()
    {
        int selRow = projectTable.getSelectedRow();
        if( selRow < 0 )
            return;
        Project project = (Project)projectTable.getCell( selRow, projectTable.getModel().getColumnCount() - 1 );
        if( project == null ) 
            return;
        
        // Only a Yes answer goes on; No or closing the dialog leaves the project in place.
        int opt = JOptionPane.showConfirmDialog( this,
            "Ok to Delete " + project.getUserDisplayedType() + " " + project.getName() + "?",
            "Confirm Delete", JOptionPane.YES_NO_OPTION );
        if( opt != JOptionPane.YES_OPTION )
            return;

        // The table row is removed only when the data list reports a successful removal, which
        // keeps the table and the list matched.
        if( project.getDataList().removeObject( project.getId() ))
        {
            projectTable.deleteRow();
        }
        // The map selection is cleared and the map repainted whether or not the removal succeeded.
        StudySystemGlyph glyph = (StudySystemGlyph)ClientApp.app().frame().getMapPanel().
            findGlyphOfClass( "hec.watershed.client.StudySystemGlyph" );
        if( glyph != null )
            glyph.clearSelection();
        ClientApp.app().frame().getMapPanel().paintMap();
    }
    public static void runTest()
    {
        try 
        {
            // Opens a standalone editor on a new JFrame for manual checking, filled from the
            // current workspace.
            ProjectsListEditor _ple = new ProjectsListEditor( new JFrame(), true );
            _ple.setLocation( 200, 200 );
            _ple.fillForm();
            _ple.setVisible( true );
        } catch( Throwable e ) {
            throw e;
        }
    }
}
