/*
 * Swing panel for editing plot axis appearance: a font chooser, one color button per axis, and OK,
 * Cancel and Apply buttons at fixed pixel positions. actionPerformed records which button was
 * pressed, copies the chosen font or color into public fields, and hides the owning frame on OK or
 * Cancel. The caller reads the outcome afterwards through OK(), Apply(), Cancel() and the color
 * and font getters, so those values reflect only the events handled so far.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AxisEditPanel extends JPanel implements ActionListener {
	public FontChooserPanel _fcp;
	public JButton _ok,_cancel,_apply;
	public JLabel _xLabel,_yLabel;
	public Color _xColor,_yColor;
	public Font _font;
	ColorButton _xColorButton,_yColorButton;
	/**
	 * Anchor for every x coordinate in the layout; the font chooser starts at _xPos-30, so with 30
	 * it sits at x 0 and the buttons at 30, 130 and 230.
	 */
	int _xPos = 30;
	JFrame _jframe;
	boolean _isCancel = false;
	boolean _isOK = false;
	boolean _isApply = false;
	G2dDialog _dialog;
		
	public AxisEditPanel(JFrame jframe) {
		_jframe = jframe;
		// With no layout manager, each child is placed only by the setBounds calls below.
		setLayout(null);
		_fcp = new FontChooserPanel();
		
		_ok = new JButton("Ok");
		_ok.addActionListener(this);

		_cancel = new JButton("Cancel");
		_cancel.addActionListener(this);

		_apply = new JButton("Apply");
		_apply.addActionListener(this);

		_xLabel = new JLabel("X Axis Color");
		_yLabel = new JLabel("Y Axis Color");
		_xColorButton = new ColorButton(_jframe,_xPos,190);
		_xColorButton.addActionListener(this);
		
		_yColorButton = new ColorButton(_jframe,_xPos,240);
		_yColorButton.addActionListener(this);
		
		_fcp.setBounds(_xPos-30,0,400,180);
		_xLabel.setBounds(_xPos+60,190,_xPos+150,25);
		_yLabel.setBounds(_xPos+60,235,_xPos+150,30);
		_ok.setBounds(_xPos,285,80,30);
		_cancel.setBounds(_xPos+100,285,80,30);
		_apply.setBounds(_xPos+200,285,80,30);
		add(_fcp); 
		add(_xColorButton);
		add(_yColorButton);
		add(_xLabel);
		add(_yLabel);
		add(_ok); 
		add(_cancel);
		add(_apply);
            }
	

public void actionPerformed(ActionEvent e) {
	
	if (e.getSource() instanceof JButton) {
	JButton j = (JButton)e.getSource();
	// All three flags are reassigned on every JButton press, so at most one of them is true
	// afterwards.
	_isOK = (j == _ok);
	_isCancel = (j == _cancel);
	_isApply = (j == _apply);
	
	// OK and Cancel both hide the frame; OK and Apply take the font from the chooser.
	if (j == _ok) {
		System.out.println("OK");
		_font = _fcp._font;
		_jframe.show(false);
		
	}
	if (j == _cancel) {
		
		System.out.println("Cancel");
		_jframe.show(false);
	}
	if (j == _apply) {
		System.out.println("Apply");
		_font = _fcp._font;
		
	}
	
	}
	// The returned color is stored for the matching axis; until that axis's color button fires,
	// its getter returns null.
	if(e.getSource() instanceof ColorButton) {
		ColorButton j = (ColorButton)e.getSource();
		if (j == _xColorButton) {
		System.out.println("X Color Button");
		_xColor = j.buttonPressed();
		}
		if (j == _yColorButton) {
		System.out.println("Y Color Button");
		_yColor = j.buttonPressed();
		}
	}
    }

public Color getXColor(){
	return _xColor;
}
public Color getYColor(){
	return _yColor;
}
public Font getFont(){
	return _font;

}

public boolean OK(){
	return _isOK;
}
public boolean Apply() {
	return _isApply;
}
public boolean Cancel() {
	return _isCancel;
}
public void setDialog(G2dDialog dialog) {
	_dialog = dialog;
}

}
