/*
 * Hosts one internal frame per open form and sends menu and toolbar commands to the selected
 * frame, to a frame found by its form node, or to the active mouse tool. m_frameMap ties each form
 * tree node to its frame: addImpl adds entries, and remove(int), removeAll and the closed listener
 * from addForm drop them, so isFormVisible and the node lookups follow that map. Only one mouse
 * tool is active at a time, and frames added while it is active get its glass pane listeners. Time
 * window changes reach every WebEditInternalFrame while a wait cursor shows.
 */
package hec.webedit.client;

import hec.webedit.client.mouse.WebEditImageMouseAdapter;
import hec.webedit.client.mouse.WebEditLabelMouseAdapter;
import hec.webedit.client.mouse.WebEditPanelMouseAdapter;
import hec.webedit.client.mouse.WebEditPlotMouseAdapter;
import hec.webedit.client.mouse.WebEditTableMouseAdapter;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import rma.awt.MDIDesktopPane;

/**
 * This is the desktop pane for the WebEdit client
 */

public class WebEditDesktopPane extends MDIDesktopPane implements TimeWindowListener {
    /**
     * Form tree node to WebEditInternalFrame; addForm checks it so a node already open is brought
     * forward rather than given a second frame.
     */
    Map m_frameMap = new HashMap();
    IWebEditNodeActions m_parentFrame;

    /**
     * Active placement tool, or null when none; the delete and z-order actions return early while
     * it is null.
     */
    private DefaultMouseAdapter m_mouseTool;

    private WebEditPropertyEditorPanel m_propertyEditorPanel;

    public WebEditDesktopPane(IWebEditNodeActions frame) {
        m_parentFrame = frame;
    }

    public void setPropertyEditorPanel(WebEditPropertyEditorPanel panel) {
        m_propertyEditorPanel = panel;
    }

    /**
     * The old tool is always closed first. Choosing a tool whose class the active tool's class
     * accepts turns tools off: with a label tool active, labelToolSelected again leaves
     * m_mouseTool null. Otherwise the new tool gets this pane and whatever property editor panel
     * is set now, so setPropertyEditorPanel has to come before tool selection to reach it.
     */
    private void setMouseTool(DefaultMouseAdapter mouseTool) {
        if (m_mouseTool != null)
            m_mouseTool.close();
        if (m_mouseTool != null && m_mouseTool.getClass().isInstance(mouseTool))
            m_mouseTool = null;
        else {
            m_mouseTool = mouseTool;
            m_mouseTool.setDesktopPane(this);
            m_mouseTool.setPropertyEditorPanel(m_propertyEditorPanel);
        }
    }

    public void labelToolSelected() {
        setMouseTool(new WebEditLabelMouseAdapter());
    }

    public void panelToolSelected() {
        setMouseTool(new WebEditPanelMouseAdapter());
    }

    public void imageToolSelected() {
        // The directory is read when the tool is chosen, not when an image is placed.
        File currentDir = m_parentFrame.getCurrentDirectory();
        setMouseTool(new WebEditImageMouseAdapter(currentDir));
    }

    public void plotToolSelected() {
        setMouseTool(new WebEditPlotMouseAdapter());
    }

    public void tableToolSelected() {
        setMouseTool(new WebEditTableMouseAdapter());
    }

    public void timeWindowChanged(TimeWindowChangedEvent e) {
        setTimeWindow(e.getStartDate(), e.getEndDate());
    }

    public Dimension getPreferredSize() {
        // An empty desktop asks for 600x400 so it still takes room in the layout; once a frame
        // exists the superclass size is used.
        if ( getAllFrames().length < 1 ) {
            Dimension d = new Dimension(600, 400);

            return d;
        }
        return super.getPreferredSize();
    }

