/*
 * Glass pane that keeps a link to its internal frame and can be pinned visible so
 * setVisible(false) has no effect.
 */
package hec.webedit.client;

import javax.swing.JComponent;

public class WebEditGlassPane extends JComponent {

	transient WebEditInternalFrame _wif;
	transient boolean _alwaysVisible;

	public WebEditGlassPane(WebEditInternalFrame wif) {
	  _wif = wif;
		setDoubleBuffered(true);
	}

	public WebEditInternalFrame getWebEditInternalFrame() {
	  return _wif;
	}

	public void setAlwaysVisible(boolean tf) {
		_alwaysVisible = tf;
		setVisible(tf);
	}

	/**
	 * While pinned, every call shows the pane; setAlwaysVisible(false) clears the flag first, so
	 * its setVisible(false) does hide it.
	 */
	public void setVisible(boolean tf) {
		if (_alwaysVisible) {
			super.setVisible(true);
		} else {
			super.setVisible(tf);
		}
	}
}
