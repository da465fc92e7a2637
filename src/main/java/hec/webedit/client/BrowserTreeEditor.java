package hec.webedit.client;

import hec.webedit.client.browser.BrowserNode;
import hec.webedit.client.browser.DbiNode;
import hec.webedit.client.browser.LocalDssNode;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

import rma.awt.tree.RmaMutableTreeNode;
import rma.awt.tree.RmaTreeModel;

/**
 * Tree of the data sources of a plot: a node per DSS file or the DBI, holding the time series
 * shown. The right button gives each node's menu; the root's menu adds a DSS file or the DBI.
 * Any change to the tree becomes the plot's data.
 */
public class BrowserTreeEditor extends JPanel implements TreeModelListener
{
	private RmaTreeModel treeModel = new RmaTreeModel();
	private RmaMutableTreeNode root = new RmaMutableTreeNode(treeModel);
	private JTree tree;
	private WebEditPlot plot;
	private boolean filling = false;

	public BrowserTreeEditor()
	{
		super(new BorderLayout());
		root.setUserObject("Data");
		treeModel.setRoot(root);
		tree = new JTree(treeModel);
		add(new JScrollPane(tree), BorderLayout.CENTER);
		treeModel.addTreeModelListener(this);
		tree.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) { popup(e); }
			public void mouseReleased(MouseEvent e) { popup(e); }
		});
	}

	/**
	 * Shows the data of a WebEditPlot.
	 */
	public void setObject(Object object)
	{
		plot = (WebEditPlot) object;
		filling = true;
		root.removeAllChildren();
		Map fileNodes = new HashMap();
		DbiNode dbiNode = null;
		List data = plot.getPlotDataList();
		for (int i = 0; data != null && i < data.size(); i++) {
			TimeSeriesColumnTableModel cm = (TimeSeriesColumnTableModel) data.get(i);
			String source = cm.getDataSource();
			String id = cm.getTimeSeriesIdentifier();
			if (cm instanceof DBIColumnTableModel) {
				if (dbiNode == null) {
					dbiNode = new DbiNode(treeModel);
					root.add(dbiNode);
				}
				RemoveableNode node = new RemoveableNode(treeModel);
				node.setUserObject(id);
				dbiNode.add(node);
			}
			else if (cm instanceof DssColumnTableModel) {
				LocalDssNode fileNode = (LocalDssNode) fileNodes.get(source);
				if (fileNode == null) {
					fileNode = new LocalDssNode(treeModel, new File(source));
					fileNodes.put(source, fileNode);
					root.add(fileNode);
				}
				fileNode.addDssPath(id);
			}
		}
		treeModel.reload();
		filling = false;
		for (int i = 0; i < tree.getRowCount(); i++)
			tree.expandRow(i);
	}

	private void popup(MouseEvent e)
	{
		if (!e.isPopupTrigger())
			return;
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		Object node = path == null ? root : path.getLastPathComponent();
		JPopupMenu menu = null;
		if (node == root)
			menu = getRootMenu();
		else if (node instanceof RemoveableNode)
			menu = ((RemoveableNode) node).getPopupMenu(tree);
		if (menu != null)
			menu.show(tree, e.getX(), e.getY());
	}

	private JPopupMenu getRootMenu()
	{
		JPopupMenu menu = new JPopupMenu();
		JMenuItem item = new JMenuItem("Add DSS File ...");
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser();
				if (chooser.showOpenDialog(tree) == JFileChooser.APPROVE_OPTION) {
					treeModel.insertNodeInto(new LocalDssNode(treeModel, chooser.getSelectedFile()),
						root, root.getChildCount());
					tree.expandRow(0);
				}
			}
		});
		menu.add(item);
		item = new JMenuItem("Add DBI");
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				treeModel.insertNodeInto(new DbiNode(treeModel), root, root.getChildCount());
				tree.expandRow(0);
			}
		});
		menu.add(item);
		return menu;
	}

	/**
	 * The time series of all nodes become the plot's data.
	 */
	void updatePlot()
	{
		if (plot == null || filling)
			return;
		List data = new ArrayList();
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i) instanceof BrowserNode)
				data.addAll(((BrowserNode) root.getChildAt(i)).getColumnDataList(
					plot.getStartDate(), plot.getEndDate()));
		}
		plot.setPlotDataList(data);
		plot.loadTimeSeries();
	}

	public void treeNodesChanged(TreeModelEvent e) { updatePlot(); }
	public void treeNodesInserted(TreeModelEvent e) { updatePlot(); }
	public void treeNodesRemoved(TreeModelEvent e) { updatePlot(); }
	public void treeStructureChanged(TreeModelEvent e) { updatePlot(); }
}
