/*
 * Edits the drawing properties of a plot's curves: a list shows every non-marker glyph, and a
 * tabbed pane with line and data-quality panels edits the selected one. setGlyphVector fills the
 * list and builds _propsVector, a clone of each glyph line's properties kept at the same index as
 * its list entry. Removing and moving curves change both lists together so the indexes stay
 * aligned. Selecting a curve loads its cloned properties into both panels, and savePanel writes
 * the list order and the clones back into the caller's glyph vector.
 */
package hec.gfx2d;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RMAJList;
import rma.awt.RMAListModel;
import rma.awt.RmaImage;

public class G2dLinesPropPanel extends DefaultJPanel
		implements ListSelectionListener, ActionListener {


	private JTabbedPane _tabPane;
	private RMAJList _selecter;
	private JButton _spinUpBtn;
	private JButton _spinDownBtn;

	private JButton _removeLineBtn;
	private G2dLinePropertiesPanel _linePanel;
	private G2dLineLabelPropertiesPanel _lineLabelPanel;
	private G2dDataQualityPropertiesPanel2 _qualityPanel;

	/**
	 * The caller's vector, kept by reference and rewritten in place by savePanel; it may hold
	 * marker-line glyphs that the list never shows.
	 */
	private Vector _glyphVector;
	/**
	 * Cloned line properties, one per list entry, at the same index as the glyph they belong to.
	 */
	private Vector _propsVector = new Vector();

	public G2dLinesPropPanel() {
		super();
		setName("Curves");
		buildControls();
	}

    /**
      * Builds the components.
      */
	protected void buildControls() {
		setLayout(new GridBagLayout());

		GridBagConstraints gbc;
		// Label
		JLabel label = new JLabel("Curves");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = gbc.NORTHWEST;
		gbc.fill = gbc.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		add(label, gbc);

		// The preferred viewport height is fixed at 50 pixels whatever the number of curves; the
		// scroll pane handles anything taller.
		_selecter = new RMAJList(new RMAListModel(false)) {
			public Dimension getPreferredScrollableViewportSize() {
				Dimension d;
				d = super.getPreferredScrollableViewportSize();
				d.height = 50;
				return d;
			}
		};
		_selecter.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 2;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = gbc.NORTHWEST;
		gbc.fill = gbc.BOTH;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		JScrollPane sp = new JScrollPane(_selecter);
		add(sp, gbc);


		//buttons to arrange the order of the lines
		Insets btnMargin = new Insets(0, 0, 0, 0);

		_spinUpBtn = new JButton(RmaImage.getImageIcon("Images/spinUp2.gif"));
		_spinUpBtn.setToolTipText("Move Curve Up");
		_spinUpBtn.setEnabled(false);
		_spinUpBtn.setMargin(btnMargin);
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = gbc.NORTHWEST;
		gbc.fill = gbc.NONE;
		gbc.insets = RMAInsets.insets(15, 5, 0, 5);
		add(_spinUpBtn, gbc);

		_spinDownBtn = new JButton(RmaImage.getImageIcon("Images/spinDown2.gif"));
		_spinDownBtn.setToolTipText("Move Curve down");
		_spinDownBtn.setEnabled(false);
		_spinDownBtn.setMargin(btnMargin);
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.anchor = gbc.NORTHWEST;
		gbc.fill = gbc.NONE;
		gbc.insets = RMAInsets.insets(0, 5, 0, 5);
		add(_spinDownBtn, gbc);

		_removeLineBtn = new JButton("Remove Line");
		_removeLineBtn.setToolTipText("Remove the Selected Line from the Viewport");
		_removeLineBtn.setEnabled(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.anchor = gbc.NORTHWEST;
		gbc.fill = gbc.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		add(_removeLineBtn, gbc);

		// tabbed pane
		_tabPane = new JTabbedPane();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = gbc.NORTHWEST;
		gbc.fill = gbc.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		add(_tabPane, gbc);

		_linePanel = new G2dLinePropertiesPanel();
		_qualityPanel = new G2dDataQualityPropertiesPanel2();

		_tabPane.addTab(_linePanel.getName(), _linePanel);
		_tabPane.addTab(_qualityPanel.getName(), _qualityPanel);

		// register listeners
		_selecter.addListSelectionListener(this);
		_removeLineBtn.addActionListener(this);
		_spinUpBtn.addActionListener(this);
		_spinDownBtn.addActionListener(this);

	}

        /**
         * Remove deletes the selected entry from the list model and its properties from
         * _propsVector at the same index. The glyph vector is untouched until savePanel rebuilds
         * it from the list.
         */
        public void actionPerformed(ActionEvent e) {
           Object obj = e.getSource();
           if(obj == _removeLineBtn) {
              int idx = _selecter.getSelectedIndex();
              if (idx < 0)
                 return;
              ((RMAListModel)_selecter.getModel()).remove( idx);
              _propsVector.remove( idx);
              this.setModified( true);
           }
           else if(obj==_spinUpBtn) {
              spin(true);
           }
           else if( obj == _spinDownBtn) {
              spin(false);
           }
        }
        /**
         * Moves the selected curve one place by taking it and its properties out and reinserting
         * both at the neighbouring index. For example, with the third entry selected, moving up
         * removes index 2 and inserts at index 1. Moving the first entry up or the last entry down
         * returns without change.
         */
        void spin(boolean moveUp){
           int idx;
           if ((idx = _selecter.getSelectedIndex()) < 0)
              return;
           RMAListModel model = ((RMAListModel)_selecter.getModel());
           if(moveUp && idx < 1)
              return;
           if (!moveUp && idx == (model.size()-1))
              return;
           Object obj = model.elementAt(idx);
           Object prop = _propsVector.get(idx);
           model.removeElementAt(idx);
           _propsVector.remove(idx);
           if(moveUp) {
              idx--;
           }
           else {
              idx++;
           }
           model.insertElementAt(obj, idx);
           _propsVector.insertElementAt(prop, idx);
           // Reselecting the moved glyph keeps it selected at its new index and scrolls it into
           // view.
           _selecter.setSelectedValue(obj, true);

           this.setModified( true);
        }

        /**
         * Loaded on first use in valueChanged and then reused for the ancestor lookup.
         */
        private static Class rmaJDialogClass;

        /**
          * Gets called when the selected list item changed.
          *
          * @param e List selection event
          */
        public void valueChanged(final ListSelectionEvent e) {
           // An empty selection, as after the list is cleared or set to -1, returns before any
           // panel is touched.
           G2dGlyph glyph = (G2dGlyph)_selecter.getSelectedValue();
           if (glyph == null)
              return;
           int idx = _selecter.getSelectedIndex();
           if(idx==0) {
              _spinUpBtn.setEnabled(false);
           }
           else if(idx == _selecter.getModel().getSize() - 1){
              _spinDownBtn.setEnabled(false);
           }

           if(_selecter.getModel().getSize() != 1) {
              _spinUpBtn.setEnabled(true);
              _spinDownBtn.setEnabled(true);
           }
           _removeLineBtn.setEnabled(true);

           if (idx >= 0 && idx < _glyphVector.size()) {
              if (((G2dGlyph)_glyphVector.elementAt(idx)).getLine() instanceof G2dTimeSeriesLine) {
                 _tabPane.setEnabledAt(1, true);
              } else {
                 _tabPane.setEnabledAt(1, true);
              }
           }

           G2dLineProperties lineProps = (G2dLineProperties)_propsVector.get(idx);
           // Both panels are saved before they are given the newly selected curve's properties, so
           // pending edits are stored before the panels are refilled.
           _linePanel.savePanel();
           _qualityPanel.savePanel();

           // Set the ignore modified events flag on the enclosing dialog
	   // while the panel data is changed, and reset it afterwards.
	   Container container =
	      javax.swing.SwingUtilities.getAncestorOfClass(
		 rmaJDialogClass == null ?
		 (rmaJDialogClass = loadClass("rma.awt.RMAJDialog")) :
		 rmaJDialogClass, this);

              // The lookup returns null when the panel is not inside an RMAJDialog; the fill then
              // runs without the flag.
              if(container != null) {
		 ((RMAJDialog)container).setIgnoreModifiedEvents(true);
              }

              _linePanel.setData(lineProps);
              _qualityPanel.setData(lineProps);
              _qualityPanel.fillPanel();
              _linePanel.fillPanel();

              // The quality tab's enabled state ends up following the selected curve's
              // _enableQualityDataPts, whatever the earlier setEnabledAt calls set.
              _tabPane.setEnabledAt(1, lineProps._enableQualityDataPts);

	      if(container != null) {
		 ((RMAJDialog)container).setIgnoreModifiedEvents(false);
              }
        }

        /**
         * The list, the properties and all three buttons are reset first, so a null or empty
         * vector leaves an empty list with nothing enabled.
         */
        void setGlyphVector( Vector glyphVector) {
           RMAListModel model = (RMAListModel)_selecter.getModel();
           model.clear();
           _propsVector.clear();

           _spinUpBtn.setEnabled(false);
           _spinDownBtn.setEnabled(false);
           _removeLineBtn.setEnabled(false);
           if(glyphVector==null || glyphVector.size()==0)
              return;


           // copy this vector without the markerlines
           Vector clonedVector = new Vector( glyphVector.size());

           for( int i=0; i< glyphVector.size(); i++) {
              Object obj = glyphVector.get( i);
              // Marker-line glyphs are left out of the list and get no properties entry.
              if( ! (obj instanceof MarkerlineGlyph))
                 clonedVector.add( obj);

           }
           model.addAll( clonedVector);

           // With a single curve the move buttons stay disabled.
           if(clonedVector.size() > 1) {
              _spinUpBtn.setEnabled(true);
              _spinDownBtn.setEnabled(true);
           }

           _glyphVector = glyphVector;

           // clone each line's properties so edits are applied only on save
           for( int i = 0; i < clonedVector.size(); i++) {
              G2dGlyph glyph = (G2dGlyph)clonedVector.get( i);
              _propsVector.add( glyph.getLine().getProperties().clone());
           }

           // Setting -1 before 0 makes sure a selection change reaches valueChanged, which fills
           // the panels for the first curve.
           _selecter.setSelectedIndex( -1);
           _selecter.setSelectedIndex( 0);
        }

        /**
         * Rebuilds the glyph vector: marker-line glyphs keep their order, and the list's glyphs
         * are appended after them in list order, each with its edited properties set on its line.
         * For example, [A, M, B] with marker M and the list reordered to [B, A] becomes [M, B, A].
         * Returns true in every case.
         */
        public boolean savePanel() {
           _linePanel.savePanel();
           _qualityPanel.savePanel();
           Vector clonedVector = ((RMAListModel)_selecter.getModel()).getVector();

           // Without a vector from setGlyphVector there is nothing to write back.
           if(_glyphVector == null)
              return true;
           // remove the non-markerline glyphs and re-add the list's glyphs
           for( int i=_glyphVector.size()-1; i>= 0; i--) {
              // The loop runs from the end so each remove does not shift the indexes still to be
              // visited.
              G2dGlyph glyph = (G2dGlyph)_glyphVector.get( i);
              if( !(glyph instanceof MarkerlineGlyph))
                 _glyphVector.remove( i);
           }

           _glyphVector.addAll( clonedVector);
           for( int i = 0; i < clonedVector.size(); i++) {
              G2dGlyph glyph = (G2dGlyph)clonedVector.get( i);
              glyph.getLine().setProperties( (G2dLineProperties)_propsVector.get( i));
           }
           return true;
        }
        /**
         * Looks up a class by name, turning a missing class into a NoClassDefFoundError rather
         * than a checked exception.
         */
        static Class loadClass( String className)
        {
           try
           {
              return Class.forName( className);
           }
           catch ( ClassNotFoundException e)
           {
              throw new NoClassDefFoundError( e.getMessage());
           }
        }

}
