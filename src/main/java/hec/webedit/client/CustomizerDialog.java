/*
 * Shows a bean Customizer in a modal dialog titled with the customizer's class name, with a button
 * panel below it; OK hides the dialog.
 */
package hec.webedit.client;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.Customizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;

public class CustomizerDialog extends JDialog{

	public CustomizerDialog(JFrame frame, Customizer customizer, Object object) {
		super(frame, customizer.getClass().getName(), true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		// The customizer must also be a Component, or the cast throws.
		body = (Component)customizer;
		getContentPane().add(body, BorderLayout.CENTER);
		
		ButtonCmdPanel buttons = new ButtonCmdPanel(8);
		buttons.addCmdPanelListener(new ButtonCmdPanelListener() {
			public void buttonCmdActionPerformed(ActionEvent e) {
				switch (e.getID())
				{
				// Only button ID 8 acts; it hides the dialog without disposing it.
				case 8: // ok
					enterKeyPressed();
					break;
				}
				
			}
		});

		getContentPane().add(buttons, BorderLayout.SOUTH);
	}
	private Component body;
	private JButton doneButton;
	private boolean m_canceled;
	private void enterKeyPressed()
	{
		m_canceled=false;
		setVisible(false);
	}
}
