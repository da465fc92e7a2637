/*
 * Builds a font chooser panel with a family list filtered by displayable glyphs, fixed style and
 * size lists, a color combo, and a sample area that renders a test string in the current choices.
 * The lists and the combo report to the panel itself, and each change copies the selection into a
 * read-only text field and repaints the sample. The sample reads the lists and the combo directly
 * at paint time, so no chosen font is cached, and painting needs every list to have a selection,
 * which the constructor sets only after the models are installed. A custom color entry opens a
 * modal chooser whose OK handler writes into a shared array that the combo already holds.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;
import rma.awt.RmaColorRenderer;
import rma.awt.RmaJTextField;

public class G2dFontPropertiesPanel  extends DefaultJPanel implements ListSelectionListener
{

	FontProperties _fontProperties = null;
    /**
     * Maps each style list string to its Font style constant; the sample panel looks up the
     * selected list text here, so keys must match the list entries exactly.
     */
    Hashtable _styles = new Hashtable();
    /**
     * Shared combo entry in the same {Color, label} shape as the preset entries; it is compared by
     * identity to detect the custom choice, and its color slot is overwritten in place when the
     * chooser's OK is pressed.
     */
    Object[] customColor = new Object[]{ Color.white,"Custom" }; 
    JColorChooser _colorChooser;
	public G2dFontPropertiesPanel() 
	{
		// Field initializers such as the lists and samplePanel have already run when the body
		// starts, so the components below exist before they are laid out.
		super();
        _colorChooser = new JColorChooser();
		setLayout(new GridBagLayout());
		Insets ins = getInsets();
        setSize(ins.left + ins.right + 430, ins.top + ins.bottom + 270);
        setName("Font");
		// The font column alone gets horizontal weight 1, so extra width goes to the family list
		// while the style and size columns keep their preferred widths.
		add(this.jFontPanel, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, RMAInsets.insets(5, 5, 0, 0), 0, 0));
		add(this.jFontStylePanel, new GridBagConstraints(1, 0, 1, 1, 0, 1,GridBagConstraints.NORTHEAST, GridBagConstraints.VERTICAL, RMAInsets.insets( 5, 0, 0, 0), 0, 0));
		add(this.jFontSizePanel, new GridBagConstraints(2, 0, 1, 1, 0, 1,GridBagConstraints.NORTHEAST, GridBagConstraints.VERTICAL, RMAInsets.insets( 5, 0, 0, 5 ), 0, 0));
		JPanel tempPanel = new JPanel(new GridBagLayout());
		// The sample row has no vertical weight, but an internal pad of 25 pixels gives the sample
		// area extra height.
		add( tempPanel, new GridBagConstraints( 0, 1, 1, 1, 1, 0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, RMAInsets.insets( 5, 5, 5, 0), 0, 25));
		// The color combo spans the style and size columns beneath them.
		add(this.jColorCombo, new GridBagConstraints(1, 1, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, RMAInsets.insets(10, 5, 5, 5), 0, 0));	
		tempPanel.setBorder(new TitledBorder("Sample"));
		tempPanel.add( samplePanel, new GridBagConstraints( 0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, RMAInsets.insets(0,0,0,0), 0, 0));		
		jFontPanel.add( this.jFontLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
			RMAInsets.insets(5, 5, 0, 5), 0, 0));
		jFontPanel.add(this.jFontText, new GridBagConstraints(0, 1, 1, 1, 1, 0,	 GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, RMAInsets.insets( 5, 5, 0, 5), 0, 0));
		jFontPanel.add(new JScrollPane(this.jFontList),new GridBagConstraints(0, 2, 1, 1, 1, 1,	GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, RMAInsets.insets(5, 10, 5, 5 ), 0,0));
		jFontStylePanel.add(this.jFontStyleLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RMAInsets.insets( 5, 5, 0,5), 0, 0));
		jFontStylePanel.add( this.jFontStyleText, new GridBagConstraints(0, 1, 1, 1, 1, 0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
			RMAInsets.insets(5, 5, 0, 5), 0, 0));
		jFontStylePanel.add(new JScrollPane(this.jFontStyleList),
			new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
			GridBagConstraints.BOTH, RMAInsets.insets(5, 10,
			5, 5), 5, 0));
		jFontSizePanel.add(this.jFontSizeLabel, new GridBagConstraints(0, 0,
			1, 1, 0, 0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE, RMAInsets.insets(5, 5, 0, 5), 0, 0));
		jFontSizePanel.add(this.jFontSizeText, new GridBagConstraints(0, 1,
			1, 1, 0, 0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, RMAInsets.insets(5, 5, 0, 5), 15, 0));
		jFontSizePanel.add(new JScrollPane(this.jFontSizeList),
			new GridBagConstraints(0, 2, 1, 1, 0, 1, GridBagConstraints.NORTHWEST,
			GridBagConstraints.BOTH, RMAInsets.insets(5, 10,
			5, 5), 15, 0));

		// populate font list

		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		String[] fontNames = ge.getAvailableFontFamilyNames();
		DefaultListModel fontListModel = new DefaultListModel();
                for( int i = 0; i < fontNames.length; i++) 
		{
                    // Empty family names are skipped before any font is built.
                    if( !fontNames[i].equals(""))
                    {
                        // on systems whose name starts with "Sun" every font is listed
			if (!System.getProperty("os.name").startsWith("Sun"))
			{
                            // show font if any of the first 256 unicode code points can be displayed
                            Font f = new Font(fontNames[i], Font.PLAIN,16);
                            // canDisplayRange with base 0 tests code points 0 to 255, so a family
                            // is dropped only when it can show none of them.
                            if( canDisplayRange( f, 0))
                                fontListModel.addElement(fontNames[i]);
			}
			else
                            fontListModel.addElement(fontNames[i]);
                    }
                }
		// The model is filled before it is set, so the list shows every family at once.
		jFontList.setModel(fontListModel);

		DefaultListModel fontSizeListModel = new DefaultListModel();
		fontSizeListModel.addElement(new Integer( 8 ) );
                fontSizeListModel.addElement(new Integer( 9 ) );
                fontSizeListModel.addElement(new Integer( 10 ) );
                fontSizeListModel.addElement(new Integer( 11 ) );
                fontSizeListModel.addElement(new Integer( 12 ) );
                fontSizeListModel.addElement(new Integer( 14 ) );
                fontSizeListModel.addElement(new Integer( 16 ) );
                fontSizeListModel.addElement(new Integer( 18 ) );
                fontSizeListModel.addElement(new Integer( 20 ) );
                fontSizeListModel.addElement(new Integer( 22 ) );
                fontSizeListModel.addElement(new Integer( 24 ) );
                fontSizeListModel.addElement(new Integer( 26 ) );
                fontSizeListModel.addElement(new Integer( 28 ) );
                fontSizeListModel.addElement(new Integer( 36 ) );
                fontSizeListModel.addElement(new Integer( 48 ) );
                fontSizeListModel.addElement(new Integer( 72 ) );

		jFontSizeList.setModel(fontSizeListModel);

		// set cell renderer for the color combo
		jColorCombo.setRenderer(new RmaColorRenderer());

		
				// create combo box model and set up color selections
		DefaultComboBoxModel comboModel = new DefaultComboBoxModel(
			new Object[]{
				new Object[]{ Color.blue, "blue"},
				new Object[]{ Color.lightGray, "light gray"},
				new Object[]{ Color.gray, "gray"},
				new Object[]{ Color.red, "red"},
				new Object[]{ Color.yellow, "yellow"},
				new Object[]{ Color.black, "black"},
				new Object[]{ Color.green, "green"},
				new Object[]{ Color.magenta, "magenta"},
				new Object[]{ Color.white, "white"},
                                customColor});

		jColorCombo.setModel( comboModel);
		// Index 5 is the black entry, which becomes the default text color.
		jColorCombo.setSelectedIndex(5);
		
				// store the styles
		String[] styleNames = {"Plain", "Bold","Italic", "Bold Italic"};
		_styles.put( styleNames[0], new Integer( Font.PLAIN));
		_styles.put( styleNames[1], new Integer( Font.BOLD));
		_styles.put( styleNames[2], new Integer( Font.ITALIC));
		// Font.BOLD (1) plus Font.ITALIC (2) gives 3, the combined style.
		_styles.put( styleNames[3], new Integer( Font.BOLD + Font.ITALIC));

		// create font-style list model and set it
		DefaultListModel fontStyleListModel = new DefaultListModel();
		fontStyleListModel.addElement( styleNames[0]);
		fontStyleListModel.addElement( styleNames[1]);
		fontStyleListModel.addElement( styleNames[2]);
		fontStyleListModel.addElement( styleNames[3]);
		jFontStyleList.setModel( fontStyleListModel);

		// add self as selection listeners for the lists
		jFontList.addListSelectionListener( this);
		jFontSizeList.addListSelectionListener( this);
		jFontStyleList.addListSelectionListener( this);
		// The panel is registered as the combo's action listener, and actionPerformed forwards
		// only events from this combo.
		jColorCombo.addActionListener(this);
		// The text fields only mirror the list selections and cannot be typed into.
		jFontSizeText.setEditable(false);
		jFontStyleText.setEditable(false);
		jFontText.setEditable(false);
		jFontSizeText.setHorizontalAlignment(JTextField.RIGHT);

		

		// set default selections
		jFontStyleList.setSelectedIndex(0);
		jFontSizeList.setSelectedIndex(0);
		// The selections are made after the listeners are added, so each handler fills its text
		// field; the font list comes last, so every list has a selection before the sample
		// repaints with all three.
		jFontList.setSelectedIndex(0);

		

		// size the panel to its preferred size
		Dimension d = getPreferredSize();
		setSize(d);



		samplePanel.repaint();
	}

	JComboBox jColorCombo = new JComboBox();
	JPanel jFontPanel = new JPanel(new GridBagLayout());
	JPanel jFontSizePanel = new JPanel(new GridBagLayout());
	JPanel jFontStylePanel = new JPanel(new GridBagLayout());
	JLabel jFontLabel = new JLabel("Font:");
	JLabel jFontStyleLabel = new JLabel("Font style:");
	JLabel jFontSizeLabel = new JLabel("Size:");
	JList jFontList = new JList();
	JList jFontStyleList = new JList();
	JList jFontSizeList = new JList();
	RmaJTextField jFontText = new RmaJTextField();
	RmaJTextField jFontStyleText = new RmaJTextField();
	RmaJTextField jFontSizeText = new RmaJTextField();
	SamplePanel samplePanel = new SamplePanel(this);

	public void valueChanged(ListSelectionEvent e) 
	{
		// Dispatches by event source to the handler for that list; events from any other source
		// are ignored.
		if(e.getSource()==jFontList)
		{
			fontListItemStateChanged();
		}
		else if(e.getSource()==jFontStyleList)
		{
			fontStyleListItemStateChanged();
		}
		else if(e.getSource()==jFontSizeList)
		{
			fontSizeListItemStateChanged();
		}
	}
	public void actionPerformed(ActionEvent e)
	{
		if( e.getSource()==jColorCombo)
			colorComboActionPerformed();
	}
    /**
     * OK handler for the modal color dialog; writing into customColor changes the color shown by
     * the combo entry and used by the sample, without replacing the item.
     */
    class customColorOKListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
           customColor[0] = _colorChooser.getColor(); 
           jColorCombo.repaint();
            repaint();
        }
    }
	private void colorComboActionPerformed()
	{        
		// Each combo item is an Object[] of {Color, label}.
		Object[] item = (Object[]) jColorCombo.getSelectedItem();
                if(item == null)
                    return;
                // Identity test against the shared array; a preset entry that happens to hold the
                // same color does not open the chooser.
                if( item == customColor)
                {
            Dialog dlg = JColorChooser.createDialog(this,
                                        "Choose A Color",
                                        true, //modal
                                        _colorChooser,
    	    			    new customColorOKListener(), //OK button handler
					            null); //CANCEL button handler    
                // The dialog is modal, so this call blocks until OK or Cancel; Cancel has no
                // handler and leaves the custom color unchanged.
                dlg.setVisible(true);
                }
                // Repaints after the dialog closes so the sample picks up either the preset color
                // or the updated custom color.
                if (samplePanel != null) 
                {
                    samplePanel.repaint();
		}
	}
	
	private void fontListItemStateChanged()
	{
		
		// The font list model holds Strings, so the selected value is cast directly.
		jFontText.setText( (String)jFontList.getSelectedValue());
		samplePanel.repaint();
	}
	private void fontStyleListItemStateChanged()
	{
		jFontStyleText.setText( (String)jFontStyleList.getSelectedValue());
		samplePanel.repaint();
	}
	private void fontSizeListItemStateChanged()
	{
		// The size model holds Integers; for example, selecting the first entry puts "8" in the
		// field.
		jFontSizeText.setText( ((Integer)jFontSizeList.getSelectedValue()).toString());
		samplePanel.repaint();
	}

	
	/**
	 * Returns at once when setData has not supplied properties.
	 */
	public void fillPanel() 
	{		
				// fail silently if no properties exist
		if(_fontProperties == null)
			return;

	}
	/** Unimplemented
	 * 
	 */
	public void refresh() 
	{
                
	}

	/**
	 * Returns true both when no properties are set and otherwise.
	 */
	public boolean savePanel() 
	{		
			// fail silently if no properties exist
		if(_fontProperties == null)
			return true;
			
		return true;
	}

	/** Sets the object data for the panel.
	 * @param fp FontProperties object to set as data object for this panel.
	 */
	public void setData( FontProperties fp)
	{
		// Stores the reference as given; nothing else in the panel runs as a result.
		_fontProperties = fp;	
	}

	/* 
	 * Determine if any char of the target range can be displayed in the given font.
	 */
	protected boolean canDisplayRange( Font font, int rangeBase)
	{
		// check to see if the target chars can be displayed..
		// the target range is [rangeBase, rangeBase+256).
              for( int i = rangeBase; i < rangeBase + 256; i++) {
			// Returns at the first displayable character, so the loop runs the whole range only
			// when none can be shown, and then returns false.
			if( font.canDisplay( (char) i))
				return true;
		}
		return false;
	}

	/**
	 * Sample Panel.
	 */
	static class SamplePanel extends JPanel
	{
		String text;
        private final G2dFontPropertiesPanel owner;
		
		/**
		 * Keeps the enclosing panel so paint can read its lists, style map and color combo at
		 * drawing time.
		 */
		public SamplePanel(G2dFontPropertiesPanel owner)
		{
			super(); 
                    this.owner = owner;
			text = "AaBbCcYyZz";			
		}
		public void update( Graphics g)
		{
			// Routes update straight to paint.
			paint( g);
		}

		public void paint(Graphics g) 
		{
			super.paint( g);
			String fontName = (String) owner.jFontList.getSelectedValue();
			String fontStyle = (String) owner.jFontStyleList.getSelectedValue();
			// The selected style string is turned into its Font constant through the owner's style
			// map, for example "Bold Italic" to 3.
			int fSytle = ((Integer)owner._styles.get( fontStyle)).intValue();
			int fontSize = ((Integer)owner.jFontSizeList.getSelectedValue()).intValue();		
			Font f = new Font( fontName, fSytle, fontSize);
			// Takes slot 0 of the selected {Color, label} item, which for the custom entry is
			// whatever the chooser last stored.
			Color c = (Color) ((Object[]) owner.jColorCombo.getSelectedItem())[0];
			g.setColor(c);
			((Graphics2D) g).setFont( new Font("Arial", 8 , 1));
			((Graphics2D) g).drawString(" ", 0, 0);
			((Graphics2D) g).setFont( f);

			Dimension d = getSize();
			// Metrics are taken after the sample font is set, so widths and descent describe that
			// font.
			FontMetrics fm = g.getFontMetrics();
			int strLen = fm.stringWidth( text);
			fm.getHeight();
			// Centers the string horizontally; for example, a width of 300 and a string width of
			// 100 give 150 minus 50, so x is 100.
			int xpos = (d.width/2 - strLen/2);
			// Puts the baseline just below the vertical middle; for example, a height of 60 and a
			// descent of 3 give 30 plus 2 plus 3, so y is 35.
			int ypos = (d.height/2 + 2 + fm.getDescent());
			
			((Graphics2D) g).drawString(text, xpos,
				ypos );
		}
	}
}
