/*
 * Builds a dialog for editing a geographic extent. Four text fields for the east, west, north and
 * south bounds sit in a titled panel, followed by a checkbox, a separator and a button, all placed
 * with GridBagLayout in the constructor. The widgets are package-private fields, and this class
 * neither reads their values nor reacts to clicks. addNotify widens the window once by its insets,
 * setVisible centres it on the parent, and closing the window only hides it.
 */
package hec.server;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.TitledBorder;

public class GeoReviewDialog
		extends Dialog {
	public GeoReviewDialog(Frame parent, boolean modal) {
		super(parent, modal);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		setLayout(gridBagLayout);
		
		// This runs the override below with false, so no parent bounds are read while the dialog
		// is still being built.
		setVisible(false);
		setSize(400, 250);
		setBackground(new Color(12632256));
		_extentPanel = new JPanel();
		gridBagLayout = new GridBagLayout();
		_extentPanel.setLayout(gridBagLayout);
		// Bounds set on children are replaced when GridBagLayout lays them out, so the grid
		// constraints decide placement.
		_extentPanel.setBounds(10, 10, 408, 140);
		_extentPanel.setFont(new Font("Dialog", 0, 12));
		_extentPanel.setForeground(new Color(0));
		_extentPanel.setBackground(new Color(12632256));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		// The panel fills the top cell and takes all spare space in both directions, and
		// ipadx/ipady pad its minimum size by 10 wide and 30 high.
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(10, 10, 10, 10);
		gbc.ipadx = 10;
		gbc.ipady = 30;
		((GridBagLayout) getLayout()).setConstraints(_extentPanel, gbc);
		add(_extentPanel);
		_eastLbl = new Label("East");
		_eastLbl.setBounds(10, 10, 39, 23);
		gbc = new GridBagConstraints();
		// Column 0 holds the labels in the order East, West, North, South on rows 0 to 3, matching
		// the fields in column 1.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(10, 10, 0, 0);
		((GridBagLayout) _extentPanel.getLayout()).setConstraints(_eastLbl, gbc);
		_extentPanel.add(_eastLbl);
		_westLbl = new Label("West");
		_westLbl.setBounds(10, 38, 42, 23);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 10, 0, 0);
		((GridBagLayout) _extentPanel.getLayout()).setConstraints(_westLbl, gbc);
		_extentPanel.add(_westLbl);
		_northLbl = new Label("North");
		// The y bound would put North below South, but row 2 keeps it above South on screen.
		_northLbl.setBounds(10, 94, 44, 23);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 10, 0, 0);
		((GridBagLayout) _extentPanel.getLayout()).setConstraints(_northLbl, gbc);
		_extentPanel.add(_northLbl);
		_southLbl = new Label("South");
		_southLbl.setBounds(10, 66, 46, 23);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		// Only the last row takes vertical weight, so spare height collects below it and the
		// NORTHWEST anchor keeps the four rows packed at the top of the panel.
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 10, 5, 0);
		((GridBagLayout) _extentPanel.getLayout()).setConstraints(_southLbl, gbc);
		_extentPanel.add(_southLbl);
		_eastTxt = new TextField();
		_eastTxt.setBounds(61, 10, 337, 23);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		// The fields take all horizontal weight in the panel, so only column 1 grows when the
		// dialog widens.
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(10, 5, 0, 10);
		((GridBagLayout) _extentPanel.getLayout()).setConstraints(_eastTxt, gbc);
		_extentPanel.add(_eastTxt);
		_westTxt = new TextField();
		_westTxt.setBounds(61, 38, 337, 23);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 0, 10);
		((GridBagLayout) _extentPanel.getLayout()).setConstraints(_westTxt, gbc);
		_extentPanel.add(_westTxt);
		_northTxt = new TextField();
		_northTxt.setBounds(61, 94, 337, 23);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 0, 10);
		((GridBagLayout) _extentPanel.getLayout()).setConstraints(_northTxt, gbc);
		_extentPanel.add(_northTxt);
		_southTxt = new TextField();
		_southTxt.setBounds(61, 66, 337, 23);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 10);
		((GridBagLayout) _extentPanel.getLayout()).setConstraints(_southTxt, gbc);
		_extentPanel.add(_southTxt);
		checkbox1 = new Checkbox("Grow Extents To Fit Maps");
		checkbox1.setBounds(135, 160, 168, 23);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		// Rows 1 to 3 below the panel have no vertical weight, so they keep their preferred
		// heights, and the checkbox and button keep the default centre anchor.
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 10, 10, 0);
		((GridBagLayout) getLayout()).setConstraints(checkbox1, gbc);
		add(checkbox1);
		horizontalLine1 = new JSeparator(JSeparator.HORIZONTAL);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 5, 0, 5);
		((GridBagLayout) getLayout()).setConstraints(horizontalLine1, gbc);
		add(horizontalLine1);
		button1 = new Button();
		button1.setLabel("Fit Extents to Map");
		button1.setBounds(154, 203, 119, 23);
		button1.setBackground(new Color(12632256));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 0, 10, 0);
		gbc.ipadx = 10;
		((GridBagLayout) getLayout()).setConstraints(button1, gbc);
		add(button1);
		setTitle("Geographic Extents");
		// The listener holds this dialog and forwards only closing events whose source is this
		// dialog.
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
		_extentPanel.setBorder(new TitledBorder("Geographic Extents"));
	}
	
	public GeoReviewDialog(Frame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	}
	
	/**
	 * The native peer is created in super.addNotify, and only after that are the insets known. The
	 * size recorded beforehand is then grown by those insets so the content area keeps it. For
	 * example, 400x250 with insets of 8 on each side and 30 on top becomes 416x288. Each child is
	 * also shifted right and down by the left and top insets.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();
		
		super.addNotify();
		
		// The flag limits the adjustment to the first addNotify, so repeated calls do not keep
		// growing the window.
		if(fComponentsAdjusted) {
			return;
		}
		
		// Adjust components according to the insets
		setSize(insets().left + insets().right + d.width, insets().top + insets().bottom + d.height);
		Component components[] = getComponents();
		for(int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(insets().left, insets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}
	
	boolean fComponentsAdjusted = false;
	JPanel _extentPanel;
	Label _eastLbl;
	Label _westLbl;
	Label _northLbl;
	Label _southLbl;
	TextField _eastTxt;
	TextField _westTxt;
	TextField _northTxt;
	TextField _southTxt;
	Checkbox checkbox1;
	JSeparator horizontalLine1;
	Button button1;
	
	/**
	 * The dialog is centred over the parent before it is shown, using integer division. A parent
	 * at (100,50) sized 800x600 with a 400x250 dialog gives (300,225). This needs a parent whose
	 * bounds can be read, while hiding skips the lookup.
	 */
	public void setVisible(boolean b) {
		if(b) {
			Rectangle bounds = getParent().getBounds();
			Rectangle abounds = getBounds();
			
			setLocation(bounds.x + (bounds.width - abounds.width) / 2, bounds.y + (bounds.height - abounds.height) / 2);
		}
		super.setVisible(b);
	}
	
	static class SymWindow
			extends WindowAdapter {
		private final GeoReviewDialog owner;
		
		SymWindow(GeoReviewDialog owner) {
			this.owner = owner;
		}
		
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if(object == owner) {
				owner.Dialog1_WindowClosing(event);
			}
		}
	}
	
	/**
	 * The dialog is hidden through the centring override without being disposed, so the same
	 * instance and its field values can be shown again.
	 */
	void Dialog1_WindowClosing(WindowEvent event) {
		// Hide the Dialog
		setVisible(false);
	}
}
