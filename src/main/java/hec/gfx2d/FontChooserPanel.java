/*
 * Lays out a font chooser with a null layout and fixed pixel bounds: a family list, a style list,
 * and a size list in a scroll pane under an integer field. Clicking a size copies that value into
 * the field. The panel starts at the first family, plain style and size 12 (index 4), and it sizes
 * itself from the spacing fields.
 */
package hec.gfx2d;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.awt.RMAIntegerField;

public class FontChooserPanel extends JPanel
	implements ItemListener, MouseListener
{

	public FontChooserPanel() {
		addMouseListener(this);
		setLayout(null);
		// Style 0 is Font.PLAIN; the size comes from parsing "12", the entry at index 4.
		_font = new Font(_fontChoices[0],0,getInt(_fontSizes[4]));
		// _intTextField is created by its field initializer, which runs before this body, so it
		// can be set here.
		_intTextField.setText(""+_fontSizes[4]);
		_fontSize = getInt(_fontSizes[4]);
		_fontType = _fontChoices[0];
		_fontTypeList = new JList(_fontChoices);
		_fontTypeList.setBounds(_startX,_startY,_listWidth,_listLen);
		_fontTypeList.setSelectedIndex(0);
		_fontTypeList.addMouseListener(this);
		add(_fontTypeList);
		_fontStyleList = new JList(_fontStyles);
		_fontStyleList.setBounds(_startX + _listWidth + _listSpace,_startY,
								 _listWidth,_listLen);
		_fontStyleList.setSelectedIndex(0);
		_fontStyleList.addMouseListener(this);
		add(_fontStyleList);
		_fontSizeList = new JList(_fontSizes);
		_fontSizeList.setBounds(_startX + 2*_listWidth + 2*_listSpace,
								_startY + 30,
								_listWidth/2, _listLen - 30);
		_fontSizeList.setSelectedIndex(4);
		_fontSizeList.addMouseListener(this);
		add(_fontSizeList);
		JScrollPane scrollPane = new JScrollPane();
		// Setting the list as the viewport view moves it into the scroll pane, because a component
		// can have only one parent.
		scrollPane.getViewport().setView(_fontSizeList);
		scrollPane.setBounds(_startX + 2*_listWidth + 2*_listSpace,
							 _startY + 30,
							 _listWidth/2, _listLen - 30);
		add(scrollPane);
		_intTextField.setBounds(_startX + 2*_listWidth + 2*_listSpace,
								_startY,
								_listWidth/2, 25);
		add(_intTextField);
		// Width 2*30 + 2*100 + 2*15 + 50 = 340 and height 2*40 + 125 = 205, which covers the three
		// lists plus the margins.
		setSize (2*_startX+2*_listWidth + 2*_listSpace + _listWidth/2, 2*_startY+ _listLen);
	}

	public void itemStateChanged( ItemEvent e)
	{
	}

	public int getInt(String s)
	{
		// Throws NumberFormatException for text that is not a plain integer.
		return Integer.parseInt(s);
	}

	public void mouseClicked(MouseEvent e)
	{
		if (e.getSource() instanceof JList)
		{
			JList j = (JList) e.getSource();
			if (j == _fontTypeList)
				System.out.println("Mouse Clicked");
			if (j == _fontStyleList)
			{
			}
			if (j == _fontSizeList)
			{
				// Shows the clicked size in the field; the list holds Strings, so the cast
				// matches.
				_intTextField.setText((String) _fontSizeList.getSelectedValue());
			}
		}
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	int _fontSize;
	Font _font;
	String _fontType;
	boolean _bold;
	boolean _italic;
	String []_fontChoices =
		{"SansSerif","Serif","Monospaced","Dialog","DialogInput"};

	String []_fontSizes =
		{"8","9","10","11","12","14","16","18","20","22","24","26","28","36",
		 "48","72"};
	String []_fontStyles = 		{"Plain","Bold","Italic"};
	int _listLen = 125;
	int _listWidth = 100;
	int _listSpace = 15;
	int _startX = 30;
	int _startY = 40;
	RMAIntegerField _intTextField = new RMAIntegerField();
	JList _fontTypeList;
	JList _fontSizeList;
	JList _fontStyleList;
}
