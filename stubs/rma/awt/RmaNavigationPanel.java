/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * First, previous, next and last buttons that move the selection of a list or combo box. */
package rma.awt;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;

public class RmaNavigationPanel extends JPanel
{
	private JComponent _target;

	public RmaNavigationPanel()
	{
		super(new FlowLayout(FlowLayout.LEFT, 2, 0));
		add(button("|<", "First", 0));
		add(button("<", "Previous", 1));
		add(button(">", "Next", 2));
		add(button(">|", "Last", 3));
	}

	private JButton button(String text, String tip, final int move)
	{
		JButton b = new JButton(text);
		b.setToolTipText(tip);
		b.setMargin(RMAInsets.INSETS0000);
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				navigate(move);
			}
		});
		return b;
	}

	/** The list or combo box the buttons move through. */
	public void fillForm(JComponent target)
	{
		_target = target;
	}

	private void navigate(int move)
	{
		int size;
		int index;
		if (_target instanceof JList)
		{
			size = ((JList) _target).getModel().getSize();
			index = ((JList) _target).getSelectedIndex();
		}
		else if (_target instanceof JComboBox)
		{
			size = ((JComboBox) _target).getItemCount();
			index = ((JComboBox) _target).getSelectedIndex();
		}
		else
		{
			return;
		}
		if (size == 0)
		{
			return;
		}
		int next = move == 0 ? 0 : move == 1 ? Math.max(0, index - 1) : move == 2 ? Math.min(size - 1, index + 1) : size - 1;
		if (_target instanceof JList)
		{
			((JList) _target).setSelectedIndex(next);
			((JList) _target).ensureIndexIsVisible(next);
		}
		else
		{
			((JComboBox) _target).setSelectedIndex(next);
		}
	}
}