    /**
     * Container.remove(Component) reaches this method, so closeForm also detaches glass pane
     * listeners and drops the map entry here. An iconified frame keeps its map entry.
     */
    public void remove(int index) {
        Component c = getComponent(index);

        if (c instanceof WebEditInternalFrame) {
            WebEditInternalFrame wif = (WebEditInternalFrame) c;
            WebEditGlassPane glassPane = (WebEditGlassPane) wif.getGlassPane();

            // Listeners come off before super.remove so the tool stops receiving events from the
            // frame being removed.
            if (m_mouseTool != null)
                m_mouseTool.removeGlassPaneListeners(glassPane);
            WebEditMutableTreeNode node = wif.getFormNode();

            if (!wif.isIcon())
                m_frameMap.remove(node);
        }
        super.remove(index);
        repaint();
    }

    public void removeAll() {
        // The map is emptied after the children go, so isFormVisible returns false for every node
        // afterward.
        super.removeAll();
        m_frameMap.clear();
    }

    /**
     * Each add path reaches here, so every WebEditInternalFrame added is recorded under its form
     * node and, if a tool is active, gets that tool's glass pane listeners. The cast relies on the
     * frame's glass pane being a WebEditGlassPane.
     */
    protected void addImpl(Component comp, Object constraints, int index) {
        if (comp instanceof WebEditInternalFrame) {
            WebEditInternalFrame wif = (WebEditInternalFrame) comp;
            WebEditGlassPane glassPane = (WebEditGlassPane) wif.getGlassPane();

            if (m_mouseTool != null)
                m_mouseTool.addGlassPaneListeners(glassPane);
            WebEditMutableTreeNode node = wif.getFormNode();

            m_frameMap.put(node, wif);
        }
        super.addImpl(comp, constraints, index);
    }

    public void closeForm(WebEditMutableTreeNode formNode) {
        // A node with no open frame is ignored.
        WebEditInternalFrame wif = (WebEditInternalFrame) m_frameMap.get(formNode);

        if (wif == null)
            return;
        remove(wif);
    }

    /**
     * Closes the form of the selected frame, if a frame is selected.
     */
    public void removeSelectedWindow() {
        WebEditInternalFrame wif = (WebEditInternalFrame) getSelectedFrame();

        if (wif == null)
            return;
        remove(wif);
    }

    public void deleteSelectedComponent() {
        // Both an active tool and a selected frame are needed; the tool decides what in the frame
        // is deleted.
        if (m_mouseTool == null)
            return;
        WebEditInternalFrame wif = (WebEditInternalFrame) getSelectedFrame();

        if (wif == null)
            return;
        m_mouseTool.deleteAction(wif);
    }

    public void actionBringForward() {
        if (m_mouseTool == null)
            return;
        WebEditInternalFrame wif = (WebEditInternalFrame) getSelectedFrame();

        if (wif == null)
            return;
        m_mouseTool.actionBringForward(wif);
    }

    public void actionBringToFront() {
        if (m_mouseTool == null)
            return;
        WebEditInternalFrame wif = (WebEditInternalFrame) getSelectedFrame();

        if (wif == null)
            return;
        m_mouseTool.actionBringToFront(wif);
    }

    public void actionSendBackward() {
        if (m_mouseTool == null)
            return;
        WebEditInternalFrame wif = (WebEditInternalFrame) getSelectedFrame();

        if (wif == null)
            return;
        m_mouseTool.actionSendBackward(wif);
    }

    public void actionSendToBack() {
        if (m_mouseTool == null)
            return;
        WebEditInternalFrame wif = (WebEditInternalFrame) getSelectedFrame();

        if (wif == null)
            return;
        m_mouseTool.actionSendToBack(wif);
    }

    public void insertRowIntoCurrent() {
        // Row edits and save act on the selected frame only and work with no mouse tool active.
        WebEditInternalFrame wif = (WebEditInternalFrame) getSelectedFrame();

        if (wif == null)
            return;
        wif.insertRowIntoCurrent();
    }

