/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A modal progress dialog that runs a job on its own thread while showing the job's messages and progress. */
package rma.awt;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import hec.model.UserInterface;

public class ProgressIndicator extends RMAJDialog implements UserInterface
{
	private final JProgressBar _bar;
	private final JTextArea _messages = new JTextArea(8, 40);
	private final JButton _cancel = new JButton("Cancel");
	private Runnable _runnable;
	private volatile boolean _canceled;
	private volatile boolean _complete;

	public ProgressIndicator(Frame parent, int maximum, String title)
	{
		super(parent, title, true);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setSystemClosable(false);
		_bar = new JProgressBar(0, maximum);
		_bar.setStringPainted(true);
		_messages.setEditable(false);
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panel.add(_bar, BorderLayout.NORTH);
		JScrollPane sp = new JScrollPane(_messages);
		sp.setPreferredSize(new Dimension(400, 150));
		panel.add(sp, BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		buttons.add(_cancel);
		panel.add(buttons, BorderLayout.SOUTH);
		_cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_canceled = true;
				_cancel.setEnabled(false);
				printMessage("Canceling...");
			}
		});
		getContentPane().add(panel);
		pack();
	}

	/** The job run (on its own thread) when the dialog is shown; it calls computeComplete when done. */
	public void setRunnable(Runnable runnable)
	{
		_runnable = runnable;
	}

	public void setVisible(boolean visible)
	{
		if (visible && !_complete && _runnable != null)
		{
			final Runnable job = _runnable;
			_runnable = null;
			setLocationRelativeTo(getParent());
			Thread thread = new Thread(new Runnable()
			{
				public void run()
				{
					try
					{
						job.run();
					}
					catch (RuntimeException e)
					{
						e.printStackTrace();
						printErrorMessage("Error: " + e);
						computeComplete();
					}
				}
			}, getTitle());
			thread.start();
		}
		if (visible && _complete)
		{
			return;
		}
		super.setVisible(visible);
	}

	/** The job is over: the dialog closes. */
	public void computeComplete()
	{
		_complete = true;
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				ProgressIndicator.super.setVisible(false);
				dispose();
			}
		});
	}

	public void printMessage(final String msg)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				_messages.append(msg + "\n");
				_messages.setCaretPosition(_messages.getDocument().getLength());
			}
		});
	}

	public void printErrorMessage(String msg)
	{
		printMessage(msg);
	}

	public void printStatus(final String status)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				_bar.setString(status);
			}
		});
	}

	public void setProgress(final int value)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				_bar.setValue(value);
			}
		});
	}

	public boolean isCanceled()
	{
		return _canceled;
	}
}