    public void deleteRowFromCurrent() {
        WebEditInternalFrame wif = (WebEditInternalFrame) getSelectedFrame();

        if (wif == null)
            return;
        wif.deleteRowFromCurrent();
    }

    public void saveCurrent() {
        WebEditInternalFrame wif = (WebEditInternalFrame) getSelectedFrame();

        if (wif == null)
            return;
        wif.saveForm();
    }

    public void saveForm(WebEditMutableTreeNode formNode) {
        // A form that has no frame open is not saved here; saveAll covers only open frames.
        WebEditInternalFrame wif = (WebEditInternalFrame) m_frameMap.get(formNode);

        if (wif == null)
            return;
        wif.saveForm();
    }

    public void saveAll() {
        JInternalFrame[] frames = getAllFrames();

        for (int ii = 0; ii < frames.length; ii++) {
            // Frames of other types are skipped rather than cast.
            if (frames[ii] instanceof WebEditInternalFrame) {
                WebEditInternalFrame wif = (WebEditInternalFrame) frames[ii];

                wif.saveForm();
            }
        }
    }

    public void addForm(WebEditMutableTreeNode formNode, WebEditComponentPanel panel) {
        WebEditInternalFrame wif = (WebEditInternalFrame) m_frameMap.get(formNode);

        // An already open form is selected and raised instead of being opened twice.
        if (wif != null) {
            setSelectedNode(formNode);
            return;
        }
        String title = formNode.getTitle();

        wif = new WebEditInternalFrame(formNode, title, panel);
        wif.addInternalFrameListener(new InternalFrameAdapter() {
            // Dropping the entry on close lets addForm open this node again later.
            public void internalFrameClosed(InternalFrameEvent e) {
                WebEditInternalFrame closedFrame = (WebEditInternalFrame) e.getInternalFrame();
                WebEditMutableTreeNode node = closedFrame.getFormNode();

                m_frameMap.remove(node);
            }

            // Activating a frame selects its node in the tree, keeping tree and desktop in step.
            public void internalFrameActivated(InternalFrameEvent e) {
                WebEditInternalFrame activeFrame = (WebEditInternalFrame) e.getInternalFrame();
                WebEditMutableTreeNode node = activeFrame.getFormNode();

                m_parentFrame.selectNodeInTree(node, false);
            }
        });
        wif.pack();
        // add reaches addImpl, which records the frame in m_frameMap before it is shown.
        add(wif);
        if (m_mouseTool != null)
            m_mouseTool.setSelectedComponent(null);
        wif.setVisible(true);
    }

    public boolean isFormVisible(WebEditMutableTreeNode node) {
        return (m_frameMap.get(node) != null);
    }

    public void setSelectedNode(WebEditMutableTreeNode node) {
        WebEditInternalFrame wif = (WebEditInternalFrame) m_frameMap.get(node);

        if (wif == null)
            return;
        wif.moveToFront();
        // A vetoed selection is ignored: the frame stays in front but unselected.
        try {
            wif.setSelected(true);
        } catch (PropertyVetoException e) {
        }
    }

    public void setTimeWindow(Date startDate, Date endDate) {
        JInternalFrame[] frames = getAllFrames();

        try {
            // The cursor is set on the window that holds this pane, so the pane has to be inside a
            // window when this runs; finally restores the default cursor even if a frame throws.
            SwingUtilities.getWindowAncestor(this).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            for (int ii = 0; ii < frames.length; ii++) {
                if (frames[ii] instanceof WebEditInternalFrame)
                    ((WebEditInternalFrame) frames[ii]).setTimeWindow(startDate, endDate);
            }
        } finally {
            SwingUtilities.getWindowAncestor(this).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    public void loadTimeSeriesData(WebEditMutableTreeNode node) {
        // Only forms that have an open frame load data.
        WebEditInternalFrame wif = (WebEditInternalFrame) m_frameMap.get(node);

        if (wif == null)
            return;
        wif.loadTimeSeriesData();
    }
}
